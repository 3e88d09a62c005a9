/*
 * A request whose parsed result is true for any response object; the JSON body is never inspected.
 */
package app.request;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public class BooleanRequest extends BaseRequest<Boolean> {

    public BooleanRequest(String method) {
        super(method, null, 2, null);
        Intrinsics.checkNotNullParameter(method, "method");
    }

    @Override
    public Boolean parseResponse(JSONObject responseJson) {
        Intrinsics.checkNotNullParameter(responseJson, "responseJson");
        return true;
    }
}
