// Stand-in for Media3's VideoSize (also named media.StateUpdate and media.VideoDimensions).
package mediamodel

class VideoSize
