// Stand-in for Media3's MediaLoadData.
package source

class LoadData
