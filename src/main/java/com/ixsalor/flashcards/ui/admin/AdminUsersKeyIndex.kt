/*
 * Turns a per-user key function into an index-based one by applying it to items[index].
 */
package com.ixsalor.flashcards.ui.admin

import com.ixsalor.flashcards.api.UserDto

internal class AdminUsersKeyIndex(
    private val key: (UserDto) -> Any,
    private val items: List<UserDto>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key.invoke(items.get(index))
}
