// Stand-in for InMobi's audio ad: a(ad) runs its posted step.
package com.inmobi.ads;
public class InMobiAudio {
    public static void a(InMobiAudio ad) {}
}
