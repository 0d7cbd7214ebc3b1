package com.velvovik.internal.bidding

import bidserver.BidServer

/** The first notice starting with [prefix] that the bid server receives within five seconds. */
fun BidServer.awaitNotice(prefix: String): String {
    // Polls every 20 ms. If nothing matches within five seconds, the error lists every notice
    // received.
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        notices.firstOrNull { it.startsWith(prefix) }?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("No notice $prefix in $notices")
}
