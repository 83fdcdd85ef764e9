/*
 * Draws a section heading from the string resource given at construction. It pads the text with
 * 16f, 20f, 16f and 8f, and takes its colour from field s and its style from field i of the
 * current theme values.
 */
package com.ixsalor.flashcards.ui.admin

import J.T3_2
import J.X3_2
import J.Y3_2
import J.c0_2
import J.e0_2

import M2.o_2

import x.c_2

import z2.r_2

internal class AdminOverviewSectionTitle(private val sectionRes: Int) : o_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as c_2, p2 as L.m_2, (p3 as Number).toInt())
        return r_2.a
    }

    fun invoke(
        item: c_2,
        p1: L.m_2,
        p2: Int,
    ) {
        // Worked case: p2 = 16 gives 16 and 0x51 = 16, so the heading is skipped when G() is true;
        // p2 = 17 always draws it.
        if ((p2 and 0x51) != 16 || !(p1 as L.r_2).G()) {
            val text = q0.d_2.i(p1, sectionRes)
            val modifier = androidx.compose.foundation.layout.a_2.k(X.l_2.b, 16f, 20f, 16f, 8f)
            val composer = p1 as L.r_2
            // The style and colour are looked up on every call through composer.m, so they follow
            // whatever theme values are current at this point.
            val style = (composer.m(Y3_2.a) as X3_2).i
            T3_2.b(
                text, modifier, (composer.m(e0_2.a) as c0_2).s, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, style, p1, 0, 0, 65528
            )
        } else (p1 as L.r_2).U()
    }
}
