/*
 * Holds five lambdas for the language picker, each wrapped by a_2 with a fixed key and created
 * once as a val of this object. Each lambda checks its changed mask and the composer's G() before
 * anything else, and calls U() when both allow a skip. Otherwise four of them make a single T0_2.a
 * or T3_2.b call with a string from R, and lambda_2 has nothing to run.
 */
package com.ixsalor.flashcards.ui.decks

import J.T0_2
import J.T3_2
import L.m_2
import L.r_2
import T.a_2
import com.ixsalor.flashcards.R
import w.c0_2

/**
 * Cached composable lambdas used by the language picker.
 *
 * Each lambda skips its content when the composer reports that nothing changed.
 */
internal object `ComposableSingletons$LanguagePickerKt` {
    internal val lambda_1: Function2<*, *, *> = a_2(-978881575, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T0_2.a(O2.a_2.B(), q0.d_2.i(composer, R.string.language_clear), null, 0L, composer, 0, 12)
        }
    }, false)

    // Empty content
    internal val lambda_2: Function2<*, *, *> = a_2(-810907689, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            // There is no else branch, so the only thing the mask decides is whether U() gets
            // called.
            composer.U()
        }
    }, false)

    /**
     * Takes a c0_2 argument that it ignores and tests the 0x51 mask, where only 0x10 among bits
     * 0x40, 0x10 and 0x1 permits a skip.
     */
    internal val lambda_3: Function3<*, *, *, *> = a_2(-1304031496, { _: c0_2, composer: m_2, changed: Int ->
        if ((changed and 0x51) == 16 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_4: Function2<*, *, *> = a_2(1863938594, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.language_search), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_5: Function2<*, *, *> = a_2(-1455763531, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.language_search_hint), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)
}
