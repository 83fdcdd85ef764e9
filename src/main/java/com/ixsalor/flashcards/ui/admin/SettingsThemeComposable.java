/*
 * Restarts one of two composables with two captured values, a changed flag set, the m_2 argument
 * and the int from p2. Variant 0 shows a labeled value built from two Strings; any other variant
 * applies the flashcards theme with AppearanceSettings and n_2 content.
 */
package com.ixsalor.flashcards.ui.admin;

import L.m_2;

import M2.n_2;

import com.ixsalor.flashcards.AppearanceSettings;
import com.ixsalor.flashcards.ui.theme.FlashcardsThemeKt;

public final class SettingsThemeComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * The constructor takes changed and variant before the two values. first and second are cast
     * only at invoke(), so their types must match the variant.
     */
    public SettingsThemeComposable(int changed, int variant, Object first, Object second) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Object second = this.second;
        int changed = this.changed;
        Object first = this.first;
        m_2 composer = (m_2) p1;
        int intValue = ((Integer) p2).intValue();
        if (variant != 0) {
            return FlashcardsThemeKt.flashcardsThemeRecompose((AppearanceSettings) first, (n_2) second, changed, composer, intValue);
        }
        return AdminScreenKt.labeledValueRecompose((String) first, (String) second, changed, composer, intValue);
    }
}
