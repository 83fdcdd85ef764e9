package com.ixsalor.flashcards.data.lang

import java.util.Locale

/**
 * Normalizes free-form language input to clean BCP-47 tags.
 *
 * Grammar is BCP-47 shaped: a lowercase base subtag of 2 or 3 letters, then up to
 * three optional hyphen-separated subtags of 2 to 8 characters (covers `es-ES`,
 * `zh-Hans`, `de-AT-1901`, `sl-nedis-rozaj`).
 */
object LanguageTags {

    /** Shape of a canonical tag. */
    private val PATTERN = Regex("^[a-z]{2,3}(-[A-Za-z0-9]{2,8}){0,3}$")

    /** Trim-worthy whitespace when leading/trailing, including NBSP and NEL. */
    private fun Char.isTagWhitespace(): Boolean =
        isWhitespace() || this == NBSP || this == NEL

    /** U+00A0 — non-breaking space. */
    private const val NBSP = '\u00A0'

    /** U+0085 — next line. */
    private const val NEL = '\u0085'

    /** Maximum UTF-8 byte length of a trimmed tag. */
    const val MAX_LENGTH = 35

    /** True when [value] normalizes to a usable tag. */
    fun isValid(value: String): Boolean = normalize(value) != null

    /**
     * Canonical form, or null.
     *  - An empty/whitespace-only [value] → an empty string (a legitimately absent
     *    tag).
     *  - A non-empty [value] must normalize to a BCP-47 tag or return null (reject).
     */
    fun normalize(value: String): String? {
        // Trimming comes first so neither the byte limit nor the pattern sees surrounding
        // whitespace.
        var start = 0
        var end = value.length
        // Trim ends, also dropping NBSP and NEL.
        while (start < end && value[start].isTagWhitespace()) start++
        while (end > start && value[end - 1].isTagWhitespace()) end--
        val trimmed = value.substring(start, end)

        // Blank input returns "" before any checks, so callers must tell an absent tag ("") from a
        // rejected one (null) by null, not by emptiness.
        if (trimmed.isEmpty()) return ""

        // Enforce the byte-length limit on the trimmed value.
        if (trimmed.toByteArray().size > MAX_LENGTH) return null
        // Subtags are recased by length: 2 characters as a region, 4 as a script, others
        // lowercase. For example " ZH-hans-cn " becomes "zh-Hans-CN".
        val canonical = trimmed.split('-')
            .mapIndexed { index, sub ->
                when {
                    index == 0 -> sub.lowercase(Locale.ROOT)
                    sub.length == 2 -> sub.uppercase(Locale.ROOT)
                    sub.length == 4 -> sub.substring(0, 1).uppercase(Locale.ROOT) +
                        sub.substring(1).lowercase(Locale.ROOT)
                    else -> sub.lowercase(Locale.ROOT)
                }
            }
            .joinToString("-")

        // The pattern runs after recasing, so mixed-case input is accepted. Empty subtags
        // ("en--US", "en-"), more than three subtags and a base that isn't 2 or 3 letters are
        // rejected.
        return if (PATTERN.matches(canonical)) canonical else null
    }

    /** Canonical form of a possibly-absent value: null/blank → "", malformed → "". */
    fun normalizeOrEmpty(value: String?): String = value?.let(::normalize).orEmpty()

    /**
     * Canonical form of [value]: blank → ""; a non-blank value must normalize or an
     * [IllegalArgumentException] naming [field] is thrown.
     */
    fun validated(value: String, field: String): String =
        normalize(value) ?: throw IllegalArgumentException(
            "$field must be a BCP-47 tag such as es or es-ES",
        )
}
