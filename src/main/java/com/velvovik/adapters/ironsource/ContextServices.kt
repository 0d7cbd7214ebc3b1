/*
 * Lets adapter code read the service's context as a property instead of calling getContext.
 */
package com.velvovik.adapters.ironsource

import android.content.Context
import com.velvovik.mediation.ContextService

internal val ContextService.context: Context get() = getContext()
