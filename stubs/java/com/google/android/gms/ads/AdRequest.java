// Stand-in for Google Mobile Ads' AdRequest: the request's settings; a bid's ad string goes to the ad it loads.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    String adString;

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder setAdString(String adString) {
            request.adString = adString;
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public Builder setHttpTimeoutMillis(int millis) {
            return this;
        }

        /**
         * Drops the extras; Google Mobile Ads keeps them.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
