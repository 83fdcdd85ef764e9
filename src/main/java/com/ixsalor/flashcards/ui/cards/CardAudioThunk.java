/*
 * Runs one of three card-editor actions from two stored values, with no argument at invoke().
 * Variant 0 removes a String tag using the r_2 in first, variant 1 adds the tag from a b0_2 input,
 * and any other variant plays a MediaDto through a CardAudioViewModel.
 */
package com.ixsalor.flashcards.ui.cards;

import L.b0_2;

import M2.a_2;

import V.r_2;

import com.ixsalor.flashcards.api.MediaDto;
import com.ixsalor.flashcards.ui.tts.CardAudioViewModel;

public final class CardAudioThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Object first;
    public final Object second;

    /**
     * first is an r_2 for variants 0 and 1 but a CardAudioViewModel otherwise, so the same slot
     * carries a different type depending on the variant.
     */
    public CardAudioThunk(Object first, int variant, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Object first = this.first;
        if (variant != 0) {
            if (variant != 1) {
                return CardEditorDialogKt$CardEditorDialog$3$1.playMedia((CardAudioViewModel) first, (MediaDto) this.second);
            }
            return CardEditorDialogKt$CardEditorDialog$3$1.addTagFromInput((r_2) first, (b0_2) this.second);
        }
        return CardEditorDialogKt$CardEditorDialog$3$1.removeTag((r_2) first, (String) this.second);
    }
}
