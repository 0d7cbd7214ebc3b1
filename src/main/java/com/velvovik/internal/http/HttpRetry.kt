package com.velvovik.internal.http

/** A request to send again: a builder with the same URL, headers and body. */
internal fun okhttp3.Request.copy(): okhttp3.Request.Builder = newBuilder()
