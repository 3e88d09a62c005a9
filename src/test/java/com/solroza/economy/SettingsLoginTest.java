/*
 * Tests sign-in, the settings screen and sign-out against the test server. signIn, which
 * SendProductTest also uses, follows a signed-out user: the send action opens LoginActivity for a
 * result, that screen finishes by itself, and its result code goes back to MainActivity, which
 * then shows the user's name in the header. Sign-in state is read through ApiClient, so every
 * activity sees the same answer. Settings are checked for the account name, the wifi-only switch
 * and sign-out, and, when signed out, for the empty account and a swipe that closes the screen.
 */
package com.solroza.economy;

import static com.solroza.economy.MainActivityTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import api.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class SettingsLoginTest extends AppTestBase {

    /** Signs in from the main menu's send action, as a signed-out user does, and waits for the header. */
    static MainActivity signIn() throws InterruptedException {
        MainActivity main = launchMain().get();
        shadowOf(main).clickMenuItem(R.id.action_send_product);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is built from the very intent that MainActivity started for a result.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        // The login screen finishes on its own once the server's sign-in answer arrives.
        await(screen::isFinishing);
        // Only the result code goes back; the data intent is null.
        shadowOf(main).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
        await(() -> main.headerText.getText().toString().equals("Иван Петров"));
        return main;
    }

    @Test
    public void signInFromTheSendActionShowsTheUserAndThenOpensSending() throws Exception {
        MainActivity main = signIn();

        assertTrue(ApiClient.isLoggedIn());
        // Once signed in, the same menu item starts SendProductActivity directly, not for a
        // result.
        shadowOf(main).clickMenuItem(R.id.action_send_product);
        assertEquals(SendProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsShowTheUserSetWifiOnlyAndSignOut() throws Exception {
        MainActivity main = signIn();
        drawer(main, R.id.nav_settings);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        // Request code 1 is the one whose result MainActivity handles after sign-out.
        assertEquals(1, opened.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, opened.intent).setup().get();
        TextView account = settings.findViewById(R.id.tv_account);
        await(() -> account.getText().toString().equals("Иван Петров"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_exit).getVisibility());

        SwitchCompat wifiOnly = settings.findViewById(R.id.wifi_switch);
        assertFalse(wifiOnly.isChecked());
        // The switch writes the static MainActivity.wifiOnly, which every activity shares.
        wifiOnly.performClick();
        assertTrue(MainActivity.wifiOnly);
        // With the server stopped, a new settings screen still shows the exit button, so the
        // signed-in state is read locally and not over the network.
        server.stop();
        SettingsActivity offline = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        await(() -> offline.findViewById(R.id.btn_exit).getVisibility() == View.VISIBLE);

        // Sign-out clears the account, hides the button and sets RESULT_OK. Given that result,
        // MainActivity puts back the version text and the launcher icon.
        settings.findViewById(R.id.btn_exit).performClick();
        assertFalse(ApiClient.isLoggedIn());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(settings.getString(R.string.account_empty), account.getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("Версия : 1.0", main.headerText.getText().toString());
        assertEquals(R.mipmap.ic_launcher, shadowOf(main.headerImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsSignedOutShowNoAccountAndASwipeRightCloses() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        assertEquals(View.GONE, settings.findViewById(R.id.btn_exit).getVisibility());
        assertEquals(settings.getString(R.string.account_empty), ((TextView) settings.findViewById(R.id.tv_account)).getText().toString());

        // The press starts at x=10. Moving to x=150, 140 px to the right, leaves the screen open,
        // while x=170, 160 px at the same height, closes it.
        settings.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        settings.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 100, 0));
        assertFalse(settings.isFinishing());
        settings.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 170, 100, 0));
        assertTrue(settings.isFinishing());
    }
}
