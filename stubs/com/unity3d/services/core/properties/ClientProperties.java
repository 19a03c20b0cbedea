// Stands in for Unity's client properties (com.unity3d.services.core.properties.ClientProperties): only what the ad-quality SDK calls.
package com.unity3d.services.core.properties;

public class ClientProperties {
    public static String gameId;
    public static String getGameId() { return gameId; }
}
