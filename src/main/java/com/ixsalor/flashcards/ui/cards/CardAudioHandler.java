/*
 * Applies the single invoke() argument to the stored target. Variant 0 sets the card type and
 * variant 1 the tag input on a b0_2 target; other variants pass a CardAudioViewModel target and an
 * H argument to audioDisposableEffect.
 */
package com.ixsalor.flashcards.ui.cards;

import L.H;
import L.b0_2;

import M2.k_2;

import com.ixsalor.flashcards.ui.tts.CardAudioViewModel;

public final class CardAudioHandler implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Object target;

    public CardAudioHandler(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        int variant = this.variant;
        Object target = this.target;
        if (variant != 0) {
            // Values other than 0 and 1 all take the audio branch, so 2 and any negative value
            // behave the same.
            return variant != 1 ? CardEditorDialogKt.audioDisposableEffect((CardAudioViewModel) target, (H) p1) : CardEditorDialogKt$CardEditorDialog$3$1.setTagInput((b0_2) target, (String) p1);
        }
        return CardEditorDialogKt$CardEditorDialog$3$1.setCardType((b0_2) target, (String) p1);
    }
}
