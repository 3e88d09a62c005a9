package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solroza.economy.R;

/**
 * Opens the app store's page of the publisher's apps.
 */
public class MoreApps {
    public static void show(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.more_apps_url))));
    }
}
