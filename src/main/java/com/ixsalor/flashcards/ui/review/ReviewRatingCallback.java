/*
 * Applies a captured value to the single argument of invoke, with kind choosing the helper. Kinds
 * 0 to 2 pass a String and a v_2 to three semantics helpers, and any higher kind passes them to
 * SwipeableCardKt.updateGraphicsLayer.
 */
package com.ixsalor.flashcards.ui.review;

import L.V0_2;

import M2.k_2;

import d0.y_2;

import x0.v_2;

public final class ReviewRatingCallback implements k_2 {

    public final int kind;

    /**
     * Despite its name, this holds a V0_2 rather than a String when kind is outside 0 to 2.
     */
    public final Object text;

    public ReviewRatingCallback(int kind, Object text) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return ReviewScreenKt$ReviewContent$4$3$3.setLoadingSemantics((String) this.text, (v_2) input);
            case 1:
                return SwipeableCardKt$RatingButton$content$1.clearAndSetDescription((String) this.text, (v_2) input);
            case 2:
                return ReviewScreenKt.setLoadingSemantics((String) this.text, (v_2) input);
            default:
                return SwipeableCardKt.updateGraphicsLayer((V0_2) this.text, (y_2) input);
        }
    }
}
