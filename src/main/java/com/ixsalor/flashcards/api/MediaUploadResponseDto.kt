/*
 * Pairs a url with a slug; both are required, non-null strings.
 */
package com.ixsalor.flashcards.api

data class MediaUploadResponseDto(
    val url: String,
    val slug: String,
)
