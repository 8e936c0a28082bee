/*
 * Covers the forecast discussion page of MainActivity, with the first-run dialog turned off and
 * text served for two offices. The saved office loads at start, and a failed download or no
 * network shows No Data Available. The toolbar title and drawer lock follow the page, and the
 * drawer lists offices sorted by label. A pick loads and saves the office, an office list that
 * arrives late can still be picked from, and the last pick wins over an earlier download that
 * finishes later.
 */
package com.brilara.android.noaafireweather.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.AreaForecastOffice;
import com.brilara.android.noaafireweather.testing.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscussionPageTest {
    MainActivity activity;

    /**
     * The preferences file whose firstrun and nwsStnCode keys these tests set before MainActivity
     * starts.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() {
        StubData.fresh();
        // commit writes synchronously, so the value is in place before the activity is built;
        // firstrun false keeps the first-run dialog away.
        prefs().edit().putBoolean("firstrun", false).commit();
        // ABQ is the office shown when none is saved, and BOI is the one later tests pick.
        StubData.write("forecast.weather.gov/ABQ.txt", "ABQ SYNOPSIS\nDry.\n");
        StubData.write("forecast.weather.gov/BOI.txt", "BOI SYNOPSIS\nWindy.\n");
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    TextView text() {
        return activity.findViewById(R.id.txtForecastData);
    }

    TextView title() {
        return activity.findViewById(R.id.toolbar_title);
    }

    /** The drawer slides as the window is drawn. */
    boolean drawn(boolean condition) {
        // The caller's condition is read before this draw, as an argument, so await sees the state
        // from one pass earlier and simply polls again.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return condition;
    }

    void showDiscussionPage() {
        ListView offices = activity.findViewById(R.id.listviewForecastOffices);
        // The office list fills in the background, so this waits for its adapter before switching
        // to navigation item 2, the discussion page.
        StubData.await(() -> offices.getAdapter() != null);
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
    }

    @Test
    public void showsTheSavedOfficesDiscussion() {
        start();
        StubData.await(() -> text().getText().toString().startsWith("ABQ"));
        assertEquals("ABQ SYNOPSIS Dry. ", text().getText().toString());
    }

    @Test
    public void failedDownloadAndNoNetworkShowNoData() {
        // No file exists for XYZ, so the saved office's download fails.
        prefs().edit().putString("nwsStnCode", "XYZ").commit();
        start();
        StubData.await(() -> text().getText().toString().equals("No Data Available"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh click must leave No Data Available at once, as the
        // assertion comes with no looper run.
        shadowOf(cm).setActiveNetworkInfo(null);
        showDiscussionPage();
        activity.findViewById(R.id.btnRefresh).performClick();
        assertEquals("No Data Available", text().getText().toString());
    }

    @Test
    public void toolbarShowsTheOfficeOpensTheDrawerAndRefreshes() {
        start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer stays locked closed off the discussion page, unlocks on it and locks again
        // after moving to item 3.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        showDiscussionPage();
        assertEquals("Forecast Office - ABQ", title().getText().toString());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));
        StubData.await(() -> text().getText().toString().startsWith("ABQ"));
        StubData.write("forecast.weather.gov/ABQ.txt", "ABQ UPDATE\nRain.\n");
        activity.findViewById(R.id.btnRefresh).performClick();
        // Checked straight after the click with no looper run, so Loading Data must be set
        // synchronously before the new text arrives.
        assertEquals("Loading Data", text().getText().toString());
        StubData.await(() -> text().getText().toString().equals("ABQ UPDATE Rain. "));
        activity.findViewById(R.id.btnMenu).performClick();
        StubData.await(() -> drawn(drawer.isDrawerOpen(Gravity.START)));
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
    }

    @Test
    public void drawerListsOfficesByLabelAndPickingOneLoadsAndKeepsIt() {
        start();
        showDiscussionPage();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView offices = activity.findViewById(R.id.listviewForecastOffices);
        // 122 offices; the loop checks each neighbouring pair of labels is in String.compareTo
        // order, and row 0 shows the first label as its text.
        assertEquals(122, offices.getAdapter().getCount());
        for (int i = 1; i < offices.getAdapter().getCount(); i++) {
            String previous = ((AreaForecastOffice) offices.getAdapter().getItem(i - 1)).getStnLabel();
            String next = ((AreaForecastOffice) offices.getAdapter().getItem(i)).getStnLabel();
            assertTrue(previous + " / " + next, previous.compareTo(next) <= 0);
        }
        assertEquals("Aberdeen, SD (ABR)", ((TextView) offices.getAdapter().getView(0, null, offices)).getText().toString());

        activity.findViewById(R.id.btnMenu).performClick();
        StubData.await(() -> drawn(drawer.isDrawerOpen(Gravity.START)));
        activity.findViewById(R.id.btnCloseDrawer).performClick();
        StubData.await(() -> drawn(!drawer.isDrawerOpen(Gravity.START)));

        activity.findViewById(R.id.btnMenu).performClick();
        StubData.await(() -> drawn(drawer.isDrawerOpen(Gravity.START)));
        // officeIndex looks BOI up by code, because sorting by label decides its position.
        offices.performItemClick(null, officeIndex(offices, "BOI"), 0);
        StubData.await(() -> drawn(!drawer.isDrawerOpen(Gravity.START)) && text().getText().toString().startsWith("BOI"));
        assertEquals("Forecast Office - BOI", title().getText().toString());
        // The pick is saved under nwsStnCode, and the second start below shows it is what loads
        // next time.
        assertEquals("BOI", prefs().getString("nwsStnCode", null));

        start();
        StubData.await(() -> text().getText().toString().startsWith("BOI"));
    }

    /**
     * Returns -1 when no office has the code.
     */
    int officeIndex(ListView offices, String code) {
        for (int i = 0; i < offices.getAdapter().getCount(); i++) {
            if (((AreaForecastOffice) offices.getAdapter().getItem(i)).getStnCode().equals(code)) return i;
        }
        return -1;
    }

    @Test
    public void anOfficeListArrivingAfterThePageIsShownCanBePicked() {
        // Holds every AsyncTask started during start and the page switch, so the page is shown
        // before the office list exists; the held tasks then run on the real pool.
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        start();
        ((AHBottomNavigation) activity.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        ListView offices = activity.findViewById(R.id.listviewForecastOffices);
        StubData.await(() -> offices.getAdapter() != null && text().getText().toString().startsWith("ABQ"));
        offices.performItemClick(null, officeIndex(offices, "BOI"), 0);
        StubData.await(() -> text().getText().toString().startsWith("BOI"));
    }

    @Test
    public void theLastPickedOfficeWinsOverAnEarlierSlowerDownload() {
        start();
        showDiscussionPage();
        StubData.await(() -> text().getText().toString().startsWith("ABQ"));
        ListView offices = activity.findViewById(R.id.listviewForecastOffices);
        List<Runnable> downloads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        offices.performItemClick(null, officeIndex(offices, "ABQ"), 0);
        offices.performItemClick(null, officeIndex(offices, "BOI"), 0);
        // The downloads run in reverse, BOI first and then ABQ. The text and title must still be
        // BOI's, so a result for an earlier pick that finishes later is not shown.
        downloads.get(1).run();
        downloads.get(0).run();
        // Delivers both downloads' main-thread callbacks before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BOI SYNOPSIS Windy. ", text().getText().toString());
        assertEquals("Forecast Office - BOI", title().getText().toString());
    }
}
