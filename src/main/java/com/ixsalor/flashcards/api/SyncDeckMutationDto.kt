/*
 * Holds the deck fields of a pushed mutation; all of them except name default to empty strings.
 */
package com.ixsalor.flashcards.api

data class SyncDeckMutationDto(
    val name: String,
    val description: String = "",
    val color: String = "",
    val language: String = "",
    val translation_language: String = "",
)
