package ad.bridge;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

/** Reports what a WebView scanner found (kind 28: for a view scanner) as an SDK event. */
public final class ScanCallback {
    public final Object owner;
    public final int kind;

    public ScanCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void onResult(ScannerBase scanner, JSONObject report, View view) {
        SdkRef sdk = SdkInstance.getInstance().sdk;
        if (sdk != null) {
            sdk.send(ViewScanner.logTag, new ArrayList(Collections.singletonList(report)));
        }
    }
}
