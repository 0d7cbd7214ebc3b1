// Stand-in for InMobi's PreloadManager: fetches an ad first (preload), then loads the fetched ad.
package com.inmobi.ads;

public interface PreloadManager {

    void preload();

    void load();
}
