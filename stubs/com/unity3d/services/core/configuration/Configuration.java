// Stands in for Unity's configuration (com.unity3d.services.core.configuration.Configuration): only what the ad-quality SDK calls.
package com.unity3d.services.core.configuration;

public class Configuration {
}
