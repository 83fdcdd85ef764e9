/*
 * Wraps one of six state factories as a NoArgFunction with no captured target: invoke switches on
 * $primary, sending 0 to 3 to ProductAppKt factories, 4 to tagInputState, and any other value,
 * negatives included, to showErrorsState.
 */
package com.ixsalor.flashcards;

import functions.NoArgFunction;

import com.ixsalor.flashcards.ui.cards.CardEditorDialogKt;

public final class NoArgLambda implements NoArgFunction {
    // Selects which call invoke makes.
    public final int $primary;

    public NoArgLambda(int primary) {
        this.$primary = primary;
    }

    @Override
    public final Object invoke() {
        // Each invoke calls the chosen factory again rather than keeping an earlier result.
        switch (this.$primary) {
            case 0:
                return ProductAppKt.createDestinationState();
            case 1:
                return ProductAppKt.createSearchOpenState();
            case 2:
                return ProductAppKt.createOverflowOpenState();
            case 3:
                return ProductAppKt.createImportOpenState();
            case 4:
                return CardEditorDialogKt.tagInputState();
            default:
                return CardEditorDialogKt.showErrorsState();
        }
    }
}
