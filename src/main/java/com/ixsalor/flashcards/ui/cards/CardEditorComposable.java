/*
 * Restarts one of two server audio status previews with a captured flag and text, the changed flag
 * set, the m_2 argument and the int from p2. Variant 0 picks the main preview and any other value
 * the alternate one.
 */
package com.ixsalor.flashcards.ui.cards;

import L.m_2;

import M2.n_2;

public final class CardEditorComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final boolean flag;
    public final String text;
    public final int changed;

    /**
     * Parameters come in the order changed, variant, text, flag, unlike the field order. Swapping
     * the two ints would select a different preview.
     */
    public CardEditorComposable(int changed, int variant, String text, boolean flag) {
        this.variant = variant;
        this.flag = flag;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        boolean flag = this.flag;
        String text = this.text;
        m_2 composer = (m_2) p1;
        int intValue = ((Integer) p2).intValue();
        if (variant != 0) {
            return CardEditorDialogKt.serverAudioStatusPreviewAlt(flag, text, this.changed, composer, intValue);
        }
        return CardEditorDialogKt.serverAudioStatusPreview(flag, text, this.changed, composer, intValue);
    }
}
