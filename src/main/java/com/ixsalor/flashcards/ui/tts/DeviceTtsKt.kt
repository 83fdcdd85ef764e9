@file:JvmName("DeviceTtsKt")

package com.ixsalor.flashcards.ui.tts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

@Composable
fun rememberDeviceTts(): DeviceTts {
    val context = LocalContext.current
    val holder = remember { DeviceTts(context) }
    // Keyed on the remembered instance, so the engine shuts down when this composition leaves.
    DisposableEffect(holder) {
        onDispose { holder.shutdown() }
    }
    return holder
}
