/*
 * Wraps a b0_2 state so that a single String argument can be routed to one of five handlers: four
 * from the deck dialog and one from the language picker dialog.
 */
package com.ixsalor.flashcards.ui.decks;

import L.b0_2;

import M2.k_2;

public final class DeckNameAction implements k_2 {
    public final int kind;
    public final b0_2 state;

    public DeckNameAction(b0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each branch casts the argument to String, so a non-String value throws
        // ClassCastException. Kind 4 and any value outside 0 to 3 use the language picker handler.
        switch (kind) {
            case 0:
                return DecksScreenKt$DeckDialog$4.g(state, (String) obj);
            case 1:
                return DecksScreenKt$DeckDialog$4.b(state, (String) obj);
            case 2:
                return DecksScreenKt$DeckDialog$4.c(state, (String) obj);
            case 3:
                return DecksScreenKt$DeckDialog$4.d(state, (String) obj);
            default:
                return LanguagePickerKt$LanguagePickerDialog$3.c(state, (String) obj);
        }
    }
}
