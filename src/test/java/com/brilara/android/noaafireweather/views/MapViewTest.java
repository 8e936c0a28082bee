/*
 * Robolectric tests of the MapView fragment inside MainActivity. Fire-point CSVs and perimeter
 * GeoJSON are written with StubData under host-and-path keys, and StubWebServer.requests() records
 * what the app fetched. The tests read MapView's private state (mMap, markerMap, fireBoundary,
 * dataLoadingItems, selectedMapDetails) and the GoogleMap's internal "objects" list by reflection.
 * Layer choices are seeded through the "HASHMAP_MAP_DETAILS_VISIBILITY" preference in the form
 * "index:bool;". Each test writes its data first, then calls start(), then waits with
 * StubData.await for the asynchronous loading to finish.
 */
package com.brilara.android.noaafireweather.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.DataLoadingItem;
import com.brilara.android.noaafireweather.testing.StubData;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.maps.android.data.geojson.GeoJsonLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubWebServer;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    /**
     * Shared prefix of the three fire CSVs. In markers(...), index 0 is MODIS, 1 is Suomi NPP and
     * 2 is NOAA-20, as failedSourceIsMarkedDoneAndOthersAreDrawn shows by leaving NPP out.
     */
    static final String FIRMS = "firms.modaps.eosdis.nasa.gov/data/active_fire/";
    static final String MODIS = FIRMS + "c6/csv/MODIS_C6_USA_contiguous_and_Hawaii_24h.csv";
    static final String NPP = FIRMS + "suomi-npp-viirs-c2/csv/SUOMI_VIIRS_C2_USA_contiguous_and_Hawaii_24h.csv";
    static final String NOAA = FIRMS + "noaa-20-viirs-c2/csv/J1_VIIRS_C2_USA_contiguous_and_Hawaii_24h.csv";
    /**
     * Column order the fire CSV rows follow. row() fills latitude, longitude and brightness and
     * fixes the rest.
     */
    static final String HEADER = "latitude,longitude,brightness,scan,track,acq_date,acq_time,satellite,confidence,version,bright_t31,frp,daynight\n";
    /**
     * Two small triangles: "Near" spans longitude -106.4 to -106.2 and latitude 35.5 to 35.7,
     * around the test fire at (35.6, -106.3); "Far" lies near (38.5, -120.4). The search-this-area
     * test zooms to Near so only one remains.
     */
    static final String PERIMETERS = "{\"type\":\"FeatureCollection\",\"features\":["
            + "{\"type\":\"Feature\",\"properties\":{\"IncidentName\":\"Near\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[-106.4,35.5],[-106.2,35.5],[-106.2,35.7],[-106.4,35.5]]]}},"
            + "{\"type\":\"Feature\",\"properties\":{\"IncidentName\":\"Far\"},\"geometry\":{\"type\":\"Polygon\",\"coordinates\":[[[-120.5,38.5],[-120.4,38.5],[-120.4,38.6],[-120.5,38.5]]]}}]}";

    /**
     * Doubles concatenate with a decimal point, so row(35.6, -106.3, 300) starts
     * "35.6,-106.3,300.0,1,1,...". Confidence is always 80 and FRP 12.5.
     */
    static String row(double lat, double lon, double brightness) {
        return lat + "," + lon + "," + brightness + ",1,1,2026-12-17,0912,T,80,6.1NRT,290,12.5,D\n";
    }

    /**
     * Point at the most recent start() or rebuild(). Earlier controllers are left running.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    MapView map;

    @Before
    public void setUp() {
        StubData.fresh();
        prefs().edit().putBoolean("firstrun", false).commit();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
    }

    /**
     * Builds a new activity on every call, so calling it again inside a test acts like a fresh
     * launch that reads the saved preferences.
     */
    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        found();
    }

    /** The screen is rebuilt, as on a rotation. */
    void rebuild() {
        // recreate() replaces the activity and its fragments, so found() must look up both again.
        controller.recreate();
        found();
    }

    /**
     * Finds the MapView among the activity's fragments, then waits because the GoogleMap is
     * delivered asynchronously and mMap is null until then.
     */
    void found() {
        activity = controller.get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapView) map = (MapView) f;
        }
        StubData.await(() -> googleMap() != null);
    }

    GoogleMap googleMap() {
        return ReflectionHelpers.getField(map, "mMap");
    }

    /**
     * The child map fragment's view receives the touch events in tap().
     */
    View mapSurface() {
        return map.getChildFragmentManager().findFragmentById(R.id.gmapView).getView();
    }

    @SuppressWarnings("unchecked")
    ArrayList<Marker> markers(int source) {
        HashMap<Integer, ArrayList<Marker>> all = ReflectionHelpers.getField(map, "markerMap");
        return all.get(source) == null ? new ArrayList<>() : all.get(source);
    }

    <T> List<T> onMap(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object o : (List<?>) ReflectionHelpers.getField(googleMap(), "objects")) {
            if (type.isInstance(o)) found.add(type.cast(o));
        }
        return found;
    }

    /**
     * Recorded requests start with host and path and have no scheme, so prefixes such as
     * "services3.arcgis.com" match.
     */
    long requests(String prefix) {
        return StubWebServer.requests().stream().filter(r -> r.startsWith(prefix)).count();
    }

    /**
     * The loading list is hidden once every source row has finished, which makes this the wait
     * condition for completed loads.
     */
    boolean loadingDone() {
        return map.getView().findViewById(R.id.loadingListView).getVisibility() == View.GONE;
    }

    /**
     * Two MODIS rows, one NPP and one NOAA, so a full load gives marker counts of 2, 1 and 1 for
     * sources 0, 1 and 2.
     */
    void writeFirePoints() {
        StubData.write(MODIS, HEADER + row(35.6, -106.3, 300) + row(38.5, -120.4, 400));
        StubData.write(NPP, HEADER + row(44.1, -115.6, 460));
        StubData.write(NOAA, HEADER + row(46.8, -121.5, 320));
    }

    /**
     * A DOWN and an UP at the same point 50 ms apart are read as a single tap.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void firePointsOfEachSourceAreDrawnWithLegendAndLoadingList() {
        writeFirePoints();
        start();
        ListView loading = map.getView().findViewById(R.id.loadingListView);
        // One loading row per fire source, shown before the loads finish.
        assertEquals(3, loading.getAdapter().getCount());
        StubData.await(() -> markers(0).size() == 2 && markers(1).size() == 1 && markers(2).size() == 1);
        StubData.await(this::loadingDone);
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.fpLegend).getVisibility());
    }

    @Test
    public void brightnessPicksTheIcon() {
        // The four brightness values sit on either side of the icon thresholds. 332 gets the low
        // icon, 333 and 414 the middle one, and 415 the high one. The preference turns on source 0
        // only.
        StubData.write(MODIS, HEADER + row(35.6, -106.3, 332) + row(35.6, -106.3, 333) + row(35.6, -106.3, 414) + row(35.6, -106.3, 415));
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "0:true;").commit();
        start();
        StubData.await(() -> markers(0).size() == 4);
        Bitmap low = ReflectionHelpers.getField(map, "lowBmp");
        Bitmap mid = ReflectionHelpers.getField(map, "middleBmp");
        Bitmap high = ReflectionHelpers.getField(map, "highBmp");
        assertSame(low, markers(0).get(0).getIconBitmap());
        assertSame(mid, markers(0).get(1).getIconBitmap());
        assertSame(mid, markers(0).get(2).getIconBitmap());
        assertSame(high, markers(0).get(3).getIconBitmap());
    }

    @Test
    public void renderMarkersDrawsOnlyVisiblePointsUpToTheLimit() {
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "0:true;").commit();
        start();
        StubData.await(this::loadingDone);
        // The camera is centred on the five nearby points at zoom 7, which leaves (38.5, -120.4)
        // outside the visible area.
        googleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35.6, -106.3)));
        googleMap().moveCamera(CameraUpdateFactory.zoomTo(7));
        ArrayList<com.brilara.android.noaafireweather.models.FirePoint> points = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            points.add(new com.brilara.android.noaafireweather.models.FirePoint(35.6, -106.3 + i * 0.01, 300, null, "80", 1, "MODIS"));
        }
        // The off-screen point is put first, so a limit that counted it would draw only two
        // visible points for a limit of 3.
        points.add(0, new com.brilara.android.noaafireweather.models.FirePoint(38.5, -120.4, 300, null, "80", 1, "MODIS"));
        // renderMarkers(points, source, limit) skips points outside the view. With a limit of 3 it
        // draws three of the five visible points. The latitude loop proves the far point is
        // absent.
        map.renderMarkers(points, 0, 3);
        assertEquals(3, markers(0).size());
        for (Marker m : markers(0)) assertEquals(35.6, m.getPosition().latitude, 1e-9);
        // A limit of 10 is above the visible count, so all five visible points are drawn and the
        // off-screen one still is not.
        map.renderMarkers(points, 0, 10);
        assertEquals(5, markers(0).size());
    }

    @Test
    public void failedSourceIsMarkedDoneAndOthersAreDrawn() {
        // NPP (source 1) has no data written, so its download fails.
        StubData.write(MODIS, HEADER + row(35.6, -106.3, 300));
        StubData.write(NOAA, HEADER + row(46.8, -121.5, 320));
        start();
        StubData.await(this::loadingDone);
        HashMap<Integer, DataLoadingItem> rows = ReflectionHelpers.getField(map, "dataLoadingItems");
        // The failed source's loading row still counts as complete, which lets loadingDone()
        // become true and the other sources draw.
        assertTrue(rows.get(1).isComplete());
        assertEquals(1, markers(0).size());
        assertEquals(0, markers(1).size());
        assertEquals(1, markers(2).size());
    }

    @Test
    public void perimetersOfTheVisibleAreaAreDrawnAndCleared() {
        StubData.write("services3.arcgis.com/perimeters.geojson", PERIMETERS);
        // Only layer 3, the perimeters, is turned on, so polygons come from that layer alone.
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "3:true;").commit();
        start();
        StubData.await(() -> ReflectionHelpers.getField(map, "fireBoundary") != null);
        GeoJsonLayer layer = ReflectionHelpers.getField(map, "fireBoundary");
        assertTrue(layer.isLayerOnMap());
        assertEquals(2, onMap(com.google.android.gms.maps.model.Polygon.class).size());
        TextView attribution = map.getView().findViewById(R.id.txtAttribution);
        assertEquals(View.VISIBLE, attribution.getVisibility());
        HashMap<Integer, Boolean> off = new HashMap<>();
        off.put(3, false);
        // Passing only {3: false} turns off just the perimeter layer. Its polygons and the
        // attribution line must both go.
        activity.updateMapDetails(off);
        assertEquals(0, onMap(com.google.android.gms.maps.model.Polygon.class).size());
        assertEquals(View.GONE, attribution.getVisibility());
    }

    @Test
    public void perimeterQuerySendsTheVisibleEnvelope() {
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "3:true;").commit();
        start();
        StubData.await(this::loadingDone);
        // Read after loading so it is the same camera view the query was built from.
        LatLngBounds b = googleMap().getProjection().getVisibleRegion().latLngBounds;
        String query = StubWebServer.requests().stream().filter(r -> r.startsWith("services3.arcgis.com")).findFirst().get();
        // The envelope is written in US locale with ten decimals: xmin and ymin from the
        // south-west corner, xmax and ymax from the north-east.
        assertTrue(query, query.contains(String.format(java.util.Locale.US,
                "geometry={\"xmin\":%3.10f,\"ymin\":%3.10f,\"xmax\":%3.10f,\"ymax\":%3.10f}",
                b.southwest.longitude, b.southwest.latitude, b.northeast.longitude, b.northeast.latitude)));
    }

    @Test
    public void weatherLayerAddsTilesAndTurningItOffRemovesThem() {
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "6:true;").commit();
        start();
        // The tile overlay is added during start itself. Tile requests to the nowCOAST export
        // service follow later, which is why only those are awaited.
        assertEquals(1, onMap(TileOverlay.class).size());
        StubData.await(() -> requests("nowcoast.noaa.gov/arcgis/rest/services/nowcoast/forecast_meteoceanhydro_sfc_ndfd_time/MapServer/export") > 0);
        HashMap<Integer, Boolean> off = new HashMap<>();
        off.put(6, false);
        activity.updateMapDetails(off);
        assertEquals(0, onMap(TileOverlay.class).size());
    }

    @Test
    public void layerDialogAppliesTypeAndLayersAndANewStartRestoresThem() {
        StubData.write("services3.arcgis.com/perimeters.geojson", PERIMETERS);
        writeFirePoints();
        start();
        StubData.await(this::loadingDone);
        map.getView().findViewById(R.id.imgLayerButton).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ListView types = dialog.findViewById(R.id.listMapType);
        ListView layers = dialog.findViewById(R.id.listMapDetails);
        assertEquals(3, types.getAdapter().getCount());
        // Sixteen layer rows by default. Rows 0 and 2 start checked and row 3 unchecked.
        assertEquals(16, layers.getAdapter().getCount());
        assertTrue(layers.isItemChecked(0) && layers.isItemChecked(2) && !layers.isItemChecked(3));

        layers.performItemClick(null, 0, 0);
        // Clicking row 0 pops an INFORMATION dialog, row 1 pops none and row 3 a WARNING. Recorded
        // dialogs are reset in between so each check sees only the newest click.
        assertEquals("INFORMATION", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        layers.performItemClick(null, 1, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        layers.performItemClick(null, 3, 3);
        assertEquals("WARNING", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Map type row 1 is applied as satellite once Okay is pressed.
        types.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.txtOkay).performClick();
        StubData.await(() -> ReflectionHelpers.getField(map, "fireBoundary") != null && loadingDone());

        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap().getMapType());
        // Rows 0 and 1 were toggled, so after Okay MODIS and NPP draw nothing while NOAA-20 keeps
        // its one marker.
        assertEquals(0, markers(0).size());
        assertEquals(0, markers(1).size());
        assertEquals(1, markers(2).size());

        // A new launch must restore the satellite type and all sixteen layer flags, with 0 off and
        // 3 on.
        start();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap().getMapType());
        HashMap<Integer, Boolean> restored = ReflectionHelpers.getField(map, "selectedMapDetails");
        assertEquals(false, restored.get(0));
        assertEquals(true, restored.get(3));
        assertEquals(16, restored.size());
    }

    /**
     * Clicks a map button that opens the dialog fragment tagged "dialog", waits for it to attach,
     * then returns its view.
     */
    View openDialog(int button) {
        map.getView().findViewById(button).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        return dialogView();
    }

    View dialogView() {
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    @Test
    public void dialogsRebuiltAfterAChoiceApplyTheChoiceShown() {
        start();
        ((ListView) openDialog(R.id.imgLayerButton).findViewById(R.id.listMapType)).performItemClick(null, 1, 1);
        rebuild();
        dialogView().findViewById(R.id.txtOkay).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap().getMapType());

        openDialog(R.id.imgSettingsButton);
        rebuild();
        ViewGroup row = (ViewGroup) ((ListView) dialogView().findViewById(R.id.listMaxMarkerRenderingOptions)).getChildAt(0);
        ((SeekBar) row.findViewById(R.id.sliderBar)).setProgress(100);
        dialogView().findViewById(R.id.txtOkay).performClick();
        start();
        assertEquals(200, map.getMaxMarkerCount(0));
    }

    @Test
    public void layerDialogCancelChangesNothing() {
        start();
        String saved = prefs().getString("HASHMAP_MAP_DETAILS_VISIBILITY", null);
        map.getView().findViewById(R.id.imgLayerButton).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((ListView) dialog.findViewById(R.id.listMapDetails)).performItemClick(null, 6, 6);
        ((ListView) dialog.findViewById(R.id.listMapType)).performItemClick(null, 2, 2);
        dialog.findViewById(R.id.txtCancel).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(saved, prefs().getString("HASHMAP_MAP_DETAILS_VISIBILITY", null));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap().getMapType());
        assertEquals(0, onMap(TileOverlay.class).size());
    }

    @Test
    public void markerLimitsRedrawEachSourceAndAreKept() {
        StringBuilder many = new StringBuilder(HEADER);
        // 250 points, 0.001° of latitude apart, are all drawn under the starting limit shown as
        // (500).
        for (int i = 0; i < 250; i++) many.append(row(35.0 + i * 0.001, -106.3, 300));
        StubData.write(MODIS, many.toString());
        start();
        StubData.await(() -> markers(0).size() == 250);
        map.getView().findViewById(R.id.imgSettingsButton).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ListView list = dialog.findViewById(R.id.listMaxMarkerRenderingOptions);
        assertEquals(3, list.getAdapter().getCount());
        ViewGroup first = (ViewGroup) list.getChildAt(0);
        SeekBar bar = first.findViewById(R.id.sliderBar);
        // Progress 0 to 900. With the slider at 100 the label reads (200), and that is the count
        // applied and saved.
        assertEquals(900, bar.getMax());
        assertEquals("(500)", ((TextView) first.findViewById(R.id.txtCurrentNum)).getText().toString());
        bar.setProgress(100);
        assertEquals("(200)", ((TextView) first.findViewById(R.id.txtCurrentNum)).getText().toString());
        // the list recycles the row for another source
        list.getAdapter().getView(1, first, list);
        dialog.findViewById(R.id.txtOkay).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        assertEquals(200, markers(0).size());

        start();
        // getMaxMarkerCount(0) on a fresh launch reads the saved limit, and the reopened dialog
        // shows it too.
        assertEquals(200, map.getMaxMarkerCount(0));
        map.getView().findViewById(R.id.imgSettingsButton).performClick();
        StubData.await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View again = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ViewGroup row = (ViewGroup) ((ListView) again.findViewById(R.id.listMaxMarkerRenderingOptions)).getChildAt(0);
        assertEquals("(200)", ((TextView) row.findViewById(R.id.txtCurrentNum)).getText().toString());
    }

    @Test
    public void tappingAFireMarkerShowsItsInfoWindow() {
        // One MODIS row with brightness 318.4, confidence 62, FRP 14.3 and acquisition time 0912,
        // so every info field can be checked against known values.
        StubData.write(MODIS, HEADER + "35.6,-106.3,318.4,1,1,2026-12-17,0912,T,62,6.1NRT,290,14.3,D\n");
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "0:true;").commit();
        start();
        StubData.await(() -> markers(0).size() == 1);
        Point p = googleMap().getProjection().toScreenLocation(markers(0).get(0).getPosition());
        // Tapping two pixels right of and above the marker's projected point still hits the marker
        // icon.
        tap(mapSurface(), p.x + 2, p.y - 2);
        assertTrue(markers(0).get(0).isInfoWindowShown());
        View window = mapSurface().getRootView();
        assertEquals("Source: MODIS 1km", ((TextView) window.findViewById(R.id.txtSource)).getText().toString());
        // Coordinates are shown with five decimals, brightness with two and a K suffix, FRP with
        // two, confidence as written, and time 0912 as 09:12.
        assertEquals("Coordinates: (35.60000, -106.30000)", ((TextView) window.findViewById(R.id.txtCoordinates)).getText().toString());
        assertEquals("Brightness Temp: 318.40 K", ((TextView) window.findViewById(R.id.txtBrightnessTemp)).getText().toString());
        assertEquals("Fire Radiative Power: 14.30", ((TextView) window.findViewById(R.id.txtFrp)).getText().toString());
        assertEquals("Confidence: 62", ((TextView) window.findViewById(R.id.txtConfidence)).getText().toString());
        assertTrue(((TextView) window.findViewById(R.id.txtAcquisitionDate)).getText().toString().startsWith("Acquired: Dec 17, 2026 09:12"));
    }

    @Test
    public void searchThisAreaRedrawsPointsAndFetchesPerimetersOfTheNewArea() {
        StubData.write(MODIS, HEADER + row(35.6, -106.3, 300) + row(38.5, -120.4, 400));
        StubData.write("services3.arcgis.com/perimeters.geojson", PERIMETERS);
        prefs().edit().putString("HASHMAP_MAP_DETAILS_VISIBILITY", "0:true;3:true;").commit();
        start();
        StubData.await(() -> loadingDone() && markers(0).size() == 2);
        View search = map.getView().findViewById(R.id.search_again_button);
        assertEquals(View.GONE, search.getVisibility());
        // Zooming to 7 before centring on the Near fire leaves the Far point and polygon off
        // screen. The camera move is what makes the search button appear.
        googleMap().moveCamera(CameraUpdateFactory.zoomTo(7));
        googleMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(35.6, -106.3)));
        assertEquals(View.VISIBLE, search.getVisibility());
        long queries = requests("services3.arcgis.com");
        search.performClick();
        assertEquals(View.GONE, search.getVisibility());
        // The redraw is synchronous: only the one visible MODIS point remains right after the
        // click.
        assertEquals(1, markers(0).size());
        // each download is probed first, so one fetch is two requests
        StubData.await(() -> requests("services3.arcgis.com") == queries + 2 && loadingDone());
        GeoJsonLayer layer = ReflectionHelpers.getField(map, "fireBoundary");
        // Only the Near polygon is inside the new area.
        assertEquals(1, onMap(com.google.android.gms.maps.model.Polygon.class).size());
        assertTrue(layer.isLayerOnMap());
    }

    @Test
    public void toolbarRefreshReloadsAndInfoShowsTheMapHelp() {
        writeFirePoints();
        start();
        StubData.await(this::loadingDone);
        activity.findViewById(R.id.btnRefresh).performClick();
        // position 0 is the map page; the app opens on the Info page
        com.aurelhubert.ahbottomnavigation.AHBottomNavigation bar = activity.findViewById(R.id.bottom_navigation);
        bar.setCurrentItem(0);
        long before = requests("firms.modaps.eosdis.nasa.gov");
        activity.findViewById(R.id.btnMenu).performClick();
        // At least 6 FIRMS requests is 3 sources times 2 requests per download, since each
        // download is probed first.
        StubData.await(() -> requests("firms.modaps.eosdis.nasa.gov") >= before + 6 && loadingDone());
        activity.findViewById(R.id.btnRefresh).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        // On the map page the refresh button opens the map help dialog instead of reloading.
        assertEquals("PLEASE READ", shadowOf(help).getTitle());
    }

    @Test
    public void withLocationPermissionTheMapMovesToTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.08);
        here.setLongitude(-106.65);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        start();
        // The wait ends once the camera has moved onto the device location west of the prime
        // meridian.
        StubData.await(() -> googleMap().getProjection().getVisibleRegion().latLngBounds.northeast.longitude < 0);
        LatLngBounds b = googleMap().getProjection().getVisibleRegion().latLngBounds;
        assertTrue(googleMap().isMyLocationEnabled());
        // The visible region is centred on the device longitude.
        assertEquals(-106.65, (b.southwest.longitude + b.northeast.longitude) / 2, 1e-6);
        double widthDp = mapSurface().getWidth() / app.getResources().getDisplayMetrics().density;
        // 256 × 128 is the world width in dp at zoom 7 (256 · 2⁷). For example, a 320 dp wide
        // surface spans 320 / 32768 × 360 ≈ 3.516° of longitude.
        assertEquals(widthDp / (256 * 128) * 360, b.northeast.longitude - b.southwest.longitude, 1e-6);
        assertTrue(b.contains(new LatLng(35.08, -106.65)));

        // updates still awaiting a fix end when the map is closed
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With no last fix the map must request location updates, which the wait below sees as a
        // registered listener.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // Built directly instead of through start(), so the fields keep pointing at the first
        // activity.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        StubData.await(() -> !locations.getLocationUpdateListeners().isEmpty());
        next.pause().stop().destroy();
        // Destroying the activity must unregister every listener it left waiting for a fix.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }
}
