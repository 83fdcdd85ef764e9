/*
 * Wraps one of three composable calls as a two-argument function, so code holding an n_2 can run
 * it with the two runtime values. Each constructor fixes kind and fills the shared fields, and
 * invoke() casts subject and extra back to that constructor's types before forwarding them with
 * flags.
 */
package com.ixsalor.flashcards;

import L.m_2;

import M2.k_2;
import M2.n_2;

import com.ixsalor.flashcards.ui.decks.LanguagePickerKt;
import com.ixsalor.flashcards.ui.imports.JsonImportDialogKt;
import com.ixsalor.flashcards.ui.imports.JsonImportUiState;

public final class ComposeLambda2 implements n_2 {
    // Selects which composable invoke() calls; set by the constructor used.
    public final int kind;
    /**
     * Holds an AuthUiState, a String or a JsonImportUiState, depending on kind.
     */
    public final Object subject;
    public final k_2 onChange;
    /**
     * Holds a k_2 for kind 0, a String for kind 1 and an M2.a_2 for kind 2, and the casts in
     * invoke() depend on this.
     */
    public final Object extra;
    public final M2.a_2 content;
    public final int flags;

    public ComposeLambda2(AuthUiState authUiState, k_2 onChange, k_2 extra, M2.a_2 content, int flags) {
        this.kind = 0;
        this.subject = authUiState;
        this.onChange = onChange;
        this.extra = extra;
        this.content = content;
        this.flags = flags;
    }

    @Override // M2.n_2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                m_2 composer = (m_2) obj;
                // obj2 must be a non-null Integer, because unboxing null throws
                // NullPointerException in every case.
                int changed = (Integer) obj2;
                return RootAppKt.b((AuthUiState) this.subject, this.onChange, (k_2) this.extra, this.content, this.flags, composer, changed);
            case 1:
                m_2 composer2 = (m_2) obj;
                int changed2 = (Integer) obj2;
                // Unlike kind 0, this call passes content before onChange.
                return LanguagePickerKt.b((String) this.subject, (String) this.extra, this.content, this.onChange, this.flags, composer2, changed2);
            // Only kind 2 reaches this branch through the constructors.
            default:
                m_2 composer3 = (m_2) obj;
                int changed3 = (Integer) obj2;
                return JsonImportDialogKt.d((JsonImportUiState) this.subject, this.onChange, this.content, (M2.a_2) this.extra, this.flags, composer3, changed3);
        }
    }

    public ComposeLambda2(JsonImportUiState jsonImportUiState, k_2 onChange, M2.a_2 content, M2.a_2 extra, int flags) {
        this.kind = 2;
        this.subject = jsonImportUiState;
        this.onChange = onChange;
        this.content = content;
        this.extra = extra;
        this.flags = flags;
    }

    public ComposeLambda2(String subject, String extra, M2.a_2 content, k_2 onChange, int flags) {
        this.kind = 1;
        this.subject = subject;
        this.extra = extra;
        this.content = content;
        this.onChange = onChange;
        this.flags = flags;
    }
}
