/*
 * Stores two values and passes both on invoke to one of four handlers. Kinds 0 to 2 cast them as
 * two b0_2 states. Any other kind casts them as a k_2 callback and a String.
 */
package com.ixsalor.flashcards.ui.decks;

import L.b0_2;

import M2.a_2;
import M2.k_2;

public final class DeckStatePairAction implements a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Kind is the middle parameter: first comes from the first parameter and second from the last.
     */
    public DeckStatePairAction(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DecksScreenKt$DeckDetailPane$2$3$2$3.b((b0_2) first, (b0_2) second);
            case 1:
                return DecksScreenKt.u((b0_2) first, (b0_2) second);
            case 2:
                return DecksScreenKt.q((b0_2) first, (b0_2) second);
            default:
                return LanguagePickerKt$LanguagePickerDialog$3$1$2$2$1.b((k_2) first, (String) second);
        }
    }
}
