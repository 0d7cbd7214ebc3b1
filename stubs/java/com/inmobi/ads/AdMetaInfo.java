// Stand-in for InMobi's AdMetaInfo: the creative id and bid of a fetched ad (the stand-in does not price, its bid is 0).
package com.inmobi.ads;

import java.util.UUID;

public final class AdMetaInfo {

    private final String creativeID = UUID.randomUUID().toString();

    public String getCreativeID() {
        return creativeID;
    }

    public double getBid() {
        return 0.0;
    }
}
