/*
 * Checks card audio in the editor and in review: server-made audio is enqueued, listed, played and
 * stopped, the device engine speaks previews, and each failure shows its own message. generated
 * drives a job through the api before the UI opens, so a test can start with audio already on the
 * server, and cardId finds a card's server id through a pull. Playback state is read from the
 * activity's CardAudioViewModel, while Robolectric's MediaPlayer and TextToSpeech shadows replace
 * the device's players.
 */
package com.ixsalor.flashcards.ui.tts

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ixsalor.flashcards.eventually
import com.ixsalor.flashcards.AppRule
import com.ixsalor.flashcards.R
import com.ixsalor.flashcards.api.EnqueueTtsRequestDto
import com.ixsalor.flashcards.api.MediaDto
import com.ixsalor.flashcards.appRule
import com.ixsalor.flashcards.click
import com.ixsalor.flashcards.product
import com.ixsalor.flashcards.seedDeck
import com.ixsalor.flashcards.shownCard
import com.ixsalor.flashcards.signIn
import com.ixsalor.flashcards.testing.StandInRule
import com.ixsalor.flashcards.text
import com.ixsalor.flashcards.waitAdvancing
import com.ixsalor.flashcards.waitFor
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.util.DataSource

@RunWith(AndroidJUnit4::class)
class CardAudioTest {
    @get:Rule(order = 0)
    val standIn = StandInRule()

    @get:Rule(order = 1)
    val app = appRule()

    /**
     * ViewModelProvider gives back the instance the activity's store already holds for this class,
     * so every read sees the same one.
     */
    private val audio: CardAudioViewModel get() = ViewModelProvider(app.activity)[CardAudioViewModel::class.java]

    @Before
    fun robolectricPlaysAnyMedia() {
        // Robolectric's MediaPlayer plays only sources it is told about: a second of audio, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_000, 0) }
    }

    /** Has the stand-in make [cardId]'s audio (a job polled to completion); returns the media. */
    private fun generated(cardId: String): MediaDto = runBlocking {
        val api = standIn.container.api
        val job = api.enqueueCardTts(cardId, EnqueueTtsRequestDto())
        // The answers of the two polls are not checked.
        repeat(2) { api.getTtsJob(job.id) }
        // first() throws NoSuchElementException if no media is listed for the card.
        api.listCardMedia(cardId).first()
    }

    private fun AppRule.openEditor(deck: String, front: String) {
        // Opens the deck, then the card by its front, and returns once the audio section heading
        // shows the editor.
        waitFor(deck)
        click(deck)
        waitFor(front)
        click(front)
        waitFor(text(R.string.audio_section))
    }

    /** Taps a control of the editor, scrolled into its window first. */
    private fun AppRule.tap(text: String) = onAllNodesWithText(text)[0].performScrollTo().performClick()

    /**
     * Pulls all changes straight from the api and takes the first card whose front matches; first
     * throws if none does.
     */
    private fun AppRule.cardId(front: String): String =
        runBlocking { standIn.container.api.pullSync().changes }.mapNotNull { it.card }.first { it.fields["front"] == front }.id

