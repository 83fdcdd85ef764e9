/*
 * Adapts a per-user content-type function to the lazy list's index-based form by applying it to
 * items[index].
 */
package com.ixsalor.flashcards.ui.admin

import com.ixsalor.flashcards.api.UserDto

internal class AdminUsersContentTypeIndex(
    private val contentType: (UserDto) -> Any?,
    private val items: List<UserDto>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
