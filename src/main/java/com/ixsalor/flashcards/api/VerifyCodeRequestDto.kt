/*
 * Pairs an email and code with device id and name; none optional.
 */
package com.ixsalor.flashcards.api

data class VerifyCodeRequestDto(
    val email: String,
    val code: String,
    val device_id: String,
    val device_name: String,
)
