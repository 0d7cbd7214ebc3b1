// Stand-in for LevelPlay's LevelPlayAdInfo: the ad unit, auction, network and revenue of a loaded or shown ad.
package com.unity3d.mediation;

import com.unity3d.mediation.impression.LevelPlayImpressionData;

import java.util.UUID;

public final class LevelPlayAdInfo {

    private final String adUnitId;
    private final String auctionId = UUID.randomUUID().toString();

    public LevelPlayAdInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAuctionId() {
        return auctionId;
    }

    /**
     * The network and revenue are fixed in this stub, while LevelPlay reports those of the ad it
     * served.
     */
    public String getAdNetwork() {
        return "ironsource";
    }

    public double getRevenue() {
        return 0.0;
    }

    /** Tells the impression-data listeners of this ad's impression. */
    public void reportImpression() {
        LevelPlay.reportImpression(new LevelPlayImpressionData(auctionId, getAdNetwork(), getRevenue()));
    }
}
