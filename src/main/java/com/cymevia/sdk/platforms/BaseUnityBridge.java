/*
 * Links a Unity game to the ad SDK: public methods load, show and hide banner, interstitial and
 * rewarded ads, and the on* methods forward SDK events to a named Unity GameObject through
 * UnitySendMessage. Subclasses create the ad objects in the abstract methods ending in an
 * underscore by assigning mBannerView, mInterstitialAd and mRewardedAd, which this class then
 * positions, shows and queries. View work is posted to the Activity's UI thread, either as
 * anonymous Runnables or as BridgeActionRunnable, which calls back into the static invoke methods.
 * Banners live in a single full-screen FrameLayout overlay that is added to the Activity once, and
 * hiding a banner drops it so that a later show needs a new load.
 */
package com.cymevia.sdk.platforms;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cymevia.general.utils.KPLogger;
import com.cymevia.sdk.ads.banner.KPBannerView;
import com.cymevia.sdk.ads.fullscreen.KPFullScreenAd;
import com.unity3d.player.UnityPlayer;

/**
 * Subclasses supply the SDK-specific loading and status methods, and every other method here
 * relies on the fields that those methods fill in.
 */
public abstract class BaseUnityBridge {

    protected static final String ERROR_ACTIVITY_REQUIRED = "CymeVia requires an Activity context in order to function properly.";
    private static final String TAG = BaseUnityBridge.class.getSimpleName();
    /**
     * Integer banner position codes 0 to 5 as passed in from Unity; bannerPositionConverter and
     * getGravityForPosition both switch on them.
     */
    private static final int BANNER_POSITION_TOP = 0;
    private static final int BANNER_POSITION_BOTTOM = 1;
    private static final int BANNER_POSITION_TOP_LEFT = 2;
    private static final int BANNER_POSITION_TOP_RIGHT = 3;
    private static final int BANNER_POSITION_BOTTOM_LEFT = 4;
    private static final int BANNER_POSITION_BOTTOM_RIGHT = 5;
    /**
     * Used when the position is unknown.
     */
    private static final int BANNER_DEFAULT_GRAVITY = Gravity.BOTTOM;

    //region field
    private static final int BANNER_POSITION_TOP_CENTER = 0;
    /**
     * These hold the same values as BANNER_POSITION_TOP and BANNER_POSITION_BOTTOM, so center
     * codes are identical to the plain top and bottom codes.
     */
    private static final int BANNER_POSITION_BOTTOM_CENTER = 1;

    /**
     * Name of the Unity GameObject that receives every callback; while it is null, all of the on*
     * methods send nothing.
     */
    protected String mGameObject;
    /**
     * Stores the autoShow flag from loadBannerAd; the banner view itself is always set not to
     * auto-show.
     */
    protected boolean mAutoShowBanner;

    protected Activity mActivity;

    /**
     * These ad objects are assigned by the subclass load methods; hideBannerAd clears mBannerView
     * again.
     */
    protected KPBannerView mBannerView;
    protected KPFullScreenAd mInterstitialAd;
    protected KPFullScreenAd mRewardedAd;

    /**
     * Each of these strings is the method name that Unity invokes on mGameObject when the matching
     * event is sent.
     */
    private String ON_SDK_INIT_SUCCESS = "initSuccessCallback";
    private String ON_SDK_INIT_ERROR = "initErrorCallback";

    private String ON_INTERSTITIAL_LOADED = "interstitialLoadedCallBack";
    private String ON_INTERSTITIAL_FAILED_TO_LOAD = "interstitialFailedToLoadCallBack";
    private String ON_INTERSTITIAL_SHOWN = "interstitialShownCallBack";
    private String ON_INTERSTITIAL_FAILED_TO_SHOW = "interstitialFailedToShowCallBack";
    private String ON_INTERSTITIAL_IMPRESSION = "interstitialImpressionCallBack";
    private String ON_INTERSTITIAL_CLOSED = "interstitialClosedCallBack";

