package com.velvovik.mediation.api

typealias AdCallback = MediationAdListener
