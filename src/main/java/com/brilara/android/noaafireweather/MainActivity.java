/*
 * Builds the app's main screen: a toolbar, a bottom navigation bar whose tabs come from
 * Constants.Strings._NAV_BAR_ITEMS, a view pager holding the map, discussion, news and settings
 * fragments, and a side drawer listing forecast offices. onCreate wires these in a fixed order,
 * and onResume then restores the last saved tab. A tab tap runs through onTabSelected, which picks
 * the pager page and map overlay in setViewPagerItemFromTabSelected and rebinds the two toolbar
 * buttons and the drawer lock in setToolbarButtonBehaviorByNavBarPosition. Fragments talk back
 * through the interfaces this activity implements, and map layer-dialog choices are forwarded to
 * the MapView fragment. The station code, the first-run flag and the last view position are all
 * kept in one SharedPreferences file.
 */
package com.brilara.android.noaafireweather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.crashlytics.android.Crashlytics;
import com.brilara.android.noaafireweather.customViewPager.FragmentAdapter;
import com.brilara.android.noaafireweather.customViewPager.NoSwipeViewPager;
import com.brilara.android.noaafireweather.fragmentInterface.MapViewInterface;
import com.brilara.android.noaafireweather.fragmentInterface.NwsOfficeDiscussionInterface;
import com.brilara.android.noaafireweather.utilities.Constants;
import com.brilara.android.noaafireweather.utilities.Utilities;

import hotchemi.android.rate.AppRate;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

/**
 * The layer-dialog interface is implemented only to relay its calls to the MapView fragment; the
 * discussion interface lets a fragment push the office list and station id up to the drawer and
 * toolbar title.
 */
