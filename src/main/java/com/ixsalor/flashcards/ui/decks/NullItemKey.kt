/*
 * Key function that returns null for every item; INSTANCE is one shared copy.
 */
package com.ixsalor.flashcards.ui.decks

import M2.k_2
import kotlin.jvm.internal.Lambda

class NullItemKey : Lambda<Any?>(1), k_2 {
    override fun invoke(item: Any?): Nothing? =
        null

    companion object {
        @JvmField
        val INSTANCE = NullItemKey()
    }
}
