// Stand-in for Media3's TrackSelectionParameters.
package media

class TrackSelectionSettings
