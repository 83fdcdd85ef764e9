/*
 * Packages one of five actions as a NoArgFunction: the constructor stores a selector and a target,
 * and invoke switches on $primary to call the matching method with target cast to its parameter
 * type. Selectors 0 to 3 cast target to MutableValue; any other value reaches the default and
 * casts it to FlashcardsApplication.
 */
package com.ixsalor.flashcards;

import functions.NoArgFunction;

import runtime.MutableValue;

public final class DeferredActionLambda implements NoArgFunction {
    // Selects which call invoke makes.
    public final int $primary;
    /**
     * Not checked at construction; a target of the wrong type fails with ClassCastException only
     * once invoke runs.
     */
    public final Object target;

    public DeferredActionLambda(int primary, Object target) {
        this.$primary = primary;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.$primary) {
            case 0:
                return ProductAppKt$ProductApp$3.closeImportDialog((MutableValue) this.target);
            case 1:
                return ProductAppKt$ProductApp$3$content$1$1$2.openSearch((MutableValue) this.target);
            case 2:
                return ProductAppKt$ProductApp$3$content$1$1$2.openOverflow((MutableValue) this.target);
            case 3:
                return ProductAppKt$ProductApp$3$content$1$1$2.closeOverflow((MutableValue) this.target);
            default:
                return FlashcardsApplication.createContainer((FlashcardsApplication) this.target);
        }
    }
}
