/*
 * Sends HTTPS requests to a server whose host is built from a stored id, and turns the replies
 * into JSON or raw text. getJsonFromPath builds the URL and fetchJson opens an instrumented
 * connection. fetchJson then adds the shared headers from DorderiaUtils.applyHeaders, runs a GET
 * through executeRequest and hands the body to parseResponse, which accepts only bodies with
 * "success" set to true. postPayload takes the same connection steps for a plain-text POST but
 * returns the body unparsed. IOExceptions surface as MktoException, so callers handle one checked
 * type.
 */
package app.device;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dorderia.Dorderia;
import com.dorderia.errors.MktoException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class DorderiaClient {

    /**
     * Integer constants naming the three request kinds that executeRequest understands.
     */
    final static class RequestType {

        public static final int POST_TEXT = 1;
        public static final int POST_FORM = 2;
        public static final int GET = 3;

        private static final int[] values = new int[]{
                POST_TEXT,
                POST_FORM,
                GET
        };

        public static int[] getValues() {
            // Returns a copy, so callers cannot change the shared array.
            return values.clone();
        }

        protected RequestType() {}
    }

    /**
     * Builds the base URL by using the stored mkto.munchkinid value as the first host label: a
     * stored "abc" gives an https URL whose host starts with "abc.". An absent value reads as an
     * empty string and throws instead.
     */
    public static String getEndpoint(Context context) throws MktoException {

        String munchkinId = DorderiaUtils.getStringPreference(context, "mkto.munchkinid");
        if (TextUtils.isEmpty(munchkinId)) {
            throw new MktoException("Invalid munchkinId or endpoint");
        } else {
            return String.format("https://%s.mktomma.com", munchkinId);
        }
    }

    /**
     * The endpoint argument is a path appended to the base URL from getEndpoint. An empty path
     * throws before preferences are read.
     */
    public static JSONObject getJsonFromPath(String endpoint, Context context) throws MktoException {

        if (TextUtils.isEmpty(endpoint)) {
            throw new MktoException("Invalid munchkinId or endpoint");
        }
        return fetchJson(getEndpoint(context) + endpoint, context);
    }

    private static JSONObject fetchJson(String url, Context context) throws MktoException {

        JSONObject json;
        try {
            HttpsURLConnection connection = openSecureConnection(url);
            if (connection == null) {
                throw new MktoException("IOException");
            }
            DorderiaUtils.applyHeaders(context, connection);


            // For a status of 400 or above, getInputStream throws inside executeRequest. That
            // exception reaches the IOException handler below and becomes
            // MktoException("IOException").
            ResponseHolder response = executeRequest(
                    connection,
                    RequestType.GET,
                    null
            );
            // A 304 reply to the If-None-Match header set by applyHeaders means the data has not
            // changed. A bare success object is returned instead of parsing the empty body.
            if (response.statusCode != 0 && response.statusCode == 304) {
                DorderiaUtils.doNothing();
                json = new JSONObject();
                try {
                    json.put("success", true);
                } catch (JSONException e) {
                    e.getMessage();
                    DorderiaUtils.doNothing();
                    throw new MktoException("Internal error occurred");
                }
                return json;
            }

            // parseResponse throws unless the body has "success" set to true, so only successful
            // replies get the ETag added.
            json = parseResponse(response.body);
            try {
                // The ETag is copied into the returned JSON under "etag". A failure in put falls
                // through to the Internal error exception.
                String eTag = connection.getHeaderField("ETag");
                if (eTag != null) {
                    "Etag is ".concat(String.valueOf(eTag));
                    DorderiaUtils.doNothing();
                    json.put("etag", eTag);
                }
                return json;
            } catch (Exception e) {
                DorderiaUtils.doNothing();
            }
            throw new MktoException("Internal error occurred");
        } catch (IOException e) {
            throw new MktoException("IOException");
        }
    }

    /**
     * Configures and runs one request, and disconnects in every case, even when reading throws.
     * The payload is written only for the two POST kinds and only when it is non-empty. The
     * returned holder carries the status and the whole body as one string.
     */
    private static ResponseHolder executeRequest(HttpURLConnection connection,
                                                 int requestType, String payload) throws IOException {

        ResponseHolder response = new ResponseHolder();


        try {
            connection.setReadTimeout(Dorderia.getNetworkTimeout());
            connection.setConnectTimeout(Dorderia.getNetworkTimeout());
            connection.setRequestProperty("User-Agent", "DorderiaSDK 0.8.0");
            connection.setDoInput(true);

            if (requestType == RequestType.GET) {
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            } else {
                if (requestType == RequestType.POST_TEXT) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    connection.setRequestProperty("Accept-Charset", "utf-8");
                } else {
                    if (requestType == RequestType.POST_FORM) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=utf-8");
                        connection.setRequestProperty("Accept-Charset", "utf-8");
                    }
                }
            }

            if ((requestType == RequestType.POST_TEXT || requestType == RequestType.POST_FORM)
                    && !TextUtils.isEmpty(payload)) {
                BufferedOutputStream os = new BufferedOutputStream(connection.getOutputStream());
                os = new BufferedOutputStream(os);
                os.write(payload.getBytes());
                os.flush();
            }

            connection.connect();

            // getResponseCode runs before getInputStream, so statusCode is filled first. An error
            // status then throws from getInputStream, and no holder is returned.
            response.statusCode = (connection.getResponseCode());
            response.body = (readStream(new BufferedInputStream(connection.getInputStream())));

        } finally {
            connection.disconnect();
        }


        return response;
    }

    /**
     * Joins lines without separators, so "a\nb" comes back as "ab". Bytes are decoded with the
     * platform default charset.
     */
    private static String readStream(InputStream is) throws IOException {

        StringBuilder sb = new StringBuilder("");
        String line;
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Here endpoint is a full URL, not a path, and the reply body is returned as raw text without
     * going through parseResponse.
     */
    public static String postPayload(String endpoint, String payload, Context context) throws MktoException {

        ResponseHolder response;
        try {
            HttpsURLConnection connection = openSecureConnection(endpoint);
            if (connection == null) {
                throw new MktoException("IOException");
            }
            DorderiaUtils.applyHeaders(context, connection);

            response = executeRequest(
                    connection,
                    RequestType.POST_TEXT,
                    payload
            );
        } catch (IOException e) {
            throw new MktoException("IOException");
        }
        return response.body;
    }

    /**
     * Maps a reply body to a result. {"success":true,...} is returned as is, and
     * {"error_message":"x"} throws MktoException("x"). Any other object throws "unknown error",
     * and text that is not a JSON object throws "JSONException".
     */
    public static JSONObject parseResponse(String responseBody) throws MktoException {
        DorderiaUtils.doNothing();

        JSONObject json = null;
        try {
            json = (new JSONObject(responseBody));

            if (json.optBoolean("success", false)) {
                return json;
            }
            if (json.has("error_message")) {
                throw new MktoException(json.getString("error_message"));
            }
            throw new MktoException("unknown error");
        } catch (JSONException e) {
            throw new MktoException("JSONException");
        } catch (MktoException e) {
            // Rethrown unchanged, so the messages chosen above are not replaced by the generic
            // message below.
            throw e;
        } catch (Exception e) {

        }
        throw new MktoException("Internal error occurred.");
    }

    /**
     * Wraps the opened connection with Firebase Performance instrumentation before returning it.
     */
    private static HttpsURLConnection openSecureConnection(String url) {
        HttpsURLConnection connection;

        try {
            // Any failure, including a non-https URL failing the cast, yields null, and callers
            // then throw MktoException on it.
            connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
        } catch (Exception e) {
            e.printStackTrace();
            connection = null;
        }

        return connection;
    }

    /**
     * Result of one request. The defaults, an empty body and status 400, stay only if nothing
     * overwrites them.
     */
    private final static class ResponseHolder {

        String body;
        int statusCode;

        ResponseHolder() {

            body = "";
            this.statusCode = 400;
        }

    }
}
