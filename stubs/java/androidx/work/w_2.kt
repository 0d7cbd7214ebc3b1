// Stand-in for AndroidX WorkManager's Operation.State.FAILURE, with its cause.
package androidx.work

import checks.Conditions

class w_2(@JvmField val b: Throwable) : Conditions()
