/*
 * Feeds inline RSS items through RSSItem.DownloadDataRssItemXmlDriver via StubWebServer and checks
 * what reaches its callback. The checks cover the 30-day cutoff, N/A and -180 for missing parts,
 * and time zone offsets read from several pubDate styles. A round trip through a Parcel is checked
 * as well.
 */
package com.brilara.android.noaafireweather.models;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.os.Parcel;

import com.brilara.android.noaafireweather.testing.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class RSSItemTest {
    @Before
    public void setUp() {
        StubData.fresh();
    }

    /**
     * Wraps the items in an RSS channel, serves it at the incidents path and runs the driver with
     * the feed URL and the item tag name. It then waits until the callback delivers a non-null
     * list.
     */
    static ArrayList<RSSItem> parse(String items) {
        StubData.write("inciweb.nwcg.gov/incidents.xml", "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel>" + items + "</channel></rss>");
        AtomicReference<ArrayList<RSSItem>> result = new AtomicReference<>();
        new RSSItem.DownloadDataRssItemXmlDriver(null, result::set)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://inciweb.nwcg.gov/feeds/rss/incidents/", "item");
        StubData.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void onlyItemsOfTheLast30DaysAreKept() {
        // 29 days back is kept and 31 is dropped, while c, which has no pubDate, is kept; so the
        // expected list is a then c, in feed order.
        ArrayList<RSSItem> items = parse("<item><title>a</title><pubDate>{{DAYS_AGO 29}}</pubDate></item>"
                + "<item><title>b</title><pubDate>{{DAYS_AGO 31}}</pubDate></item>"
                + "<item><title>c</title></item>");
        assertEquals(2, items.size());
        assertEquals("a", items.get(0).getTitle());
        assertEquals("c", items.get(1).getTitle());
    }

    @Test
    public void missingElementsReadNaAndTheOffsetComesFromPubDate() {
        // The weekday and date are swapped for today's so the item passes the 30-day cutoff; what
        // is tested is the -07:00 offset, read as -7 hours.
        ArrayList<RSSItem> items = parse("<item><pubDate>Thu, 17 Dec 2026 10:00:00 -07:00</pubDate></item>"
                .replace("17 Dec 2026", new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.ENGLISH).format(new Date()))
                .replace("Thu", new java.text.SimpleDateFormat("EEE", java.util.Locale.ENGLISH).format(new Date())));
        RSSItem item = items.get(0);
        assertEquals("N/A", item.getTitle());
        assertEquals("N/A", item.getWebLink());
        assertEquals("N/A", item.getTextDescription());
        assertEquals(-7, item.getPubDateTzOffset());
        // With no source for it in the item, latitude defaults to -180.
        assertEquals(-180.0, item.getLatitude(), 0);
    }

    @Test
    public void noonHourZoneNamesAndCompactOffsetsAreRead() {
        String today = new java.text.SimpleDateFormat("EEE, dd MMM yyyy", java.util.Locale.ENGLISH).format(new Date());
        ArrayList<RSSItem> items = parse("<item><pubDate>" + today + " 12:30:00 GMT</pubDate></item>"
                + "<item><pubDate>" + today + " 00:10:00 -0600</pubDate></item>"
                + "<item><pubDate>" + today + " 00:10:00 PDT</pubDate></item>");
        // Hour 12 checks that a noon time is not read on a 12-hour clock as hour 0.
        java.util.Calendar published = java.util.Calendar.getInstance();
        published.setTime(items.get(0).getPubDate());
        assertEquals(12, published.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(0, items.get(0).getPubDateTzOffset());
        // -0600 with no colon gives -6, and the zone name PDT gives -7.
        assertEquals(-6, items.get(1).getPubDateTzOffset());
        assertEquals(-7, items.get(2).getPubDateTzOffset());
    }

    @Test
    public void travelsThroughAParcel() {
        RSSItem item = new RSSItem("t", new Date(123456789L), -6, 35.1, -106.6, "https://x", "d");
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        RSSItem back = RSSItem.CREATOR.createFromParcel(parcel);
        // Compared through toString, so the round trip is proven only as far as toString shows the
        // fields.
        assertEquals(item.toString(), back.toString());
    }
}
