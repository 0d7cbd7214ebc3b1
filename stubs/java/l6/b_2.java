// Stand-in for ExoPlayer 2's AdPlaybackState and its bundle keys.
package l6;

import j5.g_2;

/**
 * Has no CREATOR or toBundle; ExoPlayer's AdPlaybackState has both, plus methods to query and
 * update ad groups.
 */
public class b_2 implements g_2 {
    public static final String j = "1";
    public static final String k = "2";
    public static final String l = "3";
    public static final String m = "4";

    public final Object adsId;
    public final a_2[] adGroups;
    public final long adResumePositionUs;
    public final long contentDurationUs;
    public final int removedAdGroupCount;

    public b_2(Object adsId, a_2[] adGroups, long adResumePositionUs, long contentDurationUs, int removedAdGroupCount) {
        this.adsId = adsId;
        this.adGroups = adGroups;
        this.adResumePositionUs = adResumePositionUs;
        this.contentDurationUs = contentDurationUs;
        this.removedAdGroupCount = removedAdGroupCount;
    }
}
