// Stands in for Unity's init error states (com.unity3d.services.core.configuration.ErrorState): only what the ad-quality SDK calls.
package com.unity3d.services.core.configuration;

public enum ErrorState {
    NONE
}
