package loader

import com.velvovik.internal.mediation.AdSourceUnit
import com.velvovik.sdk.AdFormat

/** Told which unit serves a format. */
interface SourceLoader {
    fun setSource(format: AdFormat, unit: AdSourceUnit)
}
