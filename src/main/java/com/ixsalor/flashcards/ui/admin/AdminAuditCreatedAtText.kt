/*
 * Shows the created_at string of one audit event as text, with no parsing or formatting. It passes
 * the same trailing argument pattern (2, false, 1, 3120, 120830) that AdminAuditDetails uses for
 * its target and actor lines.
 */
package com.ixsalor.flashcards.ui.admin

import J.T3_2

import M2.n_2

import com.ixsalor.flashcards.api.AdminAuditDto

import z2.r_2

internal class AdminAuditCreatedAtText(private val event: AdminAuditDto) : n_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as L.m_2, (p2 as Number).toInt())
        return r_2.a
    }

    fun invoke(p1: L.m_2, p2: Int) {
        // The text is emitted unless p2 and 0xb equals 2 and G() is true, in which case only U()
        // runs.
        if ((p2 and 0xb) != 2 || !(p1 as L.r_2).G()) {
            T3_2.b(
                event.created_at, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null,
                p1, 0, 3120, 120830
            )
        } else (p1 as L.r_2).U()
    }
}
