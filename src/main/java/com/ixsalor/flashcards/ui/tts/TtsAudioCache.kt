package com.ixsalor.flashcards.ui.tts

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Bounded on-disk cache for TTS playback audio, keyed by media id. Files beyond [maxFiles]
 * are evicted oldest first; the cached bytes can always be removed.
 */
internal class TtsAudioCache(
    private val root: File,
    private val maxFiles: Int = 32,
    private val download: (url: String, dest: File) -> Unit = ::httpDownload
) {
    private val cacheLock = Any()

    fun fileFor(mediaId: String, url: String): File = synchronized(cacheLock) {
        val dir = File(root, "tts-audio").apply { mkdirs() }
        val target = File(dir, safeName(mediaId))
        // A zero-length file counts as absent and is downloaded again.
        if (target.length() > 0L) return target

        // Bytes land in a .part sibling first, so a partial write is never served as a hit; evict
        // ignores these.
        val part = File(dir, "${target.name}.part")
        try {
            download(url, part)
            if (part.length() <= 0L) throw IOException("empty audio body")
            if (target.exists()) target.delete()
            if (!part.renameTo(target)) {
                // Same-dir rename is the normal case; copy fallback keeps odd filesystems correct.
                part.copyTo(target)
                part.delete()
            }
        } catch (e: Exception) {
            // Any failure removes both files so the next call starts clean.
            part.delete()
            target.delete()
            throw e
        }
        evict(dir)
        return target
    }

    fun has(mediaId: String): Boolean = synchronized(cacheLock) {
        File(File(root, "tts-audio"), safeName(mediaId)).let { it.length() > 0L }
    }

    private fun evict(dir: File) {
        val files = dir.listFiles { f -> f.isFile && !f.name.endsWith(".part") }?.toMutableList() ?: return
        files.sortBy { it.lastModified() }
        // Oldest modification times go first; with 32 allowed and 33 present, one file is deleted.
        while (files.size > maxFiles) files.removeAt(0).delete()
    }

    private companion object {
        val sharedClient: OkHttpClient by lazy { OkHttpClient() }

        /** Stream provider bytes to disk. The caller owns [dest] cleanup on failure. */
        fun httpDownload(url: String, dest: File) {
            val call = sharedClient.newCall(Request.Builder().url(url).build())
            call.execute().use { resp ->
                if (!resp.isSuccessful) throw IOException("HTTP ${resp.code}")
                val body = resp.body ?: throw IOException("empty audio body")
                FileOutputStream(dest).use { out -> body.byteStream().copyTo(out) }
            }
        }

        /**
         * Other characters become underscores, so "a/b" maps to "a_b.wav".
         */
        fun safeName(mediaId: String): String =
            mediaId.replace(Regex("[^A-Za-z0-9._-]"), "_") + ".wav"
    }
}
