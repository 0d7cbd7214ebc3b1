/*
 * Gates dependency requests by kind: a plain value or instance needs its key in
 * declaredDependencies, a provider needs it in registrationStatus, and a set needs it in
 * declaredProviderSets. Each allowed request is forwarded to parentContainer, and any other throws
 * y_2 naming the key. The remaining methods read the same untyped fields as other types, so one
 * instance serves only the methods whose casts match what was stored. getMediaSourceFactory caches
 * one provider per content type, buildAuthToken turns the fields into an InstallationToken, and
 * disableConfiguration drops an ad source from a per-format list.
 */
package app

import android.util.Log
import androidx.fragment.app.y_2
import components.DependencyKey
import components.DependencyResolver
import installations.InstallationToken
import installations.RegistrationStatus
import markers.ComponentTypeMarker
import mediaitems.MediaItemFactory
import mediasources.HlsOrSsSourceFactoryProvider
import mediasources.MediaSourceFactoryContract
import providers.DependencyProvider
import sourceproviders.RtspSourceFactoryProvider
import sourceproviders.SourceFactoryProviderLambda
import sources.MediaSourceFactoryProvider

@Suppress("UNCHECKED_CAST")
class DependencyContainer : DependencyResolver {
    /**
     * Read as a key set by getDependency and getInstance, as a String by buildAuthToken and as the
     * ad config by disableConfiguration.
     */
    @JvmField
    var declaredDependencies: Any? = null
    /**
     * Read as the provider key set, as a RegistrationStatus in buildAuthToken, and as the
     * content-type cache map in getMediaSourceFactory.
     */
    @JvmField
    var registrationStatus: Any? = null
    @JvmField
    var declaredSets: Any? = null
    @JvmField
    var declaredProviderSets: Any? = null
    /**
     * Read as a Long in buildAuthToken and as the MediaItemFactory handed to new media-source
     * providers.
     */
    @JvmField
    var expiresInSecs: Any? = null
    /**
     * Read as a Long in buildAuthToken and as the per-format array of lists in
     * disableConfiguration.
     */
    @JvmField
    var tokenCreationEpochInSecs: Any? = null
    /**
     * Receives each allowed request, serves as the lock in disableConfiguration, and is read as a
     * String in buildAuthToken.
     */
    @JvmField
    var parentContainer: Any? = null

    override fun <T> getDependency(cls: Class<T>): T? {
        if ((declaredDependencies as Set<*>).contains(DependencyKey.of(cls))) {
            val value = (parentContainer as DependencyResolver).getDependency(cls)
            // For this marker type the parent's value is handed on as the marker it is.
            return if (cls === ComponentTypeMarker::class.java) {
                val marker = value as ComponentTypeMarker?
                marker as T
            } else {
                value
            }
        }
        throw y_2(String.format(
            "Attempting to request an undeclared dependency %s.", cls
        ))
    }

    override fun <T> getProvider(cls: Class<T>): DependencyProvider<T> {
        return getProvider(DependencyKey.of(cls))
    }

    override fun <T> getProvider(key: DependencyKey<T>): DependencyProvider<T> {
        if ((registrationStatus as Set<*>).contains(key)) {
            return (parentContainer as DependencyResolver).getProvider(key)
        }
        throw y_2(String.format(
            "Attempting to request an undeclared dependency Provider<%s>.", key
        ))
    }

    override fun <T> getInstance(key: DependencyKey<T>): T? {
        if ((declaredDependencies as Set<*>).contains(key)) {
            return (parentContainer as DependencyResolver).getInstance(key)
        }
        throw y_2(String.format(
            "Attempting to request an undeclared dependency %s.", key
        ))
    }

    override fun <T> setOf(key: DependencyKey<T>): Set<T> {
        if ((declaredProviderSets as Set<*>).contains(key)) {
            return (parentContainer as DependencyResolver).setOf(key)
        }
        throw y_2(String.format(
            "Attempting to request an undeclared dependency Set<%s>.", key
        ))
    }


