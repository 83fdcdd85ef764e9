/*
 * Returns DeviceTts.unitResult() from a stateless invoke, so every instance behaves identically.
 */
package com.ixsalor.flashcards.ui.tts;

import M2.a_2;

public final class DeviceTtsAction implements a_2 {

    @Override
    public final Object invoke() {
        return DeviceTts.unitResult();
    }
}
