// Stand-in for the DT Exchange SDK's ad request: the spot id to fill.
package com.fyber.inneractive.sdk.external

class InneractiveAdRequest(val spotId: String)
