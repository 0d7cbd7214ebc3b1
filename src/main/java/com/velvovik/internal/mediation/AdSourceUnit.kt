/*
 * Wraps one ad source with an optional label, a settings string and a level, and can build all
 * four from a JSON object. The source is resolved through a cache shared under AdSource.lock.
 * initMap parses the settings string into the inherited map. getDisplayName joins the source name
 * and the label for logs and toString, and the extra getters all return the same source or its
 * name.
 */
package com.velvovik.internal.mediation

import android.util.Log
import com.velvovik.internal.content.AbstractExtras
import com.velvovik.mediation.MediationSettings
import com.ironsource.adapters.ironsource.IronSourceLogger
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import utils.AdUtils

@Suppress("LeakingThis")
class AdSourceUnit(
    val source: AdSource,
    private val label: String = "",
    val settings: String = "",
    val level: Int = 0
) : MediationSettings, AbstractExtras(null) {

    /**
     * Missing keys fall back to empty strings from optString and to level 0. sourceFrom picks the
     * source from "id" and "net".
     */
    constructor(json: JSONObject) : this(
        json.sourceFrom(),
        json.optString("label"),
        json.optString("settings"),
        json.optInt("lvl", 0)
    )

    override fun initMap() {
        val txt = settings
        val jsonParams = "Invalid json ${getDisplayName()}: $txt"
        try {
            // An empty settings string leaves map null. A JSON value that is not an object, such
            // as an array, is turned into an exception so it takes the same logging path.
            map = if (txt.isNotEmpty()) {
                val json = JSONTokener(txt).nextValue()
                if (json is JSONObject) {
                    AdUtils.toHashMap(json)
                } else throw JSONException("Unterminated object")
            } else null
        } catch (e: Throwable) {
            // A parse failure is only logged and not rethrown, so map keeps whatever it held
            // before.
            Log.println(Log.ERROR, "CAS.AI", "Service: " + jsonParams + IronSourceLogger.formatError(": ", e))
        }
    }

    fun getDisplayName(): String {
        val v = label
        // Example: source name "X" with label "b" gives "X_b", and an empty label gives just "X".
        return if (v.isEmpty()) source.getName() else source.getName() + '_' + v
    }

    override fun getLabel(): String = label

    override fun toString(): String {
        return getDisplayName()
    }
    val unit: AdSource get() = source
    val network: AdSource get() = source
    val info: AdSource get() = source
    val adSource: AdSource get() = source
    val api: AdSource get() = source
    val networkName: String get() = source.name

}

/**
 * Returns the cached source for a known non-negative id. Otherwise, for a negative id, it returns
 * a predefined source found by the net name, or else builds a new one. All of this runs under
 * AdSource.lock, so concurrent parses of the same id end up with one cached instance.
 */
private fun JSONObject.sourceFrom(): AdSource {
    val id = optInt("id", -1)
    synchronized(AdSource.lock) {
        // getOrNull returns null for id -1 or an index past the end, so a missing id never throws
        // here.
        AdSource.cache.getOrNull(id)?.let { return it }
        val net = opt("net")?.toString()
        if (id < 0 && net != null) {
            val predefined = AdUtils.findAdSource(net)
            if (predefined != null) return predefined
        }
        // A net of "AdMob" becomes source 30 named "DSPExchange". Any other net, or none, becomes
        // source 32 under its own name or "Custom".
        val source = if (net == "AdMob") AdSource(30, id, "DSPExchange")
        else AdSource(32, id, net ?: "Custom")

        if (id >= 0) {
            AdSource.cache.apply {
                // Pads with nulls so that set(id) is in range; for example, an empty cache and id
                // 3 adds four nulls, then fills slot 3.
                while (size <= id) add(null)
                set(id, source)
            }
        }
        return source
    }
}
