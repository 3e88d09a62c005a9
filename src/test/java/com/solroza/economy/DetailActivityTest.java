/*
 * Opens product details from the main screen's cards and checks their content, marking and
 * unmarking a favourite and how the favourites view follows. It also checks the drawer's About and
 * more-apps entries. Each detail screen is built from the Intent the main screen tried to start,
 * so it carries exactly the extras the card put.
 */
package com.solroza.economy;

import static com.solroza.economy.MainActivityTest.drawer;
import static com.solroza.economy.MainActivityTest.openTab;
import static com.solroza.economy.MainActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DetailActivityTest extends AppTestBase {

    /** Taps the first card of the open tab and opens the detail screen it asks for, over the main screen. */
    static ActivityController<DetailActivity> tapFirstCard(ActivityController<MainActivity> main) throws InterruptedException {
        // The current tab's fragment view can still be null, or have no cards, right after
        // loading, so both are awaited.
        await(() -> openTab(main.get()) != null && openTab(main.get()).getChildCount() > 0);
        openTab(main.get()).getChildAt(0).performClick();
        // Under Robolectric a started activity is only recorded, not launched, so its Intent is
        // taken from the shadow.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        // Pauses and stops the main screen as a real switch to another activity would, so it can
        // be restarted later.
        main.pause().stop();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    @Test
    public void cardOpensDetailsWhereTheProductIsMarkedAndUnmarked() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        MainActivity main = controller.get();
        await(() -> tabs(main).size() > 0);

        ActivityController<DetailActivity> details = tapFirstCard(controller);
        DetailActivity detail = details.get();
        // These values come from the server's default wall. The period text keeps the post's own
        // "dd.MM.yy-dd.MM.yy" form.
        assertEquals("Кефир 1%, 900 мл", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("74 ₽", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("01.06.25-31.12.45", ((TextView) detail.findViewById(R.id.tv_period)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_annotation).getVisibility());
        CheckBox selected = detail.findViewById(R.id.cb_selected);
        // Unchecked at first, then a click marks the product through MainActivity.
        assertFalse(selected.isChecked());
        selected.performClick();
        details.pause().stop().destroy();
        // Restarting and resuming the main screen lets it show the change made on the detail
        // screen.
        controller.restart().resume();

        drawer(main, R.id.nav_selected);
        assertEquals("Избранное", main.getTitle());
        // Only the marked product's subcategory is left as a tab, holding one card.
        assertEquals(List.of("Молочные"), tabs(main));
        await(() -> openTab(main) != null && openTab(main).getChildCount() > 0);
        assertEquals(1, openTab(main).getAdapter().getItemCount());

        details = tapFirstCard(controller);
        selected = details.get().findViewById(R.id.cb_selected);
        assertTrue(selected.isChecked());
        // Unmarking the only favourite leaves no tabs at all after the main screen resumes.
        selected.performClick();
        details.pause().stop().destroy();
        controller.restart().resume();
        assertEquals(List.of(), tabs(main));
    }

    @Test
    public void drawerOpensAboutAndThePublishersApps() throws Exception {
        MainActivity main = launchMain().get();

        drawer(main, R.id.nav_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Shows the label and version on two lines. The expected version is 1.0.
        assertEquals("Экономия\nВерсия : 1.0", ((TextView) screen.findViewById(R.id.tv_about)).getText().toString());

        drawer(main, R.id.nav_apps);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The more-apps entry opens a view Intent whose data is the store search address held in
        // R.string.more_apps_url.
        assertEquals("market://search?q=com.solroza", store.getDataString());
    }
}
