/*
 * Holds the shared state of a network's ad behind the MediationAd interface: identifiers, price,
 * price accuracy, extras and the content listener. The sourceType int is returned as the format,
 * and therefore also as the source, network id and ad type that the interface derives from it.
 * setSourceType and setAdType both overwrite it, and the network name is looked up from it. The
 * many accuracy getters and setters all read or write one field. destroy sets the flag and drops
 * the listener, so getListener returns null afterwards.
 */
package com.velvovik.mediation.core;

import com.velvovik.mediation.api.AdContentListener;

import utils.AdUtils;

/**
 * Base of the network adapters' ads: the unit, creative, price and its accuracy, the content
 * listener, and the network id, which stays 33 until the request sets it from its unit.
 * The accuracy has the other names the adapters use (source, load type, precision).
 */
public abstract class AdapterBase implements MediationAd {

    private String unitId = "";
    private String bidId = "";
    private String creativeId;
    private String responseId;
    private String objectId;
    private double price;
    private int priceAccuracy;
    /**
     * Read back by getFormat and getSourceType and, through the interface defaults, by
     * getSourceId, getNetworkId and getAdType.
     */
    private int sourceType = 33;
    private AdExtras extras;
    private AdContentListener listener;
    private boolean destroyed;

    @Override public int getFormat() { return sourceType; }

    @Override public void setSourceType(int sourceId) { sourceType = sourceId; }

    public int getSourceType() { return sourceType; }

    @Override public void setAdType(int type) { sourceType = type; }

    @Override public String getNetworkName() { return AdUtils.getNetworkName(sourceType); }

    public String getUnitId() { return unitId; }

    public void setUnitId(String unitId) { this.unitId = unitId; }

    @Override public String getBidId() { return bidId; }

    @Override public void setBidId(String bidId) { this.bidId = bidId; }

    /**
     * The instance id is stored as the bid id, so getBidId and the interface's getAdUnitId default
     * both return it.
     */
    public void setInstanceId(String instanceId) { setBidId(instanceId); }

    @Override public String getCreativeId() { return creativeId; }

    @Override public void setCreativeId(String creativeId) { this.creativeId = creativeId; }

    public String getResponseId() { return responseId; }

    public String getObjectId() { return objectId; }

    public void setObjectId(String objectId) { this.objectId = objectId; }

    public void setResponseId(String responseId) { this.responseId = responseId; }

    @Override public double getPrice() { return price; }

    @Override public void setPrice(double price) { this.price = price; }

    /**
     * Overrides the interface default of 0, so the getPriceAccuracy and getBidType defaults in
     * MediationAd read this field too.
     */
    @Override public int getAdSourceId() { return priceAccuracy; }

    @Override public void setAdSourceId(int accuracy) { priceAccuracy = accuracy; }

    public int getPriority() { return priceAccuracy; }

    public int getSource() { return priceAccuracy; }

    public void setSource(int accuracy) { priceAccuracy = accuracy; }

    public int getLoadType() { return priceAccuracy; }

    public void setLoadType(int accuracy) { priceAccuracy = accuracy; }

    public int getPricePrecision() { return priceAccuracy; }

    public void setPricePrecision(int accuracy) { priceAccuracy = accuracy; }

    public int getPrecision() { return priceAccuracy; }

    public void setPrecision(int accuracy) { priceAccuracy = accuracy; }

    @Override public AdExtras getExtras() { return extras; }

    @Override public void setExtras(AdExtras extras) { this.extras = extras; }

    @Override public AdContentListener getListener() { return listener; }

    @Override public void setListener(AdContentListener listener) { this.listener = listener; }

    public AdContentListener contentListener() { return listener; }

    public AdContentListener getContentListener() { return listener; }

    public boolean getExpired() { return isExpired(); }

    public boolean isDestroyed() { return destroyed; }

    /**
     * Only the flag and the listener change; ids, price and extras stay readable after destroy.
     */
    @Override public void destroy() {
        destroyed = true;
        listener = null;
    }
}
