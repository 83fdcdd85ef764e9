/*
 * Turns a captured value into a one-argument function whose invoke() sends it and the argument to
 * one of two handlers chosen by kind.
 */
package com.ixsalor.flashcards.data;

import M2.k_2;

import com.ixsalor.flashcards.data.local.CardEntity;
import com.ixsalor.flashcards.ui.common.PlaceholdersKt;

import x0.v_2;

public final class RepositoryCallback implements k_2 {
    // Selects which lambda body invoke() runs.
    public final int kind;
    public final Object repository;

    public RepositoryCallback(int kind, Object repository) {
        this.kind = kind;
        this.repository = repository;
    }

    @Override // M2.k_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Repository.b((Repository) this.repository, (CardEntity) obj);
            default:
                // Despite the field name, any kind other than 0 needs a String here, while kind 0
                // needs a Repository and a CardEntity argument.
                return PlaceholdersKt.c((String) this.repository, (v_2) obj);
        }
    }
}
