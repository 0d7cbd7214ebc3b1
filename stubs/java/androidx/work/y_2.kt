// Stand-in for AndroidX WorkManager's Operation.State.SUCCESS.
package androidx.work

import checks.Conditions

class y_2 : Conditions()
