package com.velvovik.internal.content

typealias LoadRequest = AdRequest
typealias InternalAdRequest = AdRequest
