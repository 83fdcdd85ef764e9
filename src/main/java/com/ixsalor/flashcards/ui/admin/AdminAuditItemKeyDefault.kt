/*
 * A key function that returns null for every argument.
 */
package com.ixsalor.flashcards.ui.admin

import M2.k_2

import kotlin.jvm.internal.Lambda

object AdminAuditItemKeyDefault : Lambda<Any?>(1), k_2 {
    override fun invoke(p1: Any?): Nothing? = null
}
