package com.ixsalor.flashcards.ui.tts

import com.ixsalor.flashcards.api.MediaDto
import com.ixsalor.flashcards.api.TtsJobDto

/** UI-owned card audio state; the TTS job status is kept separate from the playable media. */
data class CardAudioUiState(
    val cardId: String? = null,
    val job: TtsJobDto? = null,
    val polling: Boolean = false,
    val media: List<MediaDto> = emptyList(),
    val mediaLoading: Boolean = false,
    val preparing: Boolean = false,
    val playingMediaId: String? = null,
    val message: CardAudioMessage? = null,
) {
    /**
     * True while media is loading or preparing; a polling TTS job alone does not count.
     */
    val audioBusy: Boolean get() = mediaLoading || preparing
}
