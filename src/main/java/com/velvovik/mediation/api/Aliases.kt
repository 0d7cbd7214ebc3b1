package com.velvovik.mediation.api

typealias AdCallback = MediationAdListener
typealias a_2 = AdContentListener
