// Stand-in for Play Billing's com.android.billingclient.api.BillingResult: a response code and
// its debug message.
package com.android.billingclient.api;

public final class BillingResult {
    public static final class Builder {
        private int responseCode;
        private String debugMessage = "";

        private Builder() {}

        public Builder setResponseCode(int code) {
            responseCode = code;
            return this;
        }

        public Builder setDebugMessage(String message) {
            debugMessage = message;
            return this;
        }

        public BillingResult build() {
            return new BillingResult(responseCode, debugMessage);
        }
    }

    private final int responseCode;
    private final String debugMessage;

    private BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
