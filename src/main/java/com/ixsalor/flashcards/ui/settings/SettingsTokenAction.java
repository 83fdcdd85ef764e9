/*
 * Defers one of three no-argument actions on a captured object. Kinds 0 and 1 treat it as an
 * AuthViewModel and request a normal or a forced logout. Any other kind treats it as a Context and
 * calls EncryptedRefreshTokenStore.createPreferences.
 */
package com.ixsalor.flashcards.ui.settings;

import android.content.Context;

import com.ixsalor.flashcards.AuthViewModel;
import com.ixsalor.flashcards.session.EncryptedRefreshTokenStore;

import M2.a_2;

public final class SettingsTokenAction implements a_2 {

    public final int kind;

    public final Object source;

    public SettingsTokenAction(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SettingsScreenKt.requestLogout((AuthViewModel) this.source);
            case 1:
                return SettingsScreenKt.requestForcedLogout((AuthViewModel) this.source);
            default:
                return EncryptedRefreshTokenStore.createPreferences((Context) this.source);
        }
    }
}
