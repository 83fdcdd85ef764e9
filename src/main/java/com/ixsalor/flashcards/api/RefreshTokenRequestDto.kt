package com.ixsalor.flashcards.api

// --- AUTH ---
data class RefreshTokenRequestDto(val refresh_token: String)
