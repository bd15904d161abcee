/*
 * Stand-in for the Google Play billing library's acknowledge request (see BillingClient). The
 * stand-in client owns nothing to acknowledge, so the request keeps no token.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
