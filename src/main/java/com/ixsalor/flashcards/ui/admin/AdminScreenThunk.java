/*
 * Produces one of five initial admin-screen states and captures no data; the variant alone decides
 * which factory invoke() calls.
 */
package com.ixsalor.flashcards.ui.admin;

import M2.a_2;

public final class AdminScreenThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;

    public AdminScreenThunk(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        if (variant == 0) {
            return AdminScreenKt.initialTabState();
        }
        if (variant == 1) {
            return AdminScreenKt.initialBanDialogState();
        }
        if (variant == 2) {
            return AdminScreenKt.initialRoleDialogState();
        }
        // Reached only for variants outside 0 to 3. Variant 3 therefore yields the delete-dialog
        // state, while 4 or any other value yields the reason state.
        if (variant != 3) {
            return AdminScreenKt.initialReasonState();
        }
        return AdminScreenKt.initialDeleteDialogState();
    }
}
