// Stand-in for the optimizer-merged Guava Preconditions and WorkManager Operation.State (one renamed name for both).
package checks

abstract class Conditions {
    companion object {
        @JvmStatic
        fun check(expression: Boolean) {
            if (!expression) throw IllegalArgumentException()
        }

        @JvmStatic
        fun check(expression: Boolean, message: Any?) {
            if (!expression) throw IllegalArgumentException(message.toString())
        }
    }
}
