/*
 * Builds a product screen only from the Intent extras: url, name, price, annotation, period,
 * storeName, address, selected and id. It does not read the product list. Ticking or unticking the
 * checkbox writes the new state back through MainActivity by product id, so the main screen sees
 * it when it resumes.
 */
package com.solroza.economy;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import app.ui.CardAdapter;

/**
 * Shows one product with the extras CardAdapter puts, and marks or unmarks it as a favourite.
 */
public class DetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Kept final so the checkbox listener can read "id" from the same Bundle later.
        final Bundle b = getIntent().getExtras();
        ImageView image = findViewById(R.id.image);
        // When Wi-Fi-only mode is on and Wi-Fi is not connected, Glide may only use its cache, so
        // the image never triggers a network fetch.
        Glide.with(this).load(b.getString("url"))
                .onlyRetrieveFromCache(MainActivity.wifiOnly && !MainActivity.isWifiConnected(this)).into(image);
        // Each text goes through the same CardAdapter helper used for the cards, so a value is
        // shown or hidden the same way on both screens.
        CardAdapter.setTextOrHide(b.getString("name"), findViewById(R.id.tv_name));
        CardAdapter.setTextOrHide(b.getString("price"), findViewById(R.id.tv_price));
        CardAdapter.setTextOrHide(b.getString("annotation"), findViewById(R.id.tv_annotation));
        CardAdapter.setTextOrHide(b.getString("period"), findViewById(R.id.tv_period));
        CardAdapter.setTextOrHide(b.getString("storeName"), findViewById(R.id.tv_storeName));
        CardAdapter.setTextOrHide(b.getString("address"), findViewById(R.id.tv_address));
        CheckBox selected = findViewById(R.id.cb_selected);
        // The initial state is set before the listener is attached, so restoring it does not call
        // setProductSelected.
        selected.setChecked(b.getBoolean("selected"));
        selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looks up the product by its id instead of holding a Product. After the screen
                // closes, the change shows in the favourites on the main screen.
                MainActivity.setProductSelected(b.getString("id"), isChecked);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes this screen. The checkbox has already stored any change.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
