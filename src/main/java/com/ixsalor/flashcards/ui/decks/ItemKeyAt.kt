/*
 * Turns an item-based key function into an index-based one through items at that index, which must
 * be in range.
 */
package com.ixsalor.flashcards.ui.decks

import M2.k_2
import kotlin.jvm.internal.Lambda

class ItemKeyAt(
    private val key: k_2,
    private val items: List<Any?>,
) : Lambda<Any?>(1), k_2 {
    fun invoke(index: Int): Any? =
        key.invoke(items.get(index))

    override fun invoke(p1: Any?): Any? =
        invoke((p1 as Number).toInt())
}
