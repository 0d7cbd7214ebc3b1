// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class Y1 {
    public static void a(Y1 target) {}
}
