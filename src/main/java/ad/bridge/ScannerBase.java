package ad.bridge;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/** Describes a view it tracks in a JSON report and hands the report to its callback. */
public abstract class ScannerBase {
    public Object current;
    public int maxDepth;
    public ScanCallback callback;

    public void appendViewInfo(JSONObject report, View view, Object owner) {
        try {
            report.put("class", view.getClass().getName()).put("label", getLabel(owner))
                    .put("width", view.getWidth()).put("height", view.getHeight());
        } catch (JSONException e) {
            AdLog.logException(KeyConstants.LOG_TAG, "view", e, false);
        }
    }

    public void appendViewState(JSONObject report, View view, Object owner) {
        try {
            report.put("shown", view.isShown());
        } catch (JSONException e) {
            AdLog.logException(KeyConstants.LOG_TAG, "view", e, false);
        }
    }

    public String getLabel(Object owner) {
        return null;
    }

    public String getViewKey(Object owner) {
        return null;
    }

    public void processView(JSONObject report, View view, Object owner) {
        current = view;
        appendViewInfo(report, view, owner);
        appendViewState(report, view, owner);
        if (callback != null) {
            callback.onResult(this, report, view);
        }
    }
}
