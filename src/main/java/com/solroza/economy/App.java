package com.solroza.economy;

import android.app.Application;

import androidx.core.content.ContextCompat;

import api.ApiClient;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Starts the VK client and builds, once, the Retrofit service that uploads photos to the address
 * the upload server gives.
 */
public class App extends Application {

    public interface UploadApi {
        @Multipart
        @POST
        Call<ResponseBody> uploadPhoto(@Url String url, @Part MultipartBody.Part photo);
    }

    private static UploadApi api;

    public static UploadApi getApi() {
        return api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApiClient.initialize(this);
        // Answers come back on the main thread, as the activities' callbacks expect.
        api = new Retrofit.Builder()
                .baseUrl(ApiClient.getAddress() + "/")
                .callbackExecutor(ContextCompat.getMainExecutor(this))
                .build()
                .create(UploadApi.class);
    }
}
