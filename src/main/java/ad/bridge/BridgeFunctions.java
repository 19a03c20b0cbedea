package ad.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;

public final class BridgeFunctions extends AdLog {
    static {
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
        StringFog.decrypt("", "");
    }

    public static int compareStrings(ArrayList args) {
        return compareValues(
                (String) getArg(args, 0, String.class),
                (String) getArg(args, 1, String.class)
        );
    }

    public static boolean isValidString(ArrayList args) {
        String value = (String) getArg(args, 0, String.class);
        return isNotBlank(value);
    }

    public static String findFirstMatch(ArrayList args) {
        String value = (String) getArg(args, 0, String.class);
        boolean processUrl = true;
        if (args.size() > 2) processUrl = (Boolean) getArg(args, 2, Boolean.class);

        Object patterns = args.get(1);
        if (patterns instanceof String) {
            return matchValue(value, (String) getArg(args, 1, String.class), processUrl);
        }

        JSONArray jsonArray = new JSONArray((Collection) getArg(args, 1, List.class));
        for (int i = 0; i < jsonArray.length(); i++) {
            String matchValue = matchValue(value, jsonArray.optString(i), processUrl);
            if (matchValue != null) return matchValue;
        }
        return null;
    }

    public static ArrayList queryAll(ArrayList args) {
        Object target = getArg(args, 0, Object.class);
        List entries = (List) getArg(args, 1, List.class);
        int n = (Integer) getArg(args, 2, Integer.class);

        RequestDispatcher dispatcher = (RequestDispatcher) ServiceLocator.getInstance().dispatcher;
        QueryParams queryParams = new QueryParams(0);
        RequestBuilder systemResponseBuilder = new RequestBuilder(20);
        RequestConfig config = (RequestConfig) systemResponseBuilder.config;
        config.startIndex = -1;
        config.endIndex = -1;
        config.pageIndex = -1;
        config.timeoutMs = -1;
        systemResponseBuilder.source = queryParams;
        systemResponseBuilder.fallback = null;
        config.items = entries;
        config.count = n;
        config.resultClass = QueryParams.class;
        config.filterClass = null;

        RequestWrapper systemResponse = new RequestWrapper(systemResponseBuilder);
        systemResponse.forceRefresh = true;

        dispatcher.dispatchWithOptions(target, systemResponse, 0, null);

        HashSet results = (HashSet) systemResponse.results;

        return new ArrayList<>(results);
    }

    public static ArrayList findAllMatches(ArrayList arrayList) {
        String string = (String) getArg(arrayList, 0, String.class);

        if (arrayList.get(1) instanceof String) {
            String jsonString = (String) getArg(arrayList, 1, String.class);
            return matchAll(string, jsonString, false);
        }

        JSONArray jsonArray = new JSONArray((Collection) getArg(arrayList, 1, List.class));
        ArrayList arrayList2 = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            arrayList2.addAll(matchAll(string, jsonArray.optString(i), false));
        }
        return arrayList2;
    }

    public static String decodeGzipBase64(ArrayList args) {
        String value = (String) getArg(args, 0, String.class);
        if (value == null) return null;
        Handler handler = TaskExecutor.handler;
        if (Looper.myLooper() == Looper.getMainLooper()) return null;
        if (!isNotBlank(value)) return null;

        try {
            byte[] decode = Base64.decode(value, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(decode);
            GZIPInputStream gis = new GZIPInputStream(bis);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = gis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            gis.close();
            bis.close();

            return new String(bos.toByteArray(), StringFog.decrypt("", ""));
        } catch (Throwable ignored) {
        }
        return null;
    }

    public BridgeFunctions(int i) {
        super(i);
    }
}
