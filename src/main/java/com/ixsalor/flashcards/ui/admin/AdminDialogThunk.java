/*
 * Binds one b0_2 value to one of nine open, close, hide or dismiss actions for the admin user
 * dialogs, selected by variant. invoke() takes no arguments and returns whatever the chosen method
 * returns.
 */
package com.ixsalor.flashcards.ui.admin;

import L.b0_2;

import M2.a_2;

public final class AdminDialogThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final b0_2 state;

    public AdminDialogThunk(b0_2 state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        b0_2 state = this.state;
        // Variants 0 to 7 map one-to-one to the cases. Variant 8, and any other value including
        // negatives, reaches the default and dismisses the delete dialog, so an unlisted variant
        // still runs an action and does not throw.
        switch (variant) {
            case 0:
                return AdminScreenKt$AdminUserDialog$11.closeRoleDialog(state);
            case 1:
                return AdminScreenKt$AdminUserDialog$15.closeDeleteDialog(state);
            case 2:
                return AdminScreenKt$AdminUserDialog$4.openBanDialog(state);
            case 3:
                return AdminScreenKt$AdminUserDialog$4.openRoleDialog(state);
            case 4:
                return AdminScreenKt$AdminUserDialog$4.openDeleteDialog(state);
            case 5:
                return AdminScreenKt$AdminUserDialog$7.hideBanDialog(state);
            case 6:
                return AdminScreenKt.dismissBanDialog(state);
            case 7:
                return AdminScreenKt.dismissRoleDialog(state);
            default:
                return AdminScreenKt.dismissDeleteDialog(state);
        }
    }
}
