/*
 * Builds the top bar actions of a deck detail screen: an edit button that sets editDeck to true,
 * and a box holding an overflow button with a dropdown whose one delete item closes the menu and
 * sets deleteDeck to true. The three b0_2 holders come from the caller. Only overflowOpen is also
 * read here, as the dropdown's expanded flag. Each click lambda is cached through P and l0, and it
 * is rebuilt only when its state object changed or no value is cached yet.
 */
package com.ixsalor.flashcards.ui.decks

import J.p0_2
import L.E0_2
import L.U_2
import L.b0_2
import L.n0_2
import M2.o_2
import X.b_2
import p0.F
import p0.W_2
import r0.i_2
import w.c0_2
import z2.r_2

internal class DeckDetailTopBarContent(
    private val editDeck: b0_2,
    private val overflowOpen: b0_2,
    private val deleteDeck: b0_2,
) : o_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as c0_2, p2 as L.m_2, (p3 as Number).toInt())
        return r_2.a
    }

    /**
     * The skip test needs bit 0x10 set and bits 0x40 and 0x01 clear. For example, changed = 16
     * gives 16 and 0x51 = 16 and may skip, while changed = 0x50 gives 0x50 and does not.
     */
    fun invoke(topAppBar: c0_2, composer: L.m_2, changed: Int) {
        // Skip when the inputs are unchanged and the composer allows it.
        if ((changed and 0x51) == 16) {
            val composerImpl = composer as L.r_2
            if (composerImpl.G()) {
                composerImpl.U()
                return
            }
        }
        val composerImpl = composer as L.r_2
        composerImpl.Z(-511498995)
        val editChanged = composerImpl.g(editDeck)
        var editAction = composerImpl.P()
        val empty: U_2 = L.l_2.a
        // A new lambda is built only when g(editDeck) returns true or P returns the L.l_2.a
        // marker; otherwise the cached onEditClick instance is reused.
        if (editChanged || editAction === empty) {
            editAction = object : M2.a_2 {
                override fun invoke(): Any? = showEditDialog(editDeck)
            }
            composerImpl.l0(editAction)
        }
        val onEditClick = editAction as M2.a_2
        composerImpl.t(false)
        val singletons = ComposableSingletonsDecksScreen.INSTANCE
        p0_2.h(onEditClick, null, false, null, null, singletons.getEditDeckIcon(), composerImpl, 196608, 30)

        // Box holding the overflow button and its dropdown menu.
        composerImpl.Z(733328855)
        val modifier = X.l_2.b
        val measurePolicy: F = w.o_2.c(b_2.l, false, composerImpl)
        composerImpl.Z(-1323940314)
        val compositeKeyHash = composerImpl.P
        val localMap: n0_2 = composerImpl.p()
        val constructor: i_2 = r0.j.b
        val materializedModifier: T.a_2 = W_2.i(modifier)
        // When a is not an L.d_2 the method stops here: L.s_2.E() is called and, should it return,
        // KotlinNothingValueException is thrown.
        if (composerImpl.a !is L.d_2) {
            L.s_2.E()
            throw KotlinNothingValueException()
        }
        composerImpl.c0()
        // O picks between o(constructor) and o0(); both paths then store measurePolicy and
        // localMap through L.s_2.Q.
        if (composerImpl.O)
            composerImpl.o(constructor)
        else
            composerImpl.o0()
        L.s_2.Q(composerImpl, r0.j.f, measurePolicy)
        L.s_2.Q(composerImpl, r0.j.e, localMap)
        val setCompositeKeyHash: r0.h_2 = r0.j.g
        // The key hash is written only when O is true or P() holds a different value, so an
        // unchanged hash is not written again.
        if (composerImpl.O || composerImpl.P() != compositeKeyHash) {
            d2.a_2.q(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
        }
        d2.a_2.r(0, materializedModifier, E0_2(composerImpl), composerImpl, 2058660585)

        composerImpl.Z(-669279792)
        val openChanged = composerImpl.g(overflowOpen)
        var openAction = composerImpl.P()
        // Same caching rule as the edit action, keyed on overflowOpen. The close action below has
        // its own slot with the same rule, so the open and close lambdas stay separate.
        if (openChanged || openAction === empty) {
            openAction = object : M2.a_2 {
                override fun invoke(): Any? = openOverflow(overflowOpen)
            }
            composerImpl.l0(openAction)
        }
        val onOverflowClick = openAction as M2.a_2
        composerImpl.t(false)
        p0_2.h(onOverflowClick, null, false, null, null, singletons.getOverflowIcon(), composerImpl, 196608, 30)

        // Read on every pass, so the dropdown's expanded flag follows overflowOpen after
        // openOverflow or closeOverflow change it.
        val expanded = getOverflowOpen(overflowOpen)
        composerImpl.Z(-669272143)
        val closeChanged = composerImpl.g(overflowOpen)
        var closeAction = composerImpl.P()
        if (closeChanged || closeAction === empty) {
            closeAction = object : M2.a_2 {
                override fun invoke(): Any? = closeOverflow(overflowOpen)
            }
            composerImpl.l0(closeAction)
        }
        val onDismiss = closeAction as M2.a_2
        composerImpl.t(false)
        p0_2.c(
            expanded,
            onDismiss,
            null,
            0L,
            null,
            null,
            T.f_2.b(composerImpl, 1218675436, object : o_2 {
                override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
                    invoke(p1 as w.u_2, p2 as L.m_2, (p3 as Number).toInt())
                    return r_2.a
                }

                fun invoke(menuScope: w.u_2, menuComposer: L.m_2, menuChanged: Int) {
                    if ((menuChanged and 0x51) == 16) {
                        val menuComposerImpl = menuComposer as L.r_2
                        if (menuComposerImpl.G()) {
                            menuComposerImpl.U()
                            return
                        }
                    }
                    val menuSingletons = ComposableSingletonsDecksScreen.INSTANCE
                    val deleteLabel: M2.n_2 = menuSingletons.getDeleteDeckLabel()
                    val menuComposerImpl = menuComposer as L.r_2
                    menuComposerImpl.Z(1333834014)
                    // The non-short-circuit or makes both g calls run on every pass, even when the
                    // first already returned true.
                    val stateChanged = menuComposerImpl.g(overflowOpen) or menuComposerImpl.g(deleteDeck)
                    var rememberedValue = menuComposerImpl.P()
                    if (stateChanged || rememberedValue === L.l_2.a) {
                        rememberedValue = object : M2.a_2 {
                            override fun invoke(): Any? =
                                dismissOverflowAndOpenDeleteDialog(overflowOpen, deleteDeck)
                        }
                        menuComposerImpl.l0(rememberedValue)
                    }
                    val onDeleteClick = rememberedValue as M2.a_2
                    menuComposerImpl.t(false)
                    p0_2.d(
                        deleteLabel,
                        onDeleteClick,
                        null,
                        menuSingletons.getDeleteDeckIcon(),
                        null,
                        false,
                        null,
                        null,
                        null,
                        menuComposerImpl,
                        3078
                    )
                }
            }),
            composerImpl,
            1572864
        )
        // Comes after both the overflow button and the dropdown, so both sit inside the box opened
        // above.
        d2.a_2.t(composerImpl, false, true, false, false)
    }

    /**
     * Each helper writes one or two state values and returns r_2.a, which the cached M2.a_2
     * lambdas pass back as their result.
     */
    private fun showEditDialog(state: b0_2): r_2 {
        setEditDeck(state, true)
        return r_2.a
    }

    private fun openOverflow(state: b0_2): r_2 {
        setOverflowOpen(state, true)
        return r_2.a
    }

    private fun closeOverflow(state: b0_2): r_2 {
        setOverflowOpen(state, false)
        return r_2.a
    }

    /**
     * Closes the overflow menu before setting the delete state, so the menu is not left expanded
     * once the delete flag is on.
     */
    private fun dismissOverflowAndOpenDeleteDialog(
        overflowState: b0_2,
        deleteState: b0_2,
    ): r_2 {
        setOverflowOpen(overflowState, false)
        setDeleteDeck(deleteState, true)
        return r_2.a
    }
}
