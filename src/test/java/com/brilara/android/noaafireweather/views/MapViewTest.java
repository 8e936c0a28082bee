package com.brilara.android.noaafireweather.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.testing.StubData;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    static final String FIRMS = "firms.modaps.eosdis.nasa.gov/data/active_fire/";
    static final String MODIS = FIRMS + "c6/csv/MODIS_C6_USA_contiguous_and_Hawaii_24h.csv";
    static final String NPP = FIRMS + "suomi-npp-viirs-c2/csv/SUOMI_VIIRS_C2_USA_contiguous_and_Hawaii_24h.csv";
    static final String NOAA = FIRMS + "noaa-20-viirs-c2/csv/J1_VIIRS_C2_USA_contiguous_and_Hawaii_24h.csv";
    static final String HEADER = "latitude,longitude,brightness,scan,track,acq_date,acq_time,satellite,confidence,version,bright_t31,frp,daynight\n";

    static String row(double lat, double lon, double brightness) {
        return lat + "," + lon + "," + brightness + ",1,1,2026-12-17,0912,T,80,6.1NRT,290,12.5,D\n";
    }

    MainActivity activity;

    @Before
    public void setUp() {
        StubData.fresh();
    }

    MapView start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapView) return (MapView) f;
        }
        throw new AssertionError("no map page");
    }

    @SuppressWarnings("unchecked")
    static ArrayList<Marker> markers(MapView map, int source) {
        HashMap<Integer, ArrayList<Marker>> all = ReflectionHelpers.getField(map, "markerMap");
        return all.get(source) == null ? new ArrayList<>() : all.get(source);
    }

    @Test
    public void firePointsOfEachSourceAreDrawn() {
        StubData.write(MODIS, HEADER + row(35.6, -106.3, 300) + row(38.5, -120.4, 400));
        StubData.write(NPP, HEADER + row(44.1, -115.6, 460));
        StubData.write(NOAA, HEADER + row(46.8, -121.5, 320));
        MapView map = start();
        StubData.await(() -> markers(map, 0).size() == 2 && markers(map, 1).size() == 1 && markers(map, 2).size() == 1);
        View root = map.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.fpLegend).getVisibility());
        StubData.await(() -> root.findViewById(R.id.loadingListView).getVisibility() == View.GONE);
    }
}
