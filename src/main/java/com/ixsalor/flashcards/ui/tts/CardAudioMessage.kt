package com.ixsalor.flashcards.ui.tts

/** Card-audio outcomes reported to the UI. */
enum class CardAudioMessage {
    /**
     * Each value is one outcome set on CardAudioUiState.message for display.
     */
    QuotaExceeded, TtsUnavailable, NoTextForTts, RequestFailed, SynthesisFailed,
    NetworkError, NoAudioYet, PlaybackFailed, DeviceTtsUnavailable,
}
