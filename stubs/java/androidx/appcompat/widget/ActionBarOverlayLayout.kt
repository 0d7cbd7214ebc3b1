// Stand-in for AppCompat's ActionBarOverlayLayout: its running hide animator and its flag.
package androidx.appcompat.widget

class ActionBarOverlayLayout {
    @JvmField
    var x: Any? = null
    @JvmField
    var k = false
}
