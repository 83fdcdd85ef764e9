package com.ixsalor.flashcards.data.local

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Computes the denormalized search projections of a card from its JSON columns, for
 * matching with LIKE patterns.
 *
 * In the searchable text form of the tags each tag is wrapped in '|' delimiters, so a
 * `%|tag|%` LIKE pattern can only match a whole tag, never a partial one: searching
 * "ground" won't match "underground".
 */
object SearchIndex {

    // Escapes the LIKE wildcards '%' and '_' and the escape character itself with LIKE_ESCAPE.
    fun escapeLike(term: String): String = term.fold(StringBuilder(term.length)) { sb, c ->
        if (c == LIKE_ESCAPE || c == '%' || c == '_') sb.append(LIKE_ESCAPE)
        // For example "50%_off" becomes "50\%\_off", so a typed wildcard only matches itself.
        sb.append(c)
    }.toString()

    private val moshi = Moshi.Builder().build()
    private val fieldsAdapter = moshi.adapter<Map<String, String>>(
        Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
    )
    private val tagsAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
    )

    /** All non-blank field values and tags, space-separated and lowercased. */
    fun searchText(fieldsJson: String, tagsJson: String): String =
        (fields(fieldsJson).values.filterNot { it.isBlank() } +
            tags(tagsJson).filterNot { it.isBlank() })
            .joinToString(" ").lowercase()

    /**
     * `%|tag|%|tag|%` pattern matching text that holds all the given tags in sorted order,
     * or `%` (match all) when no tags are selected.
     */
    fun tagFilterPattern(tags: Collection<String>): String =
        tags.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet().sorted()
            .let { if (it.isEmpty()) "%" else it.joinToString("%", "%", "%") { tag -> "|" + escapeLike(tag) + "|" } }

    /**
     * Malformed or null JSON yields an empty string, which only the match-all `%` pattern from
     * tagFilterPattern matches.
     */
    fun tagsText(tagsJson: String): String = tagsText(tags(tagsJson))

    /** Trims, lowercases, deduplicates and sorts the tags and wraps each as `|tag|`, so a
     *  `%|tag|%` pattern can only ever match a whole tag: searching "ground" matches a card
     *  tagged "ground" but not one tagged "underground". */
    fun tagsText(tags: List<String>): String =
        tags.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet().sorted().joinToString("") { "|$it|" }

    /**
     * Malformed JSON or a JSON null gives an empty list, and null elements are dropped.
     */
    fun tags(tagsJson: String): List<String> =
        runCatching { tagsAdapter.fromJson(tagsJson).orEmpty() }.getOrDefault(emptyList()).filterNotNull()

    /**
     * For example " 50% " gives "%50\%%". SQL LIKE has no default escape, so the query must
     * declare LIKE_ESCAPE as its ESCAPE character.
     */
    fun textPattern(query: String): String = "%" + escapeLike(query.trim().lowercase()) + "%"

    /**
     * Malformed JSON gives an empty map, so searchText still indexes the tags.
     */
    private fun fields(fieldsJson: String): Map<String, String> =
        runCatching { fieldsAdapter.fromJson(fieldsJson).orEmpty() }.getOrDefault(emptyMap())

    const val LIKE_ESCAPE = '\\'
}
