package com.velvovik.mediation.core;

/**
 * What an adapter hands back from a load call: an ad, or a loader that reports one later.
 */
public interface LoadedAd {
}
