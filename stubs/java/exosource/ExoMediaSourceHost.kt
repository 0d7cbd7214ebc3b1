// Stand-in for ExoPlayer 2's composite media source.
package exosource

class ExoMediaSourceHost
