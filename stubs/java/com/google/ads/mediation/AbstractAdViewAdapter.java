// Stand-in for Google Mobile Ads' AbstractAdViewAdapter: only the type that a forwarding listener names.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
