// Stand-in for ExoPlayer's DRM session event: e(handler).
package com.google.android.exoplayer2.drm;
public class a_2 {
    public void e(Object handler) {}
}
