/*
 * Shows the confirm button label of a deck dialog: R.string.create when no deck is given and
 * R.string.save for an existing one, resolved through q0.d_2.i and drawn with T3_2.b.
 */
package com.ixsalor.flashcards.ui.decks

import J.T3_2

import M2.o_2

import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.DeckDto

import w.c0_2

import z2.r_2

internal class DeckDialogButtonLabel(
    private val deck: DeckDto?,
) : o_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as c0_2, p2 as L.m_2, (p3 as Number).toInt())
        return r_2.a
    }

    fun invoke(buttonScope: c0_2, composer: L.m_2, changed: Int) {
        // Same skip test as the top bar lambdas: only a changed value with bit 0x10 set and bits
        // 0x40 and 0x01 clear, such as 16, can skip.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as L.r_2
            if (composerImpl.G()) {
                composerImpl.U()
                return
            }
        }
        val textRes = if (deck == null) R.string.create else R.string.save
        T3_2.b(
            q0.d_2.i(composer, textRes),
            null,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            131070
        )
    }
}
