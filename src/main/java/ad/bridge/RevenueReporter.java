/*
 * Reports custom mediation revenue. The constructor registers a HostAdapter for this reporter with
 * the shared ActivityTracker2, and networkToString maps a mediation network to its label.
 * toRevenueJson copies a revenue object's amount, network, placement and custom data into a
 * RevenueBuilder and returns its JSON.
 */
package ad.bridge;

import com.ironsource.adqualitysdk.sdk.ISAdQualityCustomMediationRevenue;
import com.ironsource.adqualitysdk.sdk.ISAdQualityMediationNetwork;
import com.ironsource.adqualitysdk.sdk.StringFog;

import org.json.JSONObject;

public final class RevenueReporter {
   public static final String label = StringFog.decrypt("", "");
   public boolean enabled;
   public final SdkRef manager;

   static {
      StringFog.decrypt("", "");
      StringFog.decrypt("", "");
      StringFog.decrypt("", "");
   }

   public RevenueReporter(SdkRef manager) {
      this.manager = manager;
      HostAdapter adapter = new HostAdapter(this, 0);
      ActivityTracker2 tracker = ActivityTracker2.getInstance();
      // Registration happens under the tracker's lock, the same lock taken before the listener
      // list is changed elsewhere here.
      synchronized (tracker) {
         tracker.listeners.add(adapter);
      }

   }

   public static String networkToString(ISAdQualityMediationNetwork network) {
      String name;
      // Enum constants are compared by identity, so each branch matches exactly one network.
      if (network == ISAdQualityMediationNetwork.ADMOB) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.DT_FAIR_BID) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.HELIUM) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.LEVEL_PLAY) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.MAX) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.UNITY) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.SELF_MEDIATED) {
         name = StringFog.decrypt("", "");
      } else if (network == ISAdQualityMediationNetwork.OTHER) {
         name = StringFog.decrypt("", "");
      } else {
         // A network matched by no branch, including null, yields an empty string rather than
         // null.
         name = "";
      }

      return name;
   }

   public static JSONObject toRevenueJson(RevenueReporter reporter, ISAdQualityCustomMediationRevenue revenue) {
      RevenueBuilder builder = new RevenueBuilder();
      // Every result is built with custom set to true, whatever the revenue object holds.
      builder.custom = true;
      builder.amount = revenue.getRevenue();
      builder.network = networkToString(revenue.getMediationNetwork());
      builder.placement = revenue.getPlacement();
      builder.data = revenue.getCustomData();
      return builder.toJson();
   }
}
