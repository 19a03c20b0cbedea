// Stands in for LevelPlay's entry class (com.unity3d.mediation.LevelPlay): only what the ad-quality SDK calls.
package com.unity3d.mediation;

import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

public class LevelPlay {
    public static final java.util.List<LevelPlayImpressionDataListener> impressionDataListeners = new java.util.ArrayList<>();
    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) { impressionDataListeners.add(listener); }
}
