package com.ixsalor.flashcards.data.lang

import java.util.Locale

/**
 * A small static set of common BCP-47 language tags plus helpers to localize and
 * match them. This list powers the suggestion picker.
 */
object CommonLanguages {

    /** BCP-47 tags for common languages, in display order. */
    val TAGS: List<String> = listOf(
        "ru", "en", "en-US", "en-GB",
        "es", "es-ES", "es-MX",
        "de", "fr", "it",
        "pt", "pt-BR", "pt-PT",
        "zh-Hans", "zh-Hant",
        "ja", "ko",
        "ar", "he", "hi", "tr",
        "pl", "uk",
        "nl", "sv", "no", "da", "fi",
        "cs", "sk", "hu", "ro", "bg", "el",
        "sr", "hr", "sl", "lt", "lv", "et",
        "be", "kk", "ky", "uz", "az", "hy", "ka", "tg",
        "fa", "ur", "bn", "th", "vi", "id", "ms",
        "sw", "af", "ca", "eu", "gl", "ga", "cy", "is", "sq", "mk",
        "eo", "la",
    )

    /**
     * Human-readable name for [tag] in [locale]'s language. Falls back to the
     * normalized tag itself when there is no usable name, so unusual-but-valid tags
     * still show something useful.
     */
    fun displayName(tag: String, locale: Locale): String {
        // An invalid tag gets an empty name, and so does a blank tag, because the root locale has
        // no display name.
        val normalized = LanguageTags.normalize(tag) ?: return ""
        // A name that only echoes the tag counts as missing, so the normalized tag is shown
        // instead.
        val named = Locale.forLanguageTag(normalized)
            .getDisplayName(locale)
            .takeIf { it.isNotBlank() && !it.equals(normalized, ignoreCase = true) }
            ?: return normalized
        // Some locales return lowercase names; title-case the first character.
        return named.replaceFirstChar { ch ->
            if (ch.isLowerCase()) ch.titlecase(locale) else ch.toString()
        }
    }

    /**
     * Whether [tag] matches the typed [query] (case-insensitive, trimmed): a substring
     * match against the raw tag, the localized name, or its English name — so
     * "Spanish" and "español" both find `es-ES`. An empty query matches everything.
     */
    fun matches(tag: String, query: String, locale: Locale): Boolean {
        val needle = query.trim().lowercase(locale)
        if (needle.isEmpty()) return true
        // The English name lets English queries find tags under any display locale, at the cost of
        // two name lookups per tag.
        return tag.lowercase().contains(needle) ||
            displayName(tag, locale).lowercase(locale).contains(needle) ||
            displayName(tag, Locale.ENGLISH).lowercase(Locale.ENGLISH).contains(needle)
    }
}
