/*
 * Fetches A/B test configuration and applies it through the shared INSTANCE. init must run first:
 * it stores the context and preferences and loads ApiConfig. On the first launch after a version
 * upgrade it also calls refreshAsync, which runs requestData on the disk I/O thread. requestTest
 * sends an AbTestRequest with this object as listener, but only when the network is available.
 * onSuccess checks the reply, updates ServerClock, reports ab_value and hands the parsed data to
 * AbTestRepository; onFail reports the requested ids with an error code and, when logging is
 * enabled, shows a toast.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ABTestManager implements AbTestListener {

    private Context context;
    private ApiConfig cache;
    private AutoApplyPreferences prefs;
    public static ABTestManager INSTANCE = new ABTestManager();

    public void init(Context context, AutoApplyPreferences prefs) {

        this.prefs = prefs;
        this.context = context;
        cache = ApiConfig.getInstance(context);
        if (isNewVersion(context)) {
            AdLog.d("ABTestAPI", "new versionCode,requset new data..");
            refreshAsync();
        }
    }

    private boolean isNewVersion(Context context) {
        int currentVersionCode =
                VersionHelper.getVersionCode(context, context.getPackageName());
        // A missing "last_vc" defaults to the current code, so a fresh install does not count as
        // new; e.g. stored 5 and current 6 returns true once, and the next launch compares 6 with
        // 6 and returns false.
        int lastVersionCode = prefs.getInt("last_vc", currentVersionCode);
        prefs.putInt("last_vc", currentVersionCode).apply();
        return currentVersionCode > lastVersionCode;
    }

    private void requestData() {
        // The ids come from the ApiConfig loaded in init, and this request is always marked
        // encrypted.
        requestTest(cache.testIds, true);
    }

    public void refreshAsync() {
        ABTestManager manager = this;
        ThreadUtils.runOnDiskIo(() -> manager.requestData());
    }

    private void requestTest(int[] ids, boolean isEncrypted) {
        if (NetworkUtils.isAvailable(context)) {
            AbTestRequest request = new AbTestRequest(context);
            request.setServerIds(ids).setEncrypted(isEncrypted).setListener(this);
            AdLog.i("ABTestAPI", "net ok,is trigger =" + isEncrypted);
            request.execute();
        } else {
            AdLog.i("ABTestAPI", "no net");
        }
    }

    @Override
    public void onSuccess(String result, List<Integer> ids, boolean cache) {
        // An empty body is dropped without calling onFail, so nothing is reported.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        AdLog.i("ABTestAPI", "onSuccess: ", result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            onFail("", ids, cache, "2");
            return;
        }
        // A status other than "success" also returns without reporting anything.
        if (!isSuccess(jsonObject)) {
            return;
        }
        handleTime(jsonObject);
        String response_data = jsonObject.optString("response_data");
        JSONObject data;
        try {
            data = new JSONObject(response_data);
        } catch (JSONException e) {
            e.printStackTrace();
            onFail("", ids, cache, "2");
            return;
        }
        // -2 is what gets reported when ab_value is absent.
        int result_1 = data.optInt("ab_value", -2);
        AdLog.w("ABTestAPI", "ab_value:" + result_1);
        AbReporter.setValue(result_1);
        JSONArray ab_list = data.optJSONArray("ab_list");
        if (ab_list == null) {
            onFail("", ids, cache, "3");
            return;
        }
        // Failure codes sent to onFail: "2" for unparsable JSON, "3" for no ab_list, "4" for an
        // empty ab_list.
        if (ab_list.length() == 0) {
            onFail("", ids, cache, "4");
            return;
        }
        AbTestRepository.getInstance().apply(data, cache);
    }

    private void handleTime(JSONObject jsonObject) {
        // A reply without unix_ms passes 0 to the clock.
        long unixTime = jsonObject.optLong("unix_ms", 0);
        ServerClock.INSTANCE.setServerTime(unixTime);
    }

    private boolean isSuccess(JSONObject jsonObject) {
        String status = "";
        if (jsonObject != null) {
            status = jsonObject.optString("status");
        } else {
            return false;
        }

        return TextUtils.equals("success", status);
    }

    @Override
    public void onFail(String requestUrl, List<Integer> ids, boolean cache, String errorCode) {
        if (ids != null) {
            int[] testIds = null;
            testIds = new int[ids.size()];
            // Each index keeps its own position, so the array matches the list order even though
            // the loop runs backwards.
            for (int i = ids.size() - 1; i >= 0; i--) {
                testIds[i] = ids.get(i);
            }
            AbReporter.report(requestUrl, Arrays.toString(testIds), errorCode);
        }
        if (AdLog.isEnabled()) {
            AdLog.w("ABTestAPI", "get AB fail：", requestUrl);
            ABTestManager manager = this;
            // The toast is posted to the main thread because Android UI calls must run there.
            ThreadUtils.runOnMainThread(() -> manager.showFailToast(requestUrl));
        }
    }

    private void showFailToast(String requestUrl) {
        Toast.makeText(context, "get AB fail：" + requestUrl, Toast.LENGTH_SHORT).show();
    }
}
