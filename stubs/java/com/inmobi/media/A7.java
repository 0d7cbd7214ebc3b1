// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class A7 {
    public static void a(A7 target) {}
}
