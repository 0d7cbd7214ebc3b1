// Stand-in for Media3's LoadEventInfo.
package source

class LoadInfo
