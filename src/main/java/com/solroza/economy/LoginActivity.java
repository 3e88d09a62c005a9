package com.solroza.economy;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import api.ApiCallback;
import api.ApiClient;

import com.vk.dto.common.id.UserId;

/**
 * Signs in to VK through the client, then finishes with RESULT_OK; a failure shows its message
 * and finishes without it.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApiClient.login(new ApiCallback<UserId>() {
            @Override
            public void success(UserId userId) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void fail(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.err_login, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
}
