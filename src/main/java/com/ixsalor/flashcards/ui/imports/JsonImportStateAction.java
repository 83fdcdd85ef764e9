/*
 * Pairs a result captured at construction with the JsonImportUiState passed to invoke, and
 * forwards both to a view-model helper chosen by kind. Kind 0 is for an unreadable parse result,
 * kind 1 is for an ImportPlan from the check step, and any other kind is for an ImportOutcome from
 * the confirm step.
 */
package com.ixsalor.flashcards.ui.imports;

import M2.k_2;

import com.ixsalor.flashcards.data.imports.ImportOutcome;
import com.ixsalor.flashcards.data.imports.ImportParseResult;
import com.ixsalor.flashcards.data.imports.ImportPlan;

public final class JsonImportStateAction implements k_2 {

    public final int kind;

    /**
     * Its runtime type must match kind, or the cast in invoke throws ClassCastException.
     */
    public final Object result;

    public JsonImportStateAction(int kind, Object result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                JsonImportUiState state = (JsonImportUiState) input;
                return JsonImportViewModel$check$1.unreadableState((ImportParseResult.Unreadable) this.result, state);
            case 1:
                return JsonImportViewModel$check$1.withPlanResult((ImportPlan) this.result, (JsonImportUiState) input);
            default:
                return JsonImportViewModel$confirm$1.withOutcomeResult((ImportOutcome) this.result, (JsonImportUiState) input);
        }
    }
}
