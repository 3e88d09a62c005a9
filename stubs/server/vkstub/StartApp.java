/*
 * The app's start here, where Robolectric is the Android device: starts the stand-in VK server seeded
 * with wall.json, points the VK client at it, launches the manifest's launcher activity as Android would
 * and prints what the main screen shows: the title, the tab titles and the cards of the open tab.
 * Run by the README's start command (mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
 */
package vkstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import api.ApiClient;
import app.ui.TabPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class StartApp {
    private static VkServer server;

    static {
        try {
            server = VkServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty(ApiClient.ADDRESS_PROPERTY, server.address());
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TabLayout tabs = main.findViewById(com.solroza.economy.R.id.tabs);
        for (int i = 0; i < 200 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + main.getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (open)" : ""));
        }
        ViewPager pager = main.findViewById(com.solroza.economy.R.id.viewpager);
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            RecyclerView cards = (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            for (int i = 0; i < cards.getChildCount(); i++) {
                System.out.println("Card:");
                print(cards.getChildAt(i));
            }
        }
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
