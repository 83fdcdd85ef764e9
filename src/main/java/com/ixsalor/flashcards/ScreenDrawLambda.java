/*
 * Picks one of three composable calls that need no stored target and exposes it as a
 * TwoArgFunction: invoke casts the first argument to ComposeContext, unboxes the second as an
 * Integer, and forwards both with $changed. $primary 0 calls offlineBannerComposable, 1 calls
 * reviewCardPlaceholderComposable, and any other value calls sectionDividerComposable.
 */
package com.ixsalor.flashcards;

import functions.TwoArgFunction;

import runtime.ComposeContext;

import com.ixsalor.flashcards.ui.review.ReviewScreenKt;
import com.ixsalor.flashcards.ui.settings.SettingsScreenKt;

public final class ScreenDrawLambda implements TwoArgFunction {
    // Selects which call invoke makes.
    public final int $primary;
    public final int $changed;

    public ScreenDrawLambda(int changed, int primary) {
        this.$primary = primary;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeContext composer = (ComposeContext) obj;
        int intValue = ((Integer) obj2).intValue();
        int changed = this.$changed;
        switch (this.$primary) {
            case 0:
                return ProductAppKt.offlineBannerComposable(changed, composer, intValue);
            case 1:
                return ReviewScreenKt.reviewCardPlaceholderComposable(changed, composer, intValue);
            // Covers 2 and every other unmatched selector.
            default:
                return SettingsScreenKt.sectionDividerComposable(changed, composer, intValue);
        }
    }
}
