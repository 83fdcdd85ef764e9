/*
 * Captures a state holder and one other value, and defers a call to one of two handlers until
 * invoke() runs; kind is set by whichever constructor was used.
 */
package com.ixsalor.flashcards;

import L.b0_2;

public final class ProductAppTask implements M2.a_2 {
    // Selects which lambda body invoke() runs; set by the constructor used.
    public final int kind;
    public final Object value;
    public final b0_2 state;

    public ProductAppTask(b0_2 state, b0_2 value) {
        this.kind = 0;
        this.state = state;
        this.value = value;
    }

    @Override // M2.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Kind 0 passes state first and kind 1 passes value first, so the two branches
                // differ in argument order as well as in target.
                return ProductAppKt$ProductApp$3$content$1$1$2$3$3.b(this.state, (b0_2) this.value);
            default:
                return ProductAppKt$ProductApp$3$content$1$4.b((ProductViewModel) this.value, this.state);
        }
    }

    public ProductAppTask(ProductViewModel viewModel, b0_2 state) {
        this.kind = 1;
        this.value = viewModel;
        this.state = state;
    }
}
