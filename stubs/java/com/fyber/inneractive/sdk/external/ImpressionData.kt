// Stand-in for the DT Exchange SDK's impression data: creative id and pricing.
package com.fyber.inneractive.sdk.external

class ImpressionData(val creativeId: String?, val pricing: Pricing?) {
    class Pricing(val value: Double, val currency: String)
}
