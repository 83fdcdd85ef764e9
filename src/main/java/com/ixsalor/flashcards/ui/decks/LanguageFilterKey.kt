/*
 * Maps a list index to the key function applied to that list item.
 */
package com.ixsalor.flashcards.ui.decks

import kotlin.jvm.internal.Lambda

class LanguageFilterKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {

    override fun invoke(index: Int): Any? = key(items[index])
}
