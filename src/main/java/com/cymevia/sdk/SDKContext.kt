/*
 * Runs SDK start-up through a three-value state machine held in state. initialize stores the API
 * manager and the listener, and returns early if a start is already running or finished. Otherwise
 * it validates the publisher ID and token, resets session cookies and memory, and hooks activity
 * destruction into the memory manager. It then asks the server for app properties, stores a good
 * reply and starts an asynchronous style parse, whose result sets the final state and notifies
 * every collected listener. Any failure along the way puts the state back to notInitialized, so a
 * later initialize call can try again.
 */
package com.cymevia.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import com.cymevia.general.MemoryManager
import com.cymevia.general.assets_handling.AssetUtil
import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.general.utils.ConstantDef
import com.cymevia.general.utils.KPLogger
import com.cymevia.general.utils.PropertiesObj
import com.cymevia.general.utils.SdkCookieManager
import com.cymevia.general.utils.StorageLife
import com.cymevia.general.utils.Utils
import com.cymevia.sdk.server.APIManager
import com.cymevia.sdk.server.APIResultCallback
import com.cymevia.sdk.server.ResultData

class SDKContext(val sdkType: SDKType, private val memoryManager: MemoryManager) {
    /**
     * Each variant carries a display label and three server base addresses; the sdkType
     * constructor argument fixes which one a context uses.
     */
    enum class SDKType(var label: String, var envUrl: String, var waterfallUrl: String, var analyticsUrl: String) {
        kidoz("Northwind",
                "https://sdk-api.northwind.example",
                "https://v.northwind.example/api/waterfall",
                "https://a.northwind.example/api/vast/"),
        prado("Southwind",
                "https://sdk-api.southwind.example",
                "https://v.southwind.example/api/waterfall",
                "https://a.southwind.example/api/vast/");

        companion object {
            /**
             * Looks a variant up by its exact enum name; an unknown name makes valueOf throw, and
             * the catch returns kidoz instead, e.g. fromString("prado") gives prado but
             * fromString("Prado") gives kidoz.
             */
            fun fromString(key: String): SDKType {
                return try {
                    valueOf(key)
                } catch (e: Exception) {
                    kidoz
                }
            }

            val sdkLabels: ArrayList<String>
                get() {
                    val sdkLabels = ArrayList<String>()
                    for (sdkType: SDKType in values()) {
                        sdkLabels.add(sdkType.label)
                    }
                    return sdkLabels
                }
        }
    }

    val TAG = "SDKContext"

    internal var state: SDKState = SDKState.notInitialized
    private var mContext: Context? = null
    lateinit var apiManager: APIManager
    // listeners from every initialize call, all notified when initialization finishes
    internal val listeners = HashSet<SDKInitializationListener>()
    private var lifecycleCallbacksRegistered = false

    /**
     * Installs a process-wide java.net cookie handler that accepts all cookies;
     * handleStyleParseResult calls it after a successful parse.
     */
    internal fun initCookieManager() {
        val cookieManager = java.net.CookieManager()
        cookieManager.setCookiePolicy(java.net.CookiePolicy.ACCEPT_ALL)
        java.net.CookieHandler.setDefault(cookieManager)
    }

    private fun notifyUserUsingDemoPublisherID(context: Context, publisherID: String?) {
        KPLogger.d(TAG, "notifyUserUsingDemoPublisherID")
        // Only these exact strings count as demo IDs; any other value, including null, gives
        // false.
        val isDemoPublisher: Boolean = when (publisherID) {
            "5", "7", "8", "14428" -> {
                true
            }
            else -> {
                false
            }
        }
        // A Toast must be shown on the UI thread, so it is posted only when an Activity is at
        // hand; otherwise the notice goes to the error log.
        if (isDemoPublisher) {
            if (context is Activity) {
                context.runOnUiThread { showDemoPublisherNotice(context) }
            } else {
                KPLogger.e("Notice ! You are using Demo PUBLISHER ID ! , Package Name :" + context.packageName)
            }
        }
    }

