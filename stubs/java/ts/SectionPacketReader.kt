// Stand-in for Media3's SectionReader: the section payload reader of a PID.
package ts

class SectionPacketReader(val reader: ProgramMapReader)
