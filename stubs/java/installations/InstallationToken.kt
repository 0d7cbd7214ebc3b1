// Stand-in for Firebase Installations' persisted entry.
package installations

/**
 * Only holds the fields; Firebase's entry also has a builder and status checks such as
 * isRegistered.
 */
class InstallationToken(
    val firebaseInstallationId: String?,
    val registrationStatus: RegistrationStatus?,
    val authToken: String?,
    val refreshToken: String?,
    val expiresInSecs: Long?,
    val tokenCreationEpochInSecs: Long?,
    val fisError: String?,
)
