/*
 * Captures screen data and a ProductViewModel, then forwards them, on invoke with an s_2 scope, to
 * one of two DecksScreenKt functions. Each constructor fixes kind itself, so the field contents
 * always match the branch that casts them. Kind 0 keeps a List and a String. Kind 1 keeps a
 * ProductUiState and a second b0_2.
 */
package com.ixsalor.flashcards.ui.decks;

import L.b0_2;

import M2.k_2;

import com.ixsalor.flashcards.ProductUiState;
import com.ixsalor.flashcards.ProductViewModel;

import java.util.List;

import x.s_2;

public final class DeckScopeAction implements k_2 {
    public final int kind;
    /**
     * Typed as Object because it holds a List for kind 0 and a ProductUiState for kind 1.
     */
    public final Object items;
    public final b0_2 state;
    public final Object other;
    public final ProductViewModel viewModel;

    public DeckScopeAction(List list, String str, ProductViewModel productViewModel, b0_2 state) {
        this.kind = 0;
        this.items = list;
        this.other = str;
        this.viewModel = productViewModel;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                b0_2 currentState = state;
                s_2 scope = (s_2) obj;
                return DecksScreenKt.a((List) items, (String) other, viewModel, currentState, scope);
            default:
                ProductViewModel productViewModel = viewModel;
                s_2 scope2 = (s_2) obj;
                return DecksScreenKt.i((ProductUiState) items, state, (b0_2) other, productViewModel, scope2);
        }
    }

    public DeckScopeAction(ProductUiState productUiState, b0_2 state, b0_2 otherState, ProductViewModel productViewModel) {
        this.kind = 1;
        this.items = productUiState;
        this.state = state;
        this.other = otherState;
        this.viewModel = productViewModel;
    }
}
