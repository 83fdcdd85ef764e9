/*
 * Pairs an AdminUiState with an AdminViewModel and, given an s_2 argument, emits list items.
 * Variant 0 emits the users list and any other variant emits the audit list.
 */
package com.ixsalor.flashcards.ui.admin;

import M2.k_2;

import x.s_2;

public final class AdminStateHandler implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final AdminUiState state;
    public final AdminViewModel viewModel;

    public AdminStateHandler(AdminUiState state, AdminViewModel viewModel, int variant) {
        this.variant = variant;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1) {
        int variant = this.variant;
        AdminViewModel adminViewModel = this.viewModel;
        // The argument is cast before the variant check, so a non-s_2 argument throws
        // ClassCastException whichever branch would have been taken.
        s_2 scope = (s_2) p1;
        AdminUiState adminUiState = this.state;
        if (variant != 0) {
            return AdminScreenKt.auditListItems(adminUiState, adminViewModel, scope);
        }
        return AdminScreenKt.usersListItems(adminUiState, adminViewModel, scope);
    }
}
