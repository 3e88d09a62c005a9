/*
 * Settings screen. It holds a Wi-Fi-only switch that writes MainActivity.wifiOnly directly, shows
 * the logged-in account's name, and has an exit button that logs out. A single-finger drag to the
 * right closes the screen. When the user is logged in, onCreate requests the user's first and last
 * name and shows the exit button once the request succeeds or fails. onExitClick logs out, resets
 * the account text and sets RESULT_OK without closing the screen.
 */
package com.solroza.economy;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import api.ApiCallback;
import api.ApiClient;

import com.vk.dto.common.id.UserId;

import java.util.ArrayList;
import java.util.List;

import app.request.JsonRequest;

import usermodel.NameCase;
import usermodel.User;

import users.UsersService;

public class SettingsActivity extends AppCompatActivity {

    private float touchStartX;
    TextView accountText;

    // Свайп вправо закрывает экран настроек
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches with more than one pointer are passed on without any swipe tracking.
        if (ev.getPointerCount() != 1) return super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = (int) ev.getX(); break;
            case MotionEvent.ACTION_MOVE:
                // X is truncated to whole pixels. The screen closes once the finger is more than
                // 150 pixels right of where it went down: starting at 100, a move to 251 finishes
                // the activity. Resetting the start point keeps further moves from calling finish
                // again.
                float currentX = (int)ev.getX(); if (touchStartX+150 < currentX) { touchStartX = currentX; finish(); } break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SwitchCompat wiFiOnlySwitch = findViewById(R.id.wifi_switch);
        // The switch is set before its listener is attached, so this initial state does not
        // trigger a write back to MainActivity.wifiOnly.
        wiFiOnlySwitch.setChecked(MainActivity.wifiOnly);
        wiFiOnlySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MainActivity.wifiOnly = isChecked;
            }
        });

        accountText = findViewById(R.id.tv_account);
        if (ApiClient.isLoggedIn()) {
            List fields = new ArrayList<>();
            List<UserId> userIds = new ArrayList<>();
            userIds.add(ApiClient.getUserId());
            // Requests only the current user with an empty field list, so only the default fields
            // are returned, with names in the nominative case.
            JsonRequest request = new UsersService().get(userIds, fields, NameCase.NOMINATIVE);
            request.addParam("access_token", "YOUR_ACCESS_TOKEN");
            ApiClient.execute(request, new ApiCallback<List<User>>() {
                @Override
                public void success(List<User> vkUsers) {
                    // Expects the requested user at index 0. The exit button becomes visible once
                    // the answer has come, so a failed request still allows logging out.
                    User user = vkUsers.get(0);
                    String name = user.getFirstName() + " " + user.getLastName();
                    accountText.setText(name);
                    findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
                }

                @Override
                public void fail(Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                    findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onExitClick(View view) {
        ApiClient.logout();
        findViewById(R.id.btn_exit).setVisibility(View.GONE);
        accountText.setText(R.string.account_empty);
        // The activity stays open after logout. RESULT_OK with an empty intent is only delivered
        // to the caller when this screen later finishes.
        setResult(RESULT_OK, new Intent());
    }
}
