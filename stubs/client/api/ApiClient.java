/*
 * Stand-in for the VK Android SDK's API client (not served by any registry here; VK's servers can't be
 * reached). execute() sends a request as a form POST to <address>/<method> from a background thread,
 * reads VK's {"response": ...} or {"error": {...}} answer and calls back on the main thread. The address
 * is the system property vk.api.address, by default VK's own. Sign-in is a plain stand-in: login() asks
 * the server at that address for a user token and id (in place of VK's sign-in pages) and keeps them in
 * the app's preferences; the token goes with every request that carries none.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vk.dto.common.id.UserId;

import java.io.IOException;
import java.util.Map;

import app.request.BaseRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    public static final String ADDRESS_PROPERTY = "vk.api.address";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static SharedPreferences preferences;

    private ApiClient() { }

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("vk_client", Context.MODE_PRIVATE);
    }

    public static String getAddress() {
        return System.getProperty(ADDRESS_PROPERTY, "https://api.vk.com/method");
    }

    public static boolean isLoggedIn() {
        return preferences.getString("access_token", null) != null;
    }

    public static UserId getUserId() {
        return new UserId(preferences.getLong("user_id", 0));
    }

    public static void logout() {
        preferences.edit().clear().apply();
    }

    /** Signs in and keeps the user's token and id; the callback gets the id. */
    public static void login(ApiCallback<UserId> callback) {
        execute(new BaseRequest<UserId>("auth.signIn", null, 2, null) {
            @Override
            public UserId parseResponse(JSONObject responseJson) throws JSONException {
                JSONObject session = responseJson.getJSONObject("response");
                preferences.edit().putString("access_token", session.getString("access_token"))
                        .putLong("user_id", session.getLong("user_id")).apply();
                return new UserId(session.getLong("user_id"));
            }
        }, callback);
    }

    public static <T> void execute(final BaseRequest<T> request, final ApiCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder().add("v", request.version);
        String token = preferences.getString("access_token", null);
        if (token != null && !request.params.containsKey("access_token")) form.add("access_token", token);
        for (Map.Entry<String, String> param : request.params.entrySet()) form.add(param.getKey(), param.getValue());
        Request httpRequest = new Request.Builder().url(getAddress() + "/" + request.method).post(form.build()).build();
        HTTP.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) throw new IOException("HTTP " + answer.code());
                    JSONObject json = new JSONObject(answer.body().string());
                    JSONObject error = json.optJSONObject("error");
                    if (error != null) {
                        throw new Exception("VK error " + error.optInt("error_code") + ": " + error.optString("error_msg"));
                    }
                    deliver(callback, request.parseResponse(json), null);
                } catch (Exception e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    private static <T> void deliver(final ApiCallback<T> callback, final T result, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) callback.success(result);
                else callback.fail(error);
            }
        });
    }
}
