/*
 * Carries only kind and, on invoke, calls one of nine argument-free functions: seven from
 * DecksScreenKt and two from LanguagePickerKt.
 */
package com.ixsalor.flashcards.ui.decks;

import M2.a_2;

public final class DecksScreenAction implements a_2 {
    public final int kind;

    public DecksScreenAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return DecksScreenKt.k();
            case 1:
                return DecksScreenKt.f();
            case 2:
                return DecksScreenKt.C();
            case 3:
                return DecksScreenKt.c();
            case 4:
                return DecksScreenKt.d();
            case 5:
                return DecksScreenKt.J();
            case 6:
                return DecksScreenKt.H();
            // Kind 7 selects LanguagePickerKt.h. Every kind above 7 or below 0 reaches
            // LanguagePickerKt.f.
            case 7:
                return LanguagePickerKt.h();
            default:
                return LanguagePickerKt.f();
        }
    }
}
