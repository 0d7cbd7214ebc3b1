// Stand-in for an InMobi SDK internal: b(json) runs its posted step.
package com.inmobi.media;
public class Ya {
    public static void b(org.json.JSONObject json) {}
}
