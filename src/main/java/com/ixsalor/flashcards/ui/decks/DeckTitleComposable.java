/*
 * Captures a title, a subtitle, an enabled flag, a c_2 content value and an int. When invoked with
 * a composer and changed value, it calls either a language picker function or a settings screen
 * function. The content value is cast according to kind: to a_2 for kind 0 and to k_2 otherwise.
 * The caller must therefore supply the callback type that matches kind.
 */
package com.ixsalor.flashcards.ui.decks;

import L.m_2;

import M2.a_2;
import M2.k_2;
import M2.n_2;

import com.ixsalor.flashcards.ui.settings.SettingsScreenKt;

import z2.c_2;

public final class DeckTitleComposable implements n_2 {

    public final int kind;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final c_2 content;
    public final int flags;

    public DeckTitleComposable(String str, String str2, boolean enabled, c_2 content, int flags, int kind) {
        this.kind = kind;
        this.title = str;
        this.subtitle = str2;
        this.enabled = enabled;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                m_2 composer = (m_2) obj;
                // A null second argument throws NullPointerException on unboxing, before any call
                // is made.
                int changed = (Integer) obj2;
                return LanguagePickerKt.c(title, subtitle, enabled, (a_2) content, flags, composer, changed);
            default:
                m_2 composer2 = (m_2) obj;
                int changed2 = (Integer) obj2;
                return SettingsScreenKt.n(title, subtitle, enabled, (k_2) content, flags, composer2, changed2);
        }
    }
}
