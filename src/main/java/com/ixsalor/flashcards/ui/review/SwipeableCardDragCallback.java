/*
 * Forwards each drag step to onDragStep. The call passes the two captured b0_2 states and the Z_2
 * scope, plus the s_2 offset and the float amount given to invoke.
 */
package com.ixsalor.flashcards.ui.review;

import L.Z_2;
import L.b0_2;

import M2.n_2;

import m0.s_2;

public final class SwipeableCardDragCallback implements n_2 {

    public final b0_2 xState;

    public final b0_2 yState;

    public final Z_2 scope;

    public SwipeableCardDragCallback(b0_2 xState, b0_2 yState, Z_2 scope) {
        this.xState = xState;
        this.yState = yState;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object dragOffset, Object amount) {
        s_2 offset = (s_2) dragOffset;
        // The amount is unboxed here, so a null or non-Float amount throws before the step is
        // forwarded.
        float floatValue = (Float) amount;
        return SwipeableCardKt$SwipeableCard$2$1$3$1.onDragStep(this.xState, this.yState, this.scope, offset, floatValue);
    }
}
