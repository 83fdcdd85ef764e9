/*
 * Captures three objects and two ints. On a two-argument invoke it forwards them, with the
 * caller's composer and changed value, to either a decks screen function or a review screen
 * function. The types of the three objects depend on kind, so the constructor values and kind must
 * match the branch that casts them.
 */
package com.ixsalor.flashcards.ui.decks;

import L.m_2;

import M2.n_2;

import X.o_2;

import com.ixsalor.flashcards.ProductUiState;
import com.ixsalor.flashcards.ProductViewModel;
import com.ixsalor.flashcards.ui.review.ReviewScreenKt;
import com.ixsalor.flashcards.ui.tts.CardAudioViewModel;

public final class DeckComposableLambda implements n_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int fourth;
    public final int fifth;

    public DeckComposableLambda(Object obj, Object obj2, Object obj3, int fourth, int fifth, int kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override // M2.n_2
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 casts first and second to String and third to o_2. Any other kind casts them to
        // ProductUiState, ProductViewModel and CardAudioViewModel. A mismatch therefore shows up
        // as ClassCastException only at invoke time, not at construction.
        switch (kind) {
            case 0:
                m_2 composer = (m_2) obj;
                // Unboxing the second argument throws NullPointerException if it is null.
                int changed = (Integer) obj2;
                return DecksScreenKt.m((String) first, (String) second, (o_2) third, fourth, fifth, composer, changed);
            default:
                m_2 composer2 = (m_2) obj;
                int changed2 = (Integer) obj2;
                return ReviewScreenKt.b((ProductUiState) first, (ProductViewModel) second, (CardAudioViewModel) third, fourth, fifth, composer2, changed2);
        }
    }
}
