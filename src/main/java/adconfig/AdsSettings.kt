package adconfig

/**
 * Settings that apply to every ad: loading mode, banner refresh, the interstitial fill for
 * rewarded, and the manager of the app.
 */
object AdsSettings {
    @JvmField var loadingMode = 0
    @JvmField var refreshInterval = 30
    @JvmField var interstitialForRewarded = true
    @JvmField var manager: manager.AdContentHolder? = null
    /**
     * Read at each access, so the fallback is always the current manager.
     */
    val fallback: manager.AdContentHolder? get() = manager
}
