/*
 * Creates one piece of card editor state from a captured CardDto, chosen by variant: 0 builds the
 * card type state, 1 the fields state, and any other value the tags state.
 */
package com.ixsalor.flashcards.ui.cards;

import M2.a_2;

import com.ixsalor.flashcards.api.CardDto;

public final class CardDtoThunk implements a_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final CardDto card;

    public CardDtoThunk(CardDto card, int variant) {
        this.variant = variant;
        this.card = card;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        CardDto cardDto = this.card;
        if (variant == 0) {
            return CardEditorDialogKt.createCardTypeState(cardDto);
        }
        // Because of the order of the checks, 2 and any negative value both yield the tags state.
        if (variant != 1) {
            return CardEditorDialogKt.createTagsState(cardDto);
        }
        return CardEditorDialogKt.createFieldsState(cardDto);
    }
}
