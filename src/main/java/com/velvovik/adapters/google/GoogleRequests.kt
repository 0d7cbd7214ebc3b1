package com.velvovik.adapters.google

import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.AdapterBase
import com.velvovik.mediation.core.MediationRequest

/** A request setting read as text, for the Google request extras. */
internal fun MediationRequest.getExtra(key: String): String? = (this as? AdExtras)?.getString(key)

/**
 * An unchecked cast: a request that is not an AdSizeProvider throws ClassCastException.
 */
internal fun MediationRequest.asLoadRequest(): AdSizeProvider = this as AdSizeProvider

/** The unit of an ad of any kind; the adapters' own ads keep theirs. */
internal val MediationAd.unitId: String get() = (this as? AdapterBase)?.unitId ?: adUnitId
