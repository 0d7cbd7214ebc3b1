// Stand-in for Media3's DefaultTrackSelector.Parameters.
package trackselection

class SelectionParameters
