// Stand-in for Media3's VideoRendererEventListener.
package render

interface VideoRendererListener
