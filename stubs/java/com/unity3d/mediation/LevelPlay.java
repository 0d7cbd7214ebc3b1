// Stand-in for LevelPlay's entry point: the impression-data listeners, told of every impression of a LevelPlay or IronSource ad.
package com.unity3d.mediation;

import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the impression listeners are kept; the SDK's LevelPlay also has init and other entry
 * points.
 */
public final class LevelPlay {

    private static final List<LevelPlayImpressionDataListener> impressionListeners = new ArrayList<>();

    private LevelPlay() {}

    public static void addImpressionDataListener(LevelPlayImpressionDataListener listener) {
        if (!impressionListeners.contains(listener)) impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(LevelPlayImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    public static void reportImpression(LevelPlayImpressionData data) {
        for (LevelPlayImpressionDataListener listener : new ArrayList<>(impressionListeners)) {
            listener.onImpressionSuccess(data);
        }
    }
}
