// Stands in for Moloco's entry class (com.moloco.sdk.publisher.Moloco): only what the ad-quality SDK calls.
package com.moloco.sdk.publisher;

public class Moloco {
}
