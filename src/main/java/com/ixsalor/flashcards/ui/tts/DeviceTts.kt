/*
 * Wraps the Android TextToSpeech engine so callers can speak text before the engine has finished
 * starting up. The engine reports success or failure asynchronously, moving the state from
 * Initializing to Ready or Unavailable. While it is still initializing, one speak request is held
 * and replayed from that callback. rememberDeviceTts keeps a single instance per composition and
 * shuts it down on dispose.
 */
package com.ixsalor.flashcards.ui.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import java.util.Locale

class DeviceTts(context: Context) {
    enum class EngineState { Initializing, Ready, Unavailable }

    private var engineState: EngineState = EngineState.Initializing
    /**
     * Only one request is held, so a second speak during initialization replaces the first, and
     * the first one's onUnavailable is never called.
     */
    private var pending: (() -> Unit)? = null
    private var engine: TextToSpeech? = try {
        TextToSpeech(context.applicationContext) { status ->
            engineState = if (status == TextToSpeech.SUCCESS) EngineState.Ready else EngineState.Unavailable
            // The queued request is spoken, or on failure gets its onUnavailable.
            pending?.invoke()
            pending = null
        }
    } catch (_: RuntimeException) {
        engineState = EngineState.Unavailable
        null
    }.also {
        if (it == null) {
            engineState = EngineState.Unavailable
        }
    }

    /**
     * Speaks [text] with the device engine. While the engine is still initializing the request
     * is queued; [onUnavailable] is called when the text cannot be spoken.
     */
    fun speak(
        text: String,
        localeTag: String? = null,
        onUnavailable: () -> Unit = {},
    ) {
        val normalized = text.trim()
        if (normalized.isEmpty()) {
            return
        }
        when (engineState) {
            EngineState.Unavailable -> onUnavailable()
            EngineState.Initializing -> {
                // The replay calls speak again, so by then it takes the Ready or Unavailable
                // branch.
                pending = { speak(normalized, localeTag, onUnavailable) }
                return
            }
            EngineState.Ready -> speakNow(normalized, localeTag, onUnavailable)
        }
    }

    private fun speakNow(
        text: String,
        localeTag: String?,
        onUnavailable: () -> Unit,
    ) {
        val activeEngine = engine
        if (activeEngine == null) {
            onUnavailable()
            return
        }
        if (!localeTag.isNullOrBlank()) {
            val requested = Locale.forLanguageTag(localeTag)
            val availability = try {
                activeEngine.isLanguageAvailable(requested)
            } catch (_: RuntimeException) {
                TextToSpeech.LANG_NOT_SUPPORTED
            }
            // The language is switched only when it is at least LANG_AVAILABLE; otherwise the
            // engine speaks in whatever language it already has.
            if (availability >= TextToSpeech.LANG_AVAILABLE) {
                activeEngine.setLanguage(requested)
            }
        }
        val result = try {
            // QUEUE_FLUSH cuts off any utterance still playing, so each call replaces the previous
            // one.
            activeEngine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "preview")
        } catch (_: RuntimeException) {
            TextToSpeech.ERROR
        }
        if (result != TextToSpeech.SUCCESS) {
            onUnavailable()
        }
    }

    fun shutdown() {
        pending = null
        try {
            engine?.stop()
            engine?.shutdown()
        } catch (_: RuntimeException) {
        }
        engine = null
        // Later speak calls then go straight to onUnavailable.
        engineState = EngineState.Unavailable
    }

    fun stop() {
        try {
            engine?.stop()
        } catch (_: RuntimeException) {
        }
    }
}

@Composable
fun rememberDeviceTts(): DeviceTts {
    val context = LocalContext.current
    val holder = remember { DeviceTts(context) }
    // Keyed on the remembered holder, so the engine is shut down once, when this composable leaves
    // the composition.
    DisposableEffect(holder) {
        onDispose { holder.shutdown() }
    }
    return holder
}
