/*
 * Posts an A/B test request for a set of server ids and hands the decoded reply to a listener.
 * Callers chain setServerIds, setListener and setEncrypted, then call execute, which schedules run
 * on the disk-IO executor. run builds a JSON body of the ids plus basic params, encrypts it and
 * enqueues it on OkHttp with this object as the callback. onFailure retries by calling execute
 * again, switching url according to the error, and the shared failureCount caps the retries.
 * onResponse decrypts the body and passes it on.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestRequest implements Runnable, Callback {
    private AbTestListener listener;
    private ApiConfig config;
    private Context context;
    private boolean encrypted;
    /**
     * Retries made since the last success or final failure; both onResponse and the final
     * onFailure reset it to 0.
     */
    private int failureCount;
    private OkHttpClient httpClient;
    private ArrayList<Integer> serverIds;
    /**
     * Endpoint for the next attempt; it starts as the config's primary url, and onFailure switches
     * it between the primary and fallback urls.
     */
    private String url;

    // Reports responses outside the 2xx/3xx range together with the configured hosts
    class ErrorCodeInterceptor implements Interceptor {
        ErrorCodeInterceptor() {
        }

        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            int code = response.code();
            if (code < 200 || code >= 400) {
                StringBuilder builder = new StringBuilder();
                if (AbTestRequest.this.config.hosts != null) {
                    int size = AbTestRequest.this.config.hosts.length;
                    for (int i = 0; i < size; i++) {
                        builder.append(AbTestRequest.this.config.hosts[i]);
                        if (i != size - 1) {
                            builder.append(",");
                        }
                    }
                }
                // Example: hosts {"a.com","b.com"} with code 503 report "a.com,b.com" and "503";
                // with null hosts the host string is empty. The response is still returned
                // unchanged, so it reaches onResponse.
                ErrorReporter.report("", builder.toString(), code + "");
            }
            return response;
        }
    }

    public AbTestRequest(Context context) {
        this.serverIds = new ArrayList();
        this.config = ApiConfig.getInstance(context);
        this.url = this.config.getUrl();
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are 30 seconds; addInterceptor makes this an application interceptor,
        // so it sees the final response after redirects.
        this.httpClient = builder.addInterceptor(new ErrorCodeInterceptor()).connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    }

    public AbTestRequest setServerIds(int[] serverIds) {
        // Replaces any earlier ids rather than appending to them.
        this.serverIds.clear();
        for (int add : serverIds) {
            this.serverIds.add(Integer.valueOf(add));
        }
        return this;
    }

    public AbTestRequest setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
        return this;
    }

    public AbTestRequest setListener(AbTestListener listener) {
        this.listener = listener;
        return this;
    }

    public void execute() {
        // Each call, including the retries from onFailure, schedules run again, so a fresh request
        // is built from the current url.
        AsyncTaskExecutor.getInstance().executeOnDiskIo(this);
    }

    public void run() {
        Request.Builder builder = new Request.Builder();
        builder.url(this.url).addHeader("content-type", "application/x-www-form-urlencoded");
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            Iterator it = this.serverIds.iterator();
            while (it.hasNext()) {
                array.put(((Integer) it.next()).intValue());
            }
            // With no server ids nothing is sent and the listener is never called.
            if (array.length() != 0) {
                object.put("server_ids", array);
                object.put("basic", RequestParams.getBasicParams(this.context));
                String jsonString = object.toString();
                if (AdLog.isDebug()) {
                    AdLog.log("ABTestAPI", "url=", this.url);
                    AdLog.log("ABTestAPI", "ab request =", jsonString);
                }
                try {
                    // If encryption throws, jsonString keeps the plain JSON and that is sent.
                    jsonString = Codec.encrypt(jsonString, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Headers headers = RequestParams.getHeaders(jsonString, true);
                if (AdLog.isDebug()) {
                    AdLog.log("ABTestAPI", "headers=", headers.toString());
                    AdLog.log("ABTestAPI", "requestData=", jsonString);
                }
                RequestBody requestBody = RequestParams.getBody(jsonString);

                // enqueue is asynchronous; the reply arrives on an OkHttp thread through onFailure
                // or onResponse.
                httpClient.newCall(builder.headers(headers).post(requestBody).build()).enqueue(this);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void onFailure(Call call, IOException e) {
        // Allows three retries: failures one to three raise failureCount to 3 and retry, and the
        // fourth finds it at 3, resets it and reports to the listener.
        if (this.failureCount < 3) {
            this.failureCount++;
            String eExpect;
            if (e instanceof SSLException) {
                // An SSL error moves later attempts to the fallback url.
                this.url = this.config.getFallbackUrl();
                execute();
                if (AdLog.isDebug()) {
                    AdLog.log("ABTestAPI", "SSLException=", e.getClass().getName());
                    return;
                }
                return;
            } else if (e.toString().contains("UnknownHostException")) {
                execute();
                if (AdLog.isDebug()) {
                    AdLog.log("ABTestAPI", "UnknownHostException=", e.getClass().getName());
                    return;
                }
                return;
            } else {
                if (AdLog.isDebug()) {
                    eExpect = "not===UnknownHostException=";
                    AdLog.log("ABTestAPI", eExpect, e.getClass().getName());
                }
                // Any other error returns to the primary url, undoing an earlier switch to the
                // fallback.
                this.url = this.config.getUrl();
                execute();
                return;
            }
        }
        this.failureCount = 0;
        if (this.listener != null) {
            // The listener gets the exception's class name; serverIds and encrypted are handed
            // back as the caller set them.
            this.listener.onFail(e.getClass().getName(), this.serverIds, this.encrypted, "1");
        }
    }

    public void onResponse(Call call, Response response) throws IOException {
        // Any HTTP response, error codes included, clears the retry counter.
        this.failureCount = 0;
        if (this.listener != null) {
            // The body is read only when a listener is set, and its double quotes are stripped
            // before decoding.
            String str = response.body().string().replace("\"", "");
            if (AdLog.isDebug()) {
                AdLog.log("ABTestAPI", "解密前onResponse=", str);
            }

            try {
                // If decryption throws, the listener receives the quote-stripped body as read.
                str = Codec.decrypt(str, "UTF-8");
                AdLog.log("ABTestAPI", "解密后-onResponse=", str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.listener.onSuccess(str, this.serverIds, this.encrypted);
        }
    }
}
