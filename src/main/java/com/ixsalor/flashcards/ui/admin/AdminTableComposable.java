/*
 * Captures an AdminViewModel with changed and defaults flag sets. On invoke(p1, p2) it restarts
 * either the whole admin screen (variant 0) or the admin content (any other variant), using the
 * m_2 argument and the int unboxed from p2.
 */
package com.ixsalor.flashcards.ui.admin;

import L.m_2;

import M2.n_2;

public final class AdminTableComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final AdminViewModel viewModel;
    public final int changed;
    /**
     * Forwarded unchanged to both targets as the argument that follows changed.
     */
    public final int defaults;

    public AdminTableComposable(AdminViewModel viewModel, int changed, int defaults, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        AdminViewModel adminViewModel = this.viewModel;
        m_2 composer = (m_2) p1;
        int intValue = ((Integer) p2).intValue();
        if (variant != 0) {
            return AdminScreenKt.adminContentRecompose(adminViewModel, this.changed, this.defaults, composer, intValue);
        }
        return AdminScreenKt.adminScreenRecompose(adminViewModel, this.changed, this.defaults, composer, intValue);
    }
}
