// Stand-in for the Chartboost SDK's mediation info: which mediation and adapter request the ad.
package com.chartboost.sdk

class Mediation(val mediationType: String, val libraryVersion: String, val adapterVersion: String)
