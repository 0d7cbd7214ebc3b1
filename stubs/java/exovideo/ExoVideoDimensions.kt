// Stand-in for ExoPlayer 2's VideoSize.
package exovideo

class ExoVideoDimensions
