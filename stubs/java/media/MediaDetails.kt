// Stand-in for Media3's MediaMetadata.
package media

class MediaDetails
