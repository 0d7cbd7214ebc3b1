// Stand-in for Media3's CueGroup.
package cues

class CueSet
