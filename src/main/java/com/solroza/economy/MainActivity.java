/*
 * Shows shopping offers read from posts on a social network wall, grouped into tabs by subcategory
 * under a category chosen from a navigation drawer. loadPosts pages through the wall up to 100
 * posts at a time, parseProduct turns each post's text into a Product, and when the last page
 * arrives updateTabs drops offers not active today and fills the ViewPager adapter. The static
 * productList is shared by these steps and by setProductSelected; onStop stores it as JSON in
 * preferences and onCreate reads it back, so a non-empty stored list skips the network load. A
 * connectivity receiver registered between onStart and onStop retries the load when the network
 * returns and the list is still empty, and the drawer header shows the app version or, once logged
 * in, the user's name and photo.
 */
package com.solroza.economy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vk.dto.common.id.UserId;

import utils.MoreApps;
import utils.NetworkChecker;
import app.ui.TabPagerAdapter;

import app.data.Product;
import app.request.JsonRequest;
import photomodel.Photo;
import usermodel.NameCase;
import usermodel.User;
import usermodel.UserField;
import users.UsersService;
import wall.WallService;
import wallmodel.GetResponse;
import wallmodel.Post;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import api.ApiCallback;
import api.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Shared by every instance and by the static setProductSelected. loadPreferences replaces it
     * with the stored list, loadPosts adds to it, updateTabs sorts it and removes offers outside
     * their dates, and onStop writes it back.
     */
    static List<Product> productList = new ArrayList<>();
    public static boolean wifiOnly;
    public static boolean isOneColumn;
    /**
     * Set by setProductSelected when a product is unselected while the selected category is shown;
     * onResume clears it and rebuilds the tabs.
     */
    private static boolean needsUpdate = false;
    public static String currentCategory;
    private SwipeRefreshLayout swipeRefresh;
    private DrawerLayout drawerLayout;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Restored from the saved tab position in onCreate and passed to selectTab whenever updateTabs
     * creates a new adapter.
     */
    public static int currentTab = 0;
    /**
     * True from the first page request until the paging ends, with or without an error.
     */
    boolean loading;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabPagerAdapter adapter;
    /**
     * Number of posts received in the current paging run; it serves both as the offset of the next
     * page and as the value compared with the total count reported for the wall.
     */
    private int loadedCount;

    ImageView headerImage;
    TextView headerText;

    /**
     * Returns false when there is no active network, when it is not connected, or when it is of
     * another type such as mobile data; used with wifiOnly to block refreshes and network image
     * loads.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Registered in onStart and unregistered in onStop. It reloads only when the list is still
     * empty and no load is running.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isNetworkAvailable(context)) {
                // A list restored from preferences or already loaded is not fetched again, and the
                // loading flag keeps a second broadcast from starting a parallel paging run.
                if (MainActivity.productList.isEmpty() && !loading) {
                    loadPosts(0);
                }
            }
        }

        boolean isNetworkAvailable(Context context) {
            return new NetworkChecker(context).isAvailable();
        }
    }

    /**
     * Reads the keys that onStop writes; a missing flag gives wifiOnly false and isOneColumn true,
     * and a missing list leaves productList as it is.
     */
    private void loadPreferences() {
        SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
        wifiOnly = preferences.getBoolean("wifi_only", false);
        isOneColumn = preferences.getBoolean("IS_ONE_COLUMN", true);
        Gson gson = new Gson();
        String json = preferences.getString("cats", null);
        Type type = new TypeToken<List<Product>>() {
        }.getType();
        if (json != null) {
            try {
                productList = gson.fromJson(json, type);
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests one page of up to 100 posts starting at offset, and the callback either requests
     * the next page or ends the run; loading stays true across all pages because the paging branch
     * returns before it is cleared.
     */
    private void loadPosts(int offset) {
        loading = true;
        JsonRequest<GetResponse> jsonRequest = new WallService()
                .get(
                        new UserId(-127041228L),
                        "",
                        offset,
                        100,
                        "all",
                        new ArrayList<>());
        jsonRequest.addParam("access_token", "YOUR_VK_ACCESS_TOKEN");
        ApiClient.execute(jsonRequest, new ApiCallback<GetResponse>() {
            @Override
            public void success(GetResponse result) {
                // An empty page or a finishing activity ends the run without rebuilding the tabs,
                // but loading and the spinner are still reset below.
                if (!isFinishing() && !result.getItems().isEmpty()) {
                    loadedCount += result.getItems().size();
                    for (Post wallItem : result.getItems()) {
                        Product product = parseProduct(wallItem);
                        if (product != null) {
                            // List.remove drops an entry equal to the new product, if any, so a
                            // post fetched again is kept once, with its new values, at the end of
                            // the list.
                            productList.remove(product);
                            productList.add(product);
                        }
                    }
                    // Keep paging until every post of the wall is loaded
                    if (result.getCount() > loadedCount) {
                        // Example: with a reported count of 250, pages are requested at offsets 0,
                        // 100 and 200; after the third loadedCount is 250, no longer below the
                        // count, so updateTabs runs once.
                        loadPosts(loadedCount);
                        return;
                    } else {
                        updateTabs(false);
                    }

                }
                loading = false;
                stopRefreshing();
            }

            @Override
            public void fail(Exception ex) {
                // A failure on any page ends the run; posts already added stay in productList, but
                // the tabs are not rebuilt.
                Toast.makeText(getApplicationContext(), R.string.error_loading, Toast.LENGTH_SHORT).show();
                loading = false;
                stopRefreshing();
            }
        });
    }

    /**
     * Returns null when the post has no duration field or the field lacks a hyphen, and also when
     * the text is not valid JSON or a date does not match the format, in which case the error is
     * logged; the JSON keys come from string resources.
     */
    private Product parseProduct(Post wallItem) {
        Product product = null;
        try {
            // The post text holds the fields of a JSON object without the enclosing braces
            JSONObject jsonObj = new JSONObject("{" + wallItem.getText() + "}");
            // Without a fallback optString gives an empty string for a missing key, so category
            // and subcategory are never null, while the fields read with a null fallback may be.
            String mainCategory = jsonObj.optString(getString(R.string.main_category));
            String subCategory = jsonObj.optString(getString(R.string.main_subcategory));
            String name = jsonObj.optString(getString(R.string.main_name), null);
            String price = jsonObj.optString(getString(R.string.main_price), null);
            String annotation = jsonObj.optString(getString(R.string.main_annotation), null);
            String storeName = jsonObj.optString(getString(R.string.main_storeName), null);
            String address = jsonObj.optString(getString(R.string.main_address), null);
            String durationString = jsonObj.optString(getString(R.string.main_duration), null);
            if (durationString == null) {
                return null;
            }
            // The value is expected as two dd.MM.yy dates joined by a hyphen; a value without a
            // hyphen splits into a single element and the post is skipped, and any parts after the
            // second are ignored.
            String[] duration = durationString.split("-");
            if (duration.length < 2) {
                return null;
            }
            DateFormat dateFormat = new SimpleDateFormat("dd.MM.yy", new Locale("ru"));
            // Each date is parsed as midnight of its day in the default time zone, which
            // updateTabs relies on when it compares offers with today.
            Date startDate = dateFormat.parse(duration[0]);
            Date endDate = dateFormat.parse(duration[1]);
            String photoUrl = null;
            // Only the first attachment is examined, and only its photo; posts without one get a
            // null photoUrl.
            if (wallItem.getAttachments() != null && !wallItem.getAttachments().isEmpty()) {
                Photo photo = wallItem.getAttachments().get(0).getPhoto();
                if (photo != null && photo.getSizes() != null) {
                    // The last size is the largest one
                    photoUrl = photo.getSizes().get(photo.getSizes().size() - 1).getUrl();
                }
            }
            // The post id becomes the product id that setProductSelected matches, and every parsed
            // product starts unselected.
            product = new Product(String.valueOf(wallItem.getId()), false, mainCategory, subCategory, name, price, annotation, storeName, address, photoUrl, startDate, endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return product;
    }


    /**
     * Does nothing unless ApiClient.isLoggedIn() is true. Only the first user in the result is used.
     */
    private void loadUserInfo(ImageView imageView, TextView textView) {
        // The request asks for the logged-in user with three photo sizes so the callback can pick
        // the largest real photo.
        if (ApiClient.isLoggedIn()) {
            List<UserField> photoSizes = new ArrayList<>();
            photoSizes.add(UserField.PHOTO_50);
            photoSizes.add(UserField.PHOTO_100);
            photoSizes.add(UserField.PHOTO_200);
            List<UserId> userId = new ArrayList<>();
            userId.add(ApiClient.getUserId());
            JsonRequest<List<User>> jsonRequest = new UsersService().get(userId, photoSizes, NameCase.NOMINATIVE);
            jsonRequest.addParam("access_token", "YOUR_VK_ACCESS_TOKEN");

            ApiClient.execute(jsonRequest, new ApiCallback<List<User>>() {
                @Override
                public void success(List<User> result) {
                    User userInfo = result.get(0);
                    // Skip the default camera placeholders
                    String bestImage = userInfo.getPhoto200() != null && !userInfo.getPhoto200().equals("http://vk.com/images/camera_a.gif") ? userInfo.getPhoto200() :
                            userInfo.getPhoto100() != null && !userInfo.getPhoto100().equals("http://vk.com/images/camera_b.gif") ? userInfo.getPhoto100() : userInfo.getPhoto50();
                    // Example: a null 200 photo and a placeholder 100 photo fall through to the 50
                    // photo, whatever it is. With wifiOnly set and Wi-Fi off, Glide may use only
                    // its cache, so an image not yet cached is not downloaded.
                    Glide.with(getApplicationContext()).load(bestImage).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .onlyRetrieveFromCache(wifiOnly && !isWifiConnected(MainActivity.this)).into(imageView);
                    // First and last name are joined with a single space.
                    String fullName = userInfo.getFirstName() + " " + userInfo.getLastName();
                    textView.setText(fullName);
                }

                @Override
                public void fail(Exception ex) {
                    // A failed request leaves the header with the version text set in onCreate.
                    ex.printStackTrace();
                }
            });

        }
    }

    /**
     * Rebuilds the tab contents for currentCategory; when isScrollToFirstTab is true, or no
     * adapter exists yet, a new adapter replaces the old one together with the tabs of the
     * previous category.
     */
    private void updateTabs(Boolean isScrollToFirstTab) {
        // Sorting requires Product to be Comparable and fixes the order in which products and
        // subcategories enter the LinkedHashSets below, and so the order of the tabs.
        Collections.sort(productList);
        LinkedHashSet<Product> shownProducts = new LinkedHashSet<>();
        LinkedHashSet<String> subCategories = new LinkedHashSet<>();
        // The loop walks this copy because it removes expired products from productList itself,
        // and removing from a list while iterating over it would throw
        // ConcurrentModificationException.
        List<Product> productsCopy = new ArrayList<>(MainActivity.productList);
        // The offer dates are whole days parsed as their midnights, so today is taken from its
        // midnight too and an offer stays active through its last day.
        Calendar today = Calendar.getInstance();
        today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        today.set(Calendar.MILLISECOND, 0);
        Date currentDate = today.getTime();
        for (Product item : productsCopy) {
            // Drop offers that are not active today
            if (currentDate.before(item.getStartDate()) || currentDate.after(item.getEndDate())) {
                // Removed offers are also gone from the list that onStop saves.
                productList.remove(item);
                continue;
            }
            // The selected category collects selected products of every category; any other
            // category takes its own products whatever their selected state.
            if (currentCategory.equals(getString(R.string.selected)) && (item.isSelected())) {
                shownProducts.add(item);
                subCategories.add(item.getSubCategory());
            } else if (item.getCategory().equals(currentCategory)) {
                shownProducts.add(item);
                subCategories.add(item.getSubCategory());
            }
        }
        if (adapter == null || isScrollToFirstTab) {
            adapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            try {
                // Replace the private scroller of ViewPager to change the paging animation
                Field scroller = ViewPager.class.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                Scroller smoothScroller = new Scroller(this, new AccelerateInterpolator());
                scroller.set(viewPager, smoothScroller);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            tabLayout.setupWithViewPager(viewPager);
            selectTab(MainActivity.currentTab);
        }
        // Each distinct subcategory becomes one tab titled with its name; the title decides
        // whether a new fragment is added or an existing one receives the new list.
        for (String subCategory : subCategories) {
            LinkedHashSet<Product> products = new LinkedHashSet<>();
            for (Product product : shownProducts) {
                if (product.getSubCategory().equals(subCategory)) {
                    products.add(product);
                }
            }
            if (adapter.indexOfTitle(subCategory) == -1) {
                adapter.addFragment(ProductListFragment.newInstance(new ArrayList<>(products), subCategory), subCategory);
            } else {
                adapter.setData(new ArrayList<>(products), subCategory);
            }
        }

    }

    /**
     * Updates every product whose id matches; the flag is raised only when unselecting while the
     * category shown equals this literal name, so that onResume rebuilds the tabs without that
     * product.
     */
    public static void setProductSelected(String id, boolean isSelected) {
        for (Product product : productList) {
            if (product.getId().equals(id)) {
                product.setSelected(isSelected);
                if (!isSelected && currentCategory.equals("Избранное")) {
                    needsUpdate = true;
                }
            }
        }
    }

    /**
     * Starts a new paging run from offset zero; products already in the list are replaced by
     * loadPosts rather than cleared first.
     */
    void refresh() {
        loadedCount = 0;
        loadPosts(loadedCount);
    }

    /**
     * Moves the tab indicator and the page together so both show the same position.
     */
    void selectTab(int item) {
        tabLayout.setScrollPosition(item, 0f, true);
        viewPager.setCurrentItem(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the settings screen opened from the drawer; on success the
        // header returns to the version text and the launcher icon.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                String version = "Версия : " + info.versionName;
                headerText.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            headerImage.setImageResource(R.mipmap.ic_launcher);
        }
        // Request code 2 belongs to the login screen opened from the menu; on success the user's
        // name and photo are loaded into the header.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            loadUserInfo(headerImage, headerText);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise the activity finishes.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A restored state brings back the category and tab; a fresh start opens the food
        // category, whose title is set just below.
        if (savedInstanceState != null) {
            currentCategory = savedInstanceState.getString("KEY_CURRENT_CATEGORY");
            currentTab = savedInstanceState.getInt("KEY_CURRENT_TAB");
        } else {
            currentCategory = getString(R.string.main_food);
        }
        setTitle(currentCategory);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // These views must be found before loadPosts or updateTabs run, since those use viewPager,
        // tabLayout and, through stopRefreshing, swipeRefresh.
        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Without a navigation view headerImage and headerText stay null.
        if (navigationView != null) {
            setupDrawerContent(navigationView);
            View navHeader = navigationView.inflateHeaderView(R.layout.nav_header);
            headerImage = navHeader.findViewById(R.id.iv_header);
            headerText = navHeader.findViewById(R.id.tv_header);

            try {
                PackageManager manager = this.getPackageManager();
                PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                String version = "Версия : " + info.versionName;
                headerText.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Replaces the version text only when the user is logged in and the request succeeds.
            loadUserInfo(headerImage, headerText);
        }

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With Wi-Fi only set and Wi-Fi off, the refresh is cancelled with a message
                // instead of loading over another network.
                if (wifiOnly && !isWifiConnected(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, R.string.wifi_error, Toast.LENGTH_LONG).show();
                    stopRefreshing();
                    return;
                }
                refresh();
            }
        });
        // Preferences come first because a non-empty stored list is shown at once through
        // updateTabs, and only an empty list starts a network load.
        loadPreferences();
        if (productList.isEmpty()) {
            loadedCount = 0;
            loadPosts(loadedCount);
        } else {
            updateTabs(false);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button shows the menu icon set in onCreate and opens the drawer.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        if (id == R.id.action_send_product) {
            // Sending a product needs a login; otherwise the login screen opens with request code
            // 2, and onActivityResult then loads the user info.
            if (ApiClient.isLoggedIn()) {
                startActivity(new Intent(MainActivity.this, SendProductActivity.class));
            } else {
                startActivityForResult(new Intent(MainActivity.this, LoginActivity.class), 2);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the rebuild so each change triggers one updateTabs call.
        if (needsUpdate) {
            needsUpdate = false;
            updateTabs(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_CURRENT_CATEGORY", currentCategory);
        // The selected tab is saved so onCreate can restore it into currentTab.
        outState.putInt("KEY_CURRENT_TAB", tabLayout.getSelectedTabPosition());

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on each start, and it is the one that onStop unregisters.
        this.connectivityReceiver = new ConnectivityReceiver();
        this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onStop() {
        // Unregistering mirrors onStart; the list and both flags are then written under the keys
        // loadPreferences reads, and apply stores them asynchronously.
        this.unregisterReceiver(connectivityReceiver);
        SharedPreferences preferences = this.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(productList);
        editor.putString("cats", json);
        editor.putBoolean("wifi_only", wifiOnly);
        editor.putBoolean("IS_ONE_COLUMN", isOneColumn);
        editor.apply();
        super.onStop();
    }

    private void setupDrawerContent(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Set item in checked state
                        menuItem.setChecked(true);
                        // closing drawer on item click
                        drawerLayout.closeDrawers();
                        // Category items set the title and currentCategory from the same string
                        // resource before updateTabs(true) rebuilds the tabs; the other items open
                        // screens and leave the tabs as they are.
                        switch (menuItem.getItemId()) {
                            case R.id.nav_food:
                                setTitle(R.string.main_food);
                                currentCategory = getString(R.string.main_food);
                                updateTabs(true);
                                break;
                            case R.id.nav_сlothes_and_shoes:
                                setTitle(R.string.main_сlothes_and_shoes);
                                currentCategory = getString(R.string.main_сlothes_and_shoes);
                                updateTabs(true);
                                break;
                            case R.id.nav_home_and_life:
                                setTitle(R.string.main_home_and_life);
                                currentCategory = getString(R.string.main_home_and_life);
                                updateTabs(true);
                                break;
                            case R.id.nav_services:
                                setTitle(R.string.main_services);
                                currentCategory = getString(R.string.main_services);
                                updateTabs(true);
                                break;
                            case R.id.nav_selected:
                                setTitle(R.string.selected);
                                currentCategory = getString(R.string.selected);
                                updateTabs(true);
                                break;
                            case R.id.nav_about:
                                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                                break;
                            case R.id.nav_apps:
                                MoreApps.show(MainActivity.this);
                                break;
                            case R.id.nav_settings:
                                startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 1);
                                break;
                        }
                        return true;
                    }
                });
    }

    /**
     * Called at the end of every paging run and after a blocked refresh to hide the spinner.
     */
    void stopRefreshing() {
        swipeRefresh.setRefreshing(false);
    }

}
