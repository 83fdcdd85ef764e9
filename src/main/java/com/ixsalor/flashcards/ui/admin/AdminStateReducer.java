/*
 * Maps one argument to a new value. Variants 0 to 5 each pass an AdminUiState to a view-model step
 * that either resets or keeps the state; the default converts a z2.j entry instead.
 */
package com.ixsalor.flashcards.ui.admin;

import M2.k_2;

public final class AdminStateReducer implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;

    public AdminStateReducer(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1) {
        int variant = this.variant;
        // Variant 4 is the only one that calls keepState; every other numbered case calls
        // resetState. Variant 6 and above, or any negative value, reaches the default, which
        // expects a z2.j rather than an AdminUiState.
        switch (variant) {
            case 0:
                return AdminViewModel$deleteUser$1.resetState((AdminUiState) p1);
            case 1:
                return AdminViewModel$loadAudit$1.resetState((AdminUiState) p1);
            case 2:
                return AdminViewModel$loadStats$1.resetState((AdminUiState) p1);
            case 3:
                return AdminViewModel$loadUsers$1.resetState((AdminUiState) p1);
            case 4:
                return AdminViewModel$openUser$1.keepState((AdminUiState) p1);
            case 5:
                return AdminViewModel$userAction$1.resetState((AdminUiState) p1);
            default:
                return AdminScreenKt.convertEntry((z2.j) p1);
        }
    }
}
