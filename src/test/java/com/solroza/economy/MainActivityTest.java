/*
 * Drives MainActivity against the local VkServer. It covers the first load across several wall
 * pages, switching categories in the drawer, back-press order, pull-to-refresh, restoring saved
 * state without a request, Wi-Fi-only refusals and load errors with a retry on a connectivity
 * broadcast. The static helpers read tab titles and the open tab's card list, and
 * DetailActivityTest shares them.
 */
package com.solroza.economy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import app.ui.TabPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import vkstub.VkServer;

public class MainActivityTest extends AppTestBase {

    /**
     * Returns the tab titles in display order. The list is empty before loading or when nothing
     * matches.
     */
    static List<String> tabs(MainActivity main) {
        TabLayout tabLayout = main.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.add(tabLayout.getTabAt(i).getText().toString());
        return titles;
    }

    static RecyclerView openTab(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The current page's fragment view is its RecyclerView. It is null until that fragment has
        // created its view, which is why callers wait for it.
        return (RecyclerView) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /**
     * Launches the main screen and waits for at least one tab, which means the first load is done.
     */
    static MainActivity launchLoaded() throws InterruptedException {
        MainActivity main = launchMain().get();
        await(() -> tabs(main).size() > 0);
        return main;
    }

    /**
     * Opens the drawer without animation so no time has to pass, then runs the menu item as a tap
     * would.
     */
    static void drawer(MainActivity main, int item) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void firstStartLoadsEveryPageAndShowsActiveOffersOfFood() throws Exception {
        List<String> texts = new ArrayList<>();
        texts.add(post(FOOD, "Молочные", "Молоко", "01.01.24-31.12.45"));
        // The 130 posts of one subcategory make the wall long enough that loading it takes two
        // wall requests, as asserted below.
        for (int i = 0; i < 130; i++) texts.add(post(FOOD, "Хлеб", "Хлеб " + i, "01.01.25-31.12.45"));
        // This offer ends on today's date.
        texts.add(post(FOOD, "Хлеб", "Батон", "01.01.25-" + new SimpleDateFormat("dd.MM.yy").format(new Date())));
        texts.add(post(FOOD, "Мясо", "Курица", "01.01.20-31.12.20"));
        texts.add("это не товар");
        texts.add(post(FOOD, "Рыба", "Без периода", "01.01.25"));
        texts.add(post("Услуги", "Ремонт", "Ремонт обуви", "01.01.25-31.12.45"));
        // Of these 136 texts, 133 become products, so three are not kept. The plain sentence is
        // one of them.
        useServer(VkServer.start(seed(texts.toArray(new String[0]))));

        MainActivity main = launchLoaded();

        assertEquals(2, server.wallGets());
        // The food category is shown first. Only subcategories with active offers get tabs, so the
        // meat offer that ended in 2020 gives none.
        assertEquals(FOOD, main.getTitle());
        assertEquals(List.of("Молочные", "Хлеб"), tabs(main));
        assertEquals(133, MainActivity.productList.size());
        RecyclerView cards = openTab(main);
        assertEquals(1, cards.getAdapter().getItemCount());
        View card = cards.getChildAt(0);
        assertEquals("Молоко", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("01.01.24-31.12.45", ((TextView) card.findViewById(R.id.tv_period)).getText().toString());
        // post() writes no price, so the price view is hidden.
        assertEquals(View.GONE, card.findViewById(R.id.tv_price).getVisibility());
    }

    @Test
    public void drawerSwitchesCategoryAndBackClosesItFirst() throws Exception {
        MainActivity main = launchLoaded();

        drawer(main, R.id.nav_сlothes_and_shoes);
        assertEquals("Одежда и обувь", main.getTitle());
        // The default wall has one subcategory in clothes and shoes.
        assertEquals(List.of("Обувь"), tabs(main));
        drawer(main, R.id.nav_food);
        assertEquals(List.of("Молочные", "Хлеб"), tabs(main));
        await(() -> openTab(main) != null && openTab(main).getChildCount() > 0);
        // Going back to food rebuilds the tabs from the default wall, with two cards in the first
        // tab.
        assertEquals(2, openTab(main).getAdapter().getItemCount());
        assertEquals("Кефир 1%, 900 мл", ((TextView) openTab(main).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it and the activity keeps running. Only a second back,
        // with the drawer closed, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        drawerLayout.closeDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void refreshBringsANewSubcategory() throws Exception {
        MainActivity main = launchLoaded();
        // Adds a post to the server after the first load, so only a refresh can bring it.
        server.post(post(FOOD, "Сыры", "Сыр", "01.01.25-31.12.45"));

        pullToRefresh(main);
        await(() -> tabs(main).size() == 3);

        // The new subcategory is added as the last tab.
        assertEquals(List.of("Молочные", "Хлеб", "Сыры"), tabs(main));
        // The two requests are the first load and the refresh, and the spinner is switched off
        // once the answer is in.
        assertEquals(2, server.wallGets());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
    }

    @Test
    public void savedStateIsShownOnTheNextStartWithoutLoading() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        await(() -> tabs(main).size() > 0);
        // While running, the screen holds one receiver, and stopping removes it.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        // The column mode and selection are changed before stopping, so both must be restored from
        // saved state.
        MainActivity.isOneColumn = false;
        String id = MainActivity.productList.get(0).getId();
        MainActivity.setProductSelected(id, true);

        controller.pause().stop();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
        // With the list emptied, the next screen can only get its products from saved state, and
        // the request count stays at 1.
        MainActivity.productList = new ArrayList<>();
        MainActivity next = launchMain().get();
        await(() -> openTab(next) != null);

        assertEquals(1, server.wallGets());
        assertEquals(List.of("Молочные", "Хлеб"), tabs(next));
        assertTrue(MainActivity.productList.get(0).isSelected());
        assertEquals(id, MainActivity.productList.get(0).getId());
        // isOneColumn false gives a two-column grid on the next start.
        assertEquals(2, ((GridLayoutManager) openTab(next).getLayoutManager()).getSpanCount());
    }

    @Test
    public void wifiOnlyRefusesToLoadWithoutWifi() throws Exception {
        MainActivity main = launchLoaded();
        MainActivity.wifiOnly = true;
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network, so Wi-Fi-only mode has to refuse.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        pullToRefresh(main);
        // Runs the posted work so the toast is shown before it is read.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(main.getString(R.string.wifi_error), ShadowToast.getTextOfLatestToast());
        // No new wall request was made.
        assertEquals(1, server.wallGets());
        drawer(main, R.id.nav_сlothes_and_shoes);
        await(() -> openTab(main) != null && openTab(main).getChildCount() > 0);
        Request image = new DrawableImageViewTarget(openTab(main).getChildAt(0).findViewById(R.id.image)).getRequest();
        // The card image is limited to the cache when not on Wi-Fi, so its request ends without
        // completing.
        await(() -> !image.isRunning());
        assertFalse(image.isComplete());

        // Once Wi-Fi is connected, the same pull reaches the server.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pullToRefresh(main);
        await(() -> server.wallGets() == 2);
    }

    @Test
    public void loadErrorIsShown() throws Exception {
        // With the server stopped before launch, the first load fails, shows the error toast,
        // stops the spinner and leaves no tabs.
        server.stop();
        MainActivity main = launchMain().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(main.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        assertEquals(0, tabs(main).size());

        useServer(VkServer.start());
        // A connectivity broadcast makes the screen load again, this time from the new server.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await(() -> tabs(main).size() > 0);
    }
}
