/*
 * Captures one DeckDto and, on invoke, passes it to one of four DecksScreenKt functions selected
 * by kind.
 */
package com.ixsalor.flashcards.ui.decks;

import M2.a_2;

import com.ixsalor.flashcards.api.DeckDto;

public final class DeckDtoAction implements a_2 {
    public final int kind;
    public final DeckDto deck;

    public DeckDtoAction(DeckDto deckDto, int kind) {
        this.kind = kind;
        this.deck = deckDto;
    }

    @Override
    public final Object invoke() {
        // Kinds 0, 1 and 2 map to G, r and v. Every other value goes to I, so no kind value is
        // rejected here.
        switch (kind) {
            case 0:
                return DecksScreenKt.G(deck);
            case 1:
                return DecksScreenKt.r(deck);
            case 2:
                return DecksScreenKt.v(deck);
            default:
                return DecksScreenKt.I(deck);
        }
    }
}
