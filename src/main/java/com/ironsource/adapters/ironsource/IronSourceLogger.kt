package com.ironsource.adapters.ironsource

typealias IronSourceLogger = a_2
