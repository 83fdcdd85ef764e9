/*
 * Turns one captured value into a one-argument function whose invoke() passes it, with the
 * argument, to one of three handlers picked by kind.
 */
package com.ixsalor.flashcards;

import L.b0_2;

import M2.k_2;

import x0.v_2;

public final class ScreenCallback implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object captured;

    public ScreenCallback(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // M2.k_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return RootAppKt$AuthScreen$1$1$1.b((b0_2) this.captured, (String) obj);
            case 1:
                return RootAppKt$AuthScreen$1$1$1.d((b0_2) this.captured, (String) obj);
            // The roles flip here: captured is read as a String and the argument as v_2, while
            // kinds 0 and 1 expect the reverse types.
            default:
                return ProductAppKt$SyncAction$1.b((String) this.captured, (v_2) obj);
        }
    }
}
