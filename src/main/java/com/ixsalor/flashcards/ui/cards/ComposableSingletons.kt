/*
 * Holds reusable content lambdas for the card editor dialog and the card list row. Each lambda is
 * stored once as a field of a singleton object, so every use shares the same instance. Each field
 * is made by T.a_2 from an integer key, the lambda and false. An n_2 lambda takes the composer and
 * the changed bits, while an o_2 lambda also takes a leading c0_2 value that it ignores. Each
 * lambda either returns early through the skip check or resolves an R.string entry through d_2.i
 * and passes it, with the composer, to T0_2.a or T3_2.b. Three lambdas build their icon lazily and
 * keep it in a static field of another object, so that field is state shared with any other code
 * reading it.
 */
package com.ixsalor.flashcards.ui.cards

import J.T0_2
import J.T3_2
import K1.D_2
import L.U0_2
import L.m_2
import L1.w_2
import M2.n_2
import M2.o_2
import X.l_2
import com.ixsalor.flashcards.R
import d0.L_2
import d0.s_2
import h0.e_2
import h0.i_2
import h0.p_2
import h0.y_2
import java.util.ArrayList
import q0.d_2
import w.c0_2

// Each lambda first checks whether the composer may skip this group when nothing changed.
internal object `ComposableSingletons$CardEditorDialogKt` {
    /**
     * Initialized once with the object: T.a_2 receives an integer key, the lambda and false, and
     * every field below has this three-argument form with its own key.
     */
    internal val lambda_1: n_2 = T.a_2(
        2027137390,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                // U() is called and the lambda left early only when G() also returns true;
                // otherwise control falls through and the content calls run as usual.
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // Every T0_2.a call that takes a label string ends with the same null, 0L, composer,
            // 0, 12; lambda_9 and lambda_10 instead pass null as the label, a modifier third, and
            // 432 and 8.
            T0_2.a(O2.a_2.B(), d_2.i(composer, R.string.close), null, 0L, composer, 0, 12)
        },
        false
    )
    /**
     * The c0_2 parameter is ignored, so only the composer and the changed bits affect what this
     * lambda does.
     */
    internal val lambda_2: o_2 = T.a_2(
        837498574,
        content@{ _: c0_2, composer: m_2, changed: Int ->
            if ((changed and 0x51) == 16) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // All T3_2.b calls in this file share this exact argument tail, and only the resolved
            // string in first position changes. A new text lambda can copy this shape and swap the
            // R.string entry.
            T3_2.b(
                d_2.i(composer, R.string.save), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_3: n_2 = T.a_2(
        1114850697,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The lambda checks no condition of its own, so whether this message shows depends
            // only on where the caller places it.
            T3_2.b(
                d_2.i(composer, R.string.error_required_field), null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_4: n_2 = T.a_2(
        -1268329920,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // Same fixed-content shape as lambda_3 but with the cloze message; nothing here reads
            // the card's fields.
            T3_2.b(
                d_2.i(composer, R.string.error_cloze_needs_deletion), null, 0L, 0L, null, null, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_5: n_2 = T.a_2(
        1183888129,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            T3_2.b(
                d_2.i(composer, R.string.cloze_helper), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_6: n_2 = T.a_2(
        -1636726045,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            T3_2.b(
                d_2.i(composer, R.string.optional_field), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_7: n_2 = T.a_2(
        -1750387039,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            T3_2.b(
                d_2.i(composer, R.string.add_tag), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    /**
     * Reuses the add_tag string from lambda_7, here as the label passed to T0_2.a.
     */
    internal val lambda_8: n_2 = T.a_2(
        -633300508,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            T0_2.a(T1.f_2.D(), d_2.i(composer, R.string.add_tag), null, 0L, composer, 0, 12)
        },
        false
    )
    internal val lambda_9: o_2 = T.a_2(
        2083455856,
        content@{ _: c0_2, composer: m_2, changed: Int ->
            if ((changed and 0x51) == 16) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // Unlike lambda_10, lambda_11 and lambda_12, this lambda takes its icon straight from
            // w_2.v() on every run, with no local caching.
            val icon: e_2 = w_2.v()
            val modifier = l_2.b
            // The label argument is null, and the visible words come from the T3_2.b call two
            // lines down.
            T0_2.a(icon, null, androidx.compose.foundation.layout.c_2.j(modifier, 18f), 0L, composer, 432, 8)
            // The three calls run in the fixed order icon, p2.b_2.b, text; lambda_10 repeats this
            // order with a different icon and string.
            p2.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, 6f))
            T3_2.b(
                d_2.i(composer, R.string.tts_preview), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_10: o_2 = T.a_2(
        1338161289,
        content@{ _: c0_2, composer: m_2, changed: Int ->
            if ((changed and 0x51) == 16) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The icon is built once and cached in a static field.
            var icon: e_2? = D_2.d
            // D_2.d belongs to another object, so a value any code already stored there is used as
            // is. The path below is built only while the field is still null.
            if (icon == null) {
                // The name string and false go to the builder unchanged. Each subpath below opens
                // with a p call and closes with h, which gives five closed subpaths.
                val builder = h0.d_2("Rounded.GraphicEq", false)
                val fillType = y_2.a
                val brush = L_2(s_2.b)
                val path = U0_2(1, false)
                path.p(8.0f, 18.0f)
                path.j(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.n(9.0f, 7.0f)
                path.j(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.r(-1.0f, 0.45f, -1.0f, 1.0f)
                path.u(10.0f)
                path.j(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.h()
                path.p(12.0f, 22.0f)
                path.j(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.n(13.0f, 3.0f)
                path.j(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.r(-1.0f, 0.45f, -1.0f, 1.0f)
                path.u(18.0f)
                path.j(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.h()
                path.p(4.0f, 14.0f)
                path.j(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.u(-2.0f)
                path.j(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.r(-1.0f, 0.45f, -1.0f, 1.0f)
                path.u(2.0f)
                path.j(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.h()
                path.p(16.0f, 18.0f)
                path.j(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
                path.n(17.0f, 7.0f)
                path.j(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.r(-1.0f, 0.45f, -1.0f, 1.0f)
                path.u(10.0f)
                path.j(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.h()
                path.p(19.0f, 11.0f)
                path.u(2.0f)
                path.j(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
                path.r(1.0f, -0.45f, 1.0f, -1.0f)
                path.u(-2.0f)
                path.j(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
                path.r(-1.0f, 0.45f, -1.0f, 1.0f)
                path.h()
                // The path must be added before builder.b() is called, because the result of b()
                // becomes icon.
                h0.d_2.a(builder, path.l, brush)
                icon = builder.b()
                // Once the result is stored, later runs here, and any code reading D_2.d, skip the
                // rebuild.
                D_2.d = icon
            }
            val modifier = l_2.b
            T0_2.a(icon, null, androidx.compose.foundation.layout.c_2.j(modifier, 18f), 0L, composer, 432, 8)
            p2.b_2.b(composer, androidx.compose.foundation.layout.c_2.m(modifier, 6f))
            T3_2.b(
                d_2.i(composer, R.string.tts_generate), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 0, 0, 131070
            )
        },
        false
    )
    internal val lambda_11: n_2 = T.a_2(
        -695245250,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The icon is built once and cached in a static field.
            var icon: e_2? = O2.a_2.f
            // Same lazy pattern as lambda_10, using O2.a_2.f. This is the same O2.a_2 object that
            // supplies B() to lambda_1.
            if (icon == null) {
                val builder = h0.d_2("Rounded.Stop", false)
                val fillType = y_2.a
                val brush = L_2(s_2.b)
                val path = U0_2(1, false)
                // A single closed subpath: the only p call opens it and the only h call closes it.
                path.p(8.0f, 6.0f)
                path.m(8.0f)
                path.j(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                path.u(8.0f)
                path.j(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                path.l(8.0f)
                path.j(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                path.t(8.0f)
                path.j(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f)
                path.h()
                h0.d_2.a(builder, path.l, brush)
                icon = builder.b()
                // Storing the result means the path building above is skipped whenever the field
                // is already set.
                O2.a_2.f = icon
            }
            // Unlike the icon in lambda_9 and lambda_10, this one carries its own label string,
            // R.string.audio_stop.
            T0_2.a(icon, d_2.i(composer, R.string.audio_stop), null, 0L, composer, 0, 12)
        },
        false
    )
    internal val lambda_12: n_2 = T.a_2(
        1352606101,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // The icon is built once and cached in a static field.
            var icon: e_2? = a.a_2.c
            // Cached in a.a_2.c. Here the path data is assembled as a list of node objects instead
            // of through a U0_2 builder.
            if (icon == null) {
                val builder = h0.d_2("Rounded.PlayArrow", false)
                val fillType = y_2.a
                val brush = L_2(s_2.b)
                // The list has capacity 32 but receives eight entries, ending with h0.h_2.b.
                // h0.d_2.a takes this list where the other two cached builds pass path.l.
                val nodes = ArrayList<Any>(32)
                nodes.add(h0.l_2(8.0f, 6.82f))
                nodes.add(h0.r_2(10.36f))
                nodes.add(h0.n_2(0.0f, 0.79f, 0.87f, 1.27f, 1.54f, 0.84f))
                nodes.add(p_2(8.14f, -5.18f))
                nodes.add(h0.n_2(0.62f, -0.39f, 0.62f, -1.29f, 0.0f, -1.69f))
                nodes.add(h0.k_2(9.54f, 5.98f))
                nodes.add(i_2(8.87f, 5.55f, 8.0f, 6.03f, 8.0f, 6.82f))
                nodes.add(h0.h_2.b)
                h0.d_2.a(builder, nodes, brush)
                icon = builder.b()
                // As with the other two caches, a stored value makes every later run skip the node
                // list entirely.
                a.a_2.c = icon
            }
            // Label string R.string.audio_play goes with the cached icon, matching the audio_stop
            // pairing in lambda_11.
            T0_2.a(icon, d_2.i(composer, R.string.audio_play), null, 0L, composer, 0, 12)
        },
        false
    )
}

/**
 * A second holder object with one lambda, kept apart from the editor lambdas but using the same
 * skip check and T0_2.a argument shape.
 */
internal object `ComposableSingletons$CardListRowKt` {
    internal val lambda_1: n_2 = T.a_2(
        -188737858,
        content@{ composer: m_2, changed: Int ->
            if ((changed and 0xb) == 2) {
                val composerImpl = composer as L.r_2
                if (composerImpl.G()) {
                    composerImpl.U()
                    return@content
                }
            }
            // R.string.delete_card labels the k0.c_2.F() value. The label text changes through the
            // string resource, not through this call.
            T0_2.a(k0.c_2.F(), d_2.i(composer, R.string.delete_card), null, 0L, composer, 0, 12)
        },
        false
    )
}
