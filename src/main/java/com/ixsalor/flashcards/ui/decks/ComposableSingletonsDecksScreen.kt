/*
 * Holds seventeen lambdas for the decks screen. Each one is wrapped by a_2 with a fixed integer
 * key and false, and because each is a val of this object, it is created once on first access and
 * then shared. The Function2 lambdas take a composer and a changed mask. The Function3 lambdas
 * also take a c0_2 value, which they ignore. Every lambda first tests its mask and the composer's
 * G(); when both allow a skip it calls U(), and otherwise it makes one T0_2.a or T3_2.b call. Only
 * lambda_5 keeps state between calls: an icon built on first use and stored in x4.d_2.b.
 */
package com.ixsalor.flashcards.ui.decks

import J.B0_2
import J.T0_2
import J.T3_2
import L.U0_2
import L.m_2
import L.r_2
import T.a_2
import com.ixsalor.flashcards.R
import d0.L_2
import h0.y_2
import w.c0_2

/**
 * Cached composable lambdas used by the decks screen.
 *
 * Each lambda skips its content when the composer reports that nothing changed.
 */
internal object `ComposableSingletons$DecksScreenKt` {
    /**
     * The mask 0x51 keeps bits 0x40, 0x10 and 0x1, and a skip needs exactly 0x10 among them. For
     * example, changed = 0x10 gives 16 and may skip if G() is true, while changed = 0x11 gives 17
     * and runs the call.
     */
    internal val lambda_1: Function3<*, *, *, *> = a_2(208939370, { _: c0_2, composer: m_2, changed: Int ->
        if ((changed and 0x51) == 16 && (composer as r_2).G()) {
            // U() is the only call made on the skip path.
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.search_clear_filters), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    /**
     * The mask 0xb keeps bits 0x8, 0x2 and 0x1. For example, changed = 2 leaves 2 and may skip if
     * G() is true, while changed = 3 leaves 3 and always takes the else branch.
     */
    internal val lambda_2: Function2<*, *, *> = a_2(-1609719339, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T0_2.a(T1.f_2.D(), q0.d_2.i(composer, R.string.create_deck), null, 0L, composer, 0, 12)
        }
    }, false)

    /**
     * Same content as lambda_2 (the D() value with the create_deck string) but under its own key,
     * so the two stay separate instances.
     */
    internal val lambda_3: Function2<*, *, *> = a_2(-1050283059, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T0_2.a(T1.f_2.D(), q0.d_2.i(composer, R.string.create_deck), null, 0L, composer, 0, 12)
        }
    }, false)

    internal val lambda_4: Function2<*, *, *> = a_2(-1648276156, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T0_2.a(x4.m_2.e0(), q0.d_2.i(composer, R.string.back_action), null, 0L, composer, 0, 12)
        }
    }, false)

    internal val lambda_5: Function2<*, *, *> = a_2(427124112, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            // The "Rounded.Edit" vector is built once and then cached
            var editIcon = x4.d_2.b
            // This is checked on every run. The first run finds null, builds the icon and stores
            // it; later runs go straight to the call below with the stored value.
            if (editIcon == null) {
                val builder = h0.d_2("Rounded.Edit", false)
                val fillType = y_2.a
                val fill = L_2(d0.s_2.b)
                val path = U0_2(1, false)
                // The coordinates form two groups of calls, each ending with h(). The first group
                // starts at (3.0, 17.46) and the second at (20.71, 7.04).
                path.p(3.0f, 17.46f)
                path.u(3.04f)
                path.j(0.0f, 0.28f, 0.22f, 0.5f, 0.5f, 0.5f)
                path.m(3.04f)
                path.j(0.13f, 0.0f, 0.26f, -0.05f, 0.35f, -0.15f)
                path.n(17.81f, 9.94f)
                path.o(-3.75f, -3.75f)
                path.n(3.15f, 17.1f)
                path.j(-0.1f, 0.1f, -0.15f, 0.22f, -0.15f, 0.36f)
                path.h()
                path.p(20.71f, 7.04f)
                path.j(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                path.o(-2.34f, -2.34f)
                path.j(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                path.o(-1.83f, 1.83f)
                path.o(3.75f, 3.75f)
                path.o(1.83f, -1.83f)
                path.h()
                // The builder receives the path's l and the fill before b() produces the value
                // that is stored and passed to T0_2.a.
                h0.d_2.a(builder, path.l, fill)
                editIcon = builder.b()
                x4.d_2.b = editIcon
            }
            T0_2.a(editIcon, q0.d_2.i(composer, R.string.edit_deck), null, 0L, composer, 0, 12)
        }
    }, false)

    internal val lambda_6: Function2<*, *, *> = a_2(1671476694, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T0_2.a(T1.f_2.G(), q0.d_2.i(composer, R.string.more_actions), null, 0L, composer, 0, 12)
        }
    }, false)

    internal val lambda_7: Function2<*, *, *> = a_2(1503838908, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.delete_deck), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_8: Function2<*, *, *> = a_2(1523030207, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            // The second argument is null here, where the other T0_2.a calls in this object pass a
            // string, and the next-to-last integer is 48 rather than 0.
            T0_2.a(k0.c_2.F(), null, null, 0L, composer, 48, 12)
        }
    }, false)

    internal val lambda_9: Function2<*, *, *> = a_2(-45222838, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T0_2.a(T1.f_2.D(), q0.d_2.i(composer, R.string.add_card), null, 0L, composer, 0, 12)
        }
    }, false)

    internal val lambda_10: Function3<*, *, *, *> = a_2(-1556921654, { _: c0_2, composer: m_2, changed: Int ->
        if ((changed and 0x51) == 16 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_11: Function2<*, *, *> = a_2(-1047934226, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            // The same 200 is passed twice, as the count given to g and inside the argument array,
            // so changing the limit means changing both.
            T3_2.b(q0.d_2.g(R.plurals.error_deck_name_too_long, 200, arrayOf<Any>(200), composer), null, 0L, 0L,
                null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_12: Function2<*, *, *> = a_2(-1544180768, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.deck_name), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_13: Function2<*, *, *> = a_2(797941207, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.deck_description), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_14: Function2<*, *, *> = a_2(-1052050335, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            // This is the only call that builds its third argument, from c_2.j with X.l_2.b and
            // B0_2.b, and it ends with 48 and 8 instead of 0 and 12.
            T0_2.a(L1.w_2.s(), null, androidx.compose.foundation.layout.c_2.j(X.l_2.b, B0_2.b), 0L, composer, 48, 8)
        }
    }, false)

    internal val lambda_15: Function3<*, *, *, *> = a_2(299025602, { _: c0_2, composer: m_2, changed: Int ->
        if ((changed and 0x51) == 16 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.delete), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_16: Function3<*, *, *, *> = a_2(1773155345, { _: c0_2, composer: m_2, changed: Int ->
        if ((changed and 0x51) == 16 && (composer as r_2).G()) {
            composer.U()
        } else {
            // Same text as lambda_10; each is kept under its own key.
            T3_2.b(q0.d_2.i(composer, R.string.cancel), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)

    internal val lambda_17: Function2<*, *, *> = a_2(1358015958, { composer: m_2, changed: Int ->
        if ((changed and 0xb) == 2 && (composer as r_2).G()) {
            composer.U()
        } else {
            T3_2.b(q0.d_2.i(composer, R.string.delete_deck_title), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 0, 0, 131070)
        }
    }, false)
}