    /**
     * Only registrationStatus, expiresInSecs and tokenCreationEpochInSecs are required; the other
     * four fields may be null. With the first two null, str becomes " registrationStatus
     * expiresInSecs" and the exception reads "Missing required properties: registrationStatus
     * expiresInSecs".
     */
    fun buildAuthToken(): InstallationToken {
        var str = if (registrationStatus as RegistrationStatus? == null) " registrationStatus" else ""
        if (expiresInSecs as Long? == null) {
            str = str + " expiresInSecs"
        }
        if (tokenCreationEpochInSecs as Long? == null) {
            str = com.ironsource.adapters.ironsource.IronSourceLogger.concat(str, " tokenCreationEpochInSecs")
        }
        if (str.isEmpty()) {
            return InstallationToken(
                declaredDependencies as String?,
                registrationStatus as RegistrationStatus?,
                declaredSets as String?,
                declaredProviderSets as String?,
                expiresInSecs as Long?,
                tokenCreationEpochInSecs as Long?,
                parentContainer as String?
            )
        }
        throw IllegalStateException("Missing required properties:" + str)
    }

    fun getMediaSourceFactory(contentType: Int): MediaSourceFactoryProvider? {
        val providers = registrationStatus as MutableMap<Int, MediaSourceFactoryProvider?>
        // The check uses containsKey rather than a null test, so a type whose lookup failed stays
        // cached as null and is not looked up again.
        if (providers.containsKey(contentType)) {
            return providers[contentType]
        }
        val factory = expiresInSecs as MediaItemFactory
        var provider: MediaSourceFactoryProvider? = null
        // Type 0 looks up the DASH factory, 1 SmoothStreaming, 2 HLS and 3 RTSP, while 4 builds a
        // lambda provider from this container; any other type yields null. Reflective lookup lets
        // a missing player module yield null instead of failing.
        if (contentType != 0) {
            if (contentType == 1) {
                try {
                    val clazz = Class.forName("com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource\$Factory")
                        .asSubclass(MediaSourceFactoryContract::class.java)
                    provider = HlsOrSsSourceFactoryProvider(clazz, factory, 1)
                } catch (e: ClassNotFoundException) {
                    // module not on the classpath
                }
            } else if (contentType == 2) {
                try {
                    val clazz = Class.forName("com.google.android.exoplayer2.source.hls.HlsMediaSource\$Factory")
                        .asSubclass(MediaSourceFactoryContract::class.java)
                    provider = HlsOrSsSourceFactoryProvider(clazz, factory, 2)
                } catch (e: ClassNotFoundException) {
                    // module not on the classpath
                }
            } else if (contentType == 3) {
                try {
                    val clazz = Class.forName("com.google.android.exoplayer2.source.rtsp.RtspMediaSource\$Factory")
                        .asSubclass(MediaSourceFactoryContract::class.java)
                    // Unlike the other reflective cases, the RTSP provider is not given the
                    // MediaItemFactory.
                    provider = RtspSourceFactoryProvider(clazz, 1)
                } catch (e: ClassNotFoundException) {
                    // module not on the classpath
                }
            } else if (contentType == 4) {
                try {
                    provider = SourceFactoryProviderLambda(1, this, factory)
                } catch (e: ClassNotFoundException) {
                    // module not on the classpath
                }
            }
        } else {
            try {
                val clazz = Class.forName("com.google.android.exoplayer2.source.dash.DashMediaSource\$Factory")
                    .asSubclass(MediaSourceFactoryContract::class.java)
                provider = HlsOrSsSourceFactoryProvider(clazz, factory, 0)
            } catch (e: ClassNotFoundException) {
                // module not on the classpath
            }
        }
        providers[contentType] = provider
        // declaredSets records only the types that resolved to a provider.
        if (provider != null) {
            (declaredSets as MutableSet<Int>).add(contentType)
        }
        return provider
    }

    fun <T> getProviderSetOf(cls: Class<T>): Set<T> {
        return setOf(DependencyKey.of(cls))
    }

    fun setRegistrationStatus(registrationStatus: RegistrationStatus?) {
        if (registrationStatus != null) {
            this.registrationStatus = registrationStatus
            return
        }
        throw NullPointerException("Null registrationStatus")
    }

    internal fun disableConfiguration(
        format: com.velvovik.sdk.AdFormat,
        data: com.velvovik.internal.mediation.AdSourceUnit
    ) {
        // parentContainer must be non-null here or the !! throws; a null slot at the format's
        // index means nothing is removed, but the warning is still logged.
        synchronized(parentContainer!!) {
            val list = (tokenCreationEpochInSecs as Array<ArrayList<Any?>?>)[format.index]
            list?.remove(data)
        }
        val logTag = (declaredDependencies as com.velvovik.internal.main.MainAdConfig).logTag
        val message = data.getDisplayName() + " configuration disabled as invalid"
        Log.println(Log.WARN, "CAS.AI", "$logTag: $message")
    }
}
