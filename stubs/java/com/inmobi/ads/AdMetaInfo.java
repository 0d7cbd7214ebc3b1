// Stand-in for InMobi's AdMetaInfo: the creative id and bid of a fetched ad (its bid is the system property "ads.bid", 0 when unset).
package com.inmobi.ads;

import java.util.UUID;

public final class AdMetaInfo {

    private final String creativeID = UUID.randomUUID().toString();

    public String getCreativeID() {
        return creativeID;
    }

    public double getBid() {
        return Double.parseDouble(System.getProperty("ads.bid", "0"));
    }
}
