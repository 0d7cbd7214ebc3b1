// Stand-in for an InMobi SDK internal: a(list) runs its posted step.
package com.inmobi.media;
public class M2 {
    public static void a(java.util.List<?> items) {}
}
