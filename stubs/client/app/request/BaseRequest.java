/*
 * Stand-in for the VK Android SDK's request base (not served by any registry here): a VK method, the API
 * version and the parameters that ApiClient sends, and how the answer is read.
 */
package app.request;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest<T> {
    public final String method;
    public final String version;
    public final Map<String, String> params = new LinkedHashMap<>();

    /** Kotlin's default-argument form: bit 2 of mask takes the default API version. */
    public BaseRequest(String method, String version, int mask, DefaultConstructorMarker marker) {
        this.method = method;
        this.version = (mask & 2) != 0 ? "5.131" : version;
    }

    /** A null value is left out; flags go as 1/0 and lists comma-separated, as VK takes them. */
    public void addParam(String name, Object value) {
        if (value instanceof Boolean) value = (Boolean) value ? "1" : "0";
        if (value instanceof List) {
            StringBuilder joined = new StringBuilder();
            for (Object item : (List<?>) value) joined.append(joined.length() == 0 ? "" : ",").append(item);
            value = joined;
        }
        if (value != null) params.put(name, value.toString());
    }

    /** Reads the whole answer, {"response": ...}. */
    public abstract T parseResponse(JSONObject responseJson) throws JSONException;
}
