// Stand-in for ExoPlayer 2's CueGroup.
package exotext

class ExoCueSet
