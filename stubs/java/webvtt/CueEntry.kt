// Stand-in for Media3's WebvttCueInfo: one cue's times and text.
package webvtt

class CueEntry(val id: String?, val startTimeUs: Long, val endTimeUs: Long, val text: String)
