/*
 * Shows a set of fire-weather and air-quality map images, each in its own zoomable image view that
 * Glide fills from URL lists in Constants.AnalysisImages. onCreateView finds each panel's views
 * and wires a refresh button that reloads the panel's current choice. It also wires a row of
 * option buttons that move the highlight, store a zero-based index in that panel's selection field
 * and call the panel's load method. It then clicks the button at the stored index to start the
 * first load. Because the fragment instance is retained, the selection fields outlive the views,
 * so a rebuilt screen comes back with the same choices. Two load methods put a yyyyMMdd date into
 * a URL template; the others load a list entry as it stands.
 */
package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jsibbold.zoomage.ZoomageView;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.dataLoader.DataLoaderBmpDriver;
import com.brilara.android.noaafireweather.utilities.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Each load method hands a URL and an image view to Glide and returns at once; the image arrives
 * later. Apart from the views, the state that shapes what is shown is the seven selection indices
 * below.
 */
public class AnalysisDataFragment extends Fragment {

    private Bitmap largeFireProbabilityMap;
    /**
     * This is the target of loadLargeFireProbabilityData. It is reassigned on every onCreateView,
     * so it always refers to the view in the newest layout rather than one from an earlier view
     * tree.
     */
    private ZoomageView imgLargeFireProbability;
    /**
     * This panel has no option buttons and no selection index, so refresh always rebuilds the same
     * dated URL from entry 0 of its list.
     */
    private ImageButton btnLargeFireProbabilityRefresh;
    private DataLoaderBmpDriver fireProbabilityMapLoader;

    private Bitmap fireDangerMap;
    /**
     * This view shows entry 0 or entry 1 of the fire danger list, chosen by
     * imgFireDangerMapSelected.
     */
    private ZoomageView imgFireDangerMap;
    private ImageButton btnFireDangerForecastRefresh;
    private Button btnFireDangerCurrentMap;
    private Button btnFireDangerForecastMap;
    private DataLoaderBmpDriver fireDangerMapLoader;

    private Bitmap firePotentialIndexMap;
    /**
     * This view shows one of seven forecast days. The day index picks both the URL template and
     * how many days are added to today's date.
     */
    private ZoomageView imgFirePotentialIndex;
    private ImageButton btnFirePotentialIndexRefresh;
    private Button btnFirePotentialIndexDay1;
    private Button btnFirePotentialIndexDay2;
    private Button btnFirePotentialIndexDay3;
    private Button btnFirePotentialIndexDay4;
    private Button btnFirePotentialIndexDay5;
    private Button btnFirePotentialIndexDay6;
    private Button btnFirePotentialIndexDay7;
    private DataLoaderBmpDriver firePotentialIndexMapLoader;

    private Bitmap wildfirePotentialOutlookMap;
    /**
     * This view shows one of four list entries, chosen by the month buttons through
     * imgWildfirePotentialOutlookSelected.
     */
    private ZoomageView imgWildfirePotentialOutlook;
    private ImageButton btnWildfirePotentialOutlookMonthRefresh;
    private Button btnWildfirePotentialOutlookMonth1;
    private Button btnWildfirePotentialOutlookMonth2;
    private Button btnWildfirePotentialOutlookMonth3;
    private Button btnWildfirePotentialOutlookMonth4;
    private DataLoaderBmpDriver wildfirePotentialOutlookMapLoader;

    private Bitmap fuelMoistureProbabilityCurrentMap;
    /**
     * This view shows one of three list entries, chosen by
     * imgFuelMoistureProbabilityCurrentSelected.
     */
    private ZoomageView imgFuelMoistureProbabilityCurrent;
    private ImageButton btnFuelMoistureCurrentRefresh;
    private Button btnFuelMoistureProbabilityCurrent1;
    private Button btnFuelMoistureProbabilityCurrent2;
    private Button btnFuelMoistureProbabilityCurrent3;
    private DataLoaderBmpDriver fuelMoistureProbabilityCurrentMapLoader;

