/*
 * Captures a list and an index so a two-argument invoke can pass them on to JsonImportDialogKt's
 * rejected-card functions. Kind 0 goes to rejectedCardsRetry and every other kind goes to
 * rejectedCardsEntry.
 */
package com.ixsalor.flashcards.ui.imports;

import L.m_2;

import M2.n_2;

import java.util.List;

public final class JsonImportListInvoker implements n_2 {

    public final int kind;

    public final List items;

    public final int index;

    /**
     * The parameter order is items, index, kind, which differs from the field order.
     */
    public JsonImportListInvoker(List items, int index, int kind) {
        this.kind = kind;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object valueArg) {
        int kind = this.kind;
        m_2 composer = (m_2) composerArg;
        int intValue = (Integer) valueArg;
        switch (kind) {
            case 0:
                return JsonImportDialogKt.rejectedCardsRetry(this.items, this.index, composer, intValue);
            default:
                return JsonImportDialogKt.rejectedCardsEntry(this.items, this.index, composer, intValue);
        }
    }
}
