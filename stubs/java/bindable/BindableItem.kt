// Stand-in for Media3's Extractor lifecycle callbacks.
package bindable

interface BindableItem {
    fun onStart()
    fun onReset()
    fun onRelease()
}
