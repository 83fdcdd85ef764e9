/*
 * Stateless apart from kind: it casts its single argument to String and hands it to one of three
 * handlers.
 */
package com.ixsalor.flashcards.ui.decks;

import M2.k_2;

public final class StringAction implements k_2 {
    public final int kind;

    public StringAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The cast runs before the switch, so a non-String argument throws ClassCastException
        // whatever the kind.
        String value = (String) obj;
        // Only kind 1 reaches DecksScreenKt.b. Kind 0 and every other value go to language picker
        // handlers.
        switch (kind) {
            case 0:
                return LanguagePickerKt$LanguagePickerDialog$3.d(value);
            case 1:
                return DecksScreenKt.b(value);
            default:
                return LanguagePickerKt.d(value);
        }
    }
}
