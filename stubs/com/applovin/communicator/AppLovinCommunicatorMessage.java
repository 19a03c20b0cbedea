// Stands in for AppLovin's communicator message (com.applovin.communicator.AppLovinCommunicatorMessage): only what the ad-quality SDK calls.
package com.applovin.communicator;

public class AppLovinCommunicatorMessage {
}
