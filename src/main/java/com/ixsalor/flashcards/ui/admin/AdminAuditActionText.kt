/*
 * Shows the action of one audit event as a text line, with the label worked out by
 * auditActionLabel from the event's action field. Both invoke overloads take the event captured at
 * construction, and the untyped overload casts its arguments and forwards to the typed one.
 */
package com.ixsalor.flashcards.ui.admin

import J.T3_2

import M2.n_2

import com.ixsalor.flashcards.api.AdminAuditDto

import z2.r_2

internal class AdminAuditActionText(
    private val event: AdminAuditDto,
) : n_2 {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        invoke(p1 as L.m_2, (p2 as Number).toInt())
        return r_2.a
    }

    fun invoke(p1: L.m_2, p2: Int) {
        // Worked case: p2 = 3 gives 3 and 0xb = 3, which is not 2, so the text is emitted at once;
        // p2 = 2 gives 2, so whether it is emitted depends on G().
        if (((p2 and 0xb) != 2) || !(p1 as L.r_2).G()) {
            T3_2.b(
                auditActionLabel(event.action, p1, 0), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, p1, 0, 0, 131070
            )
        } else (p1 as L.r_2).U()
    }
}
