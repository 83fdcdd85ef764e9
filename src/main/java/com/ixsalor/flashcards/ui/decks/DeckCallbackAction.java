/*
 * Holds one callback and, when invoked with no arguments, passes it to one of two language-picker
 * handlers chosen by kind.
 */
package com.ixsalor.flashcards.ui.decks;

import M2.a_2;
import M2.k_2;

public final class DeckCallbackAction implements a_2 {
    public final int kind;
    public final k_2 callback;

    public DeckCallbackAction(int kind, k_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects the language field handler. Any other kind selects the dialog handler.
        switch (kind) {
            case 0:
                return LanguagePickerKt$LanguageField$4.b(callback);
            default:
                return LanguagePickerKt$LanguagePickerDialog$3$1$2$1.b(callback);
        }
    }
}
