/*
 * A map fragment that shows fire data on a Google map in three kinds of layer, chosen by index:
 * indices 0 to 2 are point markers, index 3 is a GeoJSON boundary, and indices above 3 are WMS
 * tile overlays. The host activity acts as DataLoaderInterface. It fetches data for the visible
 * bounds and calls back into renderMarkers, renderGeoJsonLayer and alertDownloadComplete. Which
 * layers are on is kept in selectedMapDetails, which is restored from SharedPreferences in
 * onResume and saved in onPause. onMapReady builds the marker bitmaps and managers and then starts
 * the first load. Once every expected download has reported, moving the camera shows a button that
 * searches the new area.
 */
package com.brilara.android.noaafireweather.views;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.common.collect.ImmutableMap;
import com.google.maps.android.collections.GroundOverlayManager;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.collections.PolygonManager;
import com.google.maps.android.collections.PolylineManager;
import com.google.maps.android.data.geojson.GeoJsonLayer;
import com.google.maps.android.data.geojson.GeoJsonPolygonStyle;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.adapters.FirePointInfoWindowAdapter;
import com.brilara.android.noaafireweather.adapters.LoadingDataItemViewAdapter;
import com.brilara.android.noaafireweather.interfaces.DataLoaderInterface;
import com.brilara.android.noaafireweather.interfaces.MapViewInterface;
import com.brilara.android.noaafireweather.models.DataLoadingItem;
import com.brilara.android.noaafireweather.models.FirePoint;
import com.brilara.android.noaafireweather.models.tileOverlay.TileOverlayService;
import com.brilara.android.noaafireweather.utilities.Constants;
import com.brilara.android.noaafireweather.utilities.Constants.MapOverlayData;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONObject;

public class MapView extends Fragment implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        MapViewInterface, MapViewLayerSelectDialog.MapViewLayerSelectDialogInterface {

    /**
     * Layer and settings buttons; each opens its dialog under the shared "dialog" tag.
     */
    private ImageButton imgLayerButton, imgSettingsButton;
    private ImageView imgLegend, imgLegend2;
    private ListView loadingListView;
    /**
     * Markers on the map, keyed by layer index, so that one layer can be cleared without touching
     * the others.
     */
    private HashMap<Integer, ArrayList<Marker>> markerMap;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    /**
     * Index into Constants.MapType; updateMapType maps 0, 1 and 2 to the normal, satellite and
     * terrain base maps.
     */
    private int selectedMapType = 0;
    private LoadingDataItemViewAdapter loadingDataItemViewAdapter;
    /**
     * One loading row per requested layer index; showLoadingDialog rebuilds it, and
     * alertDownloadComplete marks rows done.
     */
    private HashMap<Integer, DataLoadingItem> dataLoadingItems;
    private SharedPreferences savedMapState;
    /**
     * The array most recently built by drawWmsOverlayTiles; tileOverlaycontainer holds the arrays
     * per index.
     */
    private TileOverlay[] overlayContainer;
    private HashMap<Integer, TileOverlay[]> tileOverlaycontainer;
    private GeoJsonLayer fireBoundary;
    /**
     * Layer index to visibility flag; every render method checks it before drawing.
     */
    private HashMap<Integer, Boolean> selectedMapDetails;
    /**
     * Layer index to the most markers drawn for that layer; a missing entry means 500.
     */
    private HashMap<Integer, Integer> markerRenderOptions;
    private DataLoaderInterface dataLoaderInterface;
    private TextView txtAttribution;
    private MarkerManager markerManager;
    private PolygonManager polygonManager;
    private PolylineManager polylineManager;
    private MarkerManager.Collection collection;
    private GroundOverlayManager groundOverlayManager;
    /**
     * How many alertDownloadComplete calls end the current load, and how many have come in so far;
     * showLoadingDialog resets both.
     */
    private int downloadsToExpect = 4;
    private int downloadCounter = 0;
    /**
     * Fire dot icons: the red resource and two tinted copies, picked by brightness in
     * renderMarkers.
     */
    private Bitmap highBmp, lowBmp, middleBmp;
    private ImageView imgHigh, imgMid, imgLow;
    private RelativeLayout fpLegend;
    Button searchAreaButton;

