/*
 * Routes the single invoke() argument together with the stored target. Variant 0 sends a String to
 * updateReason on a b0_2 target; any other variant builds list item content from a List target and
 * an s_2 argument.
 */
package com.ixsalor.flashcards.ui.admin;

import L.b0_2;

import M2.k_2;

import java.util.List;

import x.s_2;

public final class AdminListHandler implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Object target;

    public AdminListHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        int variant = this.variant;
        Object target = this.target;
        // Both casts run on each call, so the argument type must match the variant chosen at
        // construction.
        if (variant != 0) {
            return AdminScreenKt.listItemsContent((List) target, (s_2) p1);
        }
        return AdminScreenKt$AdminUserDialog$8.updateReason((b0_2) target, (String) p1);
    }
}
