/*
 * Sends JSON requests over HttpURLConnection and reads their responses. sendPostRequest opens a
 * preconfigured connection and tries prepareEncryptedRequest for an encrypted body. If that yields
 * nothing, it uses the signed, possibly gzip-compressed body from compressBody, writes it, and
 * reads the reply with readResponse. When encryption produced a request id, readResponse decrypts
 * a 200 reply through the watcher in EncryptionRegistry.INSTANCE using that id; otherwise the body
 * is read as text. Both body paths start from signPayload, and the two senders log any failure and
 * return null instead of throwing.
 */
package ad.bridge;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import android.util.Pair;

/**
 * Holds only static helpers; TAG is the log tag shared by every log call below.
 */
public abstract class HttpHelper {
    public static final String TAG = StringFog.decrypt("", "");

    /**
     * Builds the plain request body from the signed JSON, returned as-is when the signed string
     * has at most 256 characters and gzip-compressed otherwise. The threshold counts string
     * characters, not encoded bytes: a 300-character string is compressed, a 200-character one is
     * not.
     */
    public static byte[] compressBody(HttpURLConnection connection, JSONObject jsonObject) throws UnsupportedEncodingException {
        GZIPOutputStream gzipOutputStream = null;
        String string = signPayload(jsonObject);
        byte[] bytes = string.getBytes(StringFog.decrypt("", ""));
        if (string.length() <= 256) {
            return bytes;
        }
        // Set before any connect, because HttpURLConnection rejects request properties once
        // connected, and only on the compressed path.
        connection.setRequestProperty(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(bos);
            gzipOutputStream.write(bytes);
            gzipOutputStream.flush();
            // Closing writes the gzip trailer, so the array is taken only after close; the close
            // in finally matters only when write or flush threw.
            gzipOutputStream.close();
            return bos.toByteArray();
        } catch (Exception e) {
            // Wrapped unchecked; sendPostRequest catches every Throwable and turns this into a
            // null result.
            throw new RuntimeException(e);
        } finally {
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns an HttpResult with the status code, body text, status message and the milliseconds
     * from just before connect until the reply was read, or null on any failure. With
     * useEncryption, a thrown error or a null result from prepareEncryptedRequest falls back to
     * the plain body and leaves fullRequestPath null, so the reply is read as plain text.
     */
    public static HttpResult sendPostRequest(JSONObject jsonObject, String urlStr, DidConfig didConfig, Context context, boolean useEncryption) {
        byte[] bytes;
        String fullRequestPath;
        byte[] data = null;
        try {
            HttpURLConnection conn = openConnection2(urlStr);
            if (useEncryption) {
                try {
                    Pair routeResult = prepareEncryptedRequest(conn, jsonObject, urlStr, didConfig, context);
                    if (routeResult != null) {
                        data = (byte[]) routeResult.first;
                        fullRequestPath = (String) routeResult.second;
                    } else {
                        fullRequestPath = null;
                    }
                } catch (Exception e) {
                    String str = TAG;
                    AdLog.logWarning(str, str, StringFog.decrypt("", "") + e.getMessage(), false);
                    data = null;
                    fullRequestPath = null;
                }
            } else {
                fullRequestPath = null;
            }
            // data is non-null only when the encrypted path produced a body.
            if (data != null) {
                bytes = data;
            } else {
                bytes = compressBody(conn, jsonObject);
            }
            String tag = NetworkLog.TAG;
            long elapsedTime = SystemClock.elapsedRealtime();
            conn.connect();
            // try-with-resources closes the request stream after writing, before the reply is
            // read.
            try (DataOutputStream dIS = new DataOutputStream(conn.getOutputStream())) {
                dIS.write(bytes);
                dIS.flush();
            }
            // The body is read before the status code; for a status of 400 or more, getInputStream
            // throws, so readResponse logs and yields null rather than the error text.
            String resultStr = readResponse(conn, fullRequestPath);
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            if (responseCode >= 400) {
                conn.disconnect();
            }
            return new HttpResult(responseCode, resultStr, responseMessage, SystemClock.elapsedRealtime() - elapsedTime);
        } catch (Throwable e1) {
            String str2 = TAG;
            AdLog.logException(str2, str2, StringFog.decrypt("", "") + e1.getLocalizedMessage(), e1, null, false);
            return null;
        }
    }

    /**
     * Same flow as sendPostRequest without a body or encryption; readResponse's getInputStream
     * performs the connect implicitly.
     */
    public static HttpResult sendGetRequest(String urlStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
            conn.setRequestMethod(StringFog.decrypt("", ""));
            String tag = NetworkLog.TAG;
            long elapsedTime = SystemClock.elapsedRealtime();
            String resultStr = readResponse(conn, null);
            int responseCode = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            if (responseCode >= 400) {
                conn.disconnect();
            }
            return new HttpResult(responseCode, resultStr, responseMessage, SystemClock.elapsedRealtime() - elapsedTime);
        } catch (Throwable e) {
            String str = TAG;
            AdLog.logException(str, str, StringFog.decrypt("", "") + e.getLocalizedMessage(), e, null, false);
            return null;
        }
    }

    /**
     * With a request id, a 200 reply is decrypted, and a missing watcher or failed decryption
     * gives null without reading as text. A non-200 status, or an IOException while fetching it,
     * falls through to the plain read. Lines are joined with '\r', so a body "a\nb\n" becomes
     * "a\rb"; any read failure logs and returns null.
     */
    public static String readResponse(HttpURLConnection connection, String fullRequestPath) {
        String str = TAG;
        if (fullRequestPath != null) {
            ActivityDisconnectWatcher stuffTwo = EncryptionRegistry.INSTANCE.watcher;
            if (stuffTwo == null) {
                AdLog.logDebug(str, StringFog.decrypt("", "") + fullRequestPath);
                return null;
            }
            try {
                if (connection.getResponseCode() == 200) {
                    String responseJson = readDecryptedResponse(connection, fullRequestPath, stuffTwo);
                    if (responseJson == null) {
                        AdLog.logDebug(str, StringFog.decrypt("", ""));
                        return null;
                    }
                    return responseJson;
                }
            } catch (IOException e) {
                AdLog.logWarning(str, str, StringFog.decrypt("", "") + e.getMessage(), false);
            }
        }
        BufferedReader reader = null;
        String returnVal = null;
        String str2 = TAG;
        InputStream input = null;
        try {
            input = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(input));
            StringBuffer res = new StringBuffer();
            while (true) {
                String lines = reader.readLine();
                if (lines == null) {
                    break;
                }
                // The separator goes only between lines, never before the first or after the last.
                if (res.length() > 0) {
                    res.append('\r');
                }
                res.append(lines);
            }
            returnVal = res.toString();
        } catch (Throwable e) {
            try {
                AdLog.logException(str2, str2, StringFog.decrypt("", ""), e, null, false);
            } finally {
                closeQuietly(input);
                closeQuietly(reader);
            }
            // returnVal is still null here, since it is assigned only after the loop completes.
            return returnVal;
        }
        closeQuietly(input);
        closeQuietly(reader);
        return returnVal;
    }

