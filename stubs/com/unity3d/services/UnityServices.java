// Stands in for Unity's services entry class (com.unity3d.services.UnityServices): only what the ad-quality SDK calls.
package com.unity3d.services;

public class UnityServices {
}
