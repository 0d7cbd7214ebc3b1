/*
 * Defines a loaded ad of one network around three values. The format int also serves as source id,
 * network id and ad type. The price is also exposed as revenue. The price accuracy is read by the
 * default methods through getAdSourceId. Only the format, network name, price, listener and
 * destroy must be implemented. Every other member has a default that does nothing, returns null or
 * empty, or forwards to one of those. An implementation that keeps no accuracy therefore reports 0
 * and ignores every accuracy setter.
 */
package com.velvovik.mediation.core;

import com.velvovik.mediation.api.AdContentListener;

/**
 * A loaded ad of one network. The source id names the network (32 is a custom network that
 * reports its own name); the accuracy tells how the price is known (0 undisclosed, 1 bid, 2 floor).
 */
public interface MediationAd extends LoadedAd {

    int getFormat();

    default int getSourceId() { return getFormat(); }

    default int getNetworkId() { return getFormat(); }

    default int getAdType() { return getFormat(); }

    default void setSourceType(int sourceId) {}

    String getNetworkName();

    default String getSourceName() { return getNetworkName(); }

    default String getDisplayName() { return getNetworkName(); }

    default void setLabel(String label) {}

    double getPrice();

    void setPrice(double price);

    default int getAdSourceId() { return 0; }

    default void setAdSourceId(int accuracy) {}

    default void setPriority(int accuracy) { setAdSourceId(accuracy); }

    default String getCreativeId() { return null; }

    default void setCreativeId(String creativeId) {}

    default AdExtras getExtras() { return null; }

    default void setExtras(AdExtras extras) {}

    default String getBidId() { return ""; }

    default void setBidId(String bidId) {}

    /**
     * Falls back to the bid id, which defaults to empty, so without an override the unit id is
     * empty.
     */
    default String getAdUnitId() { return getBidId(); }

    default String getNetworkLabel() { return getNetworkName(); }

    AdContentListener getListener();

    void setListener(AdContentListener listener);

    default boolean isExpired() { return false; }

    void destroy();

    default void setExtra(String data) {}

    default void sendStatus(int status) {}

    default void onError(String message) {}

    // Other names the network adapters use on an ad

    default void setAdType(int type) { setSourceType(type); }

    default String getLabel() { return null; }

    default int getPriceAccuracy() { return getAdSourceId(); }

    default void setPriceAccuracy(int accuracy) { setAdSourceId(accuracy); }

    default int getBidType() { return getAdSourceId(); }

    default void setBidType(int accuracy) { setAdSourceId(accuracy); }

    default double getRevenue() { return getPrice(); }

    default void setRevenue(double revenue) { setPrice(revenue); }
}
