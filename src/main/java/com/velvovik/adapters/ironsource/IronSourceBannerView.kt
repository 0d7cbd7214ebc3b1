package com.velvovik.adapters.ironsource

import android.content.Context
import com.velvovik.mediation.ContextService

typealias IronSourceBannerView = IronSourceAutoRefreshBannerLayout

internal val ContextService.context: Context get() = getContext()
