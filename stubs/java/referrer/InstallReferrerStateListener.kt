// Stand-in for the Play Install Referrer library's set-up listener: the app's listener gets the set-up result.
package referrer

interface InstallReferrerStateListener {
    fun notifyResult(code: Int)
}
