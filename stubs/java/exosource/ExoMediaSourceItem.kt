// Stand-in for ExoPlayer 2's media source item.
package exosource

class ExoMediaSourceItem
