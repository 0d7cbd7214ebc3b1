/*
 * Lists the five ad kinds the app works with: banner, interstitial, rewarded, app open and native.
 */
package ads

enum class AdType { Banner, Interstitial, Rewarded, AppOpen, Native }
