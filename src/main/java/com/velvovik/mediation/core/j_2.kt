package com.velvovik.mediation.core

typealias j_2 = MediationRequest