    private Bitmap fuelMoistureProbabilityForecastMap;
    /**
     * This view shows one of three forecast list entries, chosen by
     * imgFuelMoistureProbabilitySelected. It is a separate list from the current-conditions panel
     * above.
     */
    private ZoomageView imgFuelMoistureProbability;
    private ImageButton btnFuelMoistureForecastRefresh;
    private Button btnFuelMoistureProbability1;
    private Button btnFuelMoistureProbability2;
    private Button btnFuelMoistureProbability3;
    private DataLoaderBmpDriver fuelMoistureProbabilityForecastMapLoader;

    private Bitmap droughtMonitorMap;
    /**
     * This view shows one of four list entries, chosen by imgDroughtMonitorSelected.
     */
    private ZoomageView imgDroughtMonitor;
    private ImageButton btnDroughtRefresh;
    private Button btnDrought1;
    private Button btnDrought2;
    private Button btnDrought3;
    private Button btnDrought4;
    private DataLoaderBmpDriver droughtMonitorMapLoader;

    private Bitmap epaAirQualityIndexMap;
    /**
     * This view shows one of three list entries in button order: btnCurrentAqi is 0, btnCurrentPm
     * is 1 and btnCurrentOzone is 2.
     */
    private ZoomageView imgEpaAqi;
    private ImageButton btnEpaAqiRefresh;
    private Button btnCurrentAqi;
    private Button btnCurrentPm;
    private Button btnCurrentOzone;
    private DataLoaderBmpDriver epaAqiMapLoader;

    /**
     * These are zero-based selection indices, one for each panel with option buttons. Only the
     * click listeners write them, each with a constant, so they stay in range: fire danger 0–1,
     * fire potential index 0–6, wildfire outlook 0–3, both fuel moisture panels 0–2, drought 0–3
     * and EPA 0–2. The fragment instance is retained, so these values survive a rebuilt view, and
     * onCreateView reads them to re-select the earlier choice.
     */
    private int imgFireDangerMapSelected = 0;
    /**
     * This value is also the number of days added to today's date in loadFirePotentialIndexData,
     * so 6 means six days ahead.
     */
    private int imgFirePotentialIndexSelected = 0;
    private int imgWildfirePotentialOutlookSelected = 0;
    private int imgFuelMoistureProbabilityCurrentSelected = 0;
    private int imgFuelMoistureProbabilitySelected = 0;
    private int imgDroughtMonitorSelected = 0;
    private int imgEpaAqiSelected = 0;