    @Test
    fun generatingAudioInTheEditorShowsTheJobAndThenListsTheAudio() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno")
        app.openEditor("Spanish", "uno")
        app.waitFor(app.text(R.string.audio_none_yet))
        app.tap(app.text(R.string.tts_generate))
        // The job's status must show pending, then running, then completed, after which the audio
        // is listed with one play button.
        app.waitFor(app.text(R.string.tts_status_pending))
        app.waitAdvancing(app.text(R.string.tts_status_running))
        app.waitAdvancing(app.text(R.string.tts_status_completed))
        app.waitFor(app.text(R.string.audio_generated))
        app.eventually { app.onAllNodesWithContentDescription(app.text(R.string.audio_play)).fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun aListedAudioPlaysAndStopsAndUnsavedOrSilentCardsSaySo() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno", "dos")
        // Audio is made before the editor opens, so it is listed when the editor appears.
        val media = generated(app.cardId("uno"))
        app.openEditor("Spanish", "uno")
        app.eventually { app.onAllNodesWithContentDescription(app.text(R.string.audio_play)).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithContentDescription(app.text(R.string.audio_play)).performScrollTo().performClick()
        // playingMediaId names the audio now playing and returns to null once stopped.
        app.eventually { audio.state.value.playingMediaId == media.id }
        app.onNodeWithContentDescription(app.text(R.string.audio_stop)).performScrollTo().performClick()
        app.eventually { audio.state.value.playingMediaId == null }
        // dos has no audio yet, and a new unsaved card cannot ask for any, which is the last
        // message.
        app.onNodeWithContentDescription(app.text(R.string.close)).performClick()
        app.waitFor("dos")
        app.click("dos")
        app.waitFor(app.text(R.string.audio_none_yet))
        app.onNodeWithContentDescription(app.text(R.string.close)).performClick()
        app.onNodeWithContentDescription(app.text(R.string.add_card)).performClick()
        app.waitFor(app.text(R.string.tts_requires_saved_card))
    }

    @Test
    fun reviewPlaysTheShownCardsLatestAudioFromTheListPrefetchedForIt() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno", "dos")
        // Front text to media id for both cards, so the checks follow whichever card is shown.
        val media = listOf("uno", "dos").associateWith { generated(app.cardId(it)).id }
        runBlocking { standIn.container.syncEngine.sync(account) }
        app.click(app.text(R.string.review))
        app.waitFor(app.text(R.string.tap_to_reveal))
        // The second play button is the server audio's; the first speaks with the device.
        app.onAllNodesWithContentDescription(app.text(R.string.audio_play))[1].performClick()
        // Compared through the shown card's front, so it holds whichever card the queue puts
        // first.
        app.eventually { audio.state.value.playingMediaId == media[app.shownCard.fields["front"]] }
        // The next card's list came with the first; it plays without the server.
        standIn.backend.unavailable = true
        app.click(app.text(R.string.reveal_answer_action))
        // Rates GOOD by substring, since the description also carries the interval.
        app.onNodeWithContentDescription(app.text(R.string.good), substring = true).performClick()
        app.eventually { app.product.state.value.reviewIndex == 1 }
        app.onAllNodesWithContentDescription(app.text(R.string.audio_play))[1].performClick()
        app.eventually { audio.state.value.playingMediaId == media[app.shownCard.fields["front"]] }
    }

    @Test
    fun previewSpeaksTheCardWithTheDeviceEngineOrSaysItIsUnavailable() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno")
        app.openEditor("Spanish", "uno")
        app.tap(app.text(R.string.tts_preview))
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Reports the engine ready, after which the preview is spoken.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("uno", engine.lastSpokenText)
        app.onNodeWithContentDescription(app.text(R.string.close)).performClick()
        app.waitFor("uno")
        app.click("uno")
        app.waitFor(app.text(R.string.audio_section))
        // This time the engine reports ERROR before preview is tapped, so the editor must say the
        // device engine is unavailable.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.ERROR)
        app.tap(app.text(R.string.tts_preview))
        app.waitFor(app.text(R.string.tts_device_unavailable))
    }

    @Test
    fun quotaUnavailabilityNetworkAndPlaybackFailuresShowTheirMessages() {
        val account = app.signIn(standIn, "ann@example.com")
        standIn.seedDeck(account, "Spanish", "uno")
        val media = generated(app.cardId("uno"))
        // ShadowMediaPlayer throws this IOException when given that url as its source, so pressing
        // play must show the playback failure.
        ShadowMediaPlayer.addException(DataSource.toDataSource(media.url), IOException("unplayable"))
        app.openEditor("Spanish", "uno")
        app.eventually { app.onAllNodesWithContentDescription(app.text(R.string.audio_play)).fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithContentDescription(app.text(R.string.audio_play)).performScrollTo().performClick()
        app.waitFor(app.text(R.string.audio_playback_failed))
        // One job was already enqueued by generated when the quota is set to 1, and the next
        // request must show the quota message.
        standIn.backend.ttsJobQuota = 1
        app.tap(app.text(R.string.tts_generate))
        app.waitFor(app.text(R.string.tts_quota_exceeded))
        standIn.backend.unavailable = true
        app.tap(app.text(R.string.tts_generate))
        app.waitFor(app.text(R.string.tts_unavailable))
        // With the backend stopped, the same tap must show the no-network error.
        standIn.backend.stop()
        app.tap(app.text(R.string.tts_generate))
        app.waitFor(app.text(R.string.error_no_network))
    }
}
