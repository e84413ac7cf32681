/*
 * Holds what every server request shares, a context, a tag and a raw callback, plus the abstract
 * steps a subclass supplies: path, action, JSON fill, body kind and reply parsing. The static
 * helpers build the HTTP pieces. createBasic gathers the stored device bundle and the A/B value
 * into one JSON object, createBody wraps a payload as a form body, and createHeaders describes
 * that payload. The get* statics only forward to the matching create* ones.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the app's servers, and the helpers the A/B and ad-order requests build their
 * HTTP parts with: the basic device parameters, the body (the encoded payload, form encoded) and
 * the headers.
 */
public abstract class BaseRequest {
    /**
     * Form media type with an explicit UTF-8 charset; createBody tags every body with it.
     */
    static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    protected Context context;
    protected String tag;
    private Callback callback;

    /** Hears the parsed reply of a request. */
    public interface Callback<T> {
        void onResult(T result);
    }

    public BaseRequest() {
    }

    public BaseRequest(Context context) {
        this.context = context;
    }

    /**
     * Raw-typed, so a Callback of any result type fits; returning this lets a caller chain it onto
     * construction.
     */
    public BaseRequest setCallbackRaw(Callback callback) {
        this.callback = callback;
        return this;
    }

    public Callback getCallback() {
        return callback;
    }

    public abstract Object parseResponse(JSONObject json);

    public abstract String getPath();

    public abstract String getAction();

    public abstract void fillJson(JSONObject json);

    public abstract boolean isJsonBody();

    /** The basic parameters: the device facts of DeviceInfoProvider plus the client's A/B group. */
    public static JSONObject createBasic(Context context) {
        JSONObject basic = new JSONObject();
        Bundle bundle = AppStore.getInstance(context).getStore().getBundle();
        try {
            // Copies every bundle entry as it is; a JSONException from put is printed and the
            // object comes back with only the keys added before it, so client_ab can be missing.
            for (String key : bundle.keySet()) {
                basic.put(key, bundle.get(key));
            }
            basic.put("client_ab", AbReporter.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return basic;
    }

    public static JSONObject getBasicParams(Context context) {
        return createBasic(context);
    }

    public static RequestBody createBody(String payload) {
        // A null payload becomes an empty body instead of failing.
        return RequestBody.create(FORM, payload == null ? "" : payload);
    }

    public static RequestBody getBody(String payload) {
        return createBody(payload);
    }

    /** Content type, whether the payload is encoded, and its length. */
    public static Headers createHeaders(String payload, boolean encoded) {
        // Data-Length counts the payload's chars, 0 for null, so "a=1" gives 3.
        return new Headers.Builder()
                .add("Content-Type", "application/x-www-form-urlencoded")
                .add("Encrypted", encoded ? "1" : "0")
                .add("Data-Length", String.valueOf(payload == null ? 0 : payload.length()))
                .build();
    }

    public static Headers getHeaders(String payload, boolean encoded) {
        return createHeaders(payload, encoded);
    }
}
