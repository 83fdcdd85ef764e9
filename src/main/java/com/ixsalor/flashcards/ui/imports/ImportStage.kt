package com.ixsalor.flashcards.ui.imports

/** Which step of the import flow is on screen. */
enum class ImportStage { Paste, Preview, Result }
