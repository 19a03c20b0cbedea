package ad.bridge;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON of one reported revenue. */
public final class RevenueBuilder {
    public boolean custom;
    public double amount;
    public String network;
    public String placement;
    public String data;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("custom", custom).put("revenue", amount).put("network", network)
                    .put("placement", placement).put("data", data);
        } catch (JSONException e) {
            AdLog.logException(RevenueReporter.label, "revenue", e, false);
        }
        return json;
    }
}
