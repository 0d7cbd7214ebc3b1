// Stand-in for Media3's composite media source.
package source

class MediaSourceHost