    /**
     * This adds nothing beyond the base class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * This runs once per fragment instance. When the host activity is recreated, a retained
     * instance skips this method and goes straight to onCreateView with its fields intact, which
     * is what keeps the selection indices.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain the fragment.
        setRetainInstance(true);
    }

    /**
     * This builds the whole screen on every call: it finds every view again, sets the default
     * highlights, installs the listeners and starts one load per panel, so eight Glide requests
     * are queued before the view is returned. Order matters within each panel, because the restore
     * click must come after that panel's listeners are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. The container is still passed so that the layout's root gets proper
        // layout parameters.
        View view = inflater.inflate(R.layout.fragment_analysis_data, container, false);
        // Set large fire probability map.
        imgLargeFireProbability = view.findViewById(R.id.imgLargeFireProbability);
        // The refresh listener takes no index, because this panel always loads the same list
        // entry.
        btnLargeFireProbabilityRefresh = view.findViewById(R.id.btnLargeFireProbabilityRefresh);
        btnLargeFireProbabilityRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLargeFireProbabilityData();
            }
        });
        // The first load runs directly here instead of through a button click, since this panel
        // has no selection to restore.
        loadLargeFireProbabilityData();
        // Set fire danger map.
        imgFireDangerMap = view.findViewById(R.id.imgFireDangerMap);
        // The refresh button is separate from the two option buttons and never changes the
        // highlight.
        btnFireDangerForecastRefresh = view.findViewById(R.id.btnFireDangerForecastRefresh);
        btnFireDangerCurrentMap = view.findViewById(R.id.btnFireDangerCurrentMap);
        btnFireDangerForecastMap = view.findViewById(R.id.btnFireDangerForecastMap);
        // Highlight convention used by every panel: the selected button gets button_bg_selected
        // with black text, all others get button_bg_unselected with gray text. The first button is
        // highlighted here; each panel's initial load then clicks the button of its retained
        // selection, which highlights that button.
        btnFireDangerCurrentMap.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnFireDangerCurrentMap.setTextColor(Color.BLACK);
        btnFireDangerForecastMap.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFireDangerForecastMap.setTextColor(Color.GRAY);
        // Refresh reads imgFireDangerMapSelected when it is clicked, not when the listener is set,
        // so after any option click it reloads that option.
        btnFireDangerForecastRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFireDangerData(imgFireDangerMapSelected);
            }
        });
        // Every option listener in this method follows the same order: it repaints every button of
        // its panel, stores its index and then loads. Storing before loading keeps refresh and the
        // restore step in onCreateView in step with what is shown.
        btnFireDangerCurrentMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFireDangerCurrentMap.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFireDangerCurrentMap.setTextColor(Color.BLACK);
                btnFireDangerForecastMap.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFireDangerForecastMap.setTextColor(Color.GRAY);
                imgFireDangerMapSelected = 0;
                loadFireDangerData(imgFireDangerMapSelected);
            }
        });
        // The forecast button stores 1, so the load reads entry 1 of the fire danger list.
        btnFireDangerForecastMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFireDangerCurrentMap.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFireDangerCurrentMap.setTextColor(Color.GRAY);
                btnFireDangerForecastMap.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFireDangerForecastMap.setTextColor(Color.BLACK);
                imgFireDangerMapSelected = 1;
                loadFireDangerData(imgFireDangerMapSelected);
            }
        });
        // This restores the retained choice. For example, with imgFireDangerMapSelected at 1 it
        // clicks the forecast button, which overrides the default highlight set above and loads
        // entry 1. It has to follow setOnClickListener, because callOnClick does nothing when no
        // listener is set. An index outside the array's bounds would throw, and the listeners
        // never store one.
        new Button[] {btnFireDangerCurrentMap, btnFireDangerForecastMap}[imgFireDangerMapSelected].callOnClick();
        // Set fire potential index map.
        imgFirePotentialIndex = view.findViewById(R.id.imgFirePotentialIndex);
        // The refresh button reloads the current day, and the seven day buttons pick indices 0
        // through 6.
        btnFirePotentialIndexRefresh = view.findViewById(R.id.btnFirePotentialIndexRefresh);
        btnFirePotentialIndexDay1 = view.findViewById(R.id.btnFirePotentialIndexDay1);
        btnFirePotentialIndexDay2 = view.findViewById(R.id.btnFirePotentialIndexDay2);
        btnFirePotentialIndexDay3 = view.findViewById(R.id.btnFirePotentialIndexDay3);
        btnFirePotentialIndexDay4 = view.findViewById(R.id.btnFirePotentialIndexDay4);
        btnFirePotentialIndexDay5 = view.findViewById(R.id.btnFirePotentialIndexDay5);
        btnFirePotentialIndexDay6 = view.findViewById(R.id.btnFirePotentialIndexDay6);
        btnFirePotentialIndexDay7 = view.findViewById(R.id.btnFirePotentialIndexDay7);
        // Day 1 gets the default highlight. The restore click further down repaints all seven
        // buttons, so this only matters if that click picks day 1 or has not run yet.
        btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnFirePotentialIndexDay1.setTextColor(Color.BLACK);
        btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
        // The date is recomputed on every refresh, so a refresh after the calendar day changes
        // fetches a newer date for the same day offset.
        btnFirePotentialIndexRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 1 stores 0, so no days are added, and today's date goes into template 0.
        btnFirePotentialIndexDay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay1.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 0;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 2 stores 1, so the URL uses template 1 with tomorrow's date.
        btnFirePotentialIndexDay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay2.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 1;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 3 stores 2, so the URL uses template 2 with the date two days ahead.
        btnFirePotentialIndexDay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay3.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 2;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 4 stores 3, so the URL uses template 3 with the date three days ahead.
        btnFirePotentialIndexDay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay4.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 3;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 5 stores 4, so the URL uses template 4 with the date four days ahead.
        btnFirePotentialIndexDay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay5.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 4;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 6 stores 5, so the URL uses template 5 with the date five days ahead.
        btnFirePotentialIndexDay6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay6.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 5;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // Day 7 stores 6, the highest index here, so the fire potential index list must hold at
        // least seven templates.
        btnFirePotentialIndexDay7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay7.setTextColor(Color.BLACK);
                imgFirePotentialIndexSelected = 6;
                loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });
        // This re-selects the retained day; an index of 4, for example, clicks day 5 and loads the
        // date four days ahead. The array order must match the indices the listeners store.
        new Button[] {btnFirePotentialIndexDay1, btnFirePotentialIndexDay2, btnFirePotentialIndexDay3, btnFirePotentialIndexDay4,
                btnFirePotentialIndexDay5, btnFirePotentialIndexDay6, btnFirePotentialIndexDay7}[imgFirePotentialIndexSelected].callOnClick();
        // Set wildfire potential outlook map.
        imgWildfirePotentialOutlook = view.findViewById(R.id.imgWildfirePotentialOutlook);
        // The refresh button and four month buttons map to indices 0 through 3.
        btnWildfirePotentialOutlookMonthRefresh = view.findViewById(R.id.btnWildfirePotentialOutlookMonthRefresh);
        btnWildfirePotentialOutlookMonth1 = view.findViewById(R.id.btnWildfirePotentialOutlookMonth1);
        btnWildfirePotentialOutlookMonth2 = view.findViewById(R.id.btnWildfirePotentialOutlookMonth2);
        btnWildfirePotentialOutlookMonth3 = view.findViewById(R.id.btnWildfirePotentialOutlookMonth3);
        btnWildfirePotentialOutlookMonth4 = view.findViewById(R.id.btnWildfirePotentialOutlookMonth4);
        // Month 1 is highlighted by default until the restore click below repaints the row.
        btnWildfirePotentialOutlookMonth1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnWildfirePotentialOutlookMonth1.setTextColor(Color.BLACK);
        btnWildfirePotentialOutlookMonth2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
        btnWildfirePotentialOutlookMonth3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
        btnWildfirePotentialOutlookMonth4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
        // Refresh reloads the stored month without touching the highlight.
        btnWildfirePotentialOutlookMonthRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWildfirePotentialOutlookData(imgWildfirePotentialOutlookSelected);
            }
        });
        // Month 1 stores 0 and loads entry 0 of the outlook list.
        btnWildfirePotentialOutlookMonth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.BLACK);
                btnWildfirePotentialOutlookMonth2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
                imgWildfirePotentialOutlookSelected = 0;
                loadWildfirePotentialOutlookData(imgWildfirePotentialOutlookSelected);
            }
        });
        // Month 2 stores 1 and loads entry 1.
        btnWildfirePotentialOutlookMonth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth2.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.BLACK);
                btnWildfirePotentialOutlookMonth3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
                imgWildfirePotentialOutlookSelected = 1;
                loadWildfirePotentialOutlookData(imgWildfirePotentialOutlookSelected);
            }
        });
        // Month 3 stores 2 and loads entry 2.
        btnWildfirePotentialOutlookMonth3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth3.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.BLACK);
                btnWildfirePotentialOutlookMonth4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
                imgWildfirePotentialOutlookSelected = 2;
                loadWildfirePotentialOutlookData(imgWildfirePotentialOutlookSelected);
            }
        });
        // Month 4 stores 3, so the outlook list needs at least four entries.
        btnWildfirePotentialOutlookMonth4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth4.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.BLACK);
                imgWildfirePotentialOutlookSelected = 3;
                loadWildfirePotentialOutlookData(imgWildfirePotentialOutlookSelected);
            }
        });
        // This re-selects the retained month; for example, an index of 2 clicks month 3 and loads
        // entry 2.
        new Button[] {btnWildfirePotentialOutlookMonth1, btnWildfirePotentialOutlookMonth2, btnWildfirePotentialOutlookMonth3,
                btnWildfirePotentialOutlookMonth4}[imgWildfirePotentialOutlookSelected].callOnClick();
        // Set fuel moisture probability current map.
        imgFuelMoistureProbabilityCurrent = view.findViewById(R.id.imgFuelMoistureProbabilityCurrent);
        // These are three option buttons plus refresh, for indices 0 through 2 of the current fuel
        // moisture list.
        btnFuelMoistureCurrentRefresh = view.findViewById(R.id.btnFuelMoistureCurrentRefresh);
        btnFuelMoistureProbabilityCurrent1 = view.findViewById(R.id.btnFuelMoistureProbabilityCurrent1);
        btnFuelMoistureProbabilityCurrent2 = view.findViewById(R.id.btnFuelMoistureProbabilityCurrent2);
        btnFuelMoistureProbabilityCurrent3 = view.findViewById(R.id.btnFuelMoistureProbabilityCurrent3);
        // The first button is highlighted until the restore click below repaints the row.
        btnFuelMoistureProbabilityCurrent1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnFuelMoistureProbabilityCurrent1.setTextColor(Color.BLACK);
        btnFuelMoistureProbabilityCurrent2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbabilityCurrent2.setTextColor(Color.GRAY);
        btnFuelMoistureProbabilityCurrent3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbabilityCurrent3.setTextColor(Color.GRAY);
        // Refresh uses imgFuelMoistureProbabilityCurrentSelected, not the forecast panel's index,
        // since the two fuel moisture panels keep separate selections.
        btnFuelMoistureCurrentRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFuelMoistureProbabilityCurrentData(imgFuelMoistureProbabilityCurrentSelected);
            }
        });
        // The first button stores 0 and loads entry 0.
        btnFuelMoistureProbabilityCurrent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbabilityCurrent1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbabilityCurrent1.setTextColor(Color.BLACK);
                btnFuelMoistureProbabilityCurrent2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent2.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilityCurrentSelected = 0;
                loadFuelMoistureProbabilityCurrentData(imgFuelMoistureProbabilityCurrentSelected);
            }
        });
        // The second button stores 1 and loads entry 1.
        btnFuelMoistureProbabilityCurrent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbabilityCurrent1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent1.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent2.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbabilityCurrent2.setTextColor(Color.BLACK);
                btnFuelMoistureProbabilityCurrent3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilityCurrentSelected = 1;
                loadFuelMoistureProbabilityCurrentData(imgFuelMoistureProbabilityCurrentSelected);
            }
        });
        // The third button stores 2, so the current list needs at least three entries.
        btnFuelMoistureProbabilityCurrent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbabilityCurrent1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent1.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent2.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent3.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbabilityCurrent3.setTextColor(Color.BLACK);
                imgFuelMoistureProbabilityCurrentSelected = 2;
                loadFuelMoistureProbabilityCurrentData(imgFuelMoistureProbabilityCurrentSelected);
            }
        });
        // This re-selects the retained index for the current fuel moisture panel.
        new Button[] {btnFuelMoistureProbabilityCurrent1, btnFuelMoistureProbabilityCurrent2,
                btnFuelMoistureProbabilityCurrent3}[imgFuelMoistureProbabilityCurrentSelected].callOnClick();
        // Set fuel moisture probability forecast map.
        imgFuelMoistureProbability = view.findViewById(R.id.imgFuelMoistureProbability);
        // This panel mirrors the one above but reads the forecast list and its own selection
        // field.
        btnFuelMoistureForecastRefresh = view.findViewById(R.id.btnFuelMoistureForecastRefresh);
        btnFuelMoistureProbability1 = view.findViewById(R.id.btnFuelMoistureProbability1);
        btnFuelMoistureProbability2 = view.findViewById(R.id.btnFuelMoistureProbability2);
        btnFuelMoistureProbability3 = view.findViewById(R.id.btnFuelMoistureProbability3);
        // The first button is highlighted until the restore click below repaints the row.
        btnFuelMoistureProbability1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnFuelMoistureProbability1.setTextColor(Color.BLACK);
        btnFuelMoistureProbability2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbability2.setTextColor(Color.GRAY);
        btnFuelMoistureProbability3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbability3.setTextColor(Color.GRAY);
        // Refresh reloads the stored forecast index only; the current-conditions panel is
        // untouched.
        btnFuelMoistureForecastRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });
        // The first button stores 0 and loads entry 0 of the forecast list.
        btnFuelMoistureProbability1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbability1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbability1.setTextColor(Color.BLACK);
                btnFuelMoistureProbability2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability2.setTextColor(Color.GRAY);
                btnFuelMoistureProbability3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilitySelected = 0;
                loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });
        // The second button stores 1 and loads entry 1 of the forecast list.
        btnFuelMoistureProbability2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbability1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability1.setTextColor(Color.GRAY);
                btnFuelMoistureProbability2.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbability2.setTextColor(Color.BLACK);
                btnFuelMoistureProbability3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilitySelected = 1;
                loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });
        // The third button stores 2, so the forecast list needs at least three entries.
        btnFuelMoistureProbability3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbability1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability1.setTextColor(Color.GRAY);
                btnFuelMoistureProbability2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability2.setTextColor(Color.GRAY);
                btnFuelMoistureProbability3.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbability3.setTextColor(Color.BLACK);
                imgFuelMoistureProbabilitySelected = 2;
                loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });
        // This is the only panel that checks its loader field before the restore click. When the
        // field holds a loader, it calls cancel(true) on it; when the field is null, it does
        // nothing.
        if (fuelMoistureProbabilityForecastMapLoader != null) fuelMoistureProbabilityForecastMapLoader.cancel(true);
        // This re-selects the retained forecast index and starts that panel's first load.
        new Button[] {btnFuelMoistureProbability1, btnFuelMoistureProbability2,
                btnFuelMoistureProbability3}[imgFuelMoistureProbabilitySelected].callOnClick();
        // Set drought monitor map.
        imgDroughtMonitor = view.findViewById(R.id.imgDroughtMonitor);
        // The refresh button and four option buttons map to indices 0 through 3 of the drought
        // list.
        btnDroughtRefresh = view.findViewById(R.id.btnDroughtRefresh);
        btnDrought1 = view.findViewById(R.id.btnDrought1);
        btnDrought2 = view.findViewById(R.id.btnDrought2);
        btnDrought3 = view.findViewById(R.id.btnDrought3);
        btnDrought4 = view.findViewById(R.id.btnDrought4);
        // The first button is highlighted until the restore click after the listeners repaints the
        // row.
        btnDrought1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnDrought1.setTextColor(Color.BLACK);
        btnDrought2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnDrought2.setTextColor(Color.GRAY);
        btnDrought3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnDrought3.setTextColor(Color.GRAY);
        btnDrought4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnDrought4.setTextColor(Color.GRAY);
        // Refresh reloads the stored drought index and keeps the highlight.
        btnDroughtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });
        // The first button stores 0 and loads entry 0.
        btnDrought1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought1.setTextColor(Color.BLACK);
                btnDrought2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought2.setTextColor(Color.GRAY);
                btnDrought3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought3.setTextColor(Color.GRAY);
                btnDrought4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought4.setTextColor(Color.GRAY);
                imgDroughtMonitorSelected = 0;
                loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });
        // The second button stores 1 and loads entry 1.
        btnDrought2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought1.setTextColor(Color.GRAY);
                btnDrought2.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought2.setTextColor(Color.BLACK);
                btnDrought3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought3.setTextColor(Color.GRAY);
                btnDrought4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought4.setTextColor(Color.GRAY);
                imgDroughtMonitorSelected = 1;
                loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });
        // The third button stores 2 and loads entry 2.
        btnDrought3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought1.setTextColor(Color.GRAY);
                btnDrought2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought2.setTextColor(Color.GRAY);
                btnDrought3.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought3.setTextColor(Color.BLACK);
                btnDrought4.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought4.setTextColor(Color.GRAY);
                imgDroughtMonitorSelected = 2;
                loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });
        // The fourth button stores 3, so the drought list needs at least four entries.
        btnDrought4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought1.setTextColor(Color.GRAY);
                btnDrought2.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought2.setTextColor(Color.GRAY);
                btnDrought3.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought3.setTextColor(Color.GRAY);
                btnDrought4.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought4.setTextColor(Color.BLACK);
                imgDroughtMonitorSelected = 3;
                loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });
        // Initial load for the drought panel, after its listeners are in place.
        new Button[] {btnDrought1, btnDrought2, btnDrought3, btnDrought4}[imgDroughtMonitorSelected].callOnClick();
        // Set EPA AQI map.
        imgEpaAqi = view.findViewById(R.id.imgEpaAqi);
        // The refresh button and three option buttons map to indices 0 through 2 of the EPA list.
        btnEpaAqiRefresh = view.findViewById(R.id.btnEpaAqiRefresh);
        btnCurrentAqi = view.findViewById(R.id.btnCurrentAqi);
        btnCurrentPm = view.findViewById(R.id.btnCurrentPm);
        btnCurrentOzone = view.findViewById(R.id.btnCurrentOzone);
        // btnCurrentAqi is highlighted until the restore click below repaints the row.
        btnCurrentAqi.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnCurrentAqi.setTextColor(Color.BLACK);
        btnCurrentPm.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnCurrentPm.setTextColor(Color.GRAY);
        btnCurrentOzone.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnCurrentOzone.setTextColor(Color.GRAY);
        // Refresh passes the field's current value, which loadEpaAqiMaps receives through a
        // parameter of the same name.
        btnEpaAqiRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });
        // This button stores 0 and loads entry 0.
        btnCurrentAqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCurrentAqi.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnCurrentAqi.setTextColor(Color.BLACK);
                btnCurrentPm.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentPm.setTextColor(Color.GRAY);
                btnCurrentOzone.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentOzone.setTextColor(Color.GRAY);
                imgEpaAqiSelected = 0;
                loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });
        // This button stores 1 and loads entry 1.
        btnCurrentPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCurrentAqi.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentAqi.setTextColor(Color.GRAY);
                btnCurrentPm.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnCurrentPm.setTextColor(Color.BLACK);
                btnCurrentOzone.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentOzone.setTextColor(Color.GRAY);
                imgEpaAqiSelected = 1;
                loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });
        // This button stores 2, so the EPA list needs at least three entries.
        btnCurrentOzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCurrentAqi.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentAqi.setTextColor(Color.GRAY);
                btnCurrentPm.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentPm.setTextColor(Color.GRAY);
                btnCurrentOzone.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnCurrentOzone.setTextColor(Color.BLACK);
                imgEpaAqiSelected = 2;
                loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });
        // This is the last restore click, so by this point every panel has a load queued.
        new Button[] {btnCurrentAqi, btnCurrentPm, btnCurrentOzone}[imgEpaAqiSelected].callOnClick();

        // The view is returned with every load already started. Glide fills each image view when
        // its fetch finishes, which may be after this method returns.
        return view;
    }

    /**
     * Loads entry 0 of the large fire list with today's date filled in. It is called once from
     * onCreateView and again on each refresh click.
     */
    private void loadLargeFireProbabilityData() {
        // Shows the placeholder at once so that a refresh clears the earlier image before Glide
        // starts. The placeholder() call below only covers the time Glide spends loading.
        imgLargeFireProbability.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        // Today's date in the device time zone, inserted into the image URL.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Locale.US keeps the digits ASCII on any device locale. The pattern always yields eight
        // characters because month and day are zero-padded; for example, month 3 prints as 03.
        String dateStr = dateFormat.format(new Date());
        // String.format puts dateStr in place of the template's format specifier. If a template
        // had no specifier, the extra argument would be ignored and the date left out.
        String strURL = String.format(Locale.US, Constants.AnalysisImages._LARGE_FIRE_POTENTIAL.get(0), dateStr);
        // Glide ties the request to the host activity's lifecycle. RESOURCE disk caching stores
        // the decoded image rather than the downloaded bytes, and because the URL string changes
        // with the date, each day's image gets its own cache entry.
        Glide.with(getActivity())
                .load(strURL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgLargeFireProbability);
    }

