/*
 * Restarts one of two composables with a subject, a flag and a handler. Variant 0 renders the
 * admin user dialog for a UserDto with an AdminViewModel; any other variant renders the settings
 * appearance section for AppearanceSettings with a k_2 callback.
 */
package com.ixsalor.flashcards.ui.admin;

import L.m_2;

import M2.k_2;
import M2.n_2;

import com.ixsalor.flashcards.AppearanceSettings;
import com.ixsalor.flashcards.api.UserDto;
import com.ixsalor.flashcards.ui.settings.SettingsScreenKt;

public final class AdminUserComposable implements n_2 {
    // Selects which lambda body invoke() runs.
    public final int variant;
    /**
     * Typed only when invoke() runs: a UserDto for variant 0 and AppearanceSettings otherwise.
     */
    public final Object subject;
    public final boolean flag;
    /**
     * An AdminViewModel for variant 0 and a k_2 otherwise. If the type does not match the variant,
     * invoke() throws ClassCastException.
     */
    public final Object handler;
    public final int changed;

    public AdminUserComposable(Object subject, boolean flag, Object handler, int changed, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.flag = flag;
        this.handler = handler;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                return AdminScreenKt.adminUserDialogRecompose((UserDto) this.subject, this.flag, (AdminViewModel) this.handler, this.changed, (m_2) p1, ((Integer) p2).intValue());
            default:
                return SettingsScreenKt.appearanceSectionRecompose((AppearanceSettings) this.subject, this.flag, (k_2) this.handler, this.changed, (m_2) p1, ((Integer) p2).intValue());
        }
    }
}
