/*
 * Fetches the ad order list for one module over HTTP. The constructor resolves the endpoint URL
 * from the default config, send() posts an encoded JSON body asynchronously, and the OkHttp
 * callbacks decode the reply. They then hand either an AdOrderList or an error message to the
 * ResultListener. The URL is static: it is read from config until some instance finds it and is
 * shared after that. The body and the callbacks read moduleId and listener, so these setters take
 * effect only if called before send().
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class AdOrderRequest implements Callback {

    interface ResultListener {
        /**
         * orders is null on every failure, and errorMsg is empty only on success.
         */
        void onResult(AdOrderList orders, String errorMsg);
    }

    private static String apiUrl;
    private int moduleId;
    private Context context;
    private ResultListener listener;

    AdOrderRequest(Context context) {
        this.context = context;
        // Once any instance has stored a URL, later constructors skip reading the config.
        if (!TextUtils.isEmpty(apiUrl)) {
            return;
        }
        // init api from config
        JSONObject config = ConfigReader.getDefaultConfig(context);
        // if get config failed, do not init, any request operation will fail
        JSONObject jsonConfig = null;
        if (config == null) {
        } else if (!config.has("ads_sdk")) {
            // no config:ads_sdk
        } else {
            jsonConfig = config.optJSONObject("ads_sdk");
        }
        // A missing config or a missing ads_sdk object leaves apiUrl unset, so the next
        // constructor tries again.
        if (jsonConfig == null) {
            AdLog.warn("AdsAPI", "loss Json Config:ads_sdk");
            return;
        }
        String url = jsonConfig.optString("url", "");
        if (TextUtils.isEmpty(url)) {
            AdLog.warn("AdsAPI", "loss Json Config:ads_sdk->ads_sdk");
            return;
        }
        apiUrl = url;
    }

    AdOrderRequest setModuleId(int moduleId) {
        this.moduleId = moduleId;
        return this;
    }

    AdOrderRequest setListener(ResultListener listener) {
        this.listener = listener;
        return this;
    }

    protected void send() {
        String requestEncoded = encodeRequest();
        RequestBody requestBody = RequestParams.createBody(requestEncoded);
        Headers headers = RequestParams.createHeaders(requestEncoded, true);
        AdLog2.info("AdsAPI", "headers:", headers.toString());
        Request request = new Request.Builder().url(apiUrl).addHeader("Content-Type", "application/x-www-form-urlencoded")
                .headers(headers).post(requestBody).build();
        OkHttpClient client = new OkHttpClient.Builder().build();
        client.newCall(request).enqueue(this);
    }

    /**
     * Builds a JSON object with module_id and basic and runs its text through Codec; if encoding
     * throws, the plain JSON text is sent instead.
     */
    private String encodeRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module_id", moduleId);
            jsonObject.put("basic", RequestParams.createBasic(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonRequest = jsonObject.toString();
        AdLog2.info("AdsAPI", "request:", jsonRequest);
        String jsonEncode = "";
        try {
            jsonEncode = Codec.encode(jsonRequest, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            jsonEncode = jsonRequest;
        }
        return jsonEncode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures reach the listener only as the fixed message "onFailure"; the exception
        // detail goes to the log.
        notifyListener(null, "onFailure");
        AdLog2.info("AdsAPI", "Request Failure:", e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Double quotes are stripped from the whole body before decoding; if Codec.decode throws,
        // the stripped text is parsed as it is.
        String data = response.body().string().replace("\"", "");
        try {
            String dataDecrypt = Codec.decode(data, "UTF-8");
            data = dataDecrypt;
            AdLog2.info("AdsAPI", "onResponse:", dataDecrypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdLog2.info("AdsAPI", "onResponse:", "[mId:" + moduleId, "]data:", TextUtils.isEmpty(data) ? "null" : data);
        try {
            JSONObject jsonObject = new JSONObject();
            // There are three outcomes. An empty body or a null parse result is reported as
            // "orders is null". A body with response_data becomes the order list, marked not
            // expired. Any other JSON is reported with its status, error and error_code, the code
            // defaulting to 0.
            if (!TextUtils.isEmpty(data)) {
                jsonObject = new JSONObject(data);
                if (jsonObject.has("response_data")) {
                    AdOrderList adOrderList = AdOrderList.fromResponse(moduleId, jsonObject);
                    if (adOrderList == null) {
                        notifyListener(null, "orders is null");
                        return;
                    }
                    adOrderList.setExpired(false);
                    notifyListener(adOrderList, "");
                } else {
                    String status = jsonObject.optString("status");
                    String err = jsonObject.optString("error");
                    int errorCode = jsonObject.optInt("error_code", 0);
                    AdLog2.info("AdsAPI", "onResponse:", "[mId:" + moduleId, "]:errorCode:" + errorCode, ",error:", err,
                            ",status:", status);
                    notifyListener(null, "errorCode:" + errorCode + ",error:" + err + ",status:" + status);
                }
            } else {
                notifyListener(null, "orders is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyListener(null, "onResponse error:" + e.getMessage());
        }
    }

    private void notifyListener(AdOrderList orders, String errorMsg) {
        if (listener != null) {
            listener.onResult(orders, errorMsg);
        }
    }
}
