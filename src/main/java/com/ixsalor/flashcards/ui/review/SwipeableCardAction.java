/*
 * Captures a View, an i0.a_2 listener and a b0_2 state so a no-argument invoke can reveal the
 * swipeable card. Kind 0 routes to revealOnSwipe and any other kind routes to revealOnTap. Both
 * receive the same three values, so instances differ only in kind.
 */
package com.ixsalor.flashcards.ui.review;

import L.b0_2;

import M2.a_2;

import android.view.View;

public final class SwipeableCardAction implements a_2 {

    public final int kind;

    public final View view;

    public final i0.a_2 listener;

    public final b0_2 state;

    public SwipeableCardAction(View view, i0.a_2 listener, b0_2 state, int kind) {
        this.kind = kind;
        this.view = view;
        this.listener = listener;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                i0.a_2 listener = this.listener;
                b0_2 state = this.state;
                return SwipeableCardKt.revealOnSwipe(this.view, listener, state);
            }
            default: {
                i0.a_2 listener2 = this.listener;
                b0_2 state2 = this.state;
                return SwipeableCardKt.revealOnTap(this.view, listener2, state2);
            }
        }
    }
}
