package ad.bridge;

import android.util.Base64;
import android.util.Log;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's logging and its helpers for script function arguments and messages; the script
 * builtins extend it with their kind. Message parts come in (text, key) pairs of hidden text.
 */
public class AdLog {
    public final int kind;

    public AdLog(int kind) {
        this.kind = kind;
    }

    // Script function arguments

    public static Object getArg(ArrayList args, int index, Class type) {
        Object value = args.get(index);
        if (value != null && !type.isInstance(value)) {
            throw new IllegalArgumentException(type.getName() + " expected at " + index + ", got " + value.getClass().getName());
        }
        return value;
    }

    public static Object getArgument(ArrayList args, int index, Class type) {
        return getArg(args, index, type);
    }

    public static boolean hasArgOfType(ArrayList args, int index, Class type) {
        return index < args.size() && type.isInstance(args.get(index));
    }

    public static List argsFrom(int from, ArrayList args) {
        return new ArrayList(args.subList(Math.min(from, args.size()), args.size()));
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    public static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? versionPart(a[i]) : 0;
            int y = i < b.length ? versionPart(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // Text helpers of the script builtins

    public static int compareValues(String first, String second) {
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        return first.compareTo(second);
    }

    public static boolean isNotBlank(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** The first match of the pattern in the value (its first group when it has one), or null. */
    public static String matchValue(String value, String pattern, boolean decodeUrl) {
        ArrayList matches = matchAll(value, pattern, decodeUrl);
        return matches.isEmpty() ? null : (String) matches.get(0);
    }

    public static ArrayList matchAll(String value, String pattern, boolean decodeUrl) {
        ArrayList matches = new ArrayList();
        if (value == null || pattern == null) {
            return matches;
        }
        String text = value;
        if (decodeUrl) {
            try {
                text = java.net.URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                text = value;
            }
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(pattern).matcher(text);
        while (matcher.find()) {
            matches.add(matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
        }
        return matches;
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    // Messages: each appends its hidden part to the builder

    public static String build(String text, String key, StringBuilder builder) {
        return builder.append(StringFog.decrypt(text, key)).toString();
    }

    public static String build(String text, String key, String value) {
        return value + StringFog.decrypt(text, key);
    }

    public static String buildString(String text, String key, StringBuilder builder) {
        return build(text, key, builder);
    }

    public static String buildString(String text, String key, String value, StringBuilder builder) {
        return builder.append(value).append(StringFog.decrypt(text, key)).toString();
    }

    public static String buildMessage(String text, String key, StringBuilder builder) {
        return build(text, key, builder);
    }

    public static String finishMessage(String text, String key, StringBuilder builder) {
        return build(text, key, builder);
    }

    public static String buildDecrypted(String text, String key, StringBuilder builder) {
        return build(text, key, builder);
    }

    public static String appendAndBuild(String text, String key, StringBuilder builder) {
        return build(text, key, builder);
    }

    public static String wrap(String text, String key, StringBuilder builder) {
        return build(text, key, builder);
    }

    public static String format(String text, String key, Object value, StringBuilder builder) {
        return builder.append(StringFog.decrypt(text, key)).append(value).toString();
    }

    public static String formatTag(String text, String key, String value) {
        return build(text, key, value);
    }

    public static String join(String text, String key, String value) {
        return build(text, key, value);
    }

    public static void appendTo(String text, String key, String value, StringBuilder builder) {
        builder.append(StringFog.decrypt(text, key)).append(value);
    }

    public static void appendParts(String text, String key, String value, StringBuilder builder) {
        appendTo(text, key, value, builder);
    }

    public static void appendDecrypted(String text, String key, String value, StringBuilder builder) {
        appendTo(text, key, value, builder);
    }

    public static void appendWrapped(String text, String key, String value, StringBuilder builder) {
        appendTo(text, key, value, builder);
    }

    public static void append(String value, String text, String key, StringBuilder builder) {
        builder.append(value).append(StringFog.decrypt(text, key));
    }

    public static void appendPrefix(String value, String text, String key, StringBuilder builder) {
        append(value, text, key, builder);
    }

    public static void appendSegments(String value, String text, String key, StringBuilder builder) {
        append(value, text, key, builder);
    }

    public static void appendFormatted(String value, String text, String key, StringBuilder builder) {
        append(value, text, key, builder);
    }

    // Logging

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void log(String tag, String message, Throwable error, boolean remote) {
        Log.w(tag, message, error);
    }

    public static void log(String tag, String subTag, String message, boolean remote) {
        Log.i(tag, subTag + message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logWarning(String tag, String subTag, String message, boolean remote) {
        Log.w(tag, subTag + message);
    }

    public static void logMessage(String tag, String subTag, String message, boolean remote) {
        Log.i(tag, subTag + message);
    }

    public static void logMessage(String tag, String subTag, String message, String detail, boolean remote) {
        Log.i(tag, subTag + message + detail);
    }

    public static void logEvent(String tag, String message, Object detail, boolean remote) {
        Log.i(tag, message + (detail != null ? detail : ""));
    }

    public static void logEvent(String tag, String subTag, String message, Throwable error, Object detail, boolean remote) {
        Log.i(tag, subTag + message, error);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(String tag, String message, Throwable error, boolean remote) {
        Log.e(tag, message, error);
    }

    public static void logError(String tag, String subTag, String message, Throwable error, Object detail, boolean remote) {
        Log.e(tag, subTag + message, error);
    }

    public static void logException(String tag, String message, Throwable error, boolean remote) {
        Log.e(tag, message, error);
    }

    public static void logException(String tag, String subTag, String message, Throwable error, Object detail, boolean remote) {
        Log.e(tag, subTag + message, error);
    }

    public static void logThrowable(String tag, String message, Throwable error, boolean remote) {
        Log.e(tag, message, error);
    }

    public static void report(String tag, String message, Object detail, boolean log, boolean remote, boolean error) {
        if (detail instanceof Throwable) {
            Log.e(tag, message, (Throwable) detail);
        } else {
            Log.i(tag, message + (detail != null ? " " + detail : ""));
        }
    }

    public static void reportException(String tag, String message, Throwable error, boolean log, boolean remote, boolean fatal) {
        Log.e(tag, message, error);
    }

    public static void reportError(String tag, String message, String hash, Throwable error, AdException exception,
            Object detail, boolean log, boolean remote, boolean fatal) {
        Log.e(tag, message + " [" + hash + "]" + (exception != null ? "\n" + exception : ""), error);
    }
}
