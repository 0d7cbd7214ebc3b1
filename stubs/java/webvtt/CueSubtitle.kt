// Stand-in for Media3's WebvttSubtitle: the parsed cues.
package webvtt

class CueSubtitle(val cues: List<CueEntry>)
