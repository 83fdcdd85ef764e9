/*
 * Builds one of three Compose values from a three-argument call, chosen by kind. Kinds 0 and 1
 * combine X.l_2.b with the two flags, the g_2 data and the callback into a modifier chain. Any
 * other kind picks a colour from a D3_2 theme and animates it. Only p1 is read, as the composer,
 * while p0 and p2 are ignored. The primary constructor is private, so instances come from the two
 * secondary ones. In every branch, each Z call is matched by a later t(false), two opens and two
 * closes per branch.
 */
package app.functions

import J.D3_2
import L.m_2
import L.r_2
import L1.w_2
import M2.k_2
import M2.o_2
import d0.s_2
import kotlin.jvm.internal.Lambda
import s0.H
import t.W_2
import t.Y_2
import x0.g_2

/** Three-argument composable lambda; [kind] selects which modifier or colour it produces. */
class ComposeModeFunction private constructor(
    @JvmField val kind: Int,
    @JvmField val enabled: Boolean,
    @JvmField val selected: Boolean,
    @JvmField val data: Any?,
    @JvmField val callback: Any?
) : Lambda<Any?>(3), o_2 {

    /**
     * Fixes kind at 2, so invoke takes the colour branch. The theme becomes data and the v.l_2
     * becomes the callback that p3.d_2.b later reads.
     */
    constructor(
        colors: D3_2, enabled: Boolean, selected: Boolean, callback: v.l_2
    ) : this(2, enabled, selected, colors, callback)

    /**
     * kind is passed through unchanged. 0 and 1 select the modifier branches, and any other value
     * falls into the colour branch, which casts data to D3_2.
     */
    constructor(
        enabled: Boolean,
        selected: Boolean,
        data: g_2,
        callback: z2.c_2,
        kind: Int
    ) : this(kind, enabled, selected, data, callback)

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as m_2
                val composerImpl = composer as r_2
                composerImpl.Z(-2124609672)
                val mod = X.l_2.b
                composerImpl.Z(-492369756)
                // The value from P() is used as is unless it is the very L.l_2.a marker object. In
                // that case d2.a_2.n(composerImpl) creates the value that is then cast to v.m_2.
                var rem = composerImpl.P()
                if (rem === L.l_2.a) {
                    rem = d2.a_2.n(composerImpl)
                }
                composerImpl.t(false)
                val interactionSource = rem as v.m_2
                val localProvider = Y_2.a
                // The indication is looked up on the composer with Y_2.a as the key and must be a
                // W_2, or the cast throws.
                val indication = composerImpl.m(localProvider) as W_2
                val role = data as g_2
                val onClick = callback as M2.a_2
                // Both flags go to w_2.C in the order enabled, then selected, with data as the
                // role and callback as the no-argument click action.
                val clickable = w_2.C(
                    mod, enabled, interactionSource, indication, selected, role, onClick
                )
                composerImpl.t(false)
                return clickable
            }
            1 -> {
                val composer = p1 as m_2
                val composerImpl = composer as r_2
                composerImpl.Z(290332169)
                composerImpl.Z(-492369756)
                var rem = composerImpl.P()
                if (rem === L.l_2.a) {
                    rem = d2.a_2.n(composerImpl)
                }
                composerImpl.t(false)
                val interactionSource = rem as v.m_2
                val localProvider = Y_2.a
                val indication = composerImpl.m(localProvider) as W_2
                val role = data as g_2
                val onValueChange = callback as k_2
                // Here the enabled field is read as the checked state and selected as the enabled
                // flag passed on, so the caller's argument order decides which is which.
                val checked = enabled
                val isEnabled = selected
                val mod = X.l_2.b
                // With checked = true the semantics entry is y0.a_2.On; with false it is Off.
                val toggleState = if (checked) y0.a_2.On else y0.a_2.Off
                val clickable2 = H.n(
                    mod,
                    H.n(
                        mod,
                        x0.l_2.b(
                            androidx.compose.foundation.a_2.c(
                                mod, interactionSource, indication, isEnabled, role,
                                FocusOrToggleAction(0, onValueChange, checked), 8
                            ),
                            false,
                            DispatchLambda(0, toggleState)
                        )
                    )
                )
                composerImpl.t(false)
                return clickable2
            }
            else -> {
                val composer = p1 as m_2
                val composerImpl = composer as r_2
                composerImpl.Z(-502832279)
                val theme = data as D3_2
                composerImpl.Z(1167161306)
                val state = p3.d_2.b(callback as v.l_2, composerImpl, 0)
                // Order matters: disabled wins over selected, which wins over the state flag. For
                // example, enabled = true, selected = false and state true yields theme.x.
                val targetColor = if (!enabled) {
                    theme.z
                } else if (selected) {
                    theme.A
                } else if (state.value as Boolean) {
                    theme.x
                } else {
                    theme.y
                }
                // The chosen colour is wrapped in s_2 and handed to L.s_2.M. The result's value is
                // unwrapped through its a field and rewrapped as the return value.
                val animatedState = L.s_2.M(
                    s_2(targetColor), composerImpl
                )
                composerImpl.t(false)
                val animatedColor = animatedState.value as s_2
                val value = animatedColor.a
                composerImpl.t(false)
                return s_2(value)
            }
        }
    }
}