public class MainActivity extends AppCompatActivity implements MapViewLayerSelectDialog.MapViewLayerSelectDialogInterface,
                                                               NwsOfficeDiscussionInterface {

    // UI Views
    private Toolbar appToolbar;
    /**
     * Custom title text, rewritten on every tab change and replaced with the forecast office code
     * while tab 2 is shown.
     */
    private TextView appToolbarTitle;
    private AHBottomNavigation bottomNavigationBar;
    private NoSwipeViewPager viewPager;
    /**
     * The names do not fix the roles: the icon and click action of both buttons are reassigned per
     * tab, so btnMenu acts as a refresh button on the map tabs.
     */
    private ImageButton btnMenu;
    private ImageButton btnRefresh;

    // Nav Drawer Views
    private DrawerLayout navDrawer;
    private NavigationView navView;
    private TextView txtNavTitle;
    private ImageButton imgCloseButton;
    /**
     * Gets an adapter only once a non-empty office list arrives through
     * loadAreaForecastOfficeListForNavDrawer.
     */
    private ListView navigationViewListView;

    // Booleans
    private boolean isFirstRun = true;

    // Fragments
    private FragmentAdapter viewAdapter;

    // Save State
    private SharedPreferences savedViewState;

    // Interfaces
    private MapViewInterface mapViewInterface;
    /**
     * The same MapView object as mapViewInterface, typed by the dialog interface so this
     * activity's dialog callbacks can be passed on to it.
     */
    private MapViewLayerSelectDialog.MapViewLayerSelectDialogInterface mapViewLayerSelectDialogInterface;
    /**
     * Dereferenced without a null check by the tab-2 handlers, so createAndAssignFragments must
     * have run before those buttons can be tapped.
     */
    private NwsOfficeDiscussionInterface nwsOfficeDiscussionInterface;

    // Arrays
    private ArrayList<AreaForecastOffice> nwsForecastOfficeList;

    // Adapters
    private NavigationListViewAdapter nwsForecastOfficeListAdapter;

    // Strings
    private String nwsStnCode;

    /**
     * monitor() counts this launch; the rating dialog then appears only once the install is at
     * least 2 days old and the app has been launched at least 3 times, and choosing later waits 2
     * more days.
     */
    private void AppRater() {
        AppRate.with(this)
                .setDebug(false)
                .setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .monitor();

        // Must follow monitor() so that the current launch is already counted when the conditions
        // are checked.
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Every later setup step dereferences these fields, so this has to run first.
     */
    private void bindUI() {

        appToolbar = findViewById(R.id.toolbar);
        appToolbarTitle = findViewById(R.id.toolbar_title);
        bottomNavigationBar = findViewById(R.id.bottom_navigation);
        viewPager = findViewById(R.id.viewpager);
        navDrawer = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        btnMenu = findViewById(R.id.btnMenu);
        btnRefresh = findViewById(R.id.btnRefresh);

        // Header views live in an inflated header layout, so they are looked up on that header
        // rather than on the activity; each inflateHeaderView call adds another header.
        View header = navView.inflateHeaderView(R.layout.nav_header);
        txtNavTitle = header.findViewById(R.id.textView2);
        imgCloseButton = header.findViewById(R.id.btnCloseDrawer);
        navigationViewListView = findViewById(R.id.listviewForecastOffices);
    }

    /**
     * The order of addFragments fixes the pager page indices (0 map, 1 discussion, 2 news, 3
     * settings), and setViewPagerItemFromTabSelected maps tabs onto those numbers.
     */
    private void createAndAssignFragments() {

        viewAdapter = new FragmentAdapter(getSupportFragmentManager());

        MapView mapView = new MapView();
        DiscussionView discussionView = new DiscussionView();
        NewsAnalysisView newsAnalysisView = new NewsAnalysisView();
        SettingsView settingsView = new SettingsView();

        // One MapView instance is kept under two interfaces so that both overlay changes and
        // layer-dialog settings reach it.
        mapViewInterface = mapView;
        mapViewLayerSelectDialogInterface = mapView;
        nwsOfficeDiscussionInterface = discussionView;

        viewAdapter.addFragments(mapView);
        viewAdapter.addFragments(discussionView);
        viewAdapter.addFragments(newsAnalysisView);
        viewAdapter.addFragments(settingsView);

        viewPager.setAdapter(viewAdapter);
    }

    /**
     * Shows the terms dialog only while isFirstRun is true. Accepting writes "firstrun" false to
     * preferences but leaves the field unchanged, which is why onActivityResult can show the
     * dialog again after the user views the terms.
     */
    private void doFirstRunStuff() {
        if (isFirstRun) {
            AlertDialog.Builder alert;

            // Uses the Material light alert theme on API 21 and later, and the default dialog
            // theme below that.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                alert = new android.app.AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
            } else {
                alert = new android.app.AlertDialog.Builder(MainActivity.this);
            }

            // Because the dialog is not cancelable, back or an outside tap cannot dismiss it; the
            // user must pick one of the three buttons.
            alert.setTitle("Terms and Conditions")
                    .setMessage("To continue using our app, you must agree to your Terms and Conditions.")
                    .setCancelable(false)
                    .setPositiveButton("I Accept", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Persists acceptance so that getSettingsFromSharedPrefs reads false
                            // on the next launch and the dialog is skipped.
                            getSharedPreferences("com.brilara.android.noaafireweather.mapstate", 0).edit().putBoolean("firstrun", false).apply();
                        }
                    })
                    .setNegativeButton("I Decline", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining ends the activity, so the app cannot be used without
                            // accepting.
                            finish();
                        }
                    })
                    .setNeutralButton("View", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(MainActivity.this, TermsAndConditions.class);
                            // Request code 99 is matched in onActivityResult. requestPermissions
                            // also uses 99, but permission results go to
                            // onRequestPermissionsResult, so the two do not meet.
                            startActivityForResult(intent, 99);

                        }
                    })
                    .setIcon(R.drawable.baseline_info_black_36).show();
        }
    }

    /**
     * Must run before doFirstRunStuff, which reads isFirstRun. A fresh install gets station "ABQ"
     * and firstrun true, so the terms dialog appears.
     */
    private void getSettingsFromSharedPrefs() {

        SharedPreferences sharedPrefs = getSharedPreferences("com.brilara.android.noaafireweather.mapstate", 0);
        nwsStnCode = sharedPrefs.getString("nwsStnCode", "ABQ");
        isFirstRun = sharedPrefs.getBoolean("firstrun", true);
    }

    private void initializeDataMetrics() {
        // Called first in onCreate, so crashes during the rest of setup are reported.
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Returns true only when the package manager reports a non-empty installer package name; null,
     * an empty string or any throwable from the lookup gives false.
     */
    private boolean isAppLegal() {
        try {
            final String isStore = getPackageManager().getInstallerPackageName(getPackageName());

            return !TextUtils.isEmpty(isStore);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The null guard covers calls made before createAndAssignFragments has assigned the map
     * fragment.
     */
    private void passMapOverlayChange(Constants.MapViewOverlay overlay) {
        if (mapViewInterface != null) {
            mapViewInterface.notifyMapInstanceChanged(overlay);
        }
    }

    /**
     * Writes the same "lastViewState" key that onPause later overwrites with the bottom-bar
     * position, so the last write wins.
     */
    private void saveLastViewState(int position) {
        savedViewState = this.getSharedPreferences("com.brilara.android.noaafireweather.mapstate", 0);  // Everything application wide
        savedViewState.edit().putInt("lastViewState", position).apply();
    }

    /**
     * Changes the title only while tab 2 is selected; other tabs keep their own title until tab 2
     * is entered, which sets it again.
     */
    private void setAreaForecastOfficeAppTitleBar() {
        String title = "Forecast Office - " + nwsStnCode;

        if (bottomNavigationBar != null && bottomNavigationBar.getCurrentItem() == 2) {
            appToolbarTitle.setText(title);
        }
    }

    /**
     * Uses the one position both as the pager page and as the bottom-bar tab, without the
     * tab-to-page mapping that setViewPagerItemFromTabSelected applies.
     */
    private void setCurrentVisibleItem(int position) {
        viewPager.setCurrentItem(position);
        bottomNavigationBar.setCurrentItem(position);
        setToolbarButtonBehaviorByNavBarPosition(position);
    }

    /**
     * Each call replaces the click listeners and icons of both toolbar buttons for the given tab.
     * Tabs 0, 1, 3 and 4 break out to the drawer lock at the end, tab 2 unlocks the drawer and
     * returns early, and unknown positions return with the buttons and lock left as they were.
     */
    private void setToolbarButtonBehaviorByNavBarPosition(int position) {
        switch (position) {
            case 0:
                btnMenu.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);

                // On the wildfire map tab the left button shows a refresh icon and re-sends the
                // WILDFIRES overlay to the map, while the right button shows an info icon that
                // opens help text.
                btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.baseline_refresh_white_24));
                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.outline_info_white_24));

                btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mapViewInterface != null) {
                            passMapOverlayChange(Constants.MapViewOverlay.WILDFIRES);
                        }
                    }
                });

                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.displayAlert(MainActivity.this, "PLEASE READ",
                                    "This page displays USGS Active & Inactive Fire data chart overlays.\n\n" +
                                    "Tap the 'layer' button on the right side of the map and select a layer of interest.\n\n" +
                                    "WiFi connections will significantly improve data loading speeds.\n\n" +
                                    "Try to move the map as little as possible to improve load times.\n\n" +
                                    "If a particular zone does not load properly, try zooming in or out, or moving the map to a slightly new location and the data should load.\n\n" +
                                    "IMPORTANT: Please remember this data is for informational purposes ONLY. This data is NOT considered 'operational'.\n\n" +
                                    "The BlueMarble and BlackMarble Base Maps are provided by NASA. They have a limited zoom level, and after that zoom level is reached the base map will revert to the normal Google Maps Base Map.");
                    }
                });
                break;
            // Same as tab 0 but re-sends the WEATHER overlay, since tabs 0 and 1 share pager page
            // 0 and differ only by overlay.
            case 1:
                btnMenu.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);

                btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.baseline_refresh_white_24));
                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.outline_info_white_24));

                btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mapViewInterface != null) {
                            passMapOverlayChange(Constants.MapViewOverlay.WEATHER);
                        }
                    }
                });

                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.displayAlert(MainActivity.this, "PLEASE READ",
                                    "This page displays NOAA Weather and Navigation chart overlays.\n\n" +
                                    "Tap the 'layer' button on the right side of the map and select a layer of interest.\n\n" +
                                    "WiFi connections will significantly improve data loading speeds.\n\n" +
                                    "Try to move the map as little as possible to improve load times.\n\n" +
                                    "If a particular zone does not load properly, try zooming in or out, or moving the map to a slightly new location and the data should load.\n\n" +
                                    "IMPORTANT: Please remember this data is for informational purposes ONLY. This data is NOT considered 'operational'.\n\n" +
                                    "The BlueMarble and BlackMarble Base Maps are provided by NASA. They have a limited zoom level, and after that zoom level is reached the base map will revert to the normal Google Maps Base Map.");
                    }
                });
                break;
            case 2:
                btnMenu.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.VISIBLE);

                // On the discussion tab the left button opens the office drawer and the right
                // button reloads the discussion for the current station code.
                btnMenu.setImageDrawable(getResources().getDrawable(R.drawable.baseline_menu_white_24));
                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.baseline_refresh_white_24));

                btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navDrawer.openDrawer(Gravity.START);
                    }
                });

                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // nwsStnCode normally holds at least the "ABQ" default from preferences;
                        // this check only stops a null code from being passed on.
                        if (nwsStnCode != null) {
                            nwsOfficeDiscussionInterface.loadNewAreaForecastData(nwsStnCode);
                        }
                    }
                });

                // Unlocking here, and locking closed at the end for the other tabs, limits swiping
                // the drawer open to this tab.
                navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                // Set again on each entry to tab 2. A tap updates the code, persists it for the
                // next launch, closes the drawer and loads that office's data.
                navigationViewListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int location, long l) {
                        // The cast relies on the adapter returning AreaForecastOffice entries from
                        // getItemAtPosition.
                        AreaForecastOffice aNwsStnRecord = (AreaForecastOffice) adapterView.getItemAtPosition(location);
                        nwsStnCode = aNwsStnRecord.getStnCode();
                        getSharedPreferences("com.brilara.android.noaafireweather.mapstate", 0).edit().putString("nwsStnCode", nwsStnCode).apply();

                        navDrawer.closeDrawer(Gravity.START);
                        nwsOfficeDiscussionInterface.loadNewAreaForecastData(nwsStnCode);
                    }
                });

                // For example, with the default code this gives "Forecast Office - ABQ", which
                // replaces the plain tab title set just before in onTabSelected.
                String title = "Forecast Office - " + nwsStnCode;

                appToolbarTitle.setText(title);
                // The drawer stays unlocked on this page
                return;
            case 3:
                // On the news tab the left button is hidden but keeps its previous listener, and
                // the right button becomes a help button.
                btnMenu.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.VISIBLE);

                btnRefresh.setImageDrawable(getResources().getDrawable(R.drawable.baseline_help_outline_white_24));
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utilities.displayAlert(MainActivity.this, "News & Analysis Help",
                                    "The News & Analysis page provides updates from Incident Commanders and Government Agencies responding to real-world wildfire events.\n\n"+
                                    "The Incidents Page provides updates on current Wildfire incidents.\n\n" +
                                    "The Articles Page provides news stories pertaining to current Wildfire incidents and planned prescribed burns.\n\n"+
                                    "The Analysis Page provides graphical data about Wildfire Weather conditions provided from various Federal Fire and Weather Agencies.\n\n" +
                                    "For more information about this data, please see the Settings page for a list of data sources.");
                    }
                });
                break;
            case 4:
                // No toolbar buttons are shown on this tab.
                btnMenu.setVisibility(View.GONE);
                btnRefresh.setVisibility(View.GONE);
                break;
            // Returning here skips the drawer lock, so an unknown position leaves the lock mode
            // unchanged.
            default:
                return;
        }

        // Locked closed also closes the drawer if it happens to be open when leaving tab 2.
        navDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Maps a bottom-bar tab to a pager page plus an optional map overlay. For example, tab 1 gives
     * page 0 with WEATHER, tab 3 gives page 2 with no overlay, and an unknown tab falls back to
     * page 0 with no overlay.
     */
    private void setViewPagerItemFromTabSelected(int position) {

        Constants.MapViewOverlay mapViewOverlay;

        switch (position) {
            case 0:
                this.viewPager.setCurrentItem(0);
                mapViewOverlay = Constants.MapViewOverlay.WILDFIRES;
                break;
            case 1:
                this.viewPager.setCurrentItem(0);
                mapViewOverlay = Constants.MapViewOverlay.WEATHER;
                break;
            case 2:
                this.viewPager.setCurrentItem(1);
                mapViewOverlay = null;  // Don't change the overlay for the map view
                break;
            case 3:
                this.viewPager.setCurrentItem(2);
                mapViewOverlay = null;
                break;
            case 4:
                this.viewPager.setCurrentItem(4);
                mapViewOverlay = null;
                break;
            default:
                this.viewPager.setCurrentItem(0);
                mapViewOverlay = null;
                break;
        }

        // The overlay is sent only for the two map tabs, so moving to other pages leaves the map's
        // current layer as it was.
        if (mapViewOverlay != null) {
            passMapOverlayChange(mapViewOverlay);
        }
    }

    /**
     * Needs bindUI first. It colours the bars, fills the drawer header, sets the tab-0 button
     * state, installs the toolbar as the action bar and colours the status bar on API 21 and
     * later.
     */
    private void setupAppToolbar() {
        appToolbar.setBackgroundColor(Constants.Colors._PRIMARY);
        appToolbarTitle.setTextColor(Constants.Colors._TOOLBAR_TEXT);
        btnMenu.setBackgroundColor(Constants.Colors._PRIMARY);
        btnRefresh.setBackgroundColor(Constants.Colors._PRIMARY);

        txtNavTitle.setText("Select NWS Office");
        imgCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navDrawer.closeDrawer(Gravity.START);
            }
        });

        // onResume later calls this again for the restored tab, which replaces this initial state.
        setToolbarButtonBehaviorByNavBarPosition(0);  // Default view is the first tab

        setSupportActionBar(appToolbar);

        if (getSupportActionBar() != null) {
            // Setting only DISPLAY_SHOW_CUSTOM clears the default title and home options, so only
            // the custom toolbar_title text shows.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // The status bar colour takes effect only with the translucent flag cleared and
            // system-bar background drawing enabled.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Constants.Colors._PRIMARY);
        }
    }

    /**
     * Each map key becomes a tab title and its value is a drawable name resolved with
     * getIdentifier, which yields 0 when no drawable has that name. Tab positions follow the map's
     * key iteration order, and the position switches assume that order.
     */
    private void setupBottomNavigationBar() {
        bottomNavigationBar.setDefaultBackgroundColor(Constants.Colors._DEFAULT_BACKGROUND);
        bottomNavigationBar.setInactiveColor(Constants.Colors._ITEM_INACTIVE);
        bottomNavigationBar.setAccentColor(Constants.Colors._ITEM_ACTIVE);
        bottomNavigationBar.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigationBar.setBehaviorTranslationEnabled(false);
        bottomNavigationBar.setTranslucentNavigationEnabled(false);

        final AHBottomNavigationItem[] bottomNavBarItems = new AHBottomNavigationItem[Constants.Strings._NAV_BAR_ITEMS.size()];
        final String[] bottomNavBarItemTitles = Constants.Strings._NAV_BAR_ITEMS.keySet().toArray(new String[Constants.Strings._NAV_BAR_ITEMS.size()]);

        for (int i = 0; i < bottomNavBarItemTitles.length; i++) {
            int res_id = getResources().getIdentifier(Constants.Strings._NAV_BAR_ITEMS.get(bottomNavBarItemTitles[i]), "drawable", getPackageName());
            bottomNavBarItems[i] = new AHBottomNavigationItem(bottomNavBarItemTitles[i], res_id);

            bottomNavigationBar.addItem(bottomNavBarItems[i]);
        }

        // Sets the title from the tab selected at setup; onResume may switch tabs afterwards.
        appToolbarTitle.setText(bottomNavBarItemTitles[bottomNavigationBar.getCurrentItem()]);

        // The listener sets the title, saves the view state, switches page and overlay, then
        // rebinds the buttons; returning true accepts the selection.
        bottomNavigationBar.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                appToolbarTitle.setText(bottomNavBarItemTitles[position]);
                // Read before setViewPagerItemFromTabSelected runs, so it stores the page being
                // left; going from the map to the discussion tab stores 0.
                saveLastViewState(viewPager.getCurrentItem());
                setViewPagerItemFromTabSelected(position);
                setToolbarButtonBehaviorByNavBarPosition(position);
                return true;
            }
        });
    }

    /**
     * Looks up the same view bindUI found. A menu item that is tapped is checked and the drawer
     * closes, while offices are chosen through the list view instead.
     */
    private void setupNavDrawer() {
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

    /**
     * Setting the offscreen limit to the tab count keeps every adapter page loaded, so switching
     * tabs does not recreate fragments.
     */
    private void setupViewPager() {
        viewPager.setPagingEnabled(true);
        viewPager.setBackgroundColor(Constants.Colors._DEFAULT_BACKGROUND);
        viewPager.setOffscreenPageLimit(Constants.Strings._NAV_BAR_ITEMS.size());
    }

    /**
     * The permission request is asynchronous, so a missing grant returns false right away; both
     * rationale branches send the same request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            else
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 99);
            return false;
        }
        else {
            return true;
        }
    }

    // EXTERNAL CALLBACK METHODS TO INTERFACES OVERRIDEN BELOW

    @Override
    public void loadAreaForecastOfficeListForNavDrawer(ArrayList<AreaForecastOffice> nwsForecastOfficeList) {
        // The list is stored even when null or empty, but the adapter is replaced only for a
        // non-empty list, so an empty update leaves the previous entries in the drawer.
        this.nwsForecastOfficeList = nwsForecastOfficeList;

        if (this.nwsForecastOfficeList != null && this.nwsForecastOfficeList.size() > 0) {
            nwsForecastOfficeListAdapter = new NavigationListViewAdapter(this, this.nwsForecastOfficeList);
            navigationViewListView.setAdapter(nwsForecastOfficeListAdapter);
        }
    }

    /**
     * The tab-2 handlers call this method on nwsOfficeDiscussionInterface, never on the activity.
     */
    @Override
    public void loadNewAreaForecastData(String nwsStnCode) {
        // Nothing here: Implemented in Fragment
    }

    // END INTERFACE CALLBACKS

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so however the terms screen is left, the terms dialog is shown
        // again while the flag field is still true.
        if (requestCode == 99) {
            doFirstRunStuff(); // Show the terms dialog again after the terms were viewed
        }
    }

    /**
     * Order matters: views are bound before any setup touches them, preferences are read before
     * the terms check, and fragments exist before the bottom bar's listener can route taps to
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initializeDataMetrics();    // Analytics Functions
        bindUI();
        getSettingsFromSharedPrefs();
        setupAppToolbar();
        // The return value is ignored; the permission prompt and the terms dialog can both appear
        // on first launch.
        checkLocationPermission();
        setupViewPager();
        createAndAssignFragments();
        setupBottomNavigationBar();
        setupNavDrawer();
        AppRater();
        doFirstRunStuff();
    }

    /**
     * Stores the bottom-bar tab, not the pager page, so the next onResume can reselect it.
     */
    @Override
    public void onPause() {
        super.onPause();
        savedViewState = this.getSharedPreferences("com.brilara.android.noaafireweather.mapstate", 0); // MODE_PRIVATE = 0
        savedViewState.edit().putInt("lastViewState", bottomNavigationBar.getCurrentItem()).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        savedViewState = this.getSharedPreferences("com.brilara.android.noaafireweather.mapstate", 0); // MODE_PRIVATE = 0

        // With no saved value, position 1 is restored.
        int lastPosition = savedViewState.getInt("lastViewState", 1);

        // Runs on every resume, including the first one after onCreate, so it overrides the tab-0
        // state set by setupAppToolbar.
        setCurrentVisibleItem(lastPosition);
    }


    /**
     * Stores the id for later refreshes and titles but does not persist it; only a drawer
     * selection writes it to preferences.
     */
    @Override
    public void setAreaForecastOfficeStationId(String officeStationId) {
        nwsStnCode = officeStationId;
        setAreaForecastOfficeAppTitleBar();
    }

    // IMPLEMENT INTERFACE OVERRIDE METHODS

    @Override
    public void updateMapDetails(int mapDetailType) {
        // The layer dialog reports to this activity, which passes the detail setting on to the map
        // fragment.
        if (mapViewLayerSelectDialogInterface != null) {
            mapViewLayerSelectDialogInterface.updateMapDetails(mapDetailType);
        }
    }


    @Override
    public void updateMapType(int mapType) {
        // Passes the chosen map type on to the map fragment in the same way.
        if (mapViewLayerSelectDialogInterface != null) {
            mapViewLayerSelectDialogInterface.updateMapType(mapType);
        }
    }
}
