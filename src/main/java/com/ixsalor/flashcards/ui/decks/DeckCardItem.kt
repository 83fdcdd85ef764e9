/*
 * Renders the list entry at one index: the CardDto there becomes a CardListRow whose click opens
 * the editor for that card and whose delete asks viewModel to remove it, followed by a p0_2.g
 * call. The four-argument invoke unboxes its arguments and forwards them to the typed invoke.
 */
package com.ixsalor.flashcards.ui.decks

import J.c0_2
import J.e0_2
import J.p0_2

import L.b0_2

import M2.p_2

import com.ixsalor.flashcards.ProductViewModel
import com.ixsalor.flashcards.api.CardDto
import com.ixsalor.flashcards.ui.cards.CardListRowKt

import kotlin.jvm.internal.Lambda

import x.c_2

import z2.r_2

class DeckCardItem (
    private val items: List<Any?>,
    private val editorCardId: b0_2,
    private val editorOpen: b0_2,
    private val viewModel: ProductViewModel,
) : Lambda<Any?>(4), p_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as c_2, (p2 as Number).toInt(), p3 as L.m_2, (p4 as Number).toInt())
        return r_2.a
    }

    fun invoke(
        itemScope: c_2,
        index: Int,
        composer: L.m_2,
        changed: Int,
    ) {
        var dirty = changed
        // Bits of changed are filled in only when the caller left them clear. For example, changed
        // = 0x80 with g and e both false gives dirty = 0x80 or 2 or 16 = 146, which passes the
        // skip test below.
        if ((changed and 0xE) == 0)
            dirty = dirty or (if ((composer as L.r_2).g(itemScope)) 4 else 2)
        if ((changed and 0x70) == 0)
            dirty = dirty or (if ((composer as L.r_2).e(index)) 32 else 16)
        // Skip when the inputs are unchanged and the composer allows it.
        if ((dirty and 0x2DB) == 146) {
            val composerImpl = composer as L.r_2
            if (composerImpl.G()) {
                composerImpl.U()
                return
            }
        }
        // index must lie within items and that entry must be a CardDto, otherwise get or the cast
        // throws.
        val card = items.get(index) as CardDto
        val composerImpl = composer as L.r_2
        composerImpl.Z(-1597735511)
        CardListRowKt.CardListRow(card, OpenCardEditorAction(card, editorCardId, editorOpen), null, DeleteCardAction(viewModel, card), composerImpl, 8, 4)
        p0_2.g(null, 0.0F, (composerImpl.m(e0_2.a) as c0_2).B, composerImpl, 0, 3)
        composerImpl.t(false)
    }
}
