/*
 * Captures everything a rating button needs so a no-argument invoke can apply one of four ratings
 * to the swipeable card. All four branches pass the same View, listener, onChange callback, b0_2
 * state and Z_2 scope to SwipeableCardKt. Only kind differs, and it selects rateAgain, rateHard,
 * rateGood or rateEasy.
 */
package com.ixsalor.flashcards.ui.review;

import L.Z_2;
import L.b0_2;

import M2.a_2;
import M2.k_2;

import android.view.View;

public final class SwipeableCardLayoutAction implements a_2 {

    public final int kind;

    public final View view;

    public final i0.a_2 listener;

    public final k_2 onChange;

    public final b0_2 state;

    public final Z_2 scope;

    /**
     * kind is the last parameter. Values 0 to 2 pick again, hard and good, while 3 or any other
     * value, including a negative one, falls through to rateEasy.
     */
    public SwipeableCardLayoutAction(View view, i0.a_2 listener, k_2 onChange, b0_2 state, Z_2 scope, int kind) {
        this.kind = kind;
        this.view = view;
        this.listener = listener;
        this.onChange = onChange;
        this.state = state;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                b0_2 state = this.state;
                Z_2 scope = this.scope;
                return SwipeableCardKt.rateAgain(this.view, this.listener, this.onChange, state, scope);
            case 1:
                b0_2 state2 = this.state;
                Z_2 scope2 = this.scope;
                return SwipeableCardKt.rateHard(this.view, this.listener, this.onChange, state2, scope2);
            case 2:
                b0_2 state3 = this.state;
                Z_2 scope3 = this.scope;
                return SwipeableCardKt.rateGood(this.view, this.listener, this.onChange, state3, scope3);
            default:
                b0_2 state4 = this.state;
                Z_2 scope4 = this.scope;
                return SwipeableCardKt.rateEasy(this.view, this.listener, this.onChange, state4, scope4);
        }
    }
}
