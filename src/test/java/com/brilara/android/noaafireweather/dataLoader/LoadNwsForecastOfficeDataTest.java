/*
 * Checks LoadNwsForecastOfficeData.LoadData against discussion text from StubWebServer. Line
 * breaks inside a section become spaces, the && and $$ marker lines drop out, and an office with
 * no text file gives No Data Available.
 */
package com.brilara.android.noaafireweather.dataLoader;

import static org.junit.Assert.assertEquals;

import com.brilara.android.noaafireweather.testing.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadNwsForecastOfficeDataTest {
    @Before
    public void setUp() {
        StubData.fresh();
    }

    @Test
    public void cleansTheDiscussionText() {
        StubData.write("forecast.weather.gov/ABQ.txt", "SYNOPSIS\nDry and\nwindy.\n\n&&\nFIRE WEATHER\nCritical.\n$$\n");
        assertEquals("SYNOPSIS Dry and windy.\n\nFIRE WEATHER Critical. ", LoadNwsForecastOfficeData.LoadData("ABQ", "T"));
    }

    @Test
    public void officeWithNoPageHasNoData() {
        assertEquals("No Data Available", LoadNwsForecastOfficeData.LoadData("XYZ", "T"));
        // An HTML page at the office's .html path, with no .txt file, still counts as no data.
        StubData.write("forecast.weather.gov/XYZ.html", "<html><body>No product for this office.</body></html>");
        assertEquals("No Data Available", LoadNwsForecastOfficeData.LoadData("XYZ", "T"));
    }
}
