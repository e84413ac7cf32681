/*
 * Describes a request whose parameters are sent as a JSON body. putExtra stores string pairs in a
 * Bundle and the extras map can add more; fillJson copies the Bundle entries first and then the
 * map, so a map value replaces a Bundle value under the same key. Responses come back unchanged
 * through parseResponse and withDefaults, and the setters return this for chaining.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams extends BaseRequest
{
    String action;
    String path; //路由
    Map<String, Object> extras; // 额外参数
    Bundle bundle = new Bundle(); //参数bundle

    @Override
    public Object parseResponse(JSONObject jsonobject)
    {
        return withDefaults(jsonobject);
    }

    /**
     * Returns the object unchanged; parseResponse passes every response through it.
     */
    public JSONObject withDefaults(JSONObject jsonobject)
    {
        return jsonobject;
    }

    public RequestParams()
    {
    }

    public RequestParams(Context context)
    {
        super(context);
    }

    public RequestParams setTag(String s)
    {
        tag = s;
        return this;
    }

    public RequestParams setCallback(Callback<JSONObject> callback)
    {
        super.setCallbackRaw(callback);
        return this;
    }

    @Override
    public String getPath()
    {
        return path;
    }

    @Override
    public String getAction()
    {
        return action;
    }

    public RequestParams putExtra(String s, String s1)
    {
        bundle.putString(s, s1);
        return this;
    }


    /**
     * The untyped setter routes to setCallback, which calls the base setCallbackRaw directly, so
     * the two do not recurse; a callback of another type is cast unchecked.
     */
    @Override
    public BaseRequest setCallbackRaw(Callback callback)
    {
        return setCallback((Callback<JSONObject>) callback);
    }

    @Override
    public void fillJson(JSONObject jsonobject)
    {
        Iterator iterator = bundle.keySet().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            String s = (String) iterator.next();
            Object obj = bundle.get(s);
            // A key whose put throws is printed and skipped; the later keys are still written.
            try
            {
                jsonobject.put(s, obj);
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        } while (true);
        // A null or empty extras map adds nothing.
        if (extras != null && extras.size() > 0)
        {
            Iterator iterator1 = extras.keySet().iterator();
            do
            {
                if (!iterator1.hasNext())
                {
                    break;
                }
                String s1 = (String) iterator1.next();
                try
                {
                    jsonobject.put(s1, extras.get(s1));
                }
                catch (JSONException jsonexception1)
                {
                    jsonexception1.printStackTrace();
                }
            } while (true);
        }
    }

    @Override
    public boolean isJsonBody()
    {
        return true;
    }
}