    public MapView() {
        markerMap = new HashMap<>();
        selectedMapDetails = new HashMap<>();
        tileOverlaycontainer = new HashMap<>();
    }

    /**
     * Removes any overlays already drawn for this index and then redraws them only if the index is
     * selected, so calling it on a deselected index just clears it. The settings array holds a
     * display name at [0] followed by triples, each passed to getWMSTileProviderByName. For
     * example, a length of 7 gives (7-1)/3 = 2 overlays, built from elements 1..3 and 4..6. Any
     * leftover elements that do not fill a triple are dropped by the integer division.
     */
    private void drawWmsOverlayTiles(int mapDetailDataIndex) {
        if (tileOverlaycontainer != null) {
            TileOverlay[] tileOverlaysToRemove = tileOverlaycontainer.get(mapDetailDataIndex);
            if (tileOverlaysToRemove != null) {
                for (TileOverlay tileOverlay : tileOverlaysToRemove) {
                    tileOverlay.remove();
                }
            }
        }

        if (selectedMapDetails != null) {
            Boolean doRender = selectedMapDetails.get(mapDetailDataIndex);
            if (doRender != null && doRender) {
                String[] settings = Constants.MapOverlayData._MAP_OVERLAYS.get(mapDetailDataIndex);
                if (settings != null) {
                    overlayContainer = new TileOverlay[(settings.length - 1) / 3];

                    for (int i = 0; i < (settings.length - 1) / 3; i++) {
                        // Drawn half transparent at z-index 1, which is below the boundary
                        // polygons at 900 and the markers at 950.
                        overlayContainer[i] = mMap.addTileOverlay(new TileOverlayOptions()
                                .tileProvider(TileOverlayService.getWMSTileProviderByName(
                                        settings[i * 3 + 1],
                                        settings[i * 3 + 2],
                                        settings[i * 3 + 3],
                                        "png"))
                                .transparency(0.5f).fadeIn(true).zIndex(1));
                    }

                    tileOverlaycontainer.put(mapDetailDataIndex, overlayContainer);
                }
            }
        }
    }

    /**
     * Shows the fire point legend if any marker layer (0 to 2) is selected, and hides it
     * otherwise.
     */
    private void handleLegend() {

        for (int i = 0; i < 3; i++) {
            Boolean doRender = selectedMapDetails.get(i);
            if (doRender != null && doRender) {
                fpLegend.setVisibility(View.VISIBLE);
                return;
            }
        }

        fpLegend.setVisibility(View.GONE);
    }

