/*
 * Stand-in for the VK Android SDK's JSON request (not served by any registry here): its answer is read
 * into the given type with Gson.
 */
package app.request;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest<T> extends BaseRequest<T> {
    private final Type type;

    /** params: name, value, name, value ... */
    public JsonRequest(String method, Type type, Object... params) {
        super(method, null, 2, null);
        this.type = type;
        for (int i = 0; i < params.length; i += 2) addParam((String) params[i], params[i + 1]);
    }

    @Override
    public T parseResponse(JSONObject responseJson) throws JSONException {
        return new Gson().fromJson(responseJson.get("response").toString(), type);
    }
}
