// Stand-in for Play Billing's com.android.billingclient.api.PendingPurchasesParams: which pending
// purchases the app supports.
package com.android.billingclient.api;

public final class PendingPurchasesParams {
    public static final class Builder {
        private Builder() {}

        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }

    private PendingPurchasesParams() {}

    public static Builder newBuilder() {
        return new Builder();
    }
}
