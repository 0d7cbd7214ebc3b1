// Stand-in for LevelPlay's LevelPlayImpressionData: the auction, network and revenue of an impression.
package com.unity3d.mediation.impression;

/**
 * Only three fields here; the SDK's impression data carries many more.
 */
public final class LevelPlayImpressionData {

    private final String auctionId;
    private final String adNetwork;
    private final double revenue;

    public LevelPlayImpressionData(String auctionId, String adNetwork, double revenue) {
        this.auctionId = auctionId;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }
}
