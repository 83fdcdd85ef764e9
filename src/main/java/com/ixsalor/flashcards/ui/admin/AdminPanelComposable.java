/*
 * Captures an AdminUiState, an AdminViewModel and a changed flag set. On invoke(p1, p2) it re-runs
 * one of two admin panels with them: variant 0 runs the users panel and any other value runs the
 * audit panel.
 */
package com.ixsalor.flashcards.ui.admin;

import L.m_2;

import M2.n_2;

public final class AdminPanelComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final AdminUiState state;
    public final AdminViewModel viewModel;
    /**
     * Passed unchanged to either recompose call, just before the m_2 and the int taken from p2.
     */
    public final int changed;

    public AdminPanelComposable(AdminUiState state, AdminViewModel viewModel, int changed, int variant) {
        this.variant = variant;
        this.state = state;
        this.viewModel = viewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        AdminUiState adminUiState = this.state;
        AdminViewModel adminViewModel = this.viewModel;
        // p1 is cast to m_2 and p2 is unboxed to an int, so p2 must be a non-null Integer.
        // Otherwise the call throws before either panel runs.
        m_2 composer = (m_2) p1;
        int intValue = ((Integer) p2).intValue();
        if (variant != 0) {
            return AdminScreenKt.adminAuditRecompose(adminUiState, adminViewModel, this.changed, composer, intValue);
        }
        return AdminScreenKt.adminUsersRecompose(adminUiState, adminViewModel, this.changed, composer, intValue);
    }
}
