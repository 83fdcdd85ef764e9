/*
 * Holds one untyped target and, on invoke(), casts it to the type the chosen variant needs before
 * forwarding it. Variant 0 reloads audit data, 1 reloads users, and any other value builds an
 * initial role state from a UserDto.
 */
package com.ixsalor.flashcards.ui.admin;

import M2.a_2;

import com.ixsalor.flashcards.api.UserDto;

public final class AdminContentThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Object target;

    public AdminContentThunk(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Object target = this.target;
        // The target is cast only here, so a target of the wrong type throws ClassCastException
        // when invoke() runs, not when the object is built.
        if (variant != 0) {
            if (variant != 1) {
                return AdminScreenKt.initialRoleState((UserDto) target);
            }
            return AdminScreenKt$AdminUsers$1$2$3.reloadUsers((AdminViewModel) target);
        }
        return AdminScreenKt$AdminAudit$1$3.reloadAudit((AdminViewModel) target);
    }
}
