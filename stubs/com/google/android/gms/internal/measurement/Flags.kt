// Stand-in for Google Play services' measurement flags, whose values come from Google's config
// servers, which this project cannot reach. Each flag starts at its default; only a test sets one.
package com.google.android.gms.internal.measurement

import java.io.Closeable
import java.io.IOException

class Flag<T>(@JvmField var value: T) {
    fun b() = value
}

// A holder's x holds a box w, whose w is the flag owner.
class Holder(owner: Any) {
    @JvmField
    val w = Box(owner)
}

class Box(@JvmField val w: Any)

class Getter(private val owner: Any) {
    fun get() = owner
}

object w4_2 { @JvmField val x = Holder(y4_2) }
object x3_2 { @JvmField val x = Holder(z3_2) }
object h4_2 { @JvmField val x = Holder(j4) }
object r3_2 { @JvmField val x = Holder(t3_2) }
object J3_2 { @JvmField val x = Holder(L3_2) }
object Y3_2 { @JvmField val x = Holder(a4_2) }
object l3_2 { @JvmField val x = Holder(n3_2) }
object n4 { @JvmField val x = Holder(p4) }
object c3_2 { @JvmField val x = Holder(e3_2) }
object b4_2 { @JvmField val x = Holder(d4_2) }
object M3_2 { @JvmField val x = Holder(O3_2) }
object k4_2 { @JvmField val x = Holder(m4_2) }
object V3_2 { @JvmField val x = Getter(X3) }
object i3_2 { @JvmField val x = Getter(k3) }

object y4_2 { @JvmField val a = Flag(false) }
object z3_2 { @JvmField val a = Flag(false); @JvmField val b = Flag(false) }
object j4 { @JvmField val a = Flag(false) }
object t3_2 { @JvmField val a = Flag(false); @JvmField val b = Flag(false) }
object L3_2 { @JvmField val a = Flag(false) }
object a4_2 { @JvmField val a = Flag(false) }
object p4 { @JvmField val a = Flag(false) }
object e3_2 { @JvmField val a = Flag(false) }
object d4_2 { @JvmField val a = Flag(false) }
object O3_2 { @JvmField val a = Flag(false) }
object m4_2 { @JvmField val a = Flag(false) }
object n3_2 { @JvmField val a = Flag(0L) }

object X3 {
    @JvmField val a = Flag(false)
    @JvmField val b = Flag(false)
    @JvmField val d = Flag(false)
    @JvmField val e = Flag(false)
    @JvmField val f = Flag(false)
    @JvmField val g = Flag(false)
    @JvmField val h = Flag(false)
}

object k3 {
    @JvmField val a = Flag(0L)
    @JvmField val m0 = Flag(0L)
    @JvmField val n0 = Flag(0L)
}

object j2_2 {
    // Closes quietly: a null is skipped and an IOException dropped.
    @JvmStatic
    fun c(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}
