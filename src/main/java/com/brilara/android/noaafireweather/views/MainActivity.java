/*
 * Hosts the app's single screen: a four-page pager of map, news, forecast discussion and settings
 * fragments, driven by a bottom tab bar, with a toolbar whose title and two buttons change per
 * page and a side drawer for picking a forecast office on the discussion page. onCreate binds
 * views, reads saved settings, then builds the toolbar, pager, fragments and tabs in an order each
 * step relies on, and onResume restores the last page saved in shared preferences. The map
 * fragment asks this activity for fire data through loadWildfireData; one background task per
 * source reports back, and results are cached here and pushed to the map through MapViewInterface.
 * Layer, map type and marker option changes from dialogs are forwarded to the map fragment. The
 * chosen office code, the first-run flag and the last page all live in one preferences file.
 */
package com.brilara.android.noaafireweather.views;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.adapters.FragmentAdapter;
import com.brilara.android.noaafireweather.adapters.NavigationListViewAdapter;
import com.brilara.android.noaafireweather.dataLoader.DownloadGeoJsonData;
import com.brilara.android.noaafireweather.interfaces.DataLoaderInterface;
import com.brilara.android.noaafireweather.interfaces.MapViewInterface;
import com.brilara.android.noaafireweather.interfaces.NwsOfficeDiscussionInterface;
import com.brilara.android.noaafireweather.models.AreaForecastOffice;
import com.brilara.android.noaafireweather.models.FirePoint;
import com.brilara.android.noaafireweather.models.NoSwipeViewPager;
import com.brilara.android.noaafireweather.utilities.Constants;
import com.brilara.android.noaafireweather.utilities.Utilities;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Acts as the callback target for the layer dialog, the office discussion, the data loader and the
 * marker dialog; most of these callbacks are forwarded to the fragment instances captured in
 * createAndAssignFragments.
 */
