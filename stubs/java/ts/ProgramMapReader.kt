// Stand-in for Media3's TsExtractor.PmtReader for one PID.
package ts

class ProgramMapReader(val reader: TsReader, val pid: Int)