    private void initializeMap() {
        if (mMap == null) {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.gmapView);
            // requireNonNull throws if the layout has no gmapView fragment; onMapReady runs later,
            // once the map is ready.
            Objects.requireNonNull(mapFragment).getMapAsync(this);
        }
    }

    /**
     * Requests every selected layer among indices 0 to 3 in one batch, using the current visible
     * bounds. This requires mMap to be set.
     */
    private void loadData() {
        List<Integer> downloadChargedList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            Boolean doRender = selectedMapDetails.get(i);
            if (doRender != null && doRender) {
                downloadChargedList.add(i);
            }
        }

        Integer[] dataToLoad = downloadChargedList.toArray(new Integer[downloadChargedList.size()]);

        if (dataToLoad != null && dataToLoad.length > 0) {
            dataLoaderInterface.loadWildfireData(dataToLoad,
                    mMap.getProjection().getVisibleRegion().latLngBounds.northeast,
                    mMap.getProjection().getVisibleRegion().latLngBounds.southwest);

            showLoadingDialog(dataToLoad);
            // Clearing the camera listener stops the search button from appearing while a load is
            // running; alertDownloadComplete installs it again.
            mMap.setOnCameraMoveListener(null);
            searchAreaButton.setVisibility(View.GONE);
            searchAreaButton.setEnabled(false);
            searchAreaButton.setClickable(false);
        }
    }

    /**
     * Does the same as loadData() but for a given list of indices, and does nothing on null or
     * empty input.
     */
    private void loadData(Integer[] integersForDataToLoad) {

        if (integersForDataToLoad != null && integersForDataToLoad.length > 0) {
            dataLoaderInterface.loadWildfireData(integersForDataToLoad,
                    mMap.getProjection().getVisibleRegion().latLngBounds.northeast,
                    mMap.getProjection().getVisibleRegion().latLngBounds.southwest);

            showLoadingDialog(integersForDataToLoad);
            mMap.setOnCameraMoveListener(null);
            searchAreaButton.setVisibility(View.GONE);
            searchAreaButton.setEnabled(false);
            searchAreaButton.setClickable(false);
        }
    }

    private void removeGeoJsonLayer() {
        if (fireBoundary != null) {
            fireBoundary.removeLayerFromMap();
            txtAttribution.setVisibility(View.GONE);
        }
    }

    /**
     * Removes this layer's markers from the collection and empties its list; the list stays in
     * markerMap until renderMarkers replaces it.
     */
    private void removeMarkers(int index) {
        if (markerMap != null) {
            if (markerMap.get(index) != null) {
                for (Marker m : markerMap.get(index)) {
                    collection.remove(m);
                }
                markerMap.get(index).clear();
            }
        }
    }

    /**
     * Persists three caps under keys MARKER_RENDER_OPTS.K0 to .K2, writing 500 for any missing
     * entry. Any exception, such as savedMapState still being null, is swallowed.
     */
    private void saveMarkerRenderingOptionsToPrefs() {

        try {
            for (int i = 0; i < 3; i++) {
                String key = String.format(Locale.US, "%s.K%d", "MARKER_RENDER_OPTS", i);
                Integer option = markerRenderOptions.get(i);
                if (option == null) {
                    option = 500;
                }
                savedMapState.edit().putInt(key, option).apply();
            }
        } catch (Exception e) {
            //IGNORE
        }
    }

    /**
     * Builds the three icons from one red dot. Each copy is the source cropped by one pixel on the
     * right and bottom, then drawn onto itself through an SRC_IN color filter, which keeps the
     * dot's alpha and replaces its color. The result is an orange-tinted middle icon and a yellow
     * low icon, and the legend images are set to match.
     */
    private void setupFireMarkers() {

        highBmp = BitmapFactory.decodeResource(getResources(), R.drawable.small_dot_10px_red);
        middleBmp = Bitmap.createBitmap(highBmp, 0, 0, highBmp.getWidth() - 1, highBmp.getHeight() - 1);
        ColorFilter filter = new PorterDuffColorFilter(
                0xFFFFA500,
                PorterDuff.Mode.SRC_IN
        );
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(middleBmp);
        canvas.drawBitmap(middleBmp, 0, 0, paint);

        lowBmp = Bitmap.createBitmap(highBmp, 0, 0, highBmp.getWidth() - 1, highBmp.getHeight() - 1);
        filter = new PorterDuffColorFilter(
                Color.YELLOW,
                PorterDuff.Mode.SRC_IN
        );
        paint = new Paint();
        paint.setColorFilter(filter);
        canvas = new Canvas(lowBmp);
        canvas.drawBitmap(lowBmp, 0, 0, paint);

        imgHigh.setImageBitmap(highBmp);
        imgMid.setImageBitmap(middleBmp);
        imgLow.setImageBitmap(lowBmp);
    }

    /**
     * Starts tracking a new load: it sets the expected count to the number of items, resets the
     * counter to 0, and builds one row per item named by element [0] of that layer's overlay
     * settings.
     */
    private void showLoadingDialog(Integer[] itemsToDownload) {
        loadingListView.setVisibility(View.VISIBLE);
        downloadsToExpect = itemsToDownload.length;
        downloadCounter = 0;
        dataLoadingItems = new HashMap<>();
        for (int downloadItem : itemsToDownload) {
            dataLoadingItems.put(downloadItem,
                    new DataLoadingItem(
                            Constants.MapOverlayData._MAP_OVERLAYS.get(downloadItem)[0], false)
            );
        }

        loadingDataItemViewAdapter = new LoadingDataItemViewAdapter(getContext(), dataLoadingItems);
        loadingListView.setAdapter(loadingDataItemViewAdapter);
    }

    /**
     * Boxes each int into a new Integer array of the same length.
     */
    public static Integer[] toObject(final int[] array) {
        final Integer[] result = new Integer[array.length];

        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }

        return result;
    }

    /**
     * Unboxes each element; a null element throws NullPointerException.
     */
    public static int[] toPrimitive(final Integer[] array) {
        final int[] result = new int[array.length];

        for (int i = 0; i < array.length; i++) {
            result[i] = array[i];
        }

        return result;
    }

    /**
     * Reloads the caps from preferences with a default of 500. If savedMapState is still null, the
     * exception is swallowed after the new empty map is created, so getMaxMarkerCount then returns
     * 500 for every index.
     */
    private void updateMarkerRenderOptionsFromPrefs() {
        try {

            markerRenderOptions = new HashMap<>();
            for (int i = 0; i < 3; i++) {
                String key = String.format(Locale.US, "%s.K%d", "MARKER_RENDER_OPTS", i);
                int option = savedMapState.getInt(key, 500);
                markerRenderOptions.put(i, option);
            }
        } catch (Exception e) {
            //IGNORE
        }

    }

    /**
     * Serializes the map as "key:bool;" entries. For example, {0:true, 3:false} becomes
     * "0:true;3:false;", which onResume splits on ";" and ":". The trailing empty piece is dropped
     * by String.split.
     */
    private void writeGmapDetailsMapToSharedPrefs(HashMap<Integer, Boolean> bHashMap, String bLocation) {
        StringBuilder mapString = new StringBuilder();

        for (int key : bHashMap.keySet().toArray(new Integer[bHashMap.keySet().size()])) {
            mapString.append(String.format(Locale.US, "%d:%b;", key, bHashMap.get(key)));
        }

        savedMapState.edit().putString(bLocation, mapString.toString()).apply();
    }

    @Override
    public void alertDownloadComplete(int index, boolean success) {
        if (dataLoadingItems != null) {
            if (dataLoadingItems.get(index) != null) {
                dataLoadingItems.get(index).setComplete(true);
                dataLoadingItems.get(index).setSuccess(success);
                loadingDataItemViewAdapter.notifyDataSetChanged();
            }
        }

        if ((++downloadCounter) == downloadsToExpect) {
            loadingListView.setVisibility(View.GONE);
            mMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    searchAreaButton.setVisibility(View.VISIBLE);
                    searchAreaButton.setEnabled(true);
                    searchAreaButton.setClickable(true);
                }
            });
        }
    }

    /**
     * Builds a location client registered with this fragment's callbacks and connects it;
     * onConnected then asks for updates. Nothing happens if the fragment has no context.
     */
    protected synchronized void connectGoogleApi() {

        if (getContext() != null) {
            mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mGoogleApiClient.connect();
        }
    }

    @Override
    public int getMaxMarkerCount(int index) {

        // Falls back to 500 when no cap is stored for the index.
        Integer maxNumber = markerRenderOptions.get(index);
        return (maxNumber == null) ? 500 : maxNumber;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement DataLoaderInterface.
        dataLoaderInterface = (DataLoaderInterface) context;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

        if (getContext() != null) {
            // Asks for updates every 1000 ms at high accuracy, allowing them as often as every 10
            // ms. The permission is checked again because requestLocationUpdates needs fine
            // location.
            int MIN_INTERVAL = 1000;
            LocationRequest mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(MIN_INTERVAL);
            mLocationRequest.setFastestInterval(10);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_view, container, false);

        imgLayerButton = view.findViewById(R.id.imgLayerButton);
        imgSettingsButton = view.findViewById(R.id.imgSettingsButton);
        imgLegend = view.findViewById(R.id.imgLegend);
        imgLegend2 = view.findViewById(R.id.imgLegend2);
        loadingListView = view.findViewById(R.id.loadingListView);
        txtAttribution = view.findViewById(R.id.txtAttribution);
        searchAreaButton = view.findViewById(R.id.search_again_button);
        fpLegend = view.findViewById(R.id.fpLegend);
        fpLegend.setVisibility(View.GONE);
        imgLow = view.findViewById(R.id.imgLow);
        imgMid = view.findViewById(R.id.imgMid);
        imgHigh = view.findViewById(R.id.imgHigh);

        txtAttribution.setVisibility(View.GONE);
        searchAreaButton.setVisibility(View.GONE);
        searchAreaButton.setEnabled(false);
        searchAreaButton.setClickable(false);

        // Redraws the three marker layers with their current caps. It reloads the boundary for the
        // new visible bounds only if index 3 is selected, and that load restarts the download
        // counter with one expected call. The camera listener is left in place, so moving again
        // shows the button again.
        searchAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < 3; i++) {
                    dataLoaderInterface.renderFirePointsOnGoogleMap(i, getMaxMarkerCount(i));
                }

                Boolean doRender = selectedMapDetails.get(3);
                if (doRender != null && doRender) {
                    dataLoaderInterface.loadWildfireData(new Integer[]{3},
                            mMap.getProjection().getVisibleRegion().latLngBounds.northeast,
                            mMap.getProjection().getVisibleRegion().latLngBounds.southwest);

                    showLoadingDialog(new Integer[]{3});
                }

                searchAreaButton.setVisibility(View.GONE);
                searchAreaButton.setEnabled(false);
                searchAreaButton.setClickable(false);
            }

        });

        imgLayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getFragmentManager() != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    // Removing a fragment already shown under "dialog" keeps only one dialog open.
                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.addToBackStack(null);

                    MapViewLayerSelectDialog dialog = new MapViewLayerSelectDialog();

                    final Bundle bundle = new Bundle();
                    bundle.putStringArray("mapTypeOptions", Utilities.enumToStringArray(Constants.MapType.values()));
                    ImmutableMap<Integer, String[]> map = MapOverlayData._MAP_OVERLAYS;
                    if (map != null) {
                        // mapNames and keys share positions: each name is element [0] of the
                        // settings for the key at the same index.
                        String[] mapNames = new String[map.size()];
                        Integer[] keys = map.keySet().toArray(new Integer[map.size()]);
                        for (int i = 0; i < map.size(); i++) {
                            mapNames[i] = map.get(keys[i])[0];
                        }
                        bundle.putStringArray("mapDetailOptions", mapNames);
                    } else {
                        bundle.putStringArray("mapDetailOptions", null);
                    }

                    bundle.putInt("currentMapType", selectedMapType);
                    bundle.putSerializable("currentMapDetail", selectedMapDetails);
                    dialog.setArguments(bundle);
                    dialog.show(ft, "dialog");
                }
            }
        });

        imgSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getFragmentManager() != null) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();

                    Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.addToBackStack(null);

                    final Bundle bundle = new Bundle();
                    // Reloading from preferences first makes the dialog show the stored caps.
                    updateMarkerRenderOptionsFromPrefs();
                    bundle.putSerializable("MARKER_RENDER_OPTS", markerRenderOptions);
                    MarkerTunableDialog dialog = new MarkerTunableDialog();

                    dialog.setArguments(bundle);
                    dialog.show(ft, "dialog");
                }
            }
        });

        initializeMap();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The location client goes with the map, and so does a fix still awaited.
        if (mGoogleApiClient != null) {
            // Updates are removed only while the client is connected; disconnect runs either way.
            if (mGoogleApiClient.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        mMap.animateCamera(CameraUpdateFactory.zoomTo(7));
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        // All gestures are turned off and then only zoom and scroll are turned back on.
        mMap.getUiSettings().setAllGesturesEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Below API 23 the permission is granted at install, so the client connects without a
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                connectGoogleApi();
                mMap.setMyLocationEnabled(true);
            }
        } else {
            connectGoogleApi();
            mMap.setMyLocationEnabled(true);
        }

        // Icons, base map type and caps must be ready before loadData, because its callbacks draw
        // markers. The base map type uses selectedMapType as set in onResume.
        setupFireMarkers();
        updateMapType(selectedMapType);
        updateMarkerRenderOptionsFromPrefs();

        markerManager = new MarkerManager(mMap);
        groundOverlayManager = new GroundOverlayManager(mMap);
        polygonManager = new PolygonManager(mMap);
        polylineManager = new PolylineManager(mMap);
        // Fire markers go into this collection, which removeMarkers and renderMarkers both rely
        // on.
        collection = markerManager.newCollection();
        collection.setInfoWindowAdapter(new FirePointInfoWindowAdapter(Objects.requireNonNull(getContext())));
        mMap.setInfoWindowAdapter(new FirePointInfoWindowAdapter(Objects.requireNonNull(getContext())));

        loadData();

        for (int key : MapOverlayData._MAP_OVERLAYS.keySet().toArray(
                new Integer[MapOverlayData._MAP_OVERLAYS.keySet().size()])) {
            // Only keys above 3 are tile overlays; lower keys are drawn when their data arrives.
            if (key > 3) {
                drawWmsOverlayTiles(key);
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves layer visibility so that onResume can restore it.
        writeGmapDetailsMapToSharedPrefs(selectedMapDetails, "HASHMAP_MAP_DETAILS_VISIBILITY");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Parses saved "key:bool" pairs into selectedMapDetails, adding to or overwriting
            // existing entries. With nothing saved, keys below 3 default to visible and the rest
            // to hidden, and that default is saved at once.
            savedMapState = getActivity().getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
            String mapDetailsVisibilityState = savedMapState.getString("HASHMAP_MAP_DETAILS_VISIBILITY", null);
            if (mapDetailsVisibilityState != null) {
                String[] states = mapDetailsVisibilityState.split(";");
                for (String s : states) {
                    String[] items = s.split(":");
                    int key = Integer.parseInt(items[0]);
                    boolean value = Boolean.parseBoolean(items[1]);
                    selectedMapDetails.put(key, value);
                }
            } else {
                for (int key : Constants.MapOverlayData._MAP_OVERLAYS.keySet().toArray(
                        new Integer[Constants.MapOverlayData._MAP_OVERLAYS.size()])) {
                    if (key < 3) {
                        selectedMapDetails.put(key, true);
                    } else {
                        selectedMapDetails.put(key, false);
                    }
                }
                writeGmapDetailsMapToSharedPrefs(selectedMapDetails, "HASHMAP_MAP_DETAILS_VISIBILITY");
            }
            selectedMapType = savedMapState.getInt("basemap", 0);
        }
    }

    @Override
    public void refreshFireData() {
        loadData();
    }

    @Override
    public void renderGeoJsonLayer(JSONObject fireBoundaryObject, int mapDetailDataIndex) {

        // Always removes the old boundary first, so passing null or a deselected index just clears
        // it.
        removeGeoJsonLayer();

        if (selectedMapDetails != null) {
            Boolean doRender = selectedMapDetails.get(mapDetailDataIndex);
            if (doRender != null && doRender && fireBoundaryObject != null) {

                // Semi-transparent black stroke, with alpha 100 of 255.
                int colorStroke = Color.argb(100, 0, 0, 0);
                fireBoundary = new GeoJsonLayer(mMap, fireBoundaryObject, markerManager, polygonManager,
                        polylineManager, groundOverlayManager);
                txtAttribution.setVisibility(View.VISIBLE);

                GeoJsonPolygonStyle polygonStyle = fireBoundary.getDefaultPolygonStyle();
                polygonStyle.setStrokeWidth(10f);
                polygonStyle.setClickable(false);
                polygonStyle.setStrokeColor(colorStroke);
                // z-index 900 puts the boundary above the tiles at 1 and below the markers at 950.
                polygonStyle.setZIndex(900);
                fireBoundary.addLayerToMap();
            }
        }
    }

    @Override
    public void renderMarkers(ArrayList<FirePoint> markerLocations, int mapDetailDataIndex, int loadLimit) {
        handleLegend();
        removeMarkers(mapDetailDataIndex);
        if (selectedMapDetails != null) {
            Boolean doRender = selectedMapDetails.get(mapDetailDataIndex);
            if (doRender != null && doRender && markerLocations != null) {
                if (mMap == null) return;
                ArrayList<Marker> markers = new ArrayList<>();
                markerMap.put(mapDetailDataIndex, markers);
                int markerCtr = 0;
                LatLngBounds visibleRegion = mMap.getProjection().getVisibleRegion().latLngBounds;
                Bitmap currentIcon;

                for (FirePoint x : markerLocations) {

                    // Brightness maps to a fraction of the 250..500 range, clamped at 0. For
                    // example, 200 gives 0 (low, yellow), 400 gives 0.6 (middle), and 450 gives
                    // 0.8 (high, red).
                    double brightnessPercentage = Math.max((x.getBrightness() - 250.0) / 250.0, 0.0);
                    if (brightnessPercentage < .33) {
                        currentIcon = lowBmp;
                    } else if (brightnessPercentage >= .33 && brightnessPercentage < .66) {
                        currentIcon = middleBmp;
                    } else {
                        currentIcon = highBmp;
                    }

                    if (visibleRegion.contains(new LatLng(x.getLatitude(), x.getLongitude()))) {
                        MarkerOptions iconSrc = new MarkerOptions()
                                .position(new LatLng(x.getLatitude(), x.getLongitude()))
                                .icon(BitmapDescriptorFactory.fromBitmap(currentIcon))
                                .anchor(0f, 1f)
                                .zIndex(950)
                                .title(Double.toString(x.getBrightness()));
                        Marker m = collection.addMarker(iconSrc);
                        // The FirePoint is stored as the marker's tag, so it travels with the
                        // marker.
                        m.setTag(x);
                        markerMap.get(mapDetailDataIndex).add(m);
                        if (++markerCtr >= loadLimit) {
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateMapDetails(HashMap<Integer, Boolean> mapDetails) {
        selectedMapDetails = new HashMap<>(mapDetails);
        writeGmapDetailsMapToSharedPrefs(selectedMapDetails, "HASHMAP_MAP_DETAILS_VISIBILITY");
        Integer[] keys = mapDetails.keySet().toArray(new Integer[mapDetails.keySet().size()]);
        List<Integer> dataToLoadList = new ArrayList<>();

        loadData();
        for (int key : keys) {
            if(key < 3) {
                renderMarkers(null, key, 500);
            } else if(key == 3) {
                renderGeoJsonLayer(null, key);
            } else {
                drawWmsOverlayTiles(key);
            }

            Integer[] dataToLoad = dataToLoadList.toArray(new Integer[dataToLoadList.size()]);
            if (dataToLoad != null && dataToLoad.length > 0) {
                loadData(dataToLoad);
            }
        }

    }

    //ONLY UPDATES MAP TYPE AFTER VALID VALUE HAS BEEN PASSED IN. DOES NOTHING IF PASSED INVALID VALUE.
    @Override
    public void updateMapType(int selection) {
        if (selection >= 0 && selection <= Constants.MapType.values().length - 1) {
            selectedMapType = selection;
            if (savedMapState != null) {
                savedMapState.edit().putInt("basemap", selectedMapType).apply();
            }

            // The attribution text turns white over satellite imagery and black over the other two
            // base maps. The choice is saved even when the map is not ready yet.
            switch (selection) {
                case 0:
                    if (mMap == null) return;
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    txtAttribution.setTextColor(Color.BLACK);
                    break;
                case 1:
                    if (mMap == null) return;
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    txtAttribution.setTextColor(Color.WHITE);
                    break;
                case 2:
                    if (mMap == null) return;
                    mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    txtAttribution.setTextColor(Color.BLACK);
                    break;
            }
        }
    }

    @Override
    public void updateMarkerRenderingOptions(HashMap<Integer, Integer> markerRenderingOptions) {
        markerRenderOptions = markerRenderingOptions;
        saveMarkerRenderingOptionsToPrefs();

        for (int i = 0; i < 3; i++) {
            dataLoaderInterface.renderFirePointsOnGoogleMap(i, getMaxMarkerCount(i));
        }
    }
}
