// Stand-in for IronSource's AdInfo: the network, instance, auction and revenue of a loaded or shown ad.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Keeps five fields only; the SDK's AdInfo also gives country, ad unit, segment name and more.
 */
public class AdInfo {

    private final String auctionId;
    private final String adNetwork;
    private final String instanceId;
    private final double revenue;
    private final String precision;

    public AdInfo(String auctionId, String adNetwork, String instanceId, double revenue, String precision) {
        this.auctionId = auctionId;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
        this.precision = precision;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return precision;
    }
}
