package com.velvovik.internal.main

import com.velvovik.internal.bidding.BidUnitGroup
import com.velvovik.internal.bidding.BiddingUnit
import com.velvovik.internal.bidding.NetworkBiddingUnit
import com.velvovik.internal.bidding.source.CasAiBiddingSource
import com.velvovik.internal.bidding.source.InMobiOrtbBidding
import com.velvovik.internal.bidding.source.MediationBiddingSource
import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.RequestController
import com.velvovik.internal.mediation.Waterfall
import com.velvovik.internal.services.Services
import com.velvovik.mediation.core.AdSizeProvider
import com.velvovik.mediation.core.AppOpenRequest
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.InterstitialRequest
import com.velvovik.mediation.core.LoadedAd
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedRequest
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.AdsThreadPool
import errors.AdError
import loading.LoadQueue
import okhttp3.Request
import org.json.JSONObject
import utils.AdUtils

/**
 * The adapter of the SDK's own mediation for one manager id: it fetches the remote config, and
 * loads each format through a request controller over that config's units.
 */
class MainAdAdapter(@JvmField val manager: MediationManager) : MediationAdapter() {

    @JvmField
    val units = MediationUnits(manager.config, manager.events)

    @JvmField
    val loadQueues = arrayOfNulls<LoadQueue>(AdFormat.values().size)

    @JvmField
    internal val formatControllers = arrayOfNulls<FormatController>(AdFormat.values().size)

    @JvmField
    internal val formatManagers = arrayOfNulls<RequestController>(AdFormat.values().size)

    @JvmField
    var initListeners: ArrayList<Any>? = null

    @JvmField
    var initError: AdError? = null

    /** The app's content holder of this manager. */
    @JvmField
    var contentHolder: manager.AdContentHolder? = null

    val context: MediationManager get() = manager
    val settings: MediationManager get() = manager
    val container: MediationManager get() = manager

    override val adapterVersion: String get() = "4.3.0"

    override val SDKVersion: String get() = "4.3.0"

    fun getConfig() = config

    /** Applies a fetched config: the units and controllers are built again from it. */
    fun applyConfig(json: JSONObject) {
        val mainConfig = MainAdConfig(json)
        manager.config = mainConfig
        units.config = mainConfig
        synchronized(units.lock) { units.formatUnits.fill(null) }
        formatManagers.fill(null)
        json.optJSONObject("settings")?.let { config.map = AdUtils.toHashMap(it) }
    }

    /**
     * Fetches the remote config from the endpoint setting; a manager whose config was applied
     * already is ready at once.
     */
    override fun initAds(request: InitRequest) {
        if (manager.config.units.isNotEmpty()) {
            onInitDone()
            return
        }
        val endpoint = configEndpoint
        if (endpoint == null) {
            config.setError(AdError(10, "Remote config endpoint not set"))
            return
        }
        AdsThreadPool.execute {
            try {
                val http = Request.Builder().url(endpoint + "?id=" + manager.casId)
                AdUtils.setupRequest(http)
                val body = AdUtils.httpClient.newCall(http.build()).execute().use { it.body?.string() }
                applyConfig(JSONObject(body.orEmpty()))
                onInitDone()
            } catch (e: Throwable) {
                initError = AdError(9, e.toString())
                config.setError(initError!!)
            }
        }
    }

    private fun onInitDone() {
        initError = null
        config.onInitSuccess()
        if (initListeners != null) AdsThreadPool.execute(com.velvovik.internal.content.TaskRunnable(this, 2))
    }

    override fun loadAd(request: AdSizeProvider): LoadedAd? = controllerFor(request as AdRequest)
    override fun loadAd(request: InterstitialRequest): LoadedAd? = controllerFor(request as AdRequest)
    override fun loadAd(request: RewardedRequest): LoadedAd? = controllerFor(request as AdRequest)
    override fun loadAd(request: AppOpenRequest): LoadedAd? = controllerFor(request as AdRequest)
    override fun loadAd(request: NativeRequest): LoadedAd? = controllerFor(request as AdRequest)

    /**
     * The controller of a format: its waterfall holds the config's units with a positive rate for
     * the format, in config order, each priced at its rate; its bidding group the units that bid
     * for the format.
     */
    internal fun controllerFor(request: AdRequest): RequestController {
        val format = request.format
        formatManagers[format.value]?.let { return it }
        val mainConfig = manager.config
        val rates = mainConfig.rates[format.index]
        val waterfallUnits = ArrayList<AdUnit>()
        val biddingUnits = ArrayList<BiddingUnit>()
        mainConfig.units.forEachIndexed { index, unit ->
            if ((mainConfig.bids[format.index]?.getOrNull(index) ?: 0f) > 0f) {
                biddingUnits.add(bidUnit(unit, SdkConstants.createRequest(format, request.casId).also { it.mediation = unit }))
            }
            val rate = rates?.getOrNull(index) ?: 0f
            if (rate > 0f) {
                val content = SdkConstants.createRequest(format, request.casId)
                content.mediation = unit
                content.price = rate.toDouble()
                waterfallUnits.add(AdUnit(unit, content))
            }
        }
        val controller = RequestController(
            format,
            BidUnitGroup(biddingUnits.toTypedArray(), 0),
            Waterfall(waterfallUnits.toTypedArray(), false),
            0,
            false
        )
        formatManagers[format.value] = controller
        return controller
    }

    /**
     * The bid unit of a config unit: with no "endpoint" setting its network's adapter bids;
     * otherwise the unit's bid request goes to that endpoint: InMobi's own, the DSP exchange's,
     * the SDK's own exchange's, or a mediation RTB endpoint for any other network.
     */
    private fun bidUnit(unit: AdSourceUnit, content: AdRequest): BiddingUnit {
        val endpoint = unit.getString("endpoint") ?: return NetworkBiddingUnit(unit, content)
        return when (unit.source.type) {
            10 -> InMobiOrtbBidding(unit, content, unit.source.getSettings().also { it.put(endpoint, "endpoint") })
            30 -> InMobiOrtbBidding(unit, content, endpoint)
            33 -> CasAiBiddingSource(unit, content, endpoint)
            else -> MediationBiddingSource(unit, content, endpoint, unit.source.type)
        }
    }

    companion object {
        /** The remote config server, e.g. a loopback stand-in: `<endpoint>?id=<manager id>`. */
        val configEndpoint: String? get() = System.getProperty("velvovik.config.endpoint")
    }
}

/**
 * The units of one format that failed on a network: the primary and the secondary waterfall.
 */
internal class FormatController {
    @JvmField val primaryUnits = ArrayList<AdUnit>()
    @JvmField val secondaryUnits = ArrayList<AdUnit>()

    fun notifyError(units: List<AdUnit>, sourceId: Int, error: AdError) {
        for (unit in units) {
            if (unit.settings.source.id == sourceId) unit.applyResponseDelay(error, true)
        }
    }
}
