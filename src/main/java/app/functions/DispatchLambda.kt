/*
 * Packs thirty unrelated one-argument operations into one function object. kind picks a branch
 * from 0 to 28, and every other value reaches the last one. data holds the captured object, which
 * each branch casts to the type it needs, so pairing a kind with data of another type throws
 * ClassCastException. Branches that only act by side effect return r_2.a, and the rest return a
 * computed value such as a string, a consumed delta, a resolved class or a counter value. Both
 * fields are read-only, so repeated calls reuse the same capture; ComposeModeFunction builds kind
 * 0 to attach a toggle state.
 */
package app.functions

import M2.k_2
import android.view.Choreographer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Lambda
import z2.r_2

/** Single-argument lambda whose behaviour is selected by [kind]; [data] is the captured value. */
class DispatchLambda(
    @JvmField val kind: Int,
    @JvmField val data: Any?
) : Lambda<Any?>(1), k_2 {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val receiver = arg as x0.v_2
                val property = x0.q_2.B
                property.a(receiver, data as y0.a_2)
                return r_2.a
            }
            1 -> {
                val obj = arg
                val collection = data as A2.a_2
                // Comparing by identity lets a collection that contains itself print a placeholder
                // instead of recursing into its own toString.
                val any = obj !== collection
                val key = "(this Collection)"
                return if (any) obj.toString() else key
            }
            2 -> {
                val entry = arg as Map.Entry<*, *>
                val map = data as A2.f_2
                val builder = StringBuilder()
                val key = entry.key
                // An entry whose key is the map and whose value is 1 renders as "(this Map)=1". A
                // null key or value prints as "null".
                builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return builder.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
            3 -> {
                val values = (arg as d0.A_2).a
                val node = data as p0.p_2
                p0.W_2.g(node).B(node, values)
                return r_2.a
            }
            4 -> {
                // Clamps the scroll delta so the offset stays within [0, maximum].
                var delta = (arg as Number).toFloat()
                val state = data as C.Q0_2
                // Example with offset size.d() = 80 and maximum 100. Delta 30 gives px = 110,
                // which trims delta to 20 and leaves the offset at 100. Delta -90 gives px = -10,
                // which trims delta to -80 and leaves the offset at 0. The returned value is the
                // trimmed delta.
                val px = state.a.d() + delta
                val current = state.b
                val maxPx = current.d()
                val size = state.a
                if (px > maxPx) {
                    delta = current.d() - size.d()
                } else if (px < 0f) {
                    delta = -size.d()
                }
                size.e(size.d() + delta)
                return delta
            }
            5 -> {
                val request = arg as E0.q_2
                // The copy keeps fields b to e but passes null in place of the first one. Only the
                // l field of the result is returned.
                val copy = E0.q_2(null, request.b, request.c, request.d, request.e)
                return (data as E0.e_2).a(copy).l
            }
            6 -> {
                (data as b4.g_2).add(arg)
                return r_2.a
            }
            7 -> {
                val descriptor = arg as c3.y_2
                return descriptor.k().q(data as Z2.j)
            }
            8 -> {
                // The argument is ignored, and every call returns the same captured object.
                return data as S3.v_2
            }
            9 -> {
                val delta = (arg as Number).toFloat()
                val stream = (data as J.y0_2).b as J.W3_2
                // The argument is added to the current b() value rather than replacing it. Kind 10
                // instead overwrites the value with the one read from its argument.
                stream.d(stream.b() + delta)
                return r_2.a
            }
            10 -> {
                val value = ((arg as s.j).e.value as Number).toFloat()
                (data as J.W3_2).d(value)
                return r_2.a
            }
            11 -> {
                // The upper 32 bits of the packed size hold the width.
                val width = ((arg as L0.k_2).a shr 32).toInt()
                (data as L.g0).e(width)
                return r_2.a
            }
            12 -> {
                val throwable = arg as Throwable?
                val completer = data as K1.m_2
                // A null throwable requires completer.a to report done already; otherwise the call
                // throws IllegalArgumentException.
                if (throwable == null) {
                    if (!completer.a.isDone()) throw IllegalArgumentException("Failed requirement.")
                } else if (throwable is CancellationException) {
                    completer.a.cancel(true)
                } else {
                    val cause = throwable.cause
                    // One wrapping level is removed. The throwable's cause is passed on, or the
                    // throwable itself when it has no cause.
                    completer.a.k(cause ?: throwable)
                }
                return r_2.a
            }
            13 -> {
                (data as Y1.a_2).cancel(false)
                return r_2.a
            }
            14 -> {
                L.C_2.m.removeFrameCallback(data as Choreographer.FrameCallback)
                return r_2.a
            }
            15 -> {
                val reason = arg as Throwable?
                val cancellation = CancellationException("Recomposer effect job completed")
                cancellation.initCause(reason)
                val recomposer = data as L.z0_2
                // Holding the lock on recomposer.b keeps the check of c and the following state
                // change together for any other code that locks the same object.
                synchronized(recomposer.b) {
                    val job = recomposer.c
                    if (job != null) {
                        recomposer.r.j(null, L.t0.ShuttingDown)
                        job.d(cancellation)
                        recomposer.o = null
                        (job as f4.j0_2).N(false, true, f4.W_2(C.S_2(recomposer, 11, reason)))
                    } else {
                        // With no job present, the exception is kept in d and the state moves
                        // straight to ShutDown instead of ShuttingDown.
                        recomposer.d = cancellation
                        recomposer.r.j(null, L.t0.ShutDown)
                    }
                }
                return r_2.a
            }
            16 -> {
                (data as L.w_2).x(arg)
                return r_2.a
            }
            17 -> {
                val fqName = arg as B3.c_2
                val provider = data as b3.o_2
                var result: Any? = null
                // Returns null when provider.d finds nothing for the name. A found fragment is
                // passed provider.d's field before it is returned.
                val fragment = provider.d(fqName)
                if (fragment != null) {
                    fragment.N0(provider.d)
                    result = fragment
                }
                return result
            }
            18 -> {
                val key = arg as O3.f_2
                val deserializer = data as O3.g_2
                val components = deserializer.a
                val classId = key.a
                // The first factory that returns a non-null value wins, before any class data is
                // consulted. The class IDs listed in O3.g_2.c then short-circuit to null.
                for (factory in components.k) {
                    val created = (factory as e3.c_2).b(classId)
                    if (created != null) return created
                }
                if (O3.g_2.c.contains(classId)) return null
                var classData = key.b
                if (classData == null) {
                    // Class data carried on the key is preferred; otherwise it is looked up
                    // through components.d, and a miss ends the lookup with null.
                    classData = components.d.z(classId) ?: return null
                }
                val outerClassId = classId.f()
                val nameResolver = classData.a
                val classProto = classData.b
                val metadataVersion = classData.c
                val context: O3.k_2
                // A null result from classId.f() marks a class with no outer class, which is
                // resolved against a package fragment. Any other result is resolved through that
                // outer class first, recursing once per nesting level.
                if (outerClassId == null) {
                    val packageFqName = classId.g()
                    // First fragment that is not deserialized or that declares the class name.
                    var match: Any? = null
                    for (candidate in a.a_2.g0(components.f, packageFqName)) {
                        val fragment = candidate as c3.D_2
                        // A fragment that is not a P3.d_2 is accepted without checking names. Only
                        // P3.d_2 fragments must list the short name.
                        if (fragment !is P3.d_2) {
                            match = candidate
                            break
                        }
                        val shortName = classId.i()
                        if ((fragment.s0() as Q3.p_2).m().contains(shortName)) {
                            match = candidate
                            break
                        }
                    }
                    val packageFragment = match as c3.D_2? ?: return null
                    val typeTable = L.o0_2(classProto.P)
                    val requirementTable = classProto.R
                    val requirements = if (requirementTable.m.size == 0) y3.g_2.a else y3.g_2()
                    context = deserializer.a.a(
                        packageFragment, nameResolver, typeTable, requirements, metadataVersion, null
                    )
                } else {
                    val outerClass = deserializer.a(outerClassId, null) as? Q3.j ?: return null
                    val shortName = classId.i()
                    // The outer class must declare this short name; otherwise the lookup yields
                    // null even though class data exists.
                    if (!outerClass.B().m().contains(shortName)) return null
                    context = outerClass.w
                }
                return Q3.j(context, classProto, nameResolver, metadataVersion, classData.d)
            }
            19 -> {
                val source = (data as P3.d_2).s
                return source ?: c3.O_2.a
            }
            20 -> {
                val supertypes = arg as S3.e_2
                val typeConstructor = data as S3.g_2
                typeConstructor.d()
                var superTypes = supertypes.a
                if (superTypes.isEmpty()) {
                    val defaultType = typeConstructor.c()
                    // When no supertypes were computed, the default type from c() is used through
                    // K1.D_2.B, or A2.y_2.l if c() returns null.
                    val fallback = if (defaultType != null) K1.D_2.B(defaultType) else null
                    superTypes = fallback ?: A2.y_2.l
                }
                val list = superTypes as? List<*> ?: A2.q_2.N0(superTypes)
                supertypes.b = typeConstructor.g(list)
                return r_2.a
            }
            21 -> {
                val kotlinTypeRefiner = arg as T3.f_2
                val argument = data as S3.u_2
                return argument.d(kotlinTypeRefiner).b()
            }
            22 -> {
                val key = arg as S3.O_2
                val typeParameter = key.a
                val eraser = data as T1.n_2
                val attributes = key.b
                val visited = attributes.e
                // The erased bound is only computed when this parameter has not been visited yet.
                // Otherwise the code goes directly to eraser.c(attributes).
                if (visited == null || !visited.contains(typeParameter.a())) {
                    val defaultType = typeParameter.h()
                    val reachable = LinkedHashSet<c3.S_2>()
                    O2.a_2.y(defaultType, defaultType, reachable, visited)
                    val capacity = A2.E_2.K(A2.s_2.b0(reachable))
                    // The map starts with the capacity derived from the reachable-parameter count,
                    // but never below 16.
                    val substitutions = LinkedHashMap<Any?, Any?>(if (capacity >= 16) capacity else 16)
                    for (parameter in reachable) {
                        val projection: S3.P_2 = if (visited != null && visited.contains(parameter)) {
                            S3.Z_2.k(parameter, attributes)
                        } else {
                            val visitedNow = attributes.e
                            val erased = eraser.i(
                                parameter,
                                q3.a_2.a(
                                    attributes, 0, false,
                                    if (visitedNow != null) A2.H.b0(visitedNow, typeParameter)
                                    else O2.a_2.V(typeParameter),
                                    null, 47
                                )
                            )
                            d0.E_2.h(parameter, attributes, eraser, erased)
                        }
                        substitutions.put(parameter.x(), projection)
                    }
                    val substitutor = S3.X_2.e(S3.M_2(substitutions, false))
                    val upperBounds = typeParameter.upperBounds
                    val bounds = eraser.o(substitutor, upperBounds, attributes)
                    if (!bounds.l.isEmpty()) {
                        // A non-empty result must hold exactly one bound. Two or more throw
                        // IllegalArgumentException; an empty result falls through to eraser.c.
                        if (bounds.l.t != 1) {
                            throw IllegalArgumentException("Should only be one computed upper bound if no need to intersect all bounds")
                        }
                        return A2.q_2.D0(bounds) as S3.v_2
                    }
                }
                return eraser.c(attributes)
            }
            23 -> {
                val state = arg as L.b0_2
                if (state !is V.o_2) {
                    throw IllegalArgumentException("Failed requirement.")
                }
                var saved: Any? = null
                // A null value skips data.h and produces a new state holding null. The original
                // state's policy is reused either way.
                if (state.value != null) {
                    val value = state.value
                    saved = (data as U.m_2).h(value!!)
                }
                val policy = state.a() as L.O0_2
                return L.s_2.J(saved, policy)
            }
            24 -> {
                val validator = (data as U.h_2).c
                // Without a validator every argument is accepted.
                return if (validator != null) validator.a(arg) else true
            }
            25 -> {
                val observer = data as V.w_2
                // When observer.h is set, the call does nothing.
                if (!observer.h) {
                    synchronized(observer.f) {
                        // The !! operators throw NullPointerException if observer.i or its b is
                        // still null.
                        val slot = observer.i!!
                        val scope = slot.b!!
                        val token = slot.d
                        var values = slot.c
                        // The first call creates the value set and registers it with slot.f for
                        // the scope. Later calls reuse slot.c.
                        if (values == null) {
                            values = p.p_2()
                            slot.c = values
                            slot.f.j(scope, values)
                        }
                        slot.c(arg, token, scope, values)
                    }
                }
                return r_2.a
            }
            26 -> {
                // Returns the counter value before incrementing it, so a counter at 0 yields 0, 1
                // and 2 on three calls.
                return ((data as T1.w_2).b as AtomicInteger).getAndIncrement()
            }
            27 -> {
                (arg as Z.d_2).E0(data as C.e0_2)
                // E0 is called for its side effect, and the result is always true.
                return true
            }
            28 -> {
                val member = arg as c3.c_2
                var result = false
                // true only when L() returns 1 and the owner's name obtained through E3.e_2.g is a
                // key in b3.d_2.j_2.
                if (member.L() == 1) {
                    val owner = member.l_4() as c3.e_2
                    val fqName = E3.e_2.g(owner)
                    if (b3.d_2.j_2.containsKey(fqName)) {
                        result = true
                    }
                }
                return result
            }
            else -> {
                // Copies the layer properties, marking each changed one in the dirty flags.
                val scope = arg as d0.y_2
                val source = data as d0.K_2
                val target = scope as d0.H
                // These four setters and b, j and i run unconditionally, while the fields below
                // are written only when they differ. Example: if only C and D change, starting
                // from l = 0, the flags end as 0x30.
                target.e(source.y)
                target.g(source.z)
                target.a(source.A)
                target.k(source.B)
                if (target.q != source.C) {
                    target.l = target.l or 0x10
                    target.q = source.C
                }
                if (target.r != source.D) {
                    target.l = target.l or 0x20
                    target.r = source.D
                }
                if (target.u != source.E) {
                    target.l = target.l or 0x100
                    target.u = source.E
                }
                if (target.v != source.F) {
                    target.l = target.l or 0x200
                    target.v = source.F
                }
                target.b(source.G)
                if (target.x != source.H) {
                    target.l = target.l or 0x800
                    target.x = source.H
                }
                target.j(source.I)
                target.i(source.J)
                if (target.A != source.K) {
                    target.l = target.l or 0x4000
                    target.A = source.K
                }
                val effect: Any? = null
                if (effect != null) {
                    target.l = target.l or 0x20000
                }
                // The s and t fields are compared through d0.s_2.c, and B through d0.F.m, rather
                // than with !=.
                if (!d0.s_2.c(target.s, source.L)) {
                    target.l = target.l or 0x40
                    target.s = source.L
                }
                if (!d0.s_2.c(target.t, source.M)) {
                    target.l = target.l or 0x80
                    target.t = source.M
                }
                if (!d0.F.m(target.B, source.N)) {
                    target.l = target.l or 0x8000
                    target.B = source.N
                }
                return r_2.a
            }
        }
    }
}
