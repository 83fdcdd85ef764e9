/*
 * Adapts a per-item content-type function to an index-based lookup over a fixed item list.
 */
package com.ixsalor.flashcards.ui.decks

import kotlin.jvm.internal.Lambda

class LanguageFilterContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : Lambda<Any?>(1), (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
