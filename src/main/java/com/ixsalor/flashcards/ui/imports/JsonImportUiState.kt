/*
 * Holds the import screen's state in one immutable value: the pasted text, the current stage, busy
 * flags, and any problem, plan or outcome.
 */
package com.ixsalor.flashcards.ui.imports

import com.ixsalor.flashcards.data.imports.ImportOutcome
import com.ixsalor.flashcards.data.imports.ImportPlan
import com.ixsalor.flashcards.data.imports.PayloadProblem

/**
 * Every field has a default, so a no-argument instance is the starting state: empty text on the
 * Paste stage, with nothing checked, planned or imported.
 */
data class JsonImportUiState(
    val text : String = "",
    val stage : ImportStage = ImportStage.Paste,
    val checking : Boolean = false,
    val importing : Boolean = false,
    val problem : PayloadProblem? = null,
    val plan : ImportPlan? = null,
    val outcome : ImportOutcome? = null,
    val importFailed : Boolean = false,
    val promptCopied : Boolean = false,
)
