// Stand-in for Vungle's AndroidPlatform: the app set id it keeps.
package com.vungle.ads.internal.platform;

import com.google.android.gms.appset.AppSetIdInfo;

public class AndroidPlatform {
    public String appSetId;

    public static void a(AndroidPlatform platform, AppSetIdInfo info) {
        platform.appSetId = info == null ? null : info.getId();
    }
}
