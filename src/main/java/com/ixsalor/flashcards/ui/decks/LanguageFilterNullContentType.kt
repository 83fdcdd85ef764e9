package com.ixsalor.flashcards.ui.decks

import kotlin.jvm.internal.Lambda

// Yields no value for any language item.
object LanguageFilterNullContentType : Lambda<Nothing?>(1), (Any?) -> Nothing? {

    /**
     * The argument is never read, so any item, including null, is accepted.
     */
    override fun invoke(item: Any?): Nothing? = null
}
