// Stand-in for ExoPlayer 2's MediaMetadata.
package exo

class ExoMediaDetails
