/*
 * Gives every app test a fresh local VkServer, with ApiClient pointed at it through a system
 * property and MainActivity's static product list emptied. It adds helpers that build wall JSON,
 * launch the main screen, trigger a pull-to-refresh and poll a condition while running the main
 * looper. The server is swapped through useServer, so only one is running at a time.
 */
package com.solroza.economy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import api.ApiClient;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vkstub.VkServer;

/** The stand-in VK server with the client pointed at it, fresh statics, and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String FOOD = "Продукты";
    VkServer server;

    @Before
    public void startServer() throws Exception {
        useServer(VkServer.start());
        // productList is static and would otherwise carry products from one test into the next.
        MainActivity.productList = new ArrayList<>();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Stops any running server before replacing it. The new address takes effect on the next call
     * that reads the property.
     */
    void useServer(VkServer newServer) {
        if (server != null) server.stop();
        server = newServer;
        System.setProperty(ApiClient.ADDRESS_PROPERTY, server.address());
    }

    /** A wall of these post texts. */
    static String seed(String... texts) {
        // Adds a comma before every post except the first, and escapes the double quotes that
        // post() output contains. For example, seed("a", "b") gives
        // "posts":[{"text":"a"},{"text":"b"}].
        StringBuilder posts = new StringBuilder();
        for (String text : texts) {
            posts.append(posts.length() == 0 ? "" : ",").append("{\"text\":\"").append(text.replace("\"", "\\\"")).append("\"}");
        }
        // With no texts the wall has an empty posts array.
        return "{\"owner_id\":-127041228,\"user\":{\"id\":1001,\"first_name\":\"Иван\",\"last_name\":\"Петров\",\"photo\":\"user.png\"},\"posts\":[" + posts + "]}";
    }

    /**
     * Builds key-value pairs in quotes: category, subcategory, name and period. The period is
     * written as "dd.MM.yy-dd.MM.yy", for example "01.01.25-31.12.45". No price or annotation is
     * written.
     */
    static String post(String category, String subCategory, String name, String period) {
        return "\"Категория\":\"" + category + "\",\"Подкатегория\":\"" + subCategory + "\",\"Наименование\":\"" + name
                + "\",\"Период акции\":\"" + period + "\"";
    }

    /**
     * Tries up to 400 times, sleeping 25 ms and advancing the main looper clock by 25 ms each
     * time, about ten seconds in all. Delayed main-thread work then runs too, and a condition
     * still false afterwards fails with "timed out".
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static ActivityController<MainActivity> launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * setRefreshing(true) only shows the spinner and does not call onRefresh. The private listener
     * is read by reflection and called directly, to behave like a user pull.
     */
    static void pullToRefresh(MainActivity main) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout swipeRefresh = main.findViewById(R.id.swipeRefresh);
        swipeRefresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();
    }
}
