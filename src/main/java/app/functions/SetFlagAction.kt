package app.functions

import M2.k_2
import kotlin.jvm.internal.Lambda
import x0.q_2
import x0.v_2
import z2.r_2

/** Writes [flag] into the semantics property q_2.A of the receiver. */
class SetFlagAction(@JvmField val flag: Boolean) : Lambda<Any?>(1), k_2 {
    override fun invoke(p0: Any?): Any {
        val receiver = p0 as v_2
        val property = q_2.A
        // The flag captured at construction is written on every call, and the result is always
        // r_2.a.
        property.a(receiver, flag)
        return r_2.a
    }
}
