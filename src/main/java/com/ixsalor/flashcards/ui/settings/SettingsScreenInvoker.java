/*
 * Captures a String and an index so a two-argument invoke can render settings text. Kind 0 goes to
 * sectionHeaderComposable and any other kind goes to settingLabelComposable, each along with the
 * m_2 and Integer arguments.
 */
package com.ixsalor.flashcards.ui.settings;

import L.m_2;

import M2.n_2;

public final class SettingsScreenInvoker implements n_2 {

    public final int kind;

    public final String text;

    public final int index;

    /**
     * The constructor order is index, kind, text.
     */
    public SettingsScreenInvoker(int index, int kind, String text) {
        this.kind = kind;
        this.text = text;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object valueArg) {
        int kind = this.kind;
        m_2 composer = (m_2) composerArg;
        int intValue = (Integer) valueArg;
        switch (kind) {
            case 0:
                return SettingsScreenKt.sectionHeaderComposable(this.text, this.index, composer, intValue);
            default:
                return SettingsScreenKt.settingLabelComposable(this.text, this.index, composer, intValue);
        }
    }
}
