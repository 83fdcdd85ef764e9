/*
 * Draws the row at a given position in a list of overview statistics. The item is read as a z2.j
 * whose l field is a string resource ID and whose m field is a count; it goes to StatRow and is
 * followed by a p0_2.g element coloured from the theme field B.
 */
package com.ixsalor.flashcards.ui.admin

import J.c0_2
import J.e0_2
import J.p0_2

import M2.p_2

import kotlin.jvm.internal.Lambda

import x.c_2

import z2.r_2

class AdminOverviewItemContent(private val items: List<Any?>) : Lambda<Any?>(4), p_2 {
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
        // The flags combine as in AdminAuditItemContent: p3 = 0x80 with g and e false gives 0x92,
        // which lets G() skip the row.
        val dirty = if ((p3 and 0xe) == 0) (if (composer.g(item)) 0x4 else 0x2) or p3 else p3
        if (((if ((p3 and 0x70) == 0) dirty or (if (composer.e(index)) 0x20 else 0x10) else dirty) and 0x2db) == 0x92 &&
            composer.G()
        ) {
            composer.U()
        } else {
            val stat = items[index] as z2.j
            composer.Z(-226534425)
            // l is converted with toInt and m with toLong, so any Number is accepted; a non-Number
            // value makes the cast throw.
            val labelRes = (stat.l as Number).toInt()
            val value = (stat.m as Number).toLong()
            StatRow(q0.d_2.i(composer, labelRes), value, composer, 0)
            p0_2.g(null, 0.0f, (composer.m(e0_2.a) as c0_2).B, composer, 0, 3)
            composer.t(false)
        }
    }
}
