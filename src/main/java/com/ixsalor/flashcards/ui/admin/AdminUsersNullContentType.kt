package com.ixsalor.flashcards.ui.admin

// Default content type for the user rows: every row gets null.
internal object AdminUsersNullContentType : Function1<Any?, Nothing?> {
    /**
     * Every row gets the same null type, so all rows share one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
