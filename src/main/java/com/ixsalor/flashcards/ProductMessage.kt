/*
 * Fixed set of failure message kinds for validation, operations and settings.
 */
package com.ixsalor.flashcards

enum class ProductMessage {
    ValidationFailed,
    OperationFailed,
    SettingsUpdateFailed,
    SettingsSyncFailed,
}
