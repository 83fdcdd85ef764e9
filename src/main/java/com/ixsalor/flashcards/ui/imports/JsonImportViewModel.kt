package com.ixsalor.flashcards.ui.imports

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixsalor.flashcards.AppContainer
import com.ixsalor.flashcards.FlashcardsApplication
import com.ixsalor.flashcards.data.imports.ImportParseResult
import com.ixsalor.flashcards.data.imports.JsonImport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Drives the JSON import flow. Held by the screen so the pasted text and the
 * preview it produces survive a configuration change.
 */
class JsonImportViewModel(application: Application) : AndroidViewModel(application) {

    private val container: AppContainer = (application as FlashcardsApplication).container

    private val mutableState = MutableStateFlow(JsonImportUiState())
    val state: StateFlow<JsonImportUiState> = mutableState.asStateFlow()

    /** The running dry-run check, if any. */
    private var checkJob: Job? = null

    /** How many times the flow has been abandoned; a check stamps itself with this to prove it is current. */
    private var generation = 0

    /** Edit-side ownership: abandoning the flow stops any check it started from ever landing. */
    private fun cancelCheck() {
        // Bump the generation before cancelling: cancellation is cooperative, so a check whose
        // work already returned could still reach update; the stale stamp drops it.
        generation++
        checkJob?.cancel()
        checkJob = null
        // The abandoned check can't clear its own flag, so a later check may start.
        mutableState.value = mutableState.value.copy(checking = false)
    }

    fun setText(value: String) {
        cancelCheck()
        // Any earlier problem or plan belonged to the old text, so editing discards them and
        // returns to the paste stage.
        mutableState.value = mutableState.value.copy(
            text = value,
            stage = ImportStage.Paste,
            problem = null,
            plan = null,
            importFailed = false,
            promptCopied = false,
        )
    }

    /** Records that the user has copied the prompt. */
    fun notePromptCopied() {
        mutableState.value = mutableState.value.copy(promptCopied = true)
    }

    /** Parses the pasted text and plans it for [accountId]; lands on [ImportStage.Preview] or reports the problem. */
    fun check(accountId: String) {
        val pasted = state.value.text
        // Blank text is ignored, and a running check is never started twice.
        if (pasted.isBlank() || state.value.checking) return

        cancelCheck()
        // This local captures the generation after the bump, so only updates from this run can
        // land.
        val generation = generation

        mutableState.value = mutableState.value.copy(checking = true, problem = null, importFailed = false)
        checkJob = viewModelScope.launch {
            // Parsing is pure CPU over the whole document.
            val parsed = withContext(Dispatchers.Default) { JsonImport.parse(pasted) }

            when (parsed) {
                is ImportParseResult.Unreadable ->
                    update(generation) { current ->
                        current.copy(stage = ImportStage.Paste, checking = false, problem = parsed.problem, plan = null)
                    }

                is ImportParseResult.Readable -> {
                    // Planning reads the account's data, so it runs off the main thread; a failure marks the check failed.
                    val plan = runCatching {
                        withContext(Dispatchers.IO) { container.repository.planImport(accountId, parsed.value) }
                    }.getOrNull()
                    // A cancelled check also ends up here as null, but its stale generation keeps
                    // the failure from showing.
                    update(generation) { current ->
                        if (plan == null) {
                            // The stage and any previous plan are left as they are, so the user
                            // can retry.
                            current.copy(checking = false, importFailed = true)
                        } else {
                            current.copy(
                                stage = ImportStage.Preview,
                                checking = false,
                                problem = null,
                                plan = plan,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Write a checked plan to [accountId].
     */
    fun confirm(accountId: String, onImported: () -> Unit) {
        val plan = state.value.plan ?: return
        // This guard keeps a second tap from writing the same plan twice.
        if (state.value.importing) return

        // Confirming does not bump the generation, so reset, setText or backToPaste during the
        // write discards its result (but not the end of importing).
        val generation = generation
        mutableState.value = mutableState.value.copy(importing = true, importFailed = false)
        viewModelScope.launch {
            val outcome = runCatching {
                withContext(Dispatchers.IO) { container.repository.importCards(accountId, plan) }
            }.getOrNull()
            // The write has ended whatever the flow did meanwhile, so later confirms are taken.
            mutableState.value = mutableState.value.copy(importing = false)
            update(generation) { current ->
                if (outcome == null) {
                    current.copy(importFailed = true)
                } else {
                    current.copy(stage = ImportStage.Result, outcome = outcome)
                }
            }
            // This callback runs whenever the write succeeded, even if the state update above was
            // dropped.
            if (outcome != null) onImported()
        }
    }

    /** Return to the paste stage, dropping the checked plan. */
    fun backToPaste() {
        cancelCheck()
        mutableState.value = mutableState.value.copy(stage = ImportStage.Paste, plan = null, importFailed = false)
    }

    fun reset() {
        cancelCheck()
        mutableState.value = JsonImportUiState()
    }

    /** Replace [state] only while [generation] is still this flow's. */
    private fun update(generation: Int, transform: (JsonImportUiState) -> JsonImportUiState) {
        if (generation != this.generation) return

        mutableState.value = transform(mutableState.value)
    }

}
