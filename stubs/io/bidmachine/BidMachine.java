// Stands in for BidMachine's entry class (io.bidmachine.BidMachine): only what the ad-quality SDK calls.
package io.bidmachine;

public class BidMachine {
}
