/*
 * Binds a view model, a user and two b0_2 states to one of two confirm actions in the user dialog.
 * Variant 0 saves a role change, and any other variant bans the user and closes the dialog.
 */
package com.ixsalor.flashcards.ui.admin;

import L.b0_2;

import M2.a_2;

import com.ixsalor.flashcards.api.UserDto;

public final class AdminUserDialogThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final AdminViewModel viewModel;
    public final UserDto user;
    /**
     * Both confirm actions take this input state followed by the dialog state, so one constructor
     * order serves both variants.
     */
    public final b0_2 inputState;
    public final b0_2 dialogState;

    public AdminUserDialogThunk(AdminViewModel viewModel, UserDto user, b0_2 inputState, b0_2 dialogState, int variant) {
        this.variant = variant;
        this.viewModel = viewModel;
        this.user = user;
        this.inputState = inputState;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        b0_2 inputState = this.inputState;
        b0_2 dialogState = this.dialogState;
        if (variant != 0) {
            return AdminScreenKt$AdminUserDialog$6.banAndClose(this.viewModel, this.user, inputState, dialogState);
        }
        return AdminScreenKt$AdminUserDialog$10.saveRoleChange(this.viewModel, this.user, inputState, dialogState);
    }
}