    /**
     * imgNum must be a valid index into the fire danger list, and the buttons only pass 0 or 1.
     * The URL is the same string each time for a given index, so a refresh can be answered from
     * Glide's memory or disk cache instead of a new download.
     */
    private void loadFireDangerData(int imgNum) {
        // Shows the placeholder at once so that the previous choice's image is not left on screen
        // while the new one loads.
        imgFireDangerMap.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        Glide.with(getActivity())
                .load(Constants.AnalysisImages._FIRE_DANGER_BMP.get(imgNum))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgFireDangerMap);
    }

    /**
     * imgNum serves as both a day offset and a list index, so position N in the template list must
     * be the template for the day N days ahead.
     */
    private void loadFirePotentialIndexData(int imgNum) {
        imgFirePotentialIndex.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        // Date of the selected forecast day (today plus imgNum days), inserted into the image URL.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // getInstance already returns the current time in the device's zone and locale, so the
        // setTime call on the next line sets the same moment again.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Adds calendar days, so a day with a clock change still moves the date. For example,
        // imgNum 3 gives the date three days from today in the device zone.
        cal.add(Calendar.DATE, imgNum);
        // The date is formatted from the shifted calendar. Adding days rolls past a month's end;
        // for example, day 30 of a 31-day month plus 3 days gives day 2 of the next month, and the
        // year advances at year end in the same way.
        String dateStr = dateFormat.format(cal.getTime());
        // The template at imgNum receives the shifted date, so the chosen day changes both the
        // template and the date in the URL.
        String strURL = String.format(Locale.US, Constants.AnalysisImages._FIRE_POTENTIAL_INDEX.get(imgNum), dateStr);
        // Each day offset and date gives a separate URL, so cache entries do not mix days.
        Glide.with(getActivity())
                .load(strURL)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgFirePotentialIndex);
    }

    /**
     * imgNum must be a valid index into the outlook list, and the buttons pass 0 through 3. The
     * URL has no date in it, so a refresh can be served from Glide's caches.
     */
    private void loadWildfirePotentialOutlookData(int imgNum) {
        // Shows the placeholder at once so that the previously chosen month is not shown while the
        // new one loads.
        imgWildfirePotentialOutlook.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        Glide.with(getActivity())
                .load(Constants.AnalysisImages._NATL_WILDFIRE_POTENTIAL_OUTLOOK.get(imgNum))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgWildfirePotentialOutlook);
    }

    /**
     * imgNum must be a valid index into the current fuel moisture list, and the buttons pass 0
     * through 2.
     */
    private void loadFuelMoistureProbabilityCurrentData(int imgNum) {
        // Shows the placeholder at once so that the previous image is cleared before the new
        // request starts.
        imgFuelMoistureProbabilityCurrent.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        Glide.with(getActivity())
                .load(Constants.AnalysisImages._FUEL_MOISTURE_PROBABILITY_CURRENT.get(imgNum))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgFuelMoistureProbabilityCurrent);
    }

    /**
     * This reads the forecast list rather than the current one; imgNum comes from
     * imgFuelMoistureProbabilitySelected and ranges from 0 to 2.
     */
    private void loadFuelMoistureProbabilityFcstData(int imgNum) {
        // Shows the placeholder at once so that the previous forecast image is not left up during
        // the load.
        imgFuelMoistureProbability.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        Glide.with(getActivity())
                .load(Constants.AnalysisImages._FUEL_MOISTURE_PROBABILITY_FCST.get(imgNum))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgFuelMoistureProbability);
    }

    /**
     * imgNum must be a valid index into the drought list, and the buttons pass 0 through 3.
     */
    private void loadDroughtMonitorData(int imgNum) {
        // Shows the placeholder at once so that the earlier drought image is cleared before
        // loading.
        imgDroughtMonitor.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        Glide.with(getActivity())
                .load(Constants.AnalysisImages._DROUGHT_MONITOR.get(imgNum))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgDroughtMonitor);
    }

    /**
     * The parameter shadows the field of the same name, so the argument, not the field, picks the
     * URL. Every caller here passes the field, so the two match.
     */
    private void loadEpaAqiMaps(int imgEpaAqiSelected) {
        // Shows the placeholder at once so that a switch between the three EPA maps never leaves
        // the previous map showing while the new one loads.
        imgEpaAqi.setImageDrawable(getResources().getDrawable(R.drawable.default_no_img_available));
        Glide.with(getActivity())
                .load(Constants.AnalysisImages._EPA_AQI.get(imgEpaAqiSelected))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.default_no_img_available)
                .into(imgEpaAqi);
    }
}
