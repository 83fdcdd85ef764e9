/*
 * Wraps a state object and an index so a two-argument invoke can forward them to one of three
 * functions in JsonImportDialogKt, chosen by kind, along with the call's own two arguments. Kinds
 * 0 and 1 expect a JsonImportUiState, and any other kind expects an ImportPlan.
 */
package com.ixsalor.flashcards.ui.imports;

import L.m_2;

import M2.n_2;

import com.ixsalor.flashcards.data.imports.ImportPlan;

public final class JsonImportDialogInvoker implements n_2 {

    public final int kind;

    public final Object state;

    public final int index;

    public JsonImportDialogInvoker(int index, int kind, Object state) {
        this.kind = kind;
        this.state = state;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object valueArg) {
        int kind = this.kind;
        m_2 composer = (m_2) composerArg;
        // The second argument is unboxed before any branch runs, so a null or non-Integer value
        // throws here.
        int intValue = (Integer) valueArg;
        switch (kind) {
            case 0:
                return JsonImportDialogKt.resultStageEntry((JsonImportUiState) this.state, this.index, composer, intValue);
            case 1:
                return JsonImportDialogKt.resultStageContent((JsonImportUiState) this.state, this.index, composer, intValue);
            default:
                return JsonImportDialogKt.previewStageEntry((ImportPlan) this.state, this.index, composer, intValue);
        }
    }
}
