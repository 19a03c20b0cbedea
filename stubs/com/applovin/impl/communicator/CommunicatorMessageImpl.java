// Stands in for AppLovin's communicator message implementation (com.applovin.impl.communicator.CommunicatorMessageImpl): only what the ad-quality SDK calls.
package com.applovin.impl.communicator;

public class CommunicatorMessageImpl extends com.applovin.communicator.AppLovinCommunicatorMessage {
    public Object messageData;
    public Object getMessageData() { return messageData; }
}
