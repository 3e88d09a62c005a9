/*
 * Binds products to card views in a RecyclerView. Each card shows a Glide-loaded image, text
 * fields hidden when null, and a formatted date range. A tap opens DetailActivity with the
 * product's values and a shared-element transition on the image. The adapter works on its own copy
 * of the list, and addNewItems puts unseen products at the top.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solroza.economy.DetailActivity;
import com.solroza.economy.MainActivity;
import com.solroza.economy.R;

import app.data.Product;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {
    private List<Product> products;
    private final Activity activity;
    /**
     * Reassigned at the start of every bind before it is read, so it carries nothing from one row
     * to the next.
     */
    private String periodText = null;
    /**
     * Application context taken at construction; Glide requests, the failure toast and the detail
     * intent use it, while the activity itself is kept for the shared-element transition.
     */
    private Context context;


    public static class CardViewHolder extends RecyclerView.ViewHolder {
        protected CardView cardView;
        protected ImageView image;
        protected TextView nameView;
        protected TextView priceView;
        protected TextView annotationView;
        protected TextView periodView;
        protected TextView storeView;
        protected TextView addressView;

        public CardViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            image = v.findViewById(R.id.image);
            nameView = v.findViewById(R.id.tv_name);
            priceView = v.findViewById(R.id.tv_price);
            annotationView = v.findViewById(R.id.tv_annotation);
            periodView = v.findViewById(R.id.tv_period);
            storeView = v.findViewById(R.id.tv_storeName);
            addressView = v.findViewById(R.id.tv_address);
        }
    }

    public CardAdapter(List<Product> products, Activity activity) {
        // Copies the list so insertItem and addNewItems change only this adapter's copy, not the
        // caller's list.
        this.products = new ArrayList<>(products);
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    /**
     * Null hides the view with GONE so it takes no space; any other value, the empty string
     * included, makes it visible again, which matters because a recycled view may have been hidden
     * by an earlier row.
     */
    public static void setTextOrHide(String value, TextView view) {
        if (value == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        final Product product = products.get(position);
        final Context imageContext = holder.image.getContext();

        if(product.getStartDate() != null){
            // Each date becomes a two-digit day, month and year separated by dots, with a dash
            // between the two dates. Only the start date is checked, so a product with a start
            // date must also have an end date.
            DateFormat formatter = new SimpleDateFormat("dd.MM.yy", new Locale("ru"));
            periodText = formatter.format(product.getStartDate()) + "-" + formatter.format(product.getEndDate());
        } else
        {
            periodText = null;
        }
        // The field is shared by all rows, so keep this row's period for the click handler
        final String itemPeriod = periodText;

        //Glide
        if (MainActivity.wifiOnly && !MainActivity.isWifiConnected(imageContext)) {
        // Loading with the application context ties the request to the app's lifetime rather than
        // to this activity. Without Wi-Fi only images already in the cache are shown.
        Glide.with(context)
                .load(product.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .onlyRetrieveFromCache(true)
                .into(holder.image);
        } else {
            // With Wi-Fi, or when the Wi-Fi-only setting is off, images load from the network.
            // Their source and transformed forms are cached on disk so the cache-only branch can
            // reuse them, and a failed load shows a toast.
            Glide.with(context)
                .load(product.getUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Toast.makeText(context, R.string.error_loading, Toast.LENGTH_SHORT).show();
                        // Returning false leaves the failure unhandled here, so Glide still passes
                        // it on to the target's own error handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(holder.image);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The extras are strings plus the selected flag; period is the copy taken at bind
                // time and is null when the product has no start date.
                Intent intent = new Intent(context.getApplicationContext(), DetailActivity.class);
                Bundle b = new Bundle();

                b.putString("id", product.getId());
                b.putString("url", product.getUrl());
                b.putString("name", product.getName());
                b.putString("price", product.getPrice());
                b.putString("annotation", product.getAnnotation());
                b.putString("storeName", product.getStoreName());
                b.putString("address", product.getAddress());
                b.putString("period", itemPeriod);
                b.putBoolean("selected", product.isSelected());

                intent.putExtras(b);
                // The image view is the shared element under the name "profile", so the detail
                // screen's matching view must use that same transition name.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.image,"profile");
                // start the new activity
                imageContext.startActivity(intent, options.toBundle());
            }
        });

        setTextOrHide(product.getName(), holder.nameView);
        setTextOrHide(product.getPrice(), holder.priceView);
        setTextOrHide(product.getAnnotation(), holder.annotationView);
        setTextOrHide(product.getStoreName(), holder.storeView);
        setTextOrHide(product.getAddress(), holder.addressView);
        // Reads the field set at the top of this call, which still equals itemPeriod because
        // nothing in between reassigns it.
        setTextOrHide(periodText, holder.periodView);
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (products == null)
            return 0;
        else
            return products.size();
    }

    /**
     * notifyDataSetChanged rebinds every row instead of signalling a single insertion, so no
     * insert animation runs.
     */
    public void insertItem(int position, Product product) {
        products.add(position, product);
        notifyDataSetChanged();
    }

    /**
     * Each product not already present, by Product.equals, goes to position 0, so new items end up
     * in reverse order: itemList [A, B] yields B, A, then the old rows. A duplicate within
     * itemList is added once, because contains sees the earlier insertion. Every insertion
     * refreshes the whole list.
     */
    public void addNewItems(List<Product> itemList) {
        for (int i = 0, count = itemList.size(); i < count; ++i) {
            Product item = itemList.get(i);
            if(!products.contains(item)) {
                insertItem(0, item);
            }
        }
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        // Cancels any pending load and releases the image so a recycled card does not briefly show
        // another product's picture.
        Glide
          .with(holder.image.getContext())
          .clear(holder.image);
    }

}
