// Stand-in for AppCompat's R.styleable.AppCompatTextView (index 14: the emoji flag).
package res

object Styleables {
    @JvmField
    val TEXT_VIEW_ATTRS = IntArray(15)
}
