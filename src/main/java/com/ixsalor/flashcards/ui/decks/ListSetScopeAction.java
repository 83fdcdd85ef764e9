/*
 * Keeps a List, a Set and a k_2 callback. When invoked with an s_2 scope, it forwards all four
 * values to DecksScreenKt.n for kind 0 or to SearchScreenKt.b for any other kind.
 */
package com.ixsalor.flashcards.ui.decks;

import M2.k_2;

import com.ixsalor.flashcards.ui.search.SearchScreenKt;

import java.util.List;
import java.util.Set;

import x.s_2;

public final class ListSetScopeAction implements k_2 {
    public final int kind;
    public final List list;
    public final Set set;
    public final k_2 callback;

    public ListSetScopeAction(List list, Set set, k_2 callback, int kind) {
        this.kind = kind;
        this.list = list;
        this.set = set;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // The scope is the only value supplied at invoke time, and an argument that is not
                // an s_2 throws ClassCastException.
                s_2 scope = (s_2) obj;
                return DecksScreenKt.n(list, set, callback, scope);
            default:
                s_2 scope2 = (s_2) obj;
                return SearchScreenKt.b(list, set, callback, scope2);
        }
    }
}
