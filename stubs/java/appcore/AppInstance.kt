// Stand-in for Firebase's FirebaseApp: its persistence key.
package appcore

class AppInstance(private val name: String, private val applicationId: String) {
    /**
     * Joins name and id as they are, where FirebaseApp Base64-encodes each part.
     */
    fun getPersistenceKey(): String = "$name+$applicationId"
}
