/*
 * A singleton property reference that reads a deck's id through get.
 */
package com.ixsalor.flashcards.ui.decks

import com.ixsalor.flashcards.api.DeckDto

import kotlin.jvm.internal.PropertyReference1Impl

// Property reference to DeckDto.id.
private object DeckIdAccessor : PropertyReference1Impl(
    DeckDto::class.java,
    "id",
    "getId()Ljava/lang/String;",
    0,
) {

    /**
     * Any receiver that is not a DeckDto throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as DeckDto).id
}
