/*
 * Pairs a captured item, model, action and int with the composer and changed value supplied at
 * invoke time. It routes them to one of two decks screen functions or a search screen function.
 * The general constructor takes kind explicitly, together with a DeckDto and a c_2. The other
 * constructor fixes kind to 2 for the search case.
 */
package com.ixsalor.flashcards.ui.decks;

import L.m_2;

import M2.a_2;
import M2.n_2;
import M2.p_2;

import com.ixsalor.flashcards.ProductUiState;
import com.ixsalor.flashcards.ProductViewModel;
import com.ixsalor.flashcards.api.DeckDto;
import com.ixsalor.flashcards.ui.search.SearchScreenKt;

import z2.c_2;

public final class DeckContentLambda implements n_2 {
    public final int kind;
    public final Object item;
    public final Object model;
    public final a_2 first;
    public final int second;

    /**
     * The c_2 value is stored in model and later cast to p_2 for kind 0 or to a_2 for kind 1. Kind
     * 2 or higher reaches the search branch, whose casts need a ProductUiState item.
     */
    public DeckContentLambda(DeckDto deckDto, a_2 action, c_2 callback, int flags, int kind) {
        this.kind = kind;
        this.item = deckDto;
        this.first = action;
        this.model = callback;
        this.second = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 and 1 differ only in which decks function is called and how model is cast. The
        // item, the action and the int pass through unchanged.
        switch (kind) {
            case 0:
                m_2 composer = (m_2) obj;
                int changed = (Integer) obj2;
                return DecksScreenKt.F((DeckDto) item, first, (p_2) model, second, composer, changed);
            case 1:
                m_2 composer2 = (m_2) obj;
                int changed2 = (Integer) obj2;
                return DecksScreenKt.p((DeckDto) item, first, (a_2) model, second, composer2, changed2);
            default:
                m_2 composer3 = (m_2) obj;
                int changed3 = (Integer) obj2;
                return SearchScreenKt.d((ProductUiState) item, (ProductViewModel) model, first, second, composer3, changed3);
        }
    }

    /**
     * Sets kind to 2, so invoke always takes the default search branch with these four values.
     */
    public DeckContentLambda(ProductUiState productUiState, ProductViewModel productViewModel, a_2 action, int flags) {
        this.kind = 2;
        this.item = productUiState;
        this.model = productViewModel;
        this.first = action;
        this.second = flags;
    }
}
