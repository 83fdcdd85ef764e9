/*
 * Drives per-card audio for a flashcard screen: it fetches and caches a card's media list, asks
 * the server to synthesize speech and polls that job, and plays a media URL with MediaPlayer.
 * Everything the UI sees lives in one StateFlow of CardAudioUiState tagged with a cardId. Network
 * results are written through updateFor, which drops them if the state has since moved to another
 * card. attach resets that state and cancels polling and playback, and playLatestFor calls it
 * first. Failures become CardAudioMessage values that stay in state until consumeMessage clears
 * them.
 */
package com.ixsalor.flashcards.ui.tts

import android.app.Application
import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixsalor.flashcards.FlashcardsApplication
import com.ixsalor.flashcards.api.EnqueueTtsRequestDto
import com.ixsalor.flashcards.api.MediaDto
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class CardAudioViewModel(application: Application) : AndroidViewModel(application) {
    private val container = (application as FlashcardsApplication).container
    private val mutableState = MutableStateFlow(CardAudioUiState())
    val state = mutableState.asStateFlow()

    /**
     * Media lists cached by card id. Prefetch, playLatestFor and refreshMedia all fill it, and
     * refreshMedia always overwrites the entry.
     */
    private val mediaByCard = mutableMapOf<String, List<MediaDto>>()
    /**
     * Prefetches that are running, kept so playLatestFor can join one instead of sending a second
     * request.
     */
    private val prefetchJobs = mutableMapOf<String, Job>()
    private var player: MediaPlayer? = null
    /**
     * A scope separate from viewModelScope, so player release still runs after onCleared, when
     * viewModelScope is already cancelled.
     */
    private val teardownScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The one synthesis request and its polling. Starting a new request cancels the previous one.
     */
    private var pollJob: Job? = null

    /** Switches the state to the given card, dropping polling and playback of the previous one. */
    fun attach(cardId: String?, loadMedia: Boolean = false) {
        // Re-attaching the same card keeps its media, job and playback untouched.
        if (state.value.cardId == cardId) return
        pollJob?.cancel()
        stopPlayback()
        mutableState.value = CardAudioUiState(cardId = cardId)
        if (cardId != null && loadMedia) refreshMedia(cardId)
    }

    fun prefetchMediaFor(cardId: String) {
        // A cached card is skipped. A failed fetch stores nothing, so a later call retries it.
        if (mediaByCard.containsKey(cardId)) return
        if (prefetchJobs[cardId]?.isActive == true) return
        prefetchJobs[cardId] = viewModelScope.launch {
            runCatchingCancellable { withContext(Dispatchers.IO) { container.api.listCardMedia(cardId) } }
                .onSuccess { mediaByCard[cardId] = it }
        }
    }

    fun playLatestFor(cardId: String) {
        viewModelScope.launch {
            attach(cardId)
            updateFor(cardId) { it.copy(mediaLoading = true) }
            // Waits for any running prefetch. If none exists or it has finished, this returns at
            // once and the cache check below sees its result.
            prefetchJobs[cardId]?.join()
            mediaByCard[cardId]?.let { media ->
                updateFor(cardId) { it.copy(mediaLoading = false, media = media) }
                playFirstPlayable(cardId, media)
                return@launch
            }
            // Reached only on a cache miss, meaning there was no prefetch or the prefetch failed.
            runCatchingCancellable { withContext(Dispatchers.IO) { container.api.listCardMedia(cardId) } }
                .onSuccess { media ->
                    mediaByCard[cardId] = media
                    updateFor(cardId) { it.copy(mediaLoading = false, media = media) }
                    playFirstPlayable(cardId, media)
                }
                .onFailure { error ->
                    updateFor(cardId) { it.copy(mediaLoading = false, message = error.toAudioMessage()) }
                }
        }
    }

    private fun playFirstPlayable(cardId: String, media: List<MediaDto>) {
        // The user may have switched cards while the fetch ran. In that case nothing plays.
        if (mutableState.value.cardId != cardId) return
        // Picks the first entry with a usable URL. For example, with [url null, url "a"], the
        // second entry plays.
        val item = media.firstOrNull { !it.url.isNullOrBlank() }
        if (item != null) play(item) else updateFor(cardId) { it.copy(message = CardAudioMessage.NoAudioYet) }
    }

    fun refreshMedia(cardId: String) {
        viewModelScope.launch {
            updateFor(cardId) { it.copy(mediaLoading = true) }
            runCatchingCancellable { withContext(Dispatchers.IO) { container.api.listCardMedia(cardId) } }
                .onSuccess { media ->
                    mediaByCard[cardId] = media
                    updateFor(cardId) { it.copy(mediaLoading = false, media = media) }
                }
                .onFailure { error ->
                    updateFor(cardId) { it.copy(mediaLoading = false, message = error.toAudioMessage()) }
                }
        }
    }

    fun requestSynthesis(cardId: String, field: String? = null, locale: String? = null) {
        // A blank locale is sent as null. For example, " de " becomes "de" and "  " becomes null.
        val effectiveLocale = locale?.trim()?.takeIf { it.isNotEmpty() }
        pollJob?.cancel()
        // Sets cardId directly without the reset that attach does, so later updateFor calls for
        // this card are applied.
        mutableState.value = mutableState.value.copy(cardId = cardId, polling = true, job = null, message = null)
        pollJob = viewModelScope.launch {
            runCatchingCancellable {
                withContext(Dispatchers.IO) {
                    container.api.enqueueCardTts(cardId, EnqueueTtsRequestDto(field = field, locale = effectiveLocale))
                }
            }.onSuccess { queued ->
                updateFor(cardId) { it.copy(job = queued) }
                // Polling runs inside the same pollJob, so one cancel stops both the request and
                // the polling.
                poll(cardId, queued.id)
            }.onFailure { error ->
                updateFor(cardId) { it.copy(polling = false, message = error.toAudioMessage()) }
            }
        }
    }

    private suspend fun poll(cardId: String, jobId: String) {
        // At most 60 polls at 2 s each, so polling gives up after about 120 s.
        repeat(MAX_POLLS) {
            delay(POLL_INTERVAL_MS)
            // A single failed status request ends polling with an error message and is not
            // retried.
            val job = runCatchingCancellable { withContext(Dispatchers.IO) { container.api.getTtsJob(jobId) } }
                .getOrElse { error ->
                    updateFor(cardId) { it.copy(polling = false, message = error.toAudioMessage()) }
                    return
                }
            updateFor(cardId) { it.copy(job = job) }
            // Any status other than these two keeps the loop going.
            when (job.status) {
                "completed" -> {
                    updateFor(cardId) { it.copy(polling = false) }
                    // Launches a separate fetch so the newly created audio shows up in the media
                    // list.
                    refreshMedia(cardId)
                    return
                }
                "failed" -> {
                    updateFor(cardId) { it.copy(polling = false, message = CardAudioMessage.SynthesisFailed) }
                    return
                }
            }
        }
        // After the last poll, polling is cleared with no message.
        updateFor(cardId) { it.copy(polling = false) }
    }

    private fun updateFor(cardId: String, transform: (CardAudioUiState) -> CardAudioUiState) {
        // update retries the transform if the value changed meanwhile, so concurrent writers don't
        // lose each other's fields.
        mutableState.update { current -> if (current.cardId == cardId) transform(current) else current }
    }

    /** Like runCatching, but lets coroutine cancellation propagate. */
    private inline fun <T> runCatchingCancellable(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (error: CancellationException) {
        // Rethrowing lets a cancelled job stop quietly instead of reporting the cancellation as an
        // error.
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    /**
     * Maps HTTP 400, 429 and 503 to specific messages and I/O failures to NetworkError. Every
     * other error becomes RequestFailed.
     */
    private fun Throwable.toAudioMessage(): CardAudioMessage = when (this) {
        is HttpException -> when (code()) {
            400 -> CardAudioMessage.NoTextForTts
            429 -> CardAudioMessage.QuotaExceeded
            503 -> CardAudioMessage.TtsUnavailable
            else -> CardAudioMessage.RequestFailed
        }
        is IOException -> CardAudioMessage.NetworkError
        else -> CardAudioMessage.RequestFailed
    }

    fun play(media: MediaDto) {
        val url = media.url
        if (url.isNullOrBlank()) {
            mutableState.value = mutableState.value.copy(message = CardAudioMessage.PlaybackFailed)
            return
        }
        // Only one player exists at a time, so any previous one is released first.
        stopPlayback()
        val mediaPlayer = MediaPlayer()
        // Assigned before setup so that stopPlayback in the catch blocks releases this
        // half-configured player.
        player = mediaPlayer
        try {
            mediaPlayer.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build(),
            )
            mediaPlayer.setDataSource(url)
            // Playback starts only when asynchronous preparation finishes.
            mediaPlayer.setOnPreparedListener {
                it.start()
                mutableState.value = mutableState.value.copy(preparing = false, playingMediaId = media.id)
            }
            mediaPlayer.setOnCompletionListener {
                mutableState.value = mutableState.value.copy(playingMediaId = null)
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                mutableState.value = mutableState.value.copy(
                    preparing = false,
                    playingMediaId = null,
                    message = CardAudioMessage.PlaybackFailed,
                )
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            // preparing stays true until the prepared or error listener clears it, or stopPlayback
            // does.
            mutableState.value = mutableState.value.copy(preparing = true)
            mediaPlayer.prepareAsync()
        } catch (error: IOException) {
            // Releases the player and clears preparing after a bad URL or a bad player state.
            stopPlayback()
            mutableState.value = mutableState.value.copy(message = CardAudioMessage.PlaybackFailed)
        } catch (error: IllegalStateException) {
            stopPlayback()
            mutableState.value = mutableState.value.copy(message = CardAudioMessage.PlaybackFailed)
        }
    }

    fun consumeMessage() {
        mutableState.value = mutableState.value.copy(message = null)
    }

    fun reportDeviceTtsUnavailable() {
        mutableState.value = mutableState.value.copy(message = CardAudioMessage.DeviceTtsUnavailable)
    }

    fun stopPlayback() {
        val active = player
        // Cleared first so no other call can reach the player being released.
        player = null
        active?.apply {
            // Detaching listeners stops a player that is being released from writing into state.
            setOnPreparedListener(null)
            setOnCompletionListener(null)
            setOnErrorListener(null)
            // Release the player off the main thread.
            teardownScope.launch { releaseQuietly(this@apply) }
        }
        val current = mutableState.value
        // Emits only when something actually changes, which avoids redundant state updates.
        if (current.playingMediaId != null || current.preparing) {
            mutableState.value = current.copy(playingMediaId = null, preparing = false)
        }
    }

    private fun releaseQuietly(mediaPlayer: MediaPlayer) {
        try {
            mediaPlayer.stop()
        } catch (_: IllegalStateException) {
            // The player may not have been started; releasing it is still required.
        }
        mediaPlayer.release()
    }

    override fun onCleared() {
        // Releases any player when the ViewModel is destroyed.
        stopPlayback()
    }

    private companion object {
        /**
         * Together these bound a synthesis wait: 60 polls spaced 2 seconds apart.
         */
        const val POLL_INTERVAL_MS = 2_000L
        const val MAX_POLLS = 60
    }
}
