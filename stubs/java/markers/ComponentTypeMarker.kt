// Stand-in for Firebase's Publisher.
package markers

interface ComponentTypeMarker
