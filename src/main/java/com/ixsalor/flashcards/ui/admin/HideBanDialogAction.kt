/*
 * Cancel button of the ban dialog: it only clears the shared showBanDialog flag, so the typed
 * reason is left unchanged.
 */
package com.ixsalor.flashcards.ui.admin

import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class HideBanDialogAction(
    private val showBanDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        OutlinedButton(
            onClick = { showBanDialog.value = false },
            content = `ComposableSingletons$AdminScreenKt`.`lambda-14`,
        )
    }
}
