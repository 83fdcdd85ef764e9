/*
 * Lays out the audit section of the admin screen. It builds one node whose modifier chain starts
 * from X.l_2.b with a 1.0f value and then 8f, and fills it from the AdminUiState and
 * AdminViewModel captured at construction. While state.auditLoading is true the node holds an X1_2
 * element; otherwise it holds a p0_2 element whose click lambda calls viewModel.loadAudit(false).
 * The node setup runs in a fixed order that must not be reordered: open the groups, create or
 * reuse the node, set the measure policy and locals, update the key hash, emit the content, then
 * close with d2.a_2.t.
 */
package com.ixsalor.flashcards.ui.admin

import J.X1_2
import J.p0_2

import L.E0_2
import L.s_2

import M2.o_2

import p0.W_2

import x.c_2

import z2.r_2

internal class AdminAuditBody(
    private val state: AdminUiState,
    private val viewModel: AdminViewModel,
) : o_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        invoke(p1 as c_2, p2 as L.m_2, (p3 as Number).toInt())
        return r_2.a
    }

    fun invoke(
        item: c_2,
        p1: L.m_2,
        p2: Int,
    ) {
        // With p2 = 16, 16 and 0x51 = 16, so the body only renders if G() is false; any other
        // value in those bits, such as 17, renders unconditionally.
        if ((p2 and 0x51) != 16 || !(p1 as L.r_2).G()) {
            val modifier = X.l_2.b
            val boxModifier = androidx.compose.foundation.layout.a_2.h(
                androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), 8f
            )
            val alignment = X.b_2.o
            val composer = p1 as L.r_2
            composer.Z(733328855)
            val measurePolicy = w.o_2.c(alignment, false, composer)
            composer.Z(-1323940314)
            val compoundKeyHash = composer.P
            val localMap = composer.p()
            val nodeFactory = r0.j.b
            val content = W_2.i(boxModifier)
            // If the composer's a field is not an L.d_2, s_2.E() runs and a NullPointerException
            // is thrown, so nothing below executes.
            if (composer.a !is L.d_2) {
                s_2.E()
                throw NullPointerException()
            }
            composer.c0()
            if (composer.O) {
                composer.o(nodeFactory)
            } else {
                composer.o0()
            }
            s_2.Q(composer, r0.j.f, measurePolicy)
            s_2.Q(composer, r0.j.e, localMap)
            val setKeyHash = r0.j.g
            // The key hash goes through d2.a_2.q on first creation (O set) or when P() differs
            // from the hash read earlier, and is skipped otherwise.
            if (composer.O || composer.P() != compoundKeyHash) {
                d2.a_2.q(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            d2.a_2.r(0, content, E0_2(composer), composer, 2058660585)
            // Each branch opens its own keyed group (-363172488 or -363056269), and the single
            // t(false) after the if closes whichever one was opened.
            if (state.auditLoading) {
                composer.Z(-363172488)
                X1_2.a(androidx.compose.foundation.layout.a_2.h(modifier, 4f), 0L, 0.0f, 0L, 0, composer, 6, 30)
            } else {
                composer.Z(-363056269)
                p0_2.j(M2.a_2 { reloadAudit(viewModel) }, null, false, null, null,
                    null, null, null, null, `ComposableSingletons$AdminScreenKt`.lambda_24, composer, 805306368, 510)
            }
            composer.t(false)
            d2.a_2.t(composer, false, true, false, false)
        } else (p1 as L.r_2).U()
    }

    private companion object {
        /**
         * Passing false is the only argument this screen ever gives loadAudit, so every click
         * reloads the audit list the same way.
         */
        fun reloadAudit(viewModel: AdminViewModel): r_2 {
            viewModel.loadAudit(false)
            return r_2.a }
    }
}
