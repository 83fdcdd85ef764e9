/*
 * Holds a List, a Set, a k_2 callback and an int. On a two-argument invoke it passes them, with
 * the composer and changed value, to a decks screen or search screen function that takes the same
 * parameter order. Kind 0 selects the decks screen and any other kind selects the search screen.
 */
package com.ixsalor.flashcards.ui.decks;

import L.m_2;

import M2.k_2;
import M2.n_2;

import com.ixsalor.flashcards.ui.search.SearchScreenKt;

import java.util.List;
import java.util.Set;

public final class ListSetComposable implements n_2 {
    public final int kind;
    public final List list;
    public final Set set;
    public final k_2 callback;

    public final int flags;

    public ListSetComposable(List list, Set set, k_2 callback, int flags, int kind) {
        this.kind = kind;
        this.list = list;
        this.set = set;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                m_2 composer = (m_2) obj;
                // The second invoke argument must be a non-null Integer, because it is unboxed to
                // int.
                int changed = (Integer) obj2;
                return DecksScreenKt.z(list, set, callback, flags, composer, changed);
            default:
                m_2 composer2 = (m_2) obj;
                int changed2 = (Integer) obj2;
                return SearchScreenKt.f(list, set, callback, flags, composer2, changed2);
        }
    }
}
