/*
 * Re-runs one of three composable functions with captured arguments plus the m_2 and int passed to
 * invoke. The first constructor stores an AdminStatsDto for variants 0 and 1. The second
 * constructor fixes the variant at 2 and stores an a_2 action for the sync action composable.
 */
package com.ixsalor.flashcards.ui.admin;

import L.m_2;

import M2.a_2;
import M2.n_2;

import com.ixsalor.flashcards.ProductAppKt;
import com.ixsalor.flashcards.api.AdminStatsDto;

public final class AdminStatsComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    /**
     * Holds an AdminStatsDto or an a_2, depending on which constructor ran. invoke() casts it to
     * match the variant, so a variant paired with the other value type throws ClassCastException.
     */
    public final Object value;
    public final boolean flag;
    public final int changed;

    public AdminStatsComposable(AdminStatsDto stats, boolean flag, int changed, int variant) {
        this.variant = variant;
        this.value = stats;
        this.flag = flag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        m_2 composer = (m_2) p1;
        int intValue = ((Integer) p2).intValue();
        if (variant != 0) {
            // Variant 0 runs the full stats composable, 1 the stats section, and any other value
            // the sync action composable.
            if (variant != 1) {
                return ProductAppKt.syncActionComposable(this.flag, (a_2) this.value, this.changed, composer, intValue);
            }
            return AdminScreenKt.adminStatsSectionRecompose((AdminStatsDto) this.value, this.flag, this.changed, composer, intValue);
        }
        return AdminScreenKt.adminStatsRecompose((AdminStatsDto) this.value, this.flag, this.changed, composer, intValue);
    }

    public AdminStatsComposable(boolean flag, a_2 action, int changed) {
        this.variant = 2;
        this.flag = flag;
        this.value = action;
        this.changed = changed;
    }
}
