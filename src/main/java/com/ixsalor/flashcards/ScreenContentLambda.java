/*
 * Adapts one of three composable calls to a TwoArgFunction: invoke casts its first argument to
 * ComposeContext, unboxes the second as an Integer, and forwards both with the stored $changed,
 * flags and target. $primary 0 calls syncFailuresBannerComposable, 1 calls rerunRootApp with an
 * AuthViewModel target, and any other value calls showNoDeckOpen with a ScreenModifier target.
 */
package com.ixsalor.flashcards;

import functions.NoArgFunction;
import functions.TwoArgFunction;

import layout.ScreenModifier;

import runtime.ComposeContext;

import com.ixsalor.flashcards.ui.decks.DecksScreenKt;

public final class ScreenContentLambda implements TwoArgFunction {
    // Selects which call invoke makes.
    public final int $primary;
    public final int $changed;
    public final Object target;
    public final int flags;

    /**
     * Fixes $primary at 0, so the NoArgFunction-typed target always suits that branch's cast.
     */
    public ScreenContentLambda(int changed, NoArgFunction target, int flags) {
        this.$primary = 0;
        this.$changed = changed;
        this.target = target;
        this.flags = flags;
    }

    public ScreenContentLambda(Object target, int changed, int flags, int primary) {
        this.$primary = primary;
        this.target = target;
        this.$changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object target = this.target;
        ComposeContext composer = (ComposeContext) obj;
        // A null second argument throws NullPointerException here when it is unboxed.
        int intValue = ((Integer) obj2).intValue();
        int changed = this.$changed;
        switch (this.$primary) {
            case 0:
                return ProductAppKt.syncFailuresBannerComposable(changed, (NoArgFunction) target, this.flags, composer, intValue);
            case 1:
                return RootAppKt.rerunRootApp((AuthViewModel) target, changed, this.flags, composer, intValue);
            // Covers 2 and every other unmatched selector.
            default:
                return DecksScreenKt.showNoDeckOpen((ScreenModifier) target, changed, this.flags, composer, intValue);
        }
    }
}
