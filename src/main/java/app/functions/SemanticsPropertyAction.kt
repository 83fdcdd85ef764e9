/*
 * Writes r_2.a into the q_2.e property through the receiver's g method and returns that same
 * value. The receiver must be both a v_2 and a j, or the casts throw.
 */
package app.functions

import M2.k_2
import kotlin.jvm.internal.Lambda
import x0.j
import x0.q_2
import x0.v_2
import z2.r_2

/** Sets the Unit-valued semantics property q_2.e on the receiver. */
class SemanticsPropertyAction(arity: Int) : Lambda<Any?>(arity), k_2 {
    override fun invoke(p0: Any?): Any {
        val receiver = p0 as v_2
        val prop = q_2.e
        val value = r_2.a
        (receiver as j).g(prop, value)
        return value
    }

    companion object {
        /**
         * A shared instance with arity 1, which matches the single-argument invoke.
         */
        @JvmField
        val INSTANCE = SemanticsPropertyAction(1)
    }
}
