/*
 * Text field for the ban reason that writes every edit into the shared reason state, which the
 * confirm button reads both to enable itself and to submit.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class BanReasonChange(
    private val reason: MutableState<String>,
) {
    @Composable
    operator fun invoke() {
        TextField(
            value = reason.value,
            onValueChange = { reason.value = it },
            label = `ComposableSingletons$AdminScreenKt`.`lambda-16`,
        )
    }
}
