package com.ixsalor.flashcards.data.decks

/*
* Counted in Unicode code points via codePointCount (.length counts UTF-16
* code units — astral characters like emoji would double-count).
*/
object DeckName {
    const val MAX_CHARACTERS: Int = 200

    private fun characterCount(name: String): Int = name.codePointCount(0, name.length)

    /** Truncate to MAX_CHARACTERS, returning the input unchanged when within the limit. */
    fun clamp(name: String): String {
        var index = 0
        var counted = 0
        while (index < name.length) {
            // Checking before counting cuts on a code-point boundary, so surrogate pairs never
            // split: 201 emoji (402 UTF-16 units) clamp to 200 emoji.
            if (counted == MAX_CHARACTERS) return name.substring(0, index)
            counted += 1
            index += Character.charCount(name.codePointAt(index))
        }
        return name
    }

    /**
     * True at exactly MAX_CHARACTERS; isTooLong only beyond it.
     */
    fun isAtLimit(name: String): Boolean = characterCount(name) >= MAX_CHARACTERS

    fun isTooLong(name: String): Boolean = characterCount(name) > MAX_CHARACTERS
}
