// Stand-in for an InMobi SDK internal: a(x) runs its posted step.
package com.inmobi.media;
public class Oe {
    public static void a(Oe target) {}
}
