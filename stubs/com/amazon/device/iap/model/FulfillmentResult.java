// Stand-in for the Amazon Appstore SDK's com.amazon.device.iap.model.FulfillmentResult: what the
// app reports of a receipt it was given.
package com.amazon.device.iap.model;

public enum FulfillmentResult { FULFILLED, UNAVAILABLE }
