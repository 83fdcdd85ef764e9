/*
 * Key selector that identifies user rows by their id.
 */
package com.ixsalor.flashcards.ui.admin

import com.ixsalor.flashcards.api.UserDto

internal val userIdGetter: (UserDto) -> String = UserDto::id
