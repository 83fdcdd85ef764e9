package com.ixsalor.flashcards.data.imports

/** Result of parsing a payload string; [ParsedImport] only when readable. */
sealed interface ImportParseResult {
    data class Readable(val value: ParsedImport) : ImportParseResult
    /**
     * Carries the reason instead of a ParsedImport.
     */
    data class Unreadable(val problem: PayloadProblem) : ImportParseResult
}
