/*
 * Takes two arguments, an o_2 first, and saves either a tags list from an r_2 (variant 0) or a
 * fields Map (any other variant); it captures nothing but the variant.
 */
package com.ixsalor.flashcards.ui.cards;

import M2.n_2;

import U.o_2;

import V.r_2;

import java.util.Map;

public final class CardEditorHandler implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;

    public CardEditorHandler(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        if (this.variant != 0) {
            return CardEditorDialogKt.saveFieldsMap((o_2) p1, (Map) p2);
        }
        return CardEditorDialogKt.saveTagsList((o_2) p1, (r_2) p2);
    }
}
