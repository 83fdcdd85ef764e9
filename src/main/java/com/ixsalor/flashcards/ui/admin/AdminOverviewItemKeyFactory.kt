/*
 * Maps a list index to a key by passing items[index] to the wrapped key function.
 */
package com.ixsalor.flashcards.ui.admin

import M2.k_2

import kotlin.jvm.internal.Lambda

class AdminOverviewItemKeyFactory(private val key: k_2, private val items: List<Any?>) : Lambda<Any?>(1), k_2 {
    fun invoke(index: Int): Any? = key.invoke(items[index])

    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())
}
