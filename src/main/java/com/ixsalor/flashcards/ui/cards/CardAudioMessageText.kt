/*
 * Maps each CardAudioMessage to a string resource id and resolves it in the current locale, giving
 * callers one line of text for an audio outcome.
 */
package com.ixsalor.flashcards.ui.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.ui.tts.CardAudioMessage

/** The text shown for a card-audio outcome. */
@Composable
fun cardAudioMessageText(message: CardAudioMessage): String = stringResource(
    when (message) {
        CardAudioMessage.QuotaExceeded -> R.string.tts_quota_exceeded
        CardAudioMessage.TtsUnavailable -> R.string.tts_unavailable
        CardAudioMessage.NoTextForTts -> R.string.tts_no_text
        CardAudioMessage.RequestFailed -> R.string.tts_request_failed
        CardAudioMessage.SynthesisFailed -> R.string.tts_synthesis_failed
        // The network case reuses the app-wide no-network message instead of a text-to-speech one.
        CardAudioMessage.NetworkError -> R.string.error_no_network
        // NoAudioYet shares its string with the card editor's empty-media line.
        CardAudioMessage.NoAudioYet -> R.string.audio_none_yet
        CardAudioMessage.PlaybackFailed -> R.string.audio_playback_failed
        CardAudioMessage.DeviceTtsUnavailable -> R.string.tts_device_unavailable
    },
)
