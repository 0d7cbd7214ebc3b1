// Stand-in for Google Mobile Ads' ResponseInfo: one id per answered request.
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {

    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }
}
