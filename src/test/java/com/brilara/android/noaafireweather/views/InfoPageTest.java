/*
 * Covers the News & Analysis page of MainActivity. Its two top buttons switch the inner pager and
 * swap the selected and unselected backgrounds and text colours. The national incidents list shows
 * recent feed items, reloads on a pull and opens links. Analysis panels request their images, fall
 * back to a placeholder and reload on a selector or refresh tap. A panel's selection survives
 * recreate, and the help button opens the help dialog. Each test gets a fresh data folder, a reset
 * Glide and no first-run dialog.
 */
package com.brilara.android.noaafireweather.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.testing.StubData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class InfoPageTest {
    /**
     * Host and path of the incidents feed, in the form StubData.write takes.
     */
    static final String INCIDENTS = "inciweb.nwcg.gov/incidents.xml";

    MainActivity activity;

    /**
     * Builds one RSS item; daysAgo becomes the {{DAYS_AGO n}} token in pubDate, so an item's age
     * is counted from the day the test runs.
     */
    static String item(String title, String link, String description, int daysAgo) {
        return "<item><title>" + title + "</title><link>" + link + "</link><description>" + description
                + "</description><pubDate>{{DAYS_AGO " + daysAgo + "}}</pubDate></item>";
    }

    static String feed(String... items) {
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>t</title>" + String.join("", items) + "</channel></rss>";
    }

    @Before
    public void setUp() {
        StubData.fresh();
        // Glide is a JVM-wide singleton; each test has a new application
        Glide.tearDown();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE)
                .edit().putBoolean("firstrun", false).commit();
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Glide stores its request on the view under glide_custom_view_target_tag; reading it lets a
     * test wait until a load has stopped running.
     */
    static Request glideRequest(ImageView view) {
        return (Request) view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    /**
     * The drawable resource a drawable was made from, as Robolectric's shadow records it; this
     * tells selected from unselected backgrounds and from the placeholder.
     */
    static int resId(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void buttonsHighlightAndSwitchThePages() {
        start();
        Button incidents = activity.findViewById(R.id.btnNationalIncidents);
        Button analysis = activity.findViewById(R.id.btnAnalysis);
        ViewPager pager = activity.findViewById(R.id.newsListPager);
        assertEquals(R.drawable.button_bg_selected, resId(incidents.getBackground()));
        // Selected text is opaque black, 0xFF000000, and unselected text is opaque grey,
        // 0xFF888888.
        assertEquals(0xFF000000, incidents.getCurrentTextColor());
        assertEquals(R.drawable.button_bg_unselected, resId(analysis.getBackground()));
        assertEquals(0xFF888888, analysis.getCurrentTextColor());
        // Page 0 belongs to national incidents and page 1 to analysis.
        assertEquals(0, pager.getCurrentItem());
        analysis.performClick();
        assertEquals(R.drawable.button_bg_selected, resId(analysis.getBackground()));
        assertEquals(0xFF000000, analysis.getCurrentTextColor());
        assertEquals(R.drawable.button_bg_unselected, resId(incidents.getBackground()));
        assertEquals(0xFF888888, incidents.getCurrentTextColor());
        assertEquals(1, pager.getCurrentItem());
        incidents.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.button_bg_selected, resId(incidents.getBackground()));
    }

    @Test
    public void nationalIncidentsListRecentItemsReloadsAndOpensLinks() {
        StubData.write(INCIDENTS, feed(item("Cerro Alto Fire", "https://inciweb.nwcg.gov/a", "Burning in timber.", 2),
                item("Old Fire", "https://inciweb.nwcg.gov/old", "Out.", 31)));
        start();
        ListView list = activity.findViewById(R.id.nationalIncidentList);
        // Only the 2-day-old item gives a row; the 31-day-old one is past the 30-day cutoff.
        StubData.await(() -> list.getAdapter() != null && list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.txtTitle);
        TextView update = list.getChildAt(0).findViewById(R.id.txtUpdate);
        TextView description = list.getChildAt(0).findViewById(R.id.txtDescription);
        assertEquals("Cerro Alto Fire", title.getText().toString());
        // Matched by pattern because DAYS_AGO moves the date with each run; only the (-7:00)
        // offset is fixed.
        assertTrue(update.getText().toString(), update.getText().toString().matches("\\w+day, \\w+ \\d\\d, \\d{4}, \\d\\d:\\d\\d \\(-7:00\\)"));
        assertEquals("Burning in timber.", description.getText().toString());

        StubData.write(INCIDENTS, feed(item("Cerro Alto Fire", "https://inciweb.nwcg.gov/a", "Burning in timber.", 2),
                item("New Fire", "https://inciweb.nwcg.gov/new", "Started today.", 0)));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.nationalIncidentListSwipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // The listener itself turns the spinner on, and it stays on until the reload finishes,
        // hence the await that follows.
        assertTrue(swipe.isRefreshing());
        StubData.await(() -> !swipe.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the new item, second in feed order, and the click must open its link with
        // ACTION_VIEW.
        list.performItemClick(list.getChildAt(0), 1, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://inciweb.nwcg.gov/new", opened.getData().toString());

        // with no network a pull ends the spinner it started
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The spinner is set by hand first; the no-network path must clear it without starting a
        // load.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void analysisPanelsLoadTheirImagesAndSelectorsAndRefreshReload() {
        // Counts earlier requests so only those made by this start are checked.
        int earlier = StubWebServer.requests().size();
        start();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // 2 * 86_400_000 ms is two days ahead, the date in the day-3 fire potential index file
        // name, since day 1 uses today.
        String inTwoDays = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() + 2 * 86_400_000L));
        // Eight requests are awaited, one for each URL checked below.
        StubData.await(() -> StubWebServer.requests().size() >= earlier + 8);
        List<String> made = StubWebServer.requests().subList(earlier, StubWebServer.requests().size());
        assertTrue(made.contains(
                "edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/web/conus/daily/emodis/psa/graphics/conus_daily_emodis_psa_" + today + ".png"));
        for (String url : new String[] {"www.wfas.net/images/firedanger/fd_class.png",
                "edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_" + today + ".png",
                "www.predictiveservices.nifc.gov/outlooks/month1_outlook.png", "www.wfas.net/images/firedanger/fm_10.png",
                "www.wfas.net/images/firedanger/fm_10_f.png", "droughtmonitor.unl.edu/data/png/current/current_usdm.png",
                "s3-us-west-1.amazonaws.com/files.airnowtech.org/airnow/today/cur_aqi_usa.jpg"}) {
            assertTrue(url, made.contains(url));
        }
        // images that fail leave the placeholder
        ImageView fpi = activity.findViewById(R.id.imgFirePotentialIndex);
        // No file is written for any image in this test, so the index view keeps
        // default_no_img_available.
        assertEquals(R.drawable.default_no_img_available, resId(fpi.getDrawable()));

        Button day3 = activity.findViewById(R.id.btnFirePotentialIndexDay3);
        // Day 3 takes the highlight from day 1 and requests the image dated two days ahead.
        day3.performClick();
        assertEquals(R.drawable.button_bg_selected, resId(day3.getBackground()));
        assertEquals(R.drawable.button_bg_unselected, resId(((Button) activity.findViewById(R.id.btnFirePotentialIndexDay1)).getBackground()));
        String day3Url = "edcintl.cr.usgs.gov/downloads/sciweb1/shared/firedanger/web/conus/daily/emodis/fpi/graphics/conus_daily_emodis_fpi_" + inTwoDays + ".png";
        StubData.await(() -> StubWebServer.requests().contains(day3Url));

        Button month2 = activity.findViewById(R.id.btnWildfirePotentialOutlookMonth2);
        month2.performClick();
        String month2Url = "www.predictiveservices.nifc.gov/outlooks/month2_outlook.png";
        ImageView outlook = activity.findViewById(R.id.imgWildfirePotentialOutlook);
        // Also waits for Glide's request to stop running, so the failed load has settled on the
        // placeholder before the check.
        StubData.await(() -> StubWebServer.requests().contains(month2Url) && !glideRequest(outlook).isRunning());
        assertEquals(R.drawable.default_no_img_available, resId(outlook.getDrawable()));
        // Awaiting a higher count of month-2 requests after refresh shows the refresh fetches
        // again instead of reusing the last result.
        long before = StubWebServer.requests().stream().filter(month2Url::equals).count();
        activity.findViewById(R.id.btnWildfirePotentialOutlookMonthRefresh).performClick();
        StubData.await(() -> StubWebServer.requests().stream().filter(month2Url::equals).count() > before);
    }

    @Test
    public void aPanelsSelectionStaysHighlightedWhenTheScreenIsRebuilt() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ((Button) c.get().findViewById(R.id.btnFirePotentialIndexDay3)).performClick();
        // recreate destroys and rebuilds the activity, so the day-3 highlight must come back from
        // saved state with day 1 still unselected.
        c.recreate();
        assertEquals(R.drawable.button_bg_selected, resId(((Button) c.get().findViewById(R.id.btnFirePotentialIndexDay3)).getBackground()));
        assertEquals(R.drawable.button_bg_unselected, resId(((Button) c.get().findViewById(R.id.btnFirePotentialIndexDay1)).getBackground()));
    }

    @Test
    public void helpButtonShowsTheNewsAndAnalysisHelp() {
        start();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // On page 1 the toolbar's refresh button is expected to open the help dialog, titled News
        // & Analysis Help.
        activity.findViewById(R.id.btnRefresh).performClick();
        assertEquals("News & Analysis Help", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
