/*
 * Draws three tabs for the admin content, whose indices 0, 1 and 2 are read from and written to
 * one shared tab state through getTab and setTab. Each tab's selected flag compares
 * getTab(tabState) with its own index, so exactly the tab whose index matches is marked selected;
 * for example, getTab returning 1 passes true only to the second t3_2.b call. Each click handler
 * is kept in the composer under its own group key, and all three close over the same tabState. The
 * tabs are emitted in a fixed order, with labels taken from lambda_1, lambda_2 and lambda_3.
 */
package com.ixsalor.flashcards.ui.admin

import J.t3_2

import L.a0_2

import M2.n_2

import z2.r_2

internal class AdminContentTabs(private val tabState: a0_2) : n_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as L.m_2, (p2 as Number).toInt())
        return r_2.a
    }

    fun invoke(p1: L.m_2, p2: Int) {
        // Worked case: p2 = 2 skips the tabs only if G() is true; p2 = 3 always draws them.
        if ((p2 and 0xb) != 2 || !(p1 as L.r_2).G()) {
            val firstSelected = getTab(tabState) == 0
            val composer = p1 as L.r_2
            composer.Z(-1316458425)
            val firstChanged = composer.g(tabState)
            var firstOnClick = composer.P()
            // L.l_2.a is the marker compared against P(), so a handler is also built when no value
            // has been stored yet.
            val empty = L.l_2.a
            // Remembered click handlers are rebuilt only when the tab state changes.
            if (firstChanged || firstOnClick === empty) {
                firstOnClick = M2.a_2 { selectFirstTab(tabState) }
                composer.l0(firstOnClick)
            }
            // Each t(false) closes the Z group that was opened just before its handler lookup,
            // which keeps the three lookups separate.
            composer.t(false)
            t3_2.b(firstSelected, firstOnClick as M2.a_2, null, false,
                `ComposableSingletons$AdminScreenKt`.lambda_1, null, 0L, 0L, null, composer, 24576)
            val secondSelected = getTab(tabState) == 1
            composer.Z(-1316451865)
            val secondChanged = composer.g(tabState)
            var secondOnClick = composer.P()
            if (secondChanged || secondOnClick === empty) {
                secondOnClick = M2.a_2 { selectSecondTab(tabState) }
                composer.l0(secondOnClick)
            }
            composer.t(false)
            t3_2.b(secondSelected, secondOnClick as M2.a_2, null, false,
                `ComposableSingletons$AdminScreenKt`.lambda_2, null, 0L, 0L, null, composer, 24576)
            val thirdSelected = getTab(tabState) == 2
            composer.Z(-1316445401)
            val thirdChanged = composer.g(tabState)
            var thirdOnClick = composer.P()
            if (thirdChanged || thirdOnClick === empty) {
                thirdOnClick = M2.a_2 { selectThirdTab(tabState) }
                composer.l0(thirdOnClick)
            }
            composer.t(false)
            t3_2.b(thirdSelected, thirdOnClick as M2.a_2, null, false,
                `ComposableSingletons$AdminScreenKt`.lambda_3, null, 0L, 0L, null, composer, 24576)
         } else (p1 as L.r_2).U()
    }

    private companion object {
        /**
         * These helpers differ only in the index they pass to setTab; a new tab needs a new index
         * here and a matching getTab comparison above.
         */
        fun selectFirstTab(tabState: a0_2): r_2 {
            setTab(tabState, 0)
            return r_2.a
        }

        fun selectSecondTab(tabState: a0_2): r_2 {
            setTab(tabState, 1)
            return r_2.a
        }

        fun selectThirdTab(tabState: a0_2): r_2 {
            setTab(tabState, 2)
            return r_2.a
        }
    }
}
