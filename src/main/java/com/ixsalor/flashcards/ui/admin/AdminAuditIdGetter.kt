/*
 * Exposes AdminAuditDto's id property as a property-reference object, so it can be passed where a
 * getter object is needed.
 */
package com.ixsalor.flashcards.ui.admin

import com.ixsalor.flashcards.api.AdminAuditDto

import kotlin.jvm.internal.PropertyReference1Impl

/** Property reference to [AdminAuditDto.id]. */
internal object AdminAuditIdGetter : PropertyReference1Impl(AdminAuditDto::class.java, "id", "getId()Ljava/lang/String;", 0) {
    /**
     * A receiver that is not an AdminAuditDto makes the cast throw.
     */
    override fun get(receiver: Any?): Any? = (receiver as AdminAuditDto).id
}
