/*
 * Draws the row at a given position in a list of audit events. It composes three slots built from
 * AdminAuditActionText, AdminAuditCreatedAtText and AdminAuditDetails, then adds a p0_2.g element
 * coloured from the theme field B.
 */
package com.ixsalor.flashcards.ui.admin

import J.c0_2
import J.e0_2
import J.f1_2
import J.p0_2

import M2.p_2

import com.ixsalor.flashcards.api.AdminAuditDto

import kotlin.jvm.internal.Lambda

import x.c_2

import z2.r_2

class AdminAuditItemContent(private val items: List<Any?>) : Lambda<Any?>(4), p_2 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        invoke(p1 as c_2, (p2 as Number).toInt(), p3 as L.m_2, (p4 as Number).toInt())
        return r_2.a
    }

    fun invoke(
        item: c_2,
        index: Int,
        p2: L.m_2,
        p3: Int,
    ) {
        val composer = p2 as L.r_2
        // Worked case: p3 = 0x80 with g and e both false gives dirty 0x82, then 0x92, and 0x92 and
        // 0x2db = 0x92, so the row is skipped if G() is true; p3 = 0 gives 0x12 and always
        // renders.
        val dirty = if ((p3 and 0xe) == 0) p3 or (if (composer.g(item)) 0x4 else 0x2) else p3
        if (((if ((p3 and 0x70) == 0) dirty or (if (composer.e(index)) 0x20 else 0x10) else dirty) and 0x2db) == 0x92 &&
            composer.G()) {
            composer.U()
        } else {
            // Every element in items must be an AdminAuditDto, or this cast throws.
            val audit = items[index] as AdminAuditDto
            composer.Z(-1495142953)
            f1_2.a(
                T.f_2.b(composer, 885423008, AdminAuditActionText(audit)), null,
                T.f_2.b(composer, 1385625566, AdminAuditCreatedAtText(audit)),
                T.f_2.b(composer, 1635726845, AdminAuditDetails(audit)), null, null, null, 0.0f, 0.0f, composer,
                3462, 498)
            p0_2.g(null, 0.0f, (composer.m(e0_2.a) as c0_2).B, composer, 0, 3)
            composer.t(false)
        }
    }
}
