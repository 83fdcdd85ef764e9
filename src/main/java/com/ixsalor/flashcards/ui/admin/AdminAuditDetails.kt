/*
 * Shows the target user and the actor user of one audit event as two stacked text lines. The lines
 * are built from the string resources admin_audit_target and admin_audit_actor, each formatted
 * with a single ID taken from the captured event. The node is set up the same way as in
 * AdminAuditBody: groups, node creation or reuse, measure policy from t_2.a, locals, key hash,
 * content, then closing. The target line is always emitted before the actor line.
 */
package com.ixsalor.flashcards.ui.admin

import J.T3_2

import L.E0_2
import L.s_2

import M2.n_2

import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.AdminAuditDto

import p0.W_2

import w.t_2

import z2.r_2

internal class AdminAuditDetails(private val event: AdminAuditDto) : n_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as L.m_2, (p2 as Number).toInt())
        return r_2.a
    }

    fun invoke(p1: L.m_2, p2: Int) {
        if ((p2 and 0xb) != 2 || !(p1 as L.r_2).G()) {
            val composer = p1 as L.r_2
            // Layout node holding the target and actor lines.
            composer.Z(-483455358)
            val modifier = X.l_2.b
            val measurePolicy = t_2.a(w.k_2.c, X.b_2.w, composer)
            composer.Z(-1323940314)
            val compoundKeyHash = composer.P
            val localMap = composer.p()
            val nodeFactory = r0.j.b
            val content = W_2.i(modifier)
            // Any composer whose a field is not an L.d_2 makes this throw NullPointerException
            // after s_2.E(), before the node is created.
            if (composer.a !is L.d_2) {
                s_2.E()
                throw NullPointerException()
            }
            composer.c0()
            // When O is set a new node is made from r0.j.b; otherwise o0() runs, and the measure
            // policy and locals are still reapplied after either branch.
            if (composer.O) {
                composer.o(nodeFactory)
            } else {
                composer.o0()
            }
            s_2.Q(composer, r0.j.f, measurePolicy)
            s_2.Q(composer, r0.j.e, localMap)
            val setKeyHash = r0.j.g
            // The key hash is stored only on first creation or when it differs from what P()
            // returns.
            if (composer.O || composer.P() != compoundKeyHash) {
                d2.a_2.q(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            d2.a_2.r(0, content, E0_2(composer), composer, 2058660585)
            // The format array holds exactly one argument, target_user_id, so the resource string
            // must take exactly one placeholder.
            T3_2.b(
                q0.d_2.h(R.string.admin_audit_target, arrayOf<Any?>(event.target_user_id), composer),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                composer, 0, 3120, 120830
            )
            // This uses the same layout arguments as the target line, with actor_user_id as its
            // only format argument.
            T3_2.b(
                q0.d_2.h(R.string.admin_audit_actor, arrayOf<Any?>(event.actor_user_id), composer),
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                composer, 0, 3120, 120830
            )
            // This closes what was opened above, including the -483455358 and -1323940314 groups.
            d2.a_2.t(composer, false, true, false, false)
        } else (p1 as L.r_2).U()
    }
}
