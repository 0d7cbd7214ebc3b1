package ads

typealias AdError = errors.AdError
typealias AdUtils = utils.AdUtils

enum class AdType { Banner, Interstitial, Rewarded, AppOpen, Native }
