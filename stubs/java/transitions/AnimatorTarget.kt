// Stand-in for AndroidX transition's animator end callback.
package transitions

interface AnimatorTarget {
    fun handleAnimationEnd()
}
