/*
 * Defers one of two clearing actions on the search screen. Kind 0 casts the captured state to
 * ProductViewModel and calls clearSearch, and any other kind casts it to b0_2 and calls
 * clearEditorCard.
 */
package com.ixsalor.flashcards.ui.search;

import L.b0_2;

import M2.a_2;

import com.ixsalor.flashcards.ProductViewModel;

public final class SearchContentAction implements a_2 {

    public final int kind;

    public final Object state;

    public SearchContentAction(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SearchScreenKt$SearchContent$1$1$2.clearSearch((ProductViewModel) this.state);
            default:
                return SearchScreenKt.clearEditorCard((b0_2) this.state);
        }
    }
}