    /**
     * Full-screen overlay that holds the banner. isContainerAdded is read and written only inside
     * the UI-thread Runnable, which keeps repeated calls from adding the overlay twice.
     */
    private FrameLayout mContainer;
    private boolean isContainerAdded = false;

    private String ON_REWARDED_LOADED = "rewardedLoadedCallBack";
    private String ON_REWARDED_FAILED_TO_LOAD = "rewardedFailedToLoadCallBack";
    private String ON_REWARDED_SHOWN = "rewardedShownCallBack";
    private String ON_REWARDED_FAILED_TO_SHOW = "rewardedFailedToShowCallBack";
    private String ON_REWARDED_IMPRESSION = "rewardedImpressionCallBack";
    private String ON_REWARDED_RECEIVED = "rewardedReceivedCallBack";
    private String ON_REWARDED_CLOSED = "rewardedClosedCallBack";

    private String ON_BANNER_LOADED = "bannerLoadedCallBack";
    private String ON_BANNER_FAILED_TO_LOAD = "bannerFailedToLoadCallBack";
    private String ON_BANNER_SHOWN = "bannerShownCallBack";
    private String ON_BANNER_FAILED_TO_SHOW = "bannerFailedToShowCallBack";
    private String ON_BANNER_IMPRESSION = "bannerImpressionCallBack";
    private String ON_BANNER_CLOSED = "bannerClosedCallBack";
    //endregion

    public BaseUnityBridge(Context context) {

        // A non-Activity context is logged and the constructor returns early, leaving mActivity
        // and mContainer null.
        if (!(context instanceof Activity)) {
            KPLogger.e(ERROR_ACTIVITY_REQUIRED);
            return;
        }

        this.mActivity = (Activity) context;
        mContainer = new FrameLayout(mActivity);
    }

    public abstract void loadBannerAd_();

    public abstract void loadInterstitialAd_();

    public abstract void loadRewardedAd_();

    public abstract boolean isInitialised();

    public abstract String getSDKVersion();