public class MainActivity extends AppCompatActivity implements
        MapViewLayerSelectDialog.MapViewLayerSelectDialogInterface, NwsOfficeDiscussionInterface,
        DataLoaderInterface, MarkerTunableDialog.SettingsDialogInterface
{
    private NavigationView navView;
    private Toolbar appToolbar;
    private TextView appToolbarTitle;
    private AHBottomNavigation bottomNavigationBar;
    private NoSwipeViewPager viewPager;
    private FragmentAdapter viewAdapter;
    private DrawerLayout navDrawer;
    private ImageButton btnMenu;
    private ImageButton imgCloseButton;
    private ImageButton btnRefresh;
    private TextView txtNavTitle;
    private ListView navigationViewListView;
    private NavigationListViewAdapter nwsForecastOfficeListAdapter;
    private ArrayList<AreaForecastOffice> nwsForecastOfficeList;
    /**
     * These point at fragments created in createAndAssignFragments and stay null until that runs,
     * which is why several callers check them first.
     */
    private NwsOfficeDiscussionInterface nwsOfficeDiscussionInterface;
    private MapViewInterface mapViewInterface;
    private MapViewLayerSelectDialog.MapViewLayerSelectDialogInterface mapViewLayerSelectDialogInterface;
    /**
     * Reassigned from the same preferences file each time it is used, so it carries no state
     * between calls beyond the file itself.
     */
    private SharedPreferences savedViewState;
    /**
     * One running task per source: loadWildfireData cancels the task held here before starting a
     * new one for the same source.
     */
    private DownloadGeoJsonData geoJsonLayerDownloader;
    private FirePoint.LoadData modisLoader;
    private FirePoint.LoadData viirsNoaaLoader;
    private FirePoint.LoadData viirsNppLoader;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Last perimeter GeoJSON from a successful source 3 download, kept so the layer can be redrawn
     * without downloading again; null until then.
     */
    private JSONObject fireBoundaryGeoJsonObject;
    /**
     * Cached fire points keyed by source type 0 (MODIS), 1 (VIIRS S-NPP) and 2 (VIIRS NOAA-20); a
     * key appears only after that source's download returns a non-null list, and a later success
     * replaces it.
     */
    private HashMap<Integer, ArrayList<FirePoint>> firePoints = new HashMap<>();
    private String nwsStnCode;
    /**
     * Starts true but is overwritten from preferences in getSettingsFromSharedPrefs before
     * doFirstRunStuff reads it.
     */
    private boolean isFirstRun = true;


    // AppRate Plugin
    private void AppRater() {
        // The library prompts only once the app has been installed at least 2 days and launched at
        // least 3 times, and prompts again 2 days after the user picks later; monitor records this
        // launch before the conditions are checked below.
        AppRate.with(this)
                .setDebug(false)
                .setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)

                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    // Bind UI elements to various objects
    private void bindUI() {
        // Every other setup method reads these fields, so bindUI has to run first in onCreate.
        appToolbar = findViewById(R.id.toolbar);
        appToolbarTitle = findViewById(R.id.toolbar_title);
        bottomNavigationBar = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewpager);
        navDrawer = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        btnMenu = findViewById(R.id.btnMenu);
        btnRefresh = findViewById(R.id.btnRefresh);

        // Custom Nav Drawer stuff
        View v = navView.inflateHeaderView(R.layout.nav_header);
        // The title and close button live in the drawer header inflated just above, so they are
        // looked up in that header view; the office list is looked up in the activity layout.
        txtNavTitle = v.findViewById(R.id.textView2);
        imgCloseButton = v.findViewById(R.id.btnCloseDrawer);
        navigationViewListView = findViewById(R.id.listviewForecastOffices);
    }

    // Creates and assigns Fragment Activities to the Main View Pager
    private void createAndAssignFragments() {

        // Pages are added as map 0, news 1, discussion 2, settings 3; these indexes are the ones
        // the tab bar, the toolbar switch and the saved page all use.
        viewAdapter = new FragmentAdapter(getSupportFragmentManager());

        // Create an instance of Fragment Objects
        MapView mapView = new MapView();
        DiscussionView discussionView = new DiscussionView();
        NewsAnalysisView newsAnalysisView = new NewsAnalysisView();
        SettingsView settingsView = new SettingsView();

        // This is an interface that lets the MainActivity
        // Make changes to the map from the Bottom Sheet Dialog
        mapViewInterface = mapView;
        // The map fragment serves both the map and the layer-dialog interfaces, so both fields
        // reference the same object.
        mapViewLayerSelectDialogInterface = mapView;
        nwsOfficeDiscussionInterface = discussionView;

        // Add Fragments to the Adapter
        viewAdapter.addFragments(mapView);
        viewAdapter.addFragments(newsAnalysisView);
        viewAdapter.addFragments(discussionView);
        viewAdapter.addFragments(settingsView);

        // Set the ViewPager Adapter
        viewPager.setAdapter(viewAdapter);

    }

    // Show the user the terms and conditions of the app
    private void doFirstRunStuff() {
        // isFirstRun reflects preferences as read once in onCreate; accepting writes false to the
        // file but does not change this field, so a later call in the same session shows the
        // dialog again.
        if (isFirstRun) {
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
            else
                builder = new AlertDialog.Builder(this);

            // Not cancelable, so the dialog can only be left through its three buttons: accept
            // stores the flag, decline closes the activity, and view opens the terms screen.
            builder.setTitle("Terms and Conditions")
                    .setMessage("To continue using our app, you must agree to your Terms and Conditions.")
                    .setCancelable(false)
                    .setPositiveButton("I Accept", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // User clicked Okay, don't show again.
                            SharedPreferences deets = getSharedPreferences("com.brilara.android.noaafireweather",
                                    Context.MODE_PRIVATE);
                            // Persisted so the next launch reads false in
                            // getSettingsFromSharedPrefs and skips the dialog.
                            deets.edit().putBoolean("firstrun", false).apply();
                        }
                    })
                    .setNegativeButton("I Decline", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining ends the activity without storing anything, so the dialog
                            // returns on the next launch.
                            finish();
                        }
                    })
                    .setNeutralButton("View", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, TermsAndConditions.class);
                            // Request code 99 brings control back to onActivityResult, which shows
                            // this dialog again because the user has not yet accepted.
                            startActivityForResult(intent, 99);
                        }
                    })
                    .setIcon(R.drawable.baseline_info_black_36)
                    .show();
        }
    }

    // Get saved Settings for Nws Forecast Office and other data
    private void getSettingsFromSharedPrefs() {
        SharedPreferences deets = getSharedPreferences("com.brilara.android.noaafireweather",
                Context.MODE_PRIVATE);

        // Falls back to the ABQ office when none has been chosen; the drawer click handler writes
        // a new code under the same key.
        nwsStnCode = deets.getString("nwsStnCode", "ABQ");
        // A missing key means first run, which makes doFirstRunStuff show the terms dialog.
        isFirstRun = deets.getBoolean("firstrun", true);
    }

    // Get Firebase Analytics set up
    private void initializeDataMetrics() {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Returns true only when the package manager names a non-empty installer for this package; any
     * throwable is swallowed and leaves the result false.
     */
    private boolean isAppLegal()
    {
        boolean legit = false;
        try {
            String installer = this.getPackageManager().getInstallerPackageName(this.getPackageName());
            if (!TextUtils.isEmpty(installer))
                legit = true;
        } catch (Throwable ignored) {}
        return legit;
    }

    // Add current view page to Shared Preferences storage
    private void saveLastViewState (int pos) {
        // Written under lastViewState, the same key onResume reads to pick the starting page.
        savedViewState = getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
        savedViewState.edit().putInt("lastViewState", pos).apply();
    }

    // Updates the App Title to display the selected forecast office choice
    // This only changes the App Title when the current view shown is
    // the Area Forecast Discussion Fragment
    private void setAreaForecastOfficeAppTitleBar() {
        // For station code ABQ this gives "Forecast Office - ABQ".
        String title = "Forecast Office - " + nwsStnCode;

        if (bottomNavigationBar != null) {
            // Index 2 is the discussion page, so on other pages the stored code changes but the
            // title keeps the tab's label.
            if (bottomNavigationBar.getCurrentItem() == 2)
                appToolbarTitle.setText(title);
        }
    }

    // Updates the App Toolbar and Bottom Nav Bar and sets the current
    // view page displayed in the ViewPager
    private void setCurrentVisibleItem(int position) {
        // Pager, tab bar and toolbar buttons are set together so they agree; for position 2 this
        // shows the discussion page, highlights its tab and unlocks the office drawer.
        viewPager.setCurrentItem(position);
        bottomNavigationBar.setCurrentItem(position);

        setToolbarButtonBehaviorByNavBarPosition(position);
    }

    // Changes the Toolbar buttons and behavior based on the current selected
    // bottom nav bar and page displayed in the ViewPager
    private void setToolbarButtonBehaviorByNavBarPosition(int position) {
        // Each case sets visibility, icon and click listener for both buttons, replacing listeners
        // left by the previous page. Cases 0, 1 and 3 break to the drawer lock at the end; case 2
        // returns early, and an unknown position returns leaving buttons and drawer as they were.
        switch (position) {
            case 0:
                btnMenu.setVisibility(View.VISIBLE);
                // On the map page the left button refreshes fire data; the call is skipped while
                // the map interface is not yet assigned.
                btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.baseline_refresh_white_24));
                btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mapViewInterface != null)
                            mapViewInterface.refreshFireData();
                    }
                });

                // The right button on the map page shows a help text about the fire layers.
                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.outline_info_white_24));
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The brightness bands here (yellow under 333K, orange 333K to 415K, red
                        // above 415K) are only text; changing how markers are coloured does not
                        // update them.
                        Utilities.displayAlert(MainActivity.this, "PLEASE READ",
                                "This page displays USGS/NASA/NOAA Fire Data.\n\n" +
                                        "Tap the 'layer' button on the right side of the map " +
                                        "and select a layer of interest.\n\n" +
                                        "WiFi connections will significantly improve data loading speeds.\n\n" +
                                        "A quick note about the MODIS/VIIRS fire markers on the map:\n\n" +
                                        "The MODIS and VIIRS instruments are onboard polar orbiting satellites that move " +
                                        "in a North-South direction from pole-to-pole. As the earth spins underneath, these satellites " +
                                        "can scan the entire globe one strip at a time. The active fires are only " +
                                        "detected during a satellite overpass. The fire data is typically " +
                                        "available approximately 3 hours after satellite overpass.\n\n" +
                                        "The fire data is color-coded by detected brightness:\n" +
                                        "Yellow: < 333K\n" +
                                        "Orange: > 333K and < 415K\n" +
                                        "Red: > 415K\n\n");
                    }
                });

                break;

            case 1:
                // The news page hides the left button and keeps only a help button on the right.
                btnMenu.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.baseline_help_outline_white_24));
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.displayAlert(MainActivity.this, "News & Analysis Help",
                                "The News & Analysis page provides updates from Incident Commanders and Government Agencies responding to real-world wildfire events.\n\n" +
                                        "The Incidents Page provides updates on current Wildfire incidents.\n\n" +
                                        "The Articles Page provides news stories pertaining to current Wildfire incidents and planned prescribed burns.\n\n" +
                                        "The Analysis Page provides graphical data about Wildfire Weather conditions provided from various Federal Fire and Weather Agencies.\n\n" +
                                        "For more information about this data, please see the Settings page for a list of data sources.");
                    }
                });
                break;

            case 2:
                btnMenu.setVisibility(View.VISIBLE);
                // On the discussion page the left button opens the office drawer and the right one
                // reloads the discussion for the current code.
                btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.baseline_menu_white_24));
                btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navDrawer.openDrawer(Gravity.START);
                    }
                });

                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.baseline_refresh_white_24));
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skipped while no code is set; the preferences default of ABQ means a
                        // code is normally present.
                        if (nwsStnCode != null) {
                            nwsOfficeDiscussionInterface.loadNewAreaForecastData(nwsStnCode);
                        }
                    }
                });

                // Unlocked only here; every other handled page locks the drawer closed after the
                // switch.
                navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                // The office click listener is attached whether or not the office list has
                // loaded yet, so a list that arrives later can be picked from at once.
                navigationViewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The adapter is built from AreaForecastOffice items in
                        // loadAreaForecastOfficeListForNavDrawer, so the cast matches what it
                        // holds.
                        AreaForecastOffice afo = (AreaForecastOffice) adapterView.getItemAtPosition(i);

                        // The choice updates the field, is persisted under nwsStnCode for the next
                        // launch, closes the drawer and asks the discussion fragment to load that
                        // office.
                        nwsStnCode = afo.getStnCode();
                        SharedPreferences deets = getSharedPreferences("com.brilara.android.noaafireweather",
                                Context.MODE_PRIVATE);

                        deets.edit().putString("nwsStnCode", nwsStnCode).apply();

                        navDrawer.closeDrawer(Gravity.START);
                        nwsOfficeDiscussionInterface.loadNewAreaForecastData(nwsStnCode);
                    }
                });

                // Set directly here because this page always shows the office title, e.g.
                // "Forecast Office - ABQ", instead of the tab label.
                String title = "Forecast Office - " + nwsStnCode;
                appToolbarTitle.setText(title);

                // The drawer stays unlocked on this page
                return;

            case 3:
                // The settings page shows neither toolbar button.
                btnMenu.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.GONE);
                break;

            default:
                return;
        }

        // Reached only from cases 0, 1 and 3, so the drawer cannot be swiped open on those pages.
        navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    // Triggers the ViewPager to display the correct view page based on which
    // bottom nav bar item was selected
    private void setViewPagerItemFromTabSelected(int position) {
        // Positions 0 to 3 map one to one onto pager pages; any other value falls back to the map
        // page.
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                break;

            case 1:
                viewPager.setCurrentItem(1);
                break;

            case 2:
                viewPager.setCurrentItem(2);
                break;

            case 3:
                viewPager.setCurrentItem(3);
                break;

            default:
                viewPager.setCurrentItem(0);
        }
    }

    // Set up app toolbar
    private void setupAppToolbar() {
        appToolbar.setBackgroundColor(Constants.Colors._PRIMARY);
        appToolbarTitle.setTextColor(Constants.Colors._TOOLBAR_TEXT);

        btnMenu.setBackgroundColor(Constants.Colors._PRIMARY);
        btnRefresh.setBackgroundColor(Constants.Colors._PRIMARY);

        // The drawer header is titled for office selection and its close button simply closes the
        // drawer.
        txtNavTitle.setText("Select NWS Office");
        imgCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navDrawer.closeDrawer(Gravity.START);
            }
        });

        // Starts the toolbar in its map page configuration; onResume later switches it to the
        // saved page.
        setToolbarButtonBehaviorByNavBarPosition(0);

        // The toolbar becomes the action bar showing only custom content, so the visible title
        // comes from appToolbarTitle rather than the action bar's own title.
        setSupportActionBar(appToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Gooey status bar stuff
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar is made opaque and tinted with the primary
            // colour; setStatusBarColor needs the system-bar background flag set and the
            // translucent flag cleared.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            getWindow().setStatusBarColor(Constants.Colors._PRIMARY);
        }

    }

    // Setup the Bottom Navigation bar with correct colors and labels
    private void setupBottomNavigationBar() {
        bottomNavigationBar.setDefaultBackgroundColor(Constants.Colors._DEFAULT_BACKGROUND);
        bottomNavigationBar.setInactiveColor(Constants.Colors._ITEM_INACTIVE);
        bottomNavigationBar.setAccentColor(Constants.Colors._ITEM_ACTIVE);
        bottomNavigationBar.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        // The bar stays in place on scroll and is not drawn under a translucent navigation bar.
        bottomNavigationBar.setBehaviorTranslationEnabled(false);
        bottomNavigationBar.setTranslucentNavigationEnabled(false);

        // Add items to the bottom bar
        AHBottomNavigationItem[] items =
                new AHBottomNavigationItem[Constants.Strings._NAV_BAR_ITEMS.size()]; // Use constants file For Data

        // Convert the item names to a String array
        final String[] itemNames = Constants.Strings._NAV_BAR_ITEMS.keySet().toArray(
                new String[Constants.Strings._NAV_BAR_ITEMS.size()]
        );

        // Set Icons and Text for the bottom bar items
        for (int i = 0; i < itemNames.length; i++) {
            String itemName = itemNames[i];
            // getIdentifier resolves the drawable by name at runtime and returns 0 when no
            // drawable of that name exists.
            items[i] = new AHBottomNavigationItem(itemName, getResources().getIdentifier(Constants.Strings._NAV_BAR_ITEMS.get(itemName),
                    "drawable", getPackageName()));
            bottomNavigationBar.addItem(items[i]);
        }

        // Set the current Toolbar title based on the current bottom nav bar selection
        appToolbarTitle.setText(itemNames[bottomNavigationBar.getCurrentItem()]);

        // Set listener for Bottom Navigation Bar
        bottomNavigationBar.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // The title follows the tapped tab's label, e.g. position 1 shows the second key
                // of the constants map.
                appToolbarTitle.setText(itemNames[position]);

                // This saves the page index before the switch below, so the stored value is the
                // page being left; onPause later overwrites it with the tab current at that time.
                saveLastViewState(viewPager.getCurrentItem());
                // The pager and then the toolbar buttons are moved to the tapped tab's position.
                setViewPagerItemFromTabSelected(position);
                setToolbarButtonBehaviorByNavBarPosition(position);
                return true;
            }
        });

    }

    // Setup our nav drawer
    private void setupNavDrawer() {
        // Looks the view up again even though bindUI already set it; the listener marks the tapped
        // menu item checked and closes the drawer.
        navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                item.setChecked(true);
                navDrawer.closeDrawers();
                return true;
            }
        });
    }

    // Setup the ViewPager
    private void setupViewPager() {
        viewPager.setPagingEnabled(true);
        viewPager.setBackgroundColor(Constants.Colors._DEFAULT_BACKGROUND);
        // With the limit equal to the tab count, the pager keeps all pages alive, so the interface
        // fields captured from the fragments keep pointing at live pages as the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(Constants.Strings._NAV_BAR_ITEMS.size());
    }

    // Verify that the app has location permissions and if not request location permissions
    public boolean checkLocationPermission() {
        // Returns true only when fine location is already granted; otherwise both branches make
        // the same request with code 99 and return false, and the user's answer arrives later
        // through the permission result callback, not through this return value.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        99);
            }
            return false;
        } else {
            return true;
        }
    }

    // Populate the Nav Drawer with NWS Forecast Offices
    @Override
    public void loadAreaForecastOfficeListForNavDrawer (ArrayList<AreaForecastOffice> array) {
        // The field is replaced even when the list is null or empty, but in that case the list
        // view keeps its previous adapter.
        this.nwsForecastOfficeList = array;

        if ((nwsForecastOfficeList != null) && (nwsForecastOfficeList.size() > 0)) {
            nwsForecastOfficeListAdapter = new NavigationListViewAdapter(this, nwsForecastOfficeList);
            navigationViewListView.setAdapter(nwsForecastOfficeListAdapter);
        }
    }

    @Override
    public void loadNewAreaForecastData(String stnCode) {

    }

    // Handles the downloading of various GeoJson and CSV data
    // Sources = (0-3) MODIS, VIIRS NPP, VIIRS NOAA, Wildfire Boundaries
    // BBoxNE and BBoxSW is provided by Google Maps for WildFire Boundaries Only
    @Override
    public void loadWildfireData (Integer[] sourceTypes, LatLng bBoxNE, LatLng bBoxSW) {
        // Any value other than 0 to 3 is ignored, and a repeated entry cancels and restarts the
        // same source; entries must be non-null because each is unboxed for the comparisons.
        for (Integer sourceType : sourceTypes) {
            if (sourceType == 0) {
                // Cancelling asks the previous task for this source to stop before the field is
                // replaced, so only the newest task is kept.
                if (modisLoader != null) modisLoader.cancel(true);

                modisLoader = new FirePoint.LoadData(new FirePoint.onDownloadTaskComplete() {
                    @Override
                    public void onDownloadComplete(ArrayList<FirePoint> modisFirePoints) {
                        // A null list counts as a failure: the cached points for source 0 stay as
                        // they were, and the map is notified with the success flag in either case.
                        boolean success = false;

                        if (modisFirePoints != null) {
                            success = true;

                            firePoints.put(0, modisFirePoints);
                            // Renders with the shared maximum count; renderFirePointsOnGoogleMap
                            // can later redraw the cached list with a different cap.
                            mapViewInterface.renderMarkers(firePoints.get(0), 0, Constants.Numeric._MAX_MARKER_RENDER_COUNT);
                        }

                        mapViewInterface.alertDownloadComplete(0, success);
                    }
                });

                // The thread pool executor lets this download run alongside the other sources
                // instead of queuing behind them on the default serial executor.
                modisLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://firms.modaps.eosdis.nasa.gov/data/active_fire/c6/csv/MODIS_C6_USA_contiguous_and_Hawaii_24h.csv",
                        "MODIS 1km");
            }

            // Same pattern as source 0, with results cached under key 1.
            if (sourceType == 1) {
                if (viirsNppLoader != null) viirsNppLoader.cancel(true);

                viirsNppLoader = new FirePoint.LoadData(new FirePoint.onDownloadTaskComplete() {
                    @Override
                    public void onDownloadComplete(ArrayList<FirePoint> npp) {
                        boolean success = false;

                        if (npp != null) {
                            success = true;

                            firePoints.put(1, npp);
                            mapViewInterface.renderMarkers(firePoints.get(1), 1, Constants.Numeric._MAX_MARKER_RENDER_COUNT);
                        }
                        mapViewInterface.alertDownloadComplete(1, success);
                    }
                });
                viirsNppLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://firms.modaps.eosdis.nasa.gov/data/active_fire/suomi-npp-viirs-c2/csv/SUOMI_VIIRS_C2_USA_contiguous_and_Hawaii_24h.csv",
                        "VIIRS 375m / S-NPP");
            }

            // Same pattern again, with results cached under key 2.
            if (sourceType == 2) {
                if (viirsNoaaLoader != null) viirsNoaaLoader.cancel(true);

                viirsNoaaLoader = new FirePoint.LoadData(new FirePoint.onDownloadTaskComplete() {
                    @Override
                    public void onDownloadComplete(ArrayList<FirePoint> noaa) {
                        boolean success = false;

                        if (noaa != null) {
                            success = true;

                            firePoints.put(2, noaa);
                            mapViewInterface.renderMarkers(firePoints.get(2), 2, Constants.Numeric._MAX_MARKER_RENDER_COUNT);
                        }
                        mapViewInterface.alertDownloadComplete(2, success);
                    }
                });
                viirsNoaaLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        "https://firms.modaps.eosdis.nasa.gov/data/active_fire/noaa-20-viirs-c2/csv/J1_VIIRS_C2_USA_contiguous_and_Hawaii_24h.csv",
                        "VIIRS 375m / NOAA-20");
            }

            if (sourceType == 3) {
                // Only one perimeter request is kept; a new map box cancels the request for the
                // previous box.
                if (geoJsonLayerDownloader != null) geoJsonLayerDownloader.cancel(true);

                geoJsonLayerDownloader = new DownloadGeoJsonData(getApplicationContext(), new DownloadGeoJsonData.onDownloadTaskComplete() {
                    @Override
                    public void onDownloadComplete(JSONObject jsonObect) {
                        boolean success = false;
                        if (jsonObect != null) {
                            success = true;
                            // Cached so renderFirePerimeterOnGoogleMap can redraw the layer
                            // without a new request.
                            fireBoundaryGeoJsonObject = jsonObect;
                            mapViewInterface.renderGeoJsonLayer(jsonObect, 3);
                        }
                        mapViewInterface.alertDownloadComplete(3, success);
                    }
                });
                // The envelope is filled as xmin, ymin, xmax, ymax from SW longitude, SW latitude,
                // NE longitude, NE latitude; for SW (32.5, -109.0) and NE (37.0, -103.0), xmin is
                // -109.0000000000 and ymax 37.0000000000. Locale.US keeps a decimal point in every
                // device locale, and both corners must be non-null whenever source 3 is requested.
                geoJsonLayerDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        String.format(Locale.US,
                                "https://services3.arcgis.com/T4QMspbfLg3qTGWY/arcgis/rest/services/Public_Wildfire_Perimeters_View/FeatureServer/0/query?where=1=1&objectIds=&time=&geometry={\"xmin\":%3.10f,\"ymin\":%3.10f,\"xmax\":%3.10f,\"ymax\":%3.10f}&geometryType=esriGeometryEnvelope&inSR=&spatialRel=esriSpatialRelIntersects&resultType=tile&distance=0.0&units=esriSRUnit_Meter&returnGeodetic=false&outFields=*&returnGeometry=true&returnCentroid=false&featureEncoding=esriDefault&multipatchOption=xyFootprint&maxAllowableOffset=&geometryPrecision=&outSR=&datumTransformation=&applyVCSProjection=false&returnIdsOnly=false&returnUniqueIdsOnly=false&returnCountOnly=false&returnExtentOnly=false&returnQueryGeometry=false&returnDistinctValues=false&cacheHint=false&orderByFields=&groupByFieldsForStatistics=&outStatistics=&having=&resultOffset=&resultRecordCount=&returnZ=false&returnM=false&returnExceededLimitFeatures=false&quantizationParameters=&sqlFormat=none&f=pgeojson&token=",
                                bBoxSW.longitude, bBoxSW.latitude, bBoxNE.longitude, bBoxNE.latitude));
            }
        }
    }

    // Handles the result from the Terms and Conditions User Agreement
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 99, used to start the terms screen, reopens the first-run dialog; the
        // result code is not checked, so backing out of the terms screen also brings the dialog
        // back.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 99) {
            doFirstRunStuff();
        }
    }

    // Method invoked when app is first launched
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initialize Data Collection Library
        initializeDataMetrics();

        // Bind UI Elements and Set up UI Elements
        bindUI();
        // Order matters: views are bound before anything uses them, saved settings are read before
        // the toolbar and the first-run dialog, and the pager is configured before fragments are
        // attached and before the tabs that drive it.
        getSettingsFromSharedPrefs();
        setupAppToolbar();
        // The permission answer is not awaited; setup continues whether or not it is granted.
        checkLocationPermission();
        setupViewPager();
        createAndAssignFragments();
        setupBottomNavigationBar();
        setupNavDrawer();

        // Add Rating Library
        AppRater();

        // Display Terms and Conditions if First Run
        doFirstRunStuff();
    }

    // Save current instance of app state when app is paused
    @Override
    public void onPause() {
        super.onPause();
        savedViewState = getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
        // Stores the highlighted tab, which matches the shown page, overwriting the value the tab
        // listener wrote earlier.
        savedViewState.edit().putInt("lastViewState", bottomNavigationBar.getCurrentItem()).apply();
    }

    // Restore app state when resumed
    @Override
    public void onResume() {
        super.onResume();
        savedViewState = getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
        // The page shown is chosen here, from the page saved on pause. On a first launch with
        // nothing saved, the app opens on the map.
        setCurrentVisibleItem(savedViewState.getInt("lastViewState", 0));
    }

    // Render the Wildfire Perimeter Polygon from the GeoJson data
    @Override
    public void renderFirePerimeterOnGoogleMap(int sourceType) {
        // Passes the cached perimeter object, which is null until a source 3 download has
        // succeeded.
        mapViewInterface.renderGeoJsonLayer(fireBoundaryGeoJsonObject, sourceType);
    }

    @Override
    public void renderFirePointsOnGoogleMap(int sourceType, int maxPoints) {
        // Looks up the cached list for the source; for a source not yet downloaded, or any key
        // other than 0 to 2, the map receives null.
        mapViewInterface.renderMarkers(firePoints.get(sourceType), sourceType, maxPoints);
    }

    // Set the Forecast Office Station Code to the One Selected from the ListView
    @Override
    public void setAreaForecastOfficeStationId(String stnCode) {
        // Only the field and the title change here; unlike a choice made from the drawer list, the
        // code is not written to preferences.
        nwsStnCode = stnCode;
        setAreaForecastOfficeAppTitleBar();
    }

    // Used for toggling Map Layer Visibility
    // Called when Map Layer Options are changed via Bottom Sheet Dialog
    @Override
    public void updateMapDetails(HashMap<Integer, Boolean> isViewable) {
        // Forwarded only once the map fragment has been assigned; earlier calls are dropped.
        if (mapViewLayerSelectDialogInterface != null) {
            mapViewLayerSelectDialogInterface.updateMapDetails(isViewable);
        }
    }

    // Used for updating Map Type Options
    // Called when Map Type Options are changed via Bottom Sheet Dialog
    @Override
    public void updateMapType(int mapType) {
        // Same guard as updateMapDetails, so map type changes made before the fragments exist are
        // dropped.
        if (mapViewLayerSelectDialogInterface != null) {
            mapViewLayerSelectDialogInterface.updateMapType(mapType);
        }
    }

    // Used for updating MarkerTunableDialog Rendering Options
    // Called when Marker Options are changed via Bottom Sheet Dialog
    @Override
    public void updateMarkerRenderingOptions(HashMap<Integer, Integer> renderingOptions) {
        // Forwarded without a null check, so this relies on createAndAssignFragments having run
        // before any marker dialog reports a change.
        mapViewInterface.updateMarkerRenderingOptions(renderingOptions);
    }
}