    private fun registerActivityLifecycleCallbacks(application: Application) {
        if (lifecycleCallbacksRegistered) return
        lifecycleCallbacksRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            // Only destruction events reach the memory manager; every other callback does nothing.
            override fun onActivityDestroyed(activity: Activity) {
                memoryManager.onActivityDestroyed(activity)
            }
        })
    }

    /**
     * Throws RuntimeException at the first failing check; initialize catches it, resets the state,
     * and rethrows it to its caller.
     */
    private fun validateParameters(context: Context?, publisherID: String?, security: String?) {
        KPLogger.d(TAG, "validateParameters")

        // verify context is not null
        if (context == null) {
            throw RuntimeException("Context can't be null!")
        }

        // verify the security token length, should be at most 48
        if (security == null || security.length > 48) {
            throw RuntimeException("Invalid Security Token! Please recheck you security token..")
        }

        // verify the publisher id is not null, and also a number
        if (publisherID == null) {
            throw RuntimeException("Invalid publisher id! Please check you publisher id..")
        } else {
            try {
                // Parsed only to prove the ID is a number in Long range, and the value is
                // discarded: "14428" passes, while "abc" or a number above Long.MAX_VALUE is
                // rejected.
                publisherID.toLong()
            } catch (e: NumberFormatException) {
                throw RuntimeException("Invalid publisher id! Please check you publisher id..")
            }
        }
    }

    private fun validateSDK(context: Context) {
        KPLogger.d(TAG, "validateSDK")
        try {
            // The reply comes back through this callback; it counts as success only with a
            // successful status and a PropertiesObj payload, and anything else goes to onFailed
            // with the response code.
            apiManager.initSDK(object : APIResultCallback<PropertiesObj> {
                public override fun onServerResult(result: ResultData<*>) {
                    if (result.getResponseStatus()?.isSuccessful == true && result.getData() is PropertiesObj) {
                        val appPropObj = result.getData() as PropertiesObj

                        ConstantDef.setDGM( appPropObj.shouldEnableChromeDebug )

                        // insert the config object to database
                        ServerConfigStorage.getInstance().insertAppProperties(appPropObj)

                        // Start-up is not finished here: the state stays initializing until the
                        // parse result reaches handleStyleParseResult.
                        AssetUtil.parseStyleAsync(context) { successful: Boolean -> handleStyleParseResult(this@SDKContext, successful) }
                    } else { // handle error
                        onFailed(result.getResponseCode())
                    }
                }

                override fun onFailed(responseCode: Int) {
                    // Reset so a later initialize call starts over; the error text carries the
                    // server code, e.g. Server response:500.
                    state = SDKState.notInitialized
                    for (listener in listeners) {
                        listener.onInitError("Server response:$responseCode")
                    }
                }
            })
        } catch (e: Exception) {
            KPLogger.e(TAG, "Error when trying to validateSDK: " + e.message)
            state = SDKState.notInitialized
            for (listener in listeners) {
                listener.onInitError("SDK init failed: Validation exception.")
            }
        }
    }

    /**
     * The listener is added before the state is checked, so a caller that arrives while a start is
     * running is still notified when that run finishes.
     */
    @Synchronized
    fun initialize(context: Context, apiManager: APIManager, listener: SDKInitializationListener) {
        this.apiManager = apiManager
        listeners.add(listener)

        // Verifying the sdk init status
        when (state) {
            SDKState.notInitialized -> state = SDKState.initializing
            SDKState.initializing -> return
            // Already started: only this new listener is told, at once and on the caller's thread.
            SDKState.initialized -> {
                listener.onInitSuccess()
                return
            }
        }
        // The application context is kept instead of the caller's context, and it is cast to
        // Application below to register the lifecycle callback.
        mContext = context.applicationContext

        // verify application configuration
        val publisherId = apiManager.publisherId
        try {
            validateParameters(context, publisherId, apiManager.token)
        } catch (e: RuntimeException) {
            state = SDKState.notInitialized
            throw e
        }

        // in case the publisher id is demo id , we would like to alert the publisher about it
        notifyUserUsingDemoPublisherID(context, publisherId)

        // verify connectivity and update all the application properties
        try {
            Utils.preInitiate(context)
            // reset the cookies data
            SdkCookieManager.resetStorage(context, null, StorageLife.SESSION)
            memoryManager.resetSession()
            // Only the first pass registers the lifecycle callback on the application.
            registerActivityLifecycleCallbacks(mContext as Application)
            validateSDK(context)
        } catch (e: Exception) {
            KPLogger.e(TAG, "Error when trying to init SDK: " + e.message)
            state = SDKState.notInitialized
            for (listener in listeners) {
                listener.onInitError("SDK init failed: " + e.message)
            }
        }
    }

    @Synchronized
    fun isInitialized(): Boolean {
        return SDKState.initialized == state
    }

    internal enum class SDKState {
        initialized, initializing, notInitialized
    }

    companion object {
        private fun showDemoPublisherNotice(context: Context) {
            Toast.makeText(context, "Notice ! You are using Demo PUBLISHER ID ! " + context.packageName, Toast.LENGTH_LONG).show()
        }

        /**
         * Last step of initialize, run from the AssetUtil parse callback; the state is set before
         * listeners are told, so isInitialized already returns true inside onInitSuccess.
         */
        private fun handleStyleParseResult(sdkContext: SDKContext, successful: Boolean) {
            if (successful) {
                // First we will set init state to initialized.
                sdkContext.state = SDKState.initialized

                // init cookie manager
                sdkContext.initCookieManager()

                // notify the listeners
                for (listener in sdkContext.listeners) {
                    listener.onInitSuccess()
                }
            } else {
                sdkContext.state = SDKState.notInitialized
                for (listener in sdkContext.listeners) {
                    listener.onInitError("SDK init failed: Style Parser Error.")
                }
            }
        }
    }
}
