/*
 * Routes a changed settings value to ProductViewModel through a setter in SettingsScreenKt chosen
 * by kind, so one class serves six settings controls. Kinds 0 to 4 map to theme mode, dynamic
 * color, seed color, contrast and language, and any other kind updates the algorithm.
 */
package com.ixsalor.flashcards.ui.settings;

import M2.k_2;

import com.ixsalor.flashcards.AppContrast;
import com.ixsalor.flashcards.AppThemeMode;
import com.ixsalor.flashcards.ProductViewModel;

public final class SettingsChangeCallback implements k_2 {

    public final int kind;

    public final ProductViewModel model;

    public SettingsChangeCallback(ProductViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.updateThemeMode(this.model, (AppThemeMode) input);
            case 1:
                // Unboxing throws on a null input. Kinds 2, 4 and the default all take a String,
                // so the cast cannot catch a wrong kind among them.
                boolean booleanValue = (Boolean) input;
                return SettingsScreenKt.updateDynamicColor(this.model, booleanValue);
            case 2:
                return SettingsScreenKt.updateSeedColor(this.model, (String) input);
            case 3:
                return SettingsScreenKt.updateContrast(this.model, (AppContrast) input);
            case 4:
                return SettingsScreenKt.updateLanguage(this.model, (String) input);
            default:
                return SettingsScreenKt.updateAlgorithm(this.model, (String) input);
        }
    }
}
