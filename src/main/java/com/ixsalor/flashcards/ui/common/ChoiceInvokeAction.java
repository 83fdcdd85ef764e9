/*
 * Bundles a callback and a Choice so that a later no-argument invoke can forward both values to
 * one of two static handlers, chosen by kind.
 */
package com.ixsalor.flashcards.ui.common;

import M2.a_2;
import M2.k_2;

public final class ChoiceInvokeAction implements a_2 {
    public final int kind;
    public final k_2 callback;
    public final Choice choice;

    public ChoiceInvokeAction(k_2 callback, Choice choice, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.choice = choice;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 reaches the segmented handler. Every other value, negatives included, falls
        // through to ChoicesKt.c with the same two fields.
        switch (kind) {
            case 0:
                return ChoicesKt$SingleChoiceSegmented$1.b(callback, choice);
            default:
                return ChoicesKt.c(callback, choice);
        }
    }
}
