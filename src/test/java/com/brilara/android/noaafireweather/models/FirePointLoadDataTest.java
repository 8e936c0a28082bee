/*
 * Runs FirePoint.LoadData on a CSV from StubWebServer and checks the parsing. Each row becomes a
 * FirePoint tagged with the given source name. Fields that fail to parse fall back to a default
 * instead of dropping the row, and a missing file yields a null list.
 */
package com.brilara.android.noaafireweather.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.brilara.android.noaafireweather.testing.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FirePointLoadDataTest {
    static final String URL = "https://firms.modaps.eosdis.nasa.gov/data/test.csv";

    @Before
    public void setUp() {
        StubData.fresh();
    }

    /**
     * Starts the loader with the URL and source label and waits on a separate done flag; the
     * callback may pass null, so result alone could not signal that it finished.
     */
    static ArrayList<FirePoint> load() {
        AtomicReference<ArrayList<FirePoint>> result = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        new FirePoint.LoadData(points -> {
            result.set(points);
            done.set(true);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, URL, "MODIS 1km");
        StubData.await(done::get);
        return result.get();
    }

    @Test
    public void rowsWithBadNumbersOrDatesAreKeptWithFallbacks() {
        StubData.write("firms.modaps.eosdis.nasa.gov/data/test.csv",
                "latitude,longitude,brightness,scan,track,acq_date,acq_time,satellite,confidence,version,bright_t31,frp,daynight\n"
                        + "35.5,-106.25,330.5,1,1,2026-12-17,0912,T,nominal,6.1NRT,290,12.5,D\n"
                        + "abc,-106.25,x,1,1,someday,9:12,T,low,6.1NRT,290,n/a,D\n");
        // Taken before the load so the bad row's unreadable date can be shown to fall back to a
        // time no earlier than the load.
        long before = System.currentTimeMillis();
        ArrayList<FirePoint> points = load();
        assertEquals(2, points.size());
        FirePoint good = points.get(0);
        assertEquals(35.5, good.getLatitude(), 0);
        assertEquals(330.5, good.getBrightness(), 0);
        assertEquals(12.5, good.getFrp(), 0);
        assertEquals("nominal", good.getConfidence());
        assertEquals("MODIS 1km", good.getSource());
        FirePoint bad = points.get(1);
        // abc, x and n/a all read as 0.0 while the row's readable longitude is kept, so a bad
        // field affects only itself.
        assertEquals(0.0, bad.getLatitude(), 0);
        assertEquals(-106.25, bad.getLongitude(), 0);
        assertEquals(0.0, bad.getBrightness(), 0);
        assertEquals(0.0, bad.getFrp(), 0);
        assertTrue(bad.getAcquisitionDate().getTime() >= before);
    }

    @Test
    public void aMissingFileGivesNull() {
        assertNull(load());
    }
}