    /**
     * This is posted to the UI thread before the banner-load Runnable, so the overlay is already
     * in place by the time the banner loads. The first call adds it over the content at full size
     * and raises it; later calls do nothing.
     */
    private void addContainerIfNeeded() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isContainerAdded) {
                    mActivity.addContentView(mContainer, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    isContainerAdded = true;
                    mContainer.bringToFront();
                }
            }
        });
    }

    /**
     * Compares views by identity, not equals. It returns false when there is no container, when
     * the container is empty, or when the view passed in is null.
     */
    private boolean isChildViewExistsInContainer(View childView) {
        if (mContainer != null && mContainer.getChildCount() > 0) {
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                if (mContainer.getChildAt(i) == childView) {
                    return true;
                }
            }
        }
        return false;
    }

    //region methods
    public void setBannerPosition(final int bannerPosition) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    mBannerView.setBannerPosition(bannerPositionConverter(bannerPosition));
                }
            }
        });
    }

    /**
     * Maps a Unity position code to a KPBannerView position. For example, 4 becomes BOTTOM_LEFT,
     * while an unknown code such as 7 or -1 falls through to BOTTOM_CENTER.
     */
    public KPBannerView.Position bannerPositionConverter(int unityValue) {
        switch (unityValue) {
            case BANNER_POSITION_TOP:
                return KPBannerView.Position.TOP_CENTER;
            case BANNER_POSITION_BOTTOM:
                return KPBannerView.Position.BOTTOM_CENTER;
            case BANNER_POSITION_TOP_LEFT:
                return KPBannerView.Position.TOP_LEFT;
            case BANNER_POSITION_TOP_RIGHT:
                return KPBannerView.Position.TOP_RIGHT;
            case BANNER_POSITION_BOTTOM_LEFT:
                return KPBannerView.Position.BOTTOM_LEFT;
            case BANNER_POSITION_BOTTOM_RIGHT:
                return KPBannerView.Position.BOTTOM_RIGHT;
            default:
                return KPBannerView.Position.BOTTOM_CENTER;
        }
    }

    public void printToastLog(final String log) {
        // A Toast has to be created on the UI thread, so the call is posted to it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, log, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Ensures the overlay exists, then on the UI thread asks the subclass to create mBannerView.
     * loadBannerAd_ must assign mBannerView before it returns, because the next three lines use it
     * directly. The view's own auto-show is turned off, so the banner appears only through
     * showBannerAd.
     */
    public void loadBannerAd(final boolean autoShow, final int position) {
        this.mAutoShowBanner = autoShow;
        addContainerIfNeeded();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseUnityBridge.this.loadBannerAd_();
                mBannerView.setBannerPosition(bannerPositionConverter(position));
                mBannerView.setAutoShow(false);
                mBannerView.load();
            }
        });
    }

    /**
     * Posts action code 2 to the UI thread, so loadInterstitialAd_ runs there.
     */
    public void loadInterstitialAd() {
        mActivity.runOnUiThread(new BridgeActionRunnable(this, 2));
    }

    /**
     * Static so that BridgeActionRunnable can reach the subclass load method without further
     * access to this class's internals.
     */
    public static void invokeLoadInterstitialAd(final BaseUnityBridge bridgeImplementation) {
        bridgeImplementation.loadInterstitialAd_();
    }

    /**
     * Reads the field on the calling thread without posting to the UI thread, and returns false
     * until a subclass has assigned mInterstitialAd.
     */
    public boolean getIsInterstitialLoaded() {
        return (mInterstitialAd != null && mInterstitialAd.isLoaded());
    }

    /**
     * Posts action code 1 to the UI thread, so loadRewardedAd_ runs there.
     */
    public void loadRewardedAd() {
        mActivity.runOnUiThread(new BridgeActionRunnable(this, 1));
    }

    public static void invokeLoadRewardedAd(final BaseUnityBridge bridgeImplementation) {
        bridgeImplementation.loadRewardedAd_();
    }

    public boolean getIsRewardedLoaded() {
        return (mRewardedAd != null && mRewardedAd.isLoaded());
    }

    public void showBannerAd() {
        KPLogger.d(TAG, "showBannerAd");
        // Posts action code 0, so invokeShowBannerAd runs on the UI thread.
        mActivity.runOnUiThread(new BridgeActionRunnable(this, 0));
    }

    /**
     * Attaches the banner to the overlay the first time at full width and content height, then
     * raises it and calls show. If mBannerView is null, the containment check returns false and
     * addView throws; the catch logs that failure instead of letting it escape the UI-thread
     * Runnable.
     */
    public static void invokeShowBannerAd(final BaseUnityBridge bridgeImplementation) {
        try {
            if (!bridgeImplementation.isChildViewExistsInContainer(bridgeImplementation.mBannerView)) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                bridgeImplementation.mContainer.addView(bridgeImplementation.mBannerView, layoutParams);
                bridgeImplementation.mBannerView.bringToFront();
            }

            if (bridgeImplementation.mBannerView != null) {
                bridgeImplementation.mBannerView.bringToFront();
                KPLogger.d(TAG, "BasePlatformBridge | showBannerAd() | showing..");
                bridgeImplementation.mBannerView.show();
            }
        } catch (Throwable t) {
            KPLogger.e(TAG, "Failed to show banner " + t.getMessage());
        }
    }

    public void showInterstitial() {
        // Nothing happens unless the interstitial exists and reports that it is loaded, and no
        // callback is sent in that case.
        if (getIsInterstitialLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void showRewarded() {
        // Unlike showInterstitial(), the loaded state is not checked here.
        if (mRewardedAd != null) {
            mRewardedAd.show();
        }
    }

    public void hideBannerAd() {
        KPLogger.d(TAG, "BasePlatformBridge | hideBannerAd()");
        // Closes the banner, detaches it from the overlay and drops the reference, so a later show
        // needs another loadBannerAd; the overlay itself stays attached.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerView != null) {
                    KPLogger.d(TAG, "BasePlatformBridge | hideBannerAd() | hiding..");
                    mBannerView.close();

                    if (isChildViewExistsInContainer(mBannerView)) {
                        mContainer.removeView(mBannerView);
                    }

                    mBannerView = null;
                }
            }
        });
    }

    /**
     * Converts a position code to a Gravity value. For example, 5 becomes BOTTOM or RIGHT. Code 0
     * becomes TOP, while code 1 and unknown codes fall to BANNER_DEFAULT_GRAVITY, which is BOTTOM.
     */
    private int getGravityForPosition(int position) {
        switch (position) {
            case BANNER_POSITION_TOP:
                return Gravity.TOP;
            case BANNER_POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case BANNER_POSITION_TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            case BANNER_POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case BANNER_POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return BANNER_DEFAULT_GRAVITY;
        }
    }

    /**
     * Like every on* method below, this sends one string message to the named method on
     * mGameObject, or does nothing while mGameObject is null.
     */
    public void onSDKInitSuccess() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_SDK_INIT_SUCCESS, "Init Success");
        }
    }

    public void onSDKInitError(String error) {
        if (mGameObject != null) {
            // The SDK error text is prefixed, whereas the ad failure callbacks below pass the
            // error string through as it is.
            UnityPlayer.UnitySendMessage(mGameObject, ON_SDK_INIT_ERROR, "Init Error: " + error);
        }
    }

    public void onInterstitialLoaded() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_INTERSTITIAL_LOADED, "Interstitial loaded");
        }
    }

    public void onInterstitialFailedToLoad(String error) {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_INTERSTITIAL_FAILED_TO_LOAD, error);
        }
    }

    public void onInterstitialShown() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_INTERSTITIAL_SHOWN, "Interstitial Opened");
        }
    }

    public void onInterstitialFailedToShow(String error) {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_INTERSTITIAL_FAILED_TO_SHOW, error);
        }
    }

    public void onInterstitialImpression() {
        if (mGameObject != null) {
            // Impression events carry an empty message, so the Unity side receives only the event
            // itself.
            UnityPlayer.UnitySendMessage(mGameObject, ON_INTERSTITIAL_IMPRESSION, "");
        }
    }

    public void onInterstitialClosed() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_INTERSTITIAL_CLOSED, "Interstitial Closed");
        }
    }

    public void onRewardedLoaded() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_LOADED, "Rewarded loaded");
        }
    }

    public void onRewardedFailedToLoad(String error) {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_FAILED_TO_LOAD, error);
        }
    }

    public void onRewardedShown() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_SHOWN, "Rewarded Opened");
        }
    }

    public void onRewardedFailedToShow(String error) {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_FAILED_TO_SHOW, error);
        }
    }

    public void onRewardedReceived() {
        if (mGameObject != null) {
            // Sent for the reward itself, separately from the closed event, so Unity can grant the
            // reward even if it never receives rewardedClosedCallBack.
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_RECEIVED, "Rewarded Video");
        }
    }

    public void onRewardedImpression() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_IMPRESSION, "");
        }
    }

    public void onRewardedClosed() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_REWARDED_CLOSED, "Rewarded Closed");
        }
    }

    public void onBannerLoaded() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_BANNER_LOADED, "Banner loaded");
        }
    }

    public void onBannerFailedToLoad(String error) {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_BANNER_FAILED_TO_LOAD, error);
        }
    }

    public void onBannerShown() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_BANNER_SHOWN, "");
        }
    }

    public void onBannerFailedToShow(String error) {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_BANNER_FAILED_TO_SHOW, error);
        }
    }

    public void onBannerImpression() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_BANNER_IMPRESSION, "");
        }
    }

    public void onBannerClosed() {
        if (mGameObject != null) {
            UnityPlayer.UnitySendMessage(mGameObject, ON_BANNER_CLOSED, "Banner Close");
        }
    }
    //endregion
}
