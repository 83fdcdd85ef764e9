/*
 * Captures one b0_2 state and passes it on invoke to one of ten handlers chosen by kind: three
 * from the deck detail pane, six from DecksScreenKt and one from the language picker.
 */
package com.ixsalor.flashcards.ui.decks;

import L.b0_2;

import M2.a_2;

public final class DeckStateAction implements a_2 {
    public final int kind;
    public final b0_2 state;

    public DeckStateAction(b0_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DecksScreenKt$DeckDetailPane$2$3.b(state);
            case 1:
                // Detail pane kinds 0, 1 and 2 call b, d and c respectively, not b, c and d.
                return DecksScreenKt$DeckDetailPane$2$3.d(state);
            case 2:
                return DecksScreenKt$DeckDetailPane$2$3.c(state);
            case 3:
                return DecksScreenKt.l(state);
            case 4:
                return DecksScreenKt.e(state);
            case 5:
                return DecksScreenKt.x(state);
            case 6:
                return DecksScreenKt.B(state);
            case 7:
                return DecksScreenKt.A(state);
            case 8:
                return DecksScreenKt.D(state);
            // Any kind above 8 or below 0 reaches LanguagePickerKt.g.
            default:
                return LanguagePickerKt.g(state);
        }
    }
}
