package com.velvovik.sdk

/** Marks what reports an ad's events. */
interface AdEventListener
