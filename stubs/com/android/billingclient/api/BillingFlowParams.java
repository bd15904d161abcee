/*
 * Stand-in for the Google Play billing library's purchase-flow request (see BillingClient). The
 * stand-in client completes no purchase, so the request keeps no product.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