    /**
     * Reads the whole body into memory, then passes it with the request id to the watcher's
     * decrypt and decodes the bytes as a string. Returns null when decrypt returns null or
     * anything throws.
     */
    public static String readDecryptedResponse(HttpURLConnection connection, String fullRequestPath, ActivityDisconnectWatcher stuffTwo) {
        InputStream input = null;
        ByteArrayOutputStream bos = null;
        String str = TAG;
        String result;
        try {
            input = connection.getInputStream();
            int contentLength = connection.getContentLength();
            // getContentLength is -1 when the length is unknown, so 64 KiB is used then; the loop
            // reads to end of stream either way.
            bos = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 65536);
            byte[] buffer = new byte[65536];
            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                bos.write(buffer, 0, bytesRead);
            }
            byte[] decryptedData = stuffTwo.decrypt(fullRequestPath, bos.toByteArray());
            if (decryptedData == null) {
                AdLog.logDebug(str, StringFog.decrypt("", ""));
                result = null;
            } else {
                result = new String(decryptedData, StringFog.decrypt("", ""));
            }
        } catch (Throwable e) {
            try {
                AdLog.logDebug(str, StringFog.decrypt("", "") + e.getMessage());
                AdLog.logException(str, str, StringFog.decrypt("", ""), e, null, false);
            } finally {
                closeQuietly(input);
                closeQuietly(bos);
            }
            return null;
        }
        closeQuietly(input);
        closeQuietly(bos);
        return result;
    }

    /**
     * Configures but does not connect, so callers can still add headers: one request header, no
     * caches, input and output enabled, and 60-second connect and read timeouts.
     */
    public static HttpURLConnection openConnection2(String urlStr) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlStr).openConnection();
        connection.setRequestMethod(StringFog.decrypt("", ""));
        connection.setRequestProperty(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);
        return connection;
    }

    /**
     * Returns the encrypted body paired with its request id, or null when didConfig or context is
     * null, no site is set, the URL has no usable last path segment, or no watcher is registered.
     * Crypto failures surface as RuntimeException, which sendPostRequest catches and treats like
     * null.
     */
    public static Pair prepareEncryptedRequest(HttpURLConnection connection, JSONObject jsonObject, String urlStr, DidConfig didConfig, Context context) throws UnsupportedEncodingException {
        if (didConfig != null && context != null) {
            // primarySite wins unless it is null or empty; a fallback that is blank is rejected on
            // the next line.
            String agentV2Site = TextUtils.isEmpty(didConfig.primarySite) ? didConfig.fallbackSite : didConfig.primarySite;
            if (agentV2Site != null && !agentV2Site.trim().isEmpty()) {
                String endpoint = null;
                if (urlStr != null && !urlStr.isEmpty()) {
                    try {
                        String path = new URL(urlStr).getPath();
                        if (path != null && !path.isEmpty()) {
                            // The endpoint is the last path segment after a pattern's first match
                            // is removed (47 is '/'). If the remainder is a/b/track, endpoint is
                            // track; a trailing slash leaves it empty, which counts as none.
                            endpoint = path.replaceFirst(StringFog.decrypt("", ""), "");
                            int lastSlash = endpoint.lastIndexOf(47);
                            if (lastSlash >= 0) {
                                endpoint = endpoint.substring(lastSlash + 1);
                            }
                            if (endpoint.isEmpty()) {
                                endpoint = null;
                            }
                        }
                    } catch (MalformedURLException e) {
                    }
                }
                if (endpoint != null) {
                    ActivityDisconnectWatcher stuffTwo = EncryptionRegistry.INSTANCE.watcher;
                    if (stuffTwo == null) {
                        return null;
                    }
                    // A random UUID is the request id: it keys the cache entry below and is what
                    // readResponse later passes to decrypt.
                    String fullRequestPath = UUID.randomUUID().toString();
                    byte[] payloadBytes = signPayload(jsonObject).getBytes(StringFog.decrypt("", ""));
                    AppContext appContext = stuffTwo.appContext;
                    RequestEncryptor encryptor = stuffTwo.encryptor;
                    // getClass() here only forces a NullPointerException if encryptor is null.
                    encryptor.getClass();
                    byte[] jwe;
                    byte[] binaryMessage;
                    try {
                        byte[] masterKey = encryptor.keyProvider.getKey();
                        ArpPrepopulation didResult = encryptor.crypto.generateKeyPair();
                        byte[] iv = new byte[12];
                        // A fresh 12-byte IV per request, drawn from the crypto object's random
                        // source.
                        encryptor.crypto.random.nextBytes(iv);
                        long timestampMs = System.currentTimeMillis();
                        byte[] finalPayloadBytes = payloadBytes;
                        // An empty payload is left uncompressed; anything else is gzipped before
                        // encryption.
                        if (finalPayloadBytes.length != 0) {
                            int inputLength = finalPayloadBytes.length;
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(inputLength);
                            try (GZIPOutputStream gzipOutput = new GZIPOutputStream(baos)) {
                                gzipOutput.write(finalPayloadBytes);
                                gzipOutput.finish();
                            }
                            finalPayloadBytes = baos.toByteArray();
                        }
                        // jwe comes from the new key pair's private key and the master key; with
                        // the IV and an info block of INFO_PREFIX followed by bytes 0, 1, 2, it
                        // derives the payload key.
                        jwe = CryptoEngine.deriveSharedSecret(didResult.privateKey, masterKey);
                        byte[] magic = CryptoEngine.INFO_PREFIX;
                        byte[] aad = new byte[magic.length + 3];
                        System.arraycopy(magic, 0, aad, 0, magic.length);
                        aad[aad.length - 3] = 0;
                        aad[aad.length - 2] = 1;
                        aad[aad.length - 1] = 2;
                        byte[] payloadEncryptionKey = CryptoEngine.deriveKey(jwe, iv, aad);
                        // The same associated data goes into encrypt and is also written into the
                        // message by buildMessage, along with the timestamp, IV and new public
                        // key.
                        byte[] associatedData = encryptor.buildAssociatedData(endpoint, fullRequestPath, timestampMs, appContext);
                        ByteKey result = CryptoEngine.encrypt(payloadEncryptionKey, iv, finalPayloadBytes, associatedData);
                        binaryMessage = RequestEncryptor.buildMessage(timestampMs, iv, didResult.publicKey, associatedData, result.bytes);
                    } catch (Exception e2) {
                        throw new RuntimeException(StringFog.decrypt("", ""), e2);
                    }
                    stuffTwo.clock.getClass();
                    long now = System.currentTimeMillis();
                    // The entry stores jwe under the request id with its creation time.
                    CacheEntry cacheEntry = new CacheEntry(fullRequestPath, now, jwe);
                    RequestCache cache = stuffTwo.requestCache;
                    cache.getClass();
                    long now2 = System.currentTimeMillis();
                    // Drop entries older than the cache's lifetime before adding the new one
                    Iterator iterator = ((ConcurrentHashMap) cache.entries).entrySet().iterator();
                    while (iterator.hasNext()) {
                        // Removal needs age strictly above ttlMillis: with ttlMillis 60000, an
                        // entry 60000 ms old stays and one 60001 ms old is dropped.
                        if (now2 - ((CacheEntry) ((Map.Entry) iterator.next()).getValue()).timestamp > cache.ttlMillis) {
                            iterator.remove();
                        }
                    }
                    ((ConcurrentHashMap) cache.entries).put(cacheEntry.key, cacheEntry);
                    // Set here, before sendPostRequest connects; compressBody is skipped whenever
                    // this returns a body.
                    connection.setRequestProperty(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    connection.setRequestProperty(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    connection.setRequestProperty(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                    connection.setDoOutput(true);
                    return new Pair(binaryMessage, fullRequestPath);
                }
                return null;
            }
            // Reached when neither primarySite nor fallbackSite holds a non-blank value.
            AdLog.logException(TAG, TAG, AdLog.join("", "", StringFog.decrypt("", "")), null, null, true);
            return null;
        } else {
            // Reached when didConfig or context is null.
            AdLog.logException(TAG, TAG, AdLog.join("", "", StringFog.decrypt("", "")), null, null, true);
            return null;
        }
    }

    /**
     * Null-tolerant close that swallows every error, so cleanup cannot replace the result being
     * returned.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Computes a Mac over the JSON text with spaces and newlines removed, then inserts the encoded
     * result before the object's closing brace via AdLog helpers. The Mac covers the stripped
     * text, while the returned string keeps the original spacing. If Mac setup throws, the error
     * is logged and saltEncoded stays null, but the string is still built.
     */
    public static String signPayload(JSONObject payload) {
        String cleanPayloadString;
        String payloadString = payload.toString();
        String signingTag = SigningKeys.TAG;
        String saltEncoded = null;
        try {
            Mac mac = Mac.getInstance(new String(new char[]{}));
            mac.init(new SecretKeySpec(SigningKeys.SECRET.getBytes(StringFog.decrypt("", "")), mac.getAlgorithm()));
            // Spaces inside string values are removed too, so {"a":"x y"} is signed as {"a":"xy"}.
            cleanPayloadString = payloadString.replaceAll(" ", "").replaceAll("\n", "");
            saltEncoded = AdLog.encode(mac.doFinal(cleanPayloadString.getBytes(StringFog.decrypt("", ""))));
        } catch (Exception e) {
            AdLog.logError(SigningKeys.TAG, StringFog.decrypt("", "") + e.getLocalizedMessage());
        }
        // Cut off the closing brace so the signature can be appended inside the JSON object
        String shortPayload = payloadString.substring(0, payloadString.lastIndexOf(125));
        StringBuilder builder = new StringBuilder();
        builder.append(shortPayload);
        AdLog.appendWrapped("", "", saltEncoded, builder);
        return AdLog.wrap("", "", builder);
    }
}
