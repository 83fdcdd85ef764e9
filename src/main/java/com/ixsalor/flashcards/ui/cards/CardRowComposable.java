/*
 * Combines a String key and a stored target with the single invoke() argument. Variants 0 and 1
 * write a String field value into a b0_2 target; any other variant applies semantics to a v_2
 * using the key and a String target.
 */
package com.ixsalor.flashcards.ui.cards;

import L.b0_2;

import M2.k_2;

import x0.v_2;

public final class CardRowComposable implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final String key;
    public final Object target;

    public CardRowComposable(String key, Object target, int variant) {
        this.variant = variant;
        this.key = key;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        int variant = this.variant;
        String key = this.key;
        Object target = this.target;
        // Variant 0 calls setFieldValue and 1 calls setFieldFromInput. Both take the same key,
        // b0_2 and String arguments and differ only in the method called.
        if (variant != 0) {
            if (variant != 1) {
                return CardListRowKt$CardListRow$3.applySemantics(key, (String) target, (v_2) p1);
            }
            return CardEditorDialogKt$CardEditorDialog$3$1.setFieldFromInput(key, (b0_2) target, (String) p1);
        }
        return CardEditorDialogKt$CardEditorDialog$3$1.setFieldValue(key, (b0_2) target, (String) p1);
    }
}
