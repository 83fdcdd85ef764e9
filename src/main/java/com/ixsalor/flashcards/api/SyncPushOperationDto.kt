/*
 * Holds one client operation to push: the device, the client sequence, the target entity and its
 * action, and base_version, plus optional dependencies and card or deck payloads.
 */
package com.ixsalor.flashcards.api

data class SyncPushOperationDto(
    val operation_id: String,
    val device_id: String,
    val client_sequence: Long,
    val entity_type: String,
    val entity_id: String,
    val action: String,
    val base_version: Long,
    val dependencies: List<String>? = null,
    val card: SyncCardMutationDto? = null,
    val deck: SyncDeckMutationDto? = null,
)
