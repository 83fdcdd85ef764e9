/*
 * Bundles a view model, a source string and one extra object so the JSON import dialog can run one
 * of two confirm-step actions later with no arguments. The constructor used fixes kind, and invoke
 * switches on kind to forward the captured values to JsonImportDialogKt$JsonImportDialog$2$1.
 */
package com.ixsalor.flashcards.ui.imports;

import s0.b0_2;

import M2.a_2;

public final class JsonImportConfirmAction implements a_2 {

    public final int kind;

    /**
     * Holds a b0_2 when kind is 0 and an a_2 when kind is 1. invoke casts it back to the type that
     * kind implies, so any other type throws ClassCastException.
     */
    public final Object action;

    public final String source;

    public final JsonImportViewModel viewModel;

    public JsonImportConfirmAction(b0_2 action, String source, JsonImportViewModel viewModel) {
        this.kind = 0;
        this.action = action;
        this.source = source;
        this.viewModel = viewModel;
    }

    public JsonImportConfirmAction(JsonImportViewModel viewModel, String source, a_2 action) {
        this.kind = 1;
        this.viewModel = viewModel;
        this.source = source;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String source = this.source;
                JsonImportViewModel viewModel = this.viewModel;
                return JsonImportDialogKt$JsonImportDialog$2$1.copyPromptToClipboard((b0_2) this.action, source, viewModel);
            default:
                String source2 = this.source;
                a_2 action = (a_2) this.action;
                return JsonImportDialogKt$JsonImportDialog$2$1.confirmImport(this.viewModel, source2, action);
        }
    }
}
