// Stands in for SuperAwesome's entry class (tv.superawesome.sdk.publisher.AwesomeAds): only what the ad-quality SDK calls.
package tv.superawesome.sdk.publisher;

public class AwesomeAds {
}
