// Stand-in for Unity Ads' InMemoryTokenStorage: the native token it keeps.
package com.unity3d.services.ads.token;

public class InMemoryTokenStorage {
    public static volatile String nativeToken;

    public static void a(String token) {
        nativeToken = token;
    }
}
