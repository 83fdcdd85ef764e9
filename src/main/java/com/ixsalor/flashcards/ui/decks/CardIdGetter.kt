/*
 * Acts as a shared property reference to CardDto's id; get casts its receiver to CardDto, so any
 * other receiver fails the cast.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.api.CardDto
import kotlin.jvm.internal.PropertyReference1Impl

internal class CardIdGetter : PropertyReference1Impl(CardDto::class.java, "id", "getId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? =
        (receiver as CardDto).id

    companion object {
        @JvmField
        val INSTANCE = CardIdGetter()
    }
}
