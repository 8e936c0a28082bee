/*
 * Drives the latest-articles list and the article screen under Robolectric. A one-item feed from
 * StubWebServer fills the list, and a tap starts RSSItemActivity with the item as a parcelable
 * extra. A pull with no network must end the spinner it started. The article screen must show the
 * item's fields, open its link and close from the toolbar's navigation button.
 */
package com.brilara.android.noaafireweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilara.android.noaafireweather.models.RSSItem;
import com.brilara.android.noaafireweather.testing.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class RssArticlesTest {
    @Before
    public void setUp() {
        StubData.fresh();
    }

    @Test
    public void articlesListOpensTheArticleScreen() {
        // The {{DAYS_AGO 1}} token in pubDate gives an item one day old whatever day the test
        // runs, so it stays inside the recent window.
        StubData.write("inciweb.nwcg.gov/articles.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>"
                + "<item><title>Evacuations Lifted</title><link>https://inciweb.nwcg.gov/x</link>"
                + "<description>Warnings were lifted.</description><pubDate>{{DAYS_AGO 1}}</pubDate></item>"
                + "</channel></rss>");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new RssFeedLatestArticlesFragment()).commitNow();
        ListView list = host.findViewById(R.id.articlesList);
        // Waits for both an adapter and one laid-out row, since the feed loads in the background
        // and a row exists only after layout.
        StubData.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("Evacuations Lifted", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());

        // Runs the list's item click listener for row 0 as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(RSSItemActivity.class.getName(), open.getComponent().getClassName());
        RSSItem item = open.getParcelableExtra("RSS");
        assertEquals("https://inciweb.nwcg.gov/x", item.getWebLink());

        // with no network a pull ends the spinner it started
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = host.findViewById(R.id.articlesListSwipeRefresh);
        // The spinner is turned on by hand because calling the listener directly skips the gesture
        // that would show it; the no-network path must then clear it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void articleScreenShowsTheItemAndClosesWithBack() {
        // The offset -7 is in hours; the screen is expected to print it as (-7:00) after the date
        // and time.
        RSSItem item = new RSSItem("Evacuations Lifted", new GregorianCalendar(2026, Calendar.DECEMBER, 17, 14, 5).getTime(),
                -7, 38.5, -120.4, "https://inciweb.nwcg.gov/x", "Warnings were lifted.");
        ActivityController<RSSItemActivity> c = Robolectric.buildActivity(RSSItemActivity.class,
                new Intent().putExtra("RSS", item)).setup();
        RSSItemActivity a = c.get();
        assertEquals("Evacuations Lifted", ((TextView) a.findViewById(R.id.txtTitle)).getText().toString());
        // Expected form: full weekday, month name, two-digit day, year, then 24-hour time and the
        // hour offset in parentheses, all built from the stored date and the -7.
        assertEquals("Thursday, December 17, 2026, 14:05 (-7:00)", ((TextView) a.findViewById(R.id.txtUpdate)).getText().toString());
        assertEquals("Warnings were lifted.", ((TextView) a.findViewById(R.id.txtDescription)).getText().toString());
        TextView link = a.findViewById(R.id.txtWebsite);
        assertEquals("https://inciweb.nwcg.gov/x", link.getText().toString());
        link.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://inciweb.nwcg.gov/x", view.getData().toString());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The navigation button is found as an ImageButton child of the toolbar rather than by id;
        // clicking it must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
