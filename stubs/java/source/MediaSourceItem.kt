// Stand-in for Media3's media source item.
package source

class MediaSourceItem
