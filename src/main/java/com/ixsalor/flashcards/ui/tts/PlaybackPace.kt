package com.ixsalor.flashcards.ui.tts

/**
 * Derives a playback-rate hint from repeats: requesting the same key again within
 * [windowMs] returns [slowRate], anything else returns normal speed. Pure and in-memory.
 */
internal class PlaybackPace(
    private val windowMs: Long = 1500L,
    private val slowRate: Float = 0.8f,
    private val nowMs: () -> Long = { System.currentTimeMillis() },
) {
    private var lastAt = 0L
    private var lastKey: String? = null

    fun next(key: String): Float {
        val now = nowMs()
        // The window runs from the previous request, so taps at 0 and 1200 ms give slowRate; 0 and
        // 1500 do not.
        val repeat = key == lastKey && now - lastAt < windowMs
        lastKey = key
        lastAt = now
        return if (repeat) slowRate else 1.0f
    }
}
