/*
 * Maps a list index to a content type by passing items[index] to the wrapped contentType function.
 */
package com.ixsalor.flashcards.ui.admin

import M2.k_2

import kotlin.jvm.internal.Lambda

class AdminOverviewItemContentTypeFactory(
    private val contentType: k_2,
    private val items: List<Any?>,
) : Lambda<Any?>(1), k_2 {
    fun invoke(index: Int): Any? = contentType.invoke(items[index])

    override fun invoke(p1: Any?): Any? = invoke((p1 as Number).toInt())
}
