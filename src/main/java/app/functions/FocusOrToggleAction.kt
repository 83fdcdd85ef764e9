/*
 * Runs one of three no-argument actions chosen by kind. Kind 0 calls a callback with the inverse
 * of enabled, and kind 1 stores enabled in a holder and then runs its optional c callback. Any
 * other kind, which is what the two-argument constructor always produces, clears focus on a view
 * when enabled is true and requests it otherwise. ComposeModeFunction uses kind 0 as its toggle
 * click action.
 */
package app.functions

import M2.a_2
import M2.k_2
import android.view.View
import b.x_2
import kotlin.jvm.internal.Lambda
import s0.s_2
import z2.r_2

/** No-argument action; [kind] selects between toggling a value, updating a flag holder and moving focus. */
class FocusOrToggleAction : Lambda<Any?>, a_2 {
    @JvmField
    val kind: Int

    @JvmField
    val target: Any?

    @JvmField
    val enabled: Boolean

    constructor(
        kind: Int, target: Any?, enabled: Boolean
    ) : super(0) {
        this.kind = kind
        this.target = target
        this.enabled = enabled
    }

    constructor(enabled: Boolean, target: s_2) : super(0) {
        this.kind = 2
        this.enabled = enabled
        this.target = target
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // With enabled = true the callback receives false, which flips the value the
                // caller passed in.
                val on = !enabled
                (target as k_2).invoke(on)
                return r_2.a
            }
            1 -> {
                val holder: x_2 = target as c.a_2
                holder.a = enabled
                // The callback is read after the flag is written, so it observes the new value. A
                // null c skips the call.
                val onChanged = holder.c
                onChanged?.invoke()
                return r_2.a
            }
            else -> {
                val on = enabled
                val view: View = target as s_2
                // true releases focus and false requests it, so the flag reads as "currently
                // focused".
                if (on) {
                    view.clearFocus()
                } else {
                    view.requestFocus()
                }
                return r_2.a
            }
        }
    }
}
