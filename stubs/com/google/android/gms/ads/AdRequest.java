// Stand-in for Google Mobile Ads, which no registry here serves: a request that holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Ignores deviceId; the library records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
