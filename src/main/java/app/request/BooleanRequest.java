package app.request;

import org.json.JSONObject;

import runtime.NullChecks;

public class BooleanRequest extends BaseRequest<Boolean> {

    public BooleanRequest(String method) {
        super(method, null, 2, null);
        NullChecks.checkNotNullParameter(method, "method");
    }

    @Override
    public Boolean parseResponse(JSONObject responseJson) {
        NullChecks.checkNotNullParameter(responseJson, "responseJson");
        boolean ok = true;
        return ok;
    }
}
