/*
 * Holds two untyped values whose roles change with the variant. Variant 0 selects the String in
 * first as a role on the b0_2 in second; any other variant unbans the UserDto in second through
 * the AdminViewModel in first.
 */
package com.ixsalor.flashcards.ui.admin;

import L.b0_2;

import M2.a_2;

import com.ixsalor.flashcards.api.UserDto;

public final class AdminUserActionThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * Arguments arrive as first, variant, second, and the caller must supply the types that the
     * chosen variant casts to.
     */
    public AdminUserActionThunk(Object first, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Object first = this.first;
        if (variant != 0) {
            return AdminScreenKt$AdminUserDialog$4.unbanUser((AdminViewModel) first, (UserDto) this.second);
        }
        return AdminScreenKt$AdminUserDialog$12.selectRole((b0_2) this.second, (String) first);
    }
}
