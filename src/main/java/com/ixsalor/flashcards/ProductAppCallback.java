/*
 * Packs four captured values and a selector into a no-argument function, and invoke() passes the
 * same four values, in the same order, to one of two handlers chosen by kind.
 */
package com.ixsalor.flashcards;

import L.V0_2;
import L.b0_2;

public final class ProductAppCallback implements M2.a_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final ProductDestination destination;
    public final ProductViewModel viewModel;
    public final b0_2 state;
    public final V0_2 helper;

    public ProductAppCallback(ProductDestination destination, ProductViewModel viewModel, b0_2 state, V0_2 helper, int kind) {
        // Here kind comes from the caller: 0 selects the first handler and any other value selects
        // the second.
        this.kind = kind;
        this.destination = destination;
        this.viewModel = viewModel;
        this.state = state;
        this.helper = helper;
    }

    @Override // M2.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ProductAppKt$ProductApp$3$1$1.b(this.destination, this.viewModel, this.state, this.helper);
            default:
                return ProductAppKt$ProductApp$3$content$1$2$1.b(this.destination, this.viewModel, this.state, this.helper);
        }
    }
}
