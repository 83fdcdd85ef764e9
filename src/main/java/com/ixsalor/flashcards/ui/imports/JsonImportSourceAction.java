/*
 * Defers one of two source actions of the JSON import dialog until invoke is called with no
 * arguments. The constructor used sets kind: a b0_2 source leads to pasteFromClipboard and a
 * String source leads to checkAccount, and each call also gets the captured view model.
 */
package com.ixsalor.flashcards.ui.imports;

import s0.b0_2;

import M2.a_2;

public final class JsonImportSourceAction implements a_2 {

    public final int kind;

    /**
     * Typed Object because it holds a b0_2 or a String, depending on kind.
     */
    public final Object source;

    public final JsonImportViewModel viewModel;

    public JsonImportSourceAction(b0_2 source, JsonImportViewModel viewModel) {
        this.kind = 0;
        this.source = source;
        this.viewModel = viewModel;
    }

    public JsonImportSourceAction(JsonImportViewModel viewModel, String source) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return JsonImportDialogKt$JsonImportDialog$2$1.pasteFromClipboard((b0_2) this.source, this.viewModel);
            default:
                return JsonImportDialogKt$JsonImportDialog$2$1.checkAccount(this.viewModel, (String) this.source);
        }
    }
}
