/*
 * Wraps one a0_2 value and, on each no-argument invoke(), passes it to one of three tab-selection
 * methods, chosen by the variant fixed at construction.
 */
package com.ixsalor.flashcards.ui.admin;

import L.a0_2;

import M2.a_2;

public final class AdminAuditThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final a0_2 state;

    public AdminAuditThunk(a0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        a0_2 state = this.state;
        // Variant 0 selects the first tab and 1 the second. Every other value, negatives and 5
        // included, falls through to the third tab.
        if (variant != 0) {
            if (variant != 1) {
                return AdminScreenKt$AdminContent$5$1$1.selectThirdTab(state);
            }
            return AdminScreenKt$AdminContent$5$1$1.selectSecondTab(state);
        }
        return AdminScreenKt$AdminContent$5$1$1.selectFirstTab(state);
    }
}
