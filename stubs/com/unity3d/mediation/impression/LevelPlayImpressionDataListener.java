// Stands in for LevelPlay's impression listener (com.unity3d.mediation.impression.LevelPlayImpressionDataListener): only what the ad-quality SDK calls.
package com.unity3d.mediation.impression;

public interface LevelPlayImpressionDataListener {
}
