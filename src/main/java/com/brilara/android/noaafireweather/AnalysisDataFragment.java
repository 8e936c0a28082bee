/*
 * Downloads and shows eight analysis maps, each in its own zoomable image view with a refresh
 * button and, for seven of them, a row of buttons that chooses which entry of a
 * Constants.AnalysisImages list to fetch. onCreateView wires each panel in turn and starts its
 * first download by clicking the button at that panel's stored selection index. A click repaints
 * the row, stores the index, cancels the panel's previous task and calls the matching load method.
 * That method runs a DataLoaderBmpDriver on the thread pool, and its callback stores the bitmap,
 * shows it and enables refresh again. Because the instance is retained, selections and task
 * references survive a rebuild of the view.
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.jsibbold.zoomage.ZoomageView;
import com.brilara.android.noaafireweather.dataLoader.DataLoaderBmpDriver;
import com.brilara.android.noaafireweather.utilities.Constants;

/**
 * A simple {@link Fragment} subclass.
 */
public class AnalysisDataFragment extends Fragment {
    /**
     * One background task reference per panel, replaced by every click on that panel after
     * cancel(true) has been called on the previous one, so each field points at the most recent
     * task, which is the one the next click will cancel. fireProbabilityMapLoader belongs to the
     * large fire probability panel, whose other fields use the name largeFireProbability.
     */
    private DataLoaderBmpDriver droughtMonitorMapLoader;
    private DataLoaderBmpDriver epaAqiMapLoader;
    private DataLoaderBmpDriver fireDangerMapLoader;
    private DataLoaderBmpDriver firePotentialIndexMapLoader;
    private DataLoaderBmpDriver fireProbabilityMapLoader;
    private DataLoaderBmpDriver fuelMoistureProbabilityCurrentMapLoader;
    private DataLoaderBmpDriver fuelMoistureProbabilityForecastMapLoader;
    private DataLoaderBmpDriver wildfirePotentialOutlookMapLoader;

    /**
     * Last bitmap delivered for each panel. Each load method sets its field to null as the
     * download starts, and only the download callback fills it again, so the field is null from
     * the start of a download until that download's callback runs.
     */
    private Bitmap droughtMonitorMap;
    private Bitmap epaAirQualityIndexMap;
    private Bitmap fireDangerMap;
    private Bitmap firePotentialIndexMap;
    private Bitmap largeFireProbabilityMap;
    private Bitmap fuelMoistureProbabilityCurrentMap;
    private Bitmap fuelMoistureProbabilityForecastMap;
    private Bitmap wildfirePotentialOutlookMap;

    /**
     * Zero-based index of the chosen button in each row, passed straight to get() on the panel's
     * Constants list. Only the row click listeners change these, and each writes a value within
     * its row's size (Fire Danger 0–1, Fire Potential Index 0–6, Outlook 0–3, both fuel moisture
     * rows 0–2, drought 0–3, EPA 0–2). That is why indexing the Button arrays in onCreateView with
     * them stays in range. The large fire probability panel has no index.
     */
    private int imgFireDangerMapSelected;
    private int imgFirePotentialIndexSelected;
    private int imgWildfirePotentialOutlookSelected;
    private int imgFuelMoistureProbabilityCurrentSelected;
    private int imgFuelMoistureProbabilitySelected;
    private int imgDroughtMonitorSelected;
    private int imgEpaAqiSelected;

    /**
     * Zoomable views that show each map. Their measured size goes to the loader, and the download
     * callbacks write into them. They are reassigned on every onCreateView, and the anonymous
     * callbacks read these fields when they run, so a download that finishes after a rebuild draws
     * into the new view rather than the old one.
     */
    private ZoomageView imgDroughtMonitor;
    private ZoomageView imgEpaAqi;
    private ZoomageView imgFireDangerMap;
    private ZoomageView imgFirePotentialIndex;
    private ZoomageView imgLargeFireProbability;
    private ZoomageView imgFuelMoistureProbabilityCurrent;
    private ZoomageView imgFuelMoistureProbability;
    private ZoomageView imgWildfirePotentialOutlook;

    /**
     * Choice rows. Each row's listeners paint the clicked button with button_bg_selected and black
     * text and every other button in that row with button_bg_unselected and gray text.
     */
    private Button btnCurrentAqi;
    private Button btnCurrentOzone;
    private Button btnCurrentPm;
    private Button btnDrought1;
    private Button btnDrought2;
    private Button btnDrought3;
    private Button btnDrought4;
    private Button btnFireDangerCurrentMap;
    private Button btnFireDangerForecastMap;
    private Button btnFirePotentialIndexDay1;
    private Button btnFirePotentialIndexDay2;
    private Button btnFirePotentialIndexDay3;
    private Button btnFirePotentialIndexDay4;
    private Button btnFirePotentialIndexDay5;
    private Button btnFirePotentialIndexDay6;
    private Button btnFirePotentialIndexDay7;
    private Button btnFuelMoistureProbability1;
    private Button btnFuelMoistureProbability2;
    private Button btnFuelMoistureProbability3;
    private Button btnFuelMoistureProbabilityCurrent1;
    private Button btnFuelMoistureProbabilityCurrent2;
    private Button btnFuelMoistureProbabilityCurrent3;
    private Button btnWildfirePotentialOutlookMonth1;
    private Button btnWildfirePotentialOutlookMonth2;
    private Button btnWildfirePotentialOutlookMonth3;
    private Button btnWildfirePotentialOutlookMonth4;

    /**
     * Refresh buttons. A load method disables its panel's refresh button when the download starts,
     * and only that panel's download callback enables it again. Refresh reloads the stored
     * selection without repainting the row.
     */
    private ImageButton btnDroughtRefresh;
    private ImageButton btnEpaAqiRefresh;
    private ImageButton btnFirePotentialIndexRefresh;
    private ImageButton btnFireDangerForecastRefresh;
    private ImageButton btnLargeFireProbabilityRefresh;
    private ImageButton btnFuelMoistureCurrentRefresh;
    private ImageButton btnFuelMoistureForecastRefresh;
    private ImageButton btnWildfirePotentialOutlookMonthRefresh;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The
     * explicit zeros match Java's defaults and make the first download of every row use entry 0 of
     * its list.
     */
    public AnalysisDataFragment() {
        // Required empty public constructor
        imgFireDangerMapSelected = 0;
        imgFirePotentialIndexSelected = 0;
        imgWildfirePotentialOutlookSelected = 0;
        imgFuelMoistureProbabilityCurrentSelected = 0;
        imgFuelMoistureProbabilitySelected = 0;
        imgDroughtMonitorSelected = 0;
        imgEpaAqiSelected = 0;
    }

    /**
     * Starts a background download of drought monitor entry imgSelected and returns the task so
     * the caller can store it and cancel it later. The method requires imgDroughtMonitor and
     * btnDroughtRefresh to be assigned already; onCreateView assigns them before any drought
     * button can be clicked. The other load methods below follow the same four steps with their
     * own panel's fields and list.
     */
    private DataLoaderBmpDriver loadDroughtMonitorData(final int imgSelected) {
        // Stays disabled until this download's callback runs, so repeated refresh taps cannot
        // stack further downloads while this one is in flight. The row buttons are not disabled
        // and can still start a new download.
        btnDroughtRefresh.setEnabled(false);
        // Cleared so the field never holds the previous map while the new one loads. The view
        // keeps showing the old image, because setImageBitmap is only called in the callback.
        droughtMonitorMap = null;

        DataLoaderBmpDriver loader = null;

        // The callback reads the outer fields when it runs, not when it is created, so it updates
        // whichever image view and refresh button the fragment holds at that moment.
        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                droughtMonitorMap = bitmap;
                imgDroughtMonitor.setImageBitmap(droughtMonitorMap);
                btnDroughtRefresh.setEnabled(true);
            }
        }, getContext());
        // Uses the shared thread pool so downloads for different panels can run side by side
        // instead of queueing on AsyncTask's default serial executor. The arguments are the list
        // entry at imgSelected and the view's measured width and height. When this is called from
        // onCreateView the view has not been measured yet, so both sizes are 0. A refresh tap
        // after layout passes the real size.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._DROUGHT_MONITOR.get(imgSelected),
                imgDroughtMonitor.getMeasuredWidth(),
                imgDroughtMonitor.getMeasuredHeight());

        return loader;
    }

    /**
     * EPA air quality loader, with the same steps as the drought loader. The index reaches
     * _EPA_AQI from the AQI, PM and ozone buttons as 0, 1 and 2. For example, tapping ozone
     * fetches _EPA_AQI.get(2).
     */
    private DataLoaderBmpDriver loadEpaAqiMaps(final int imgSelected) {
        btnEpaAqiRefresh.setEnabled(false);
        epaAirQualityIndexMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                epaAirQualityIndexMap = bitmap;
                imgEpaAqi.setImageBitmap(epaAirQualityIndexMap);
                btnEpaAqiRefresh.setEnabled(true);
            }
        }, getContext());
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._EPA_AQI.get(imgSelected),
                imgEpaAqi.getMeasuredWidth(),
                imgEpaAqi.getMeasuredHeight());

        return loader;
    }

    /**
     * Fire Danger loader. Index 0 comes from the current-map button and 1 from the forecast
     * button, and both read _FIRE_DANGER_BMP. The panel has a single refresh button,
     * btnFireDangerForecastRefresh, which is disabled and enabled again here whichever choice is
     * loading.
     */
    private DataLoaderBmpDriver loadFireDangerData(final int imgSelected) {
        btnFireDangerForecastRefresh.setEnabled(false);
        fireDangerMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                fireDangerMap = bitmap;
                imgFireDangerMap.setImageBitmap(fireDangerMap);
                btnFireDangerForecastRefresh.setEnabled(true);
            }
        }, getContext());
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._FIRE_DANGER_BMP.get(imgSelected),
                imgFireDangerMap.getMeasuredWidth(),
                imgFireDangerMap.getMeasuredHeight());

        return loader;
    }

    /**
     * Fire Potential Index loader, fed indexes 0–6 by the Day1–Day7 buttons. For example, Day3
     * passes 2, so the download uses _FIRE_POTENTIAL_INDEX.get(2) at the size of
     * imgFirePotentialIndex.
     */
    private DataLoaderBmpDriver loadFirePotentialIndexData(final int imgSelected) {
        btnFirePotentialIndexRefresh.setEnabled(false);
        firePotentialIndexMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                firePotentialIndexMap = bitmap;
                imgFirePotentialIndex.setImageBitmap(firePotentialIndexMap);
                btnFirePotentialIndexRefresh.setEnabled(true);
            }
        }, getContext());
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._FIRE_POTENTIAL_INDEX.get(imgSelected),
                imgFirePotentialIndex.getMeasuredWidth(),
                imgFirePotentialIndex.getMeasuredHeight());

        return loader;
    }

    /**
     * Current fuel moisture loader, fed indexes 0–2 by the three current buttons. It reads
     * _FUEL_MOISTURE_PROBABILITY_CURRENT and draws into imgFuelMoistureProbabilityCurrent.
     */
    private DataLoaderBmpDriver loadFuelMoistureProbabilityCurrentData(final int imgSelected) {
        btnFuelMoistureCurrentRefresh.setEnabled(false);
        fuelMoistureProbabilityCurrentMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                fuelMoistureProbabilityCurrentMap = bitmap;
                imgFuelMoistureProbabilityCurrent.setImageBitmap(fuelMoistureProbabilityCurrentMap);
                btnFuelMoistureCurrentRefresh.setEnabled(true);
            }
        }, getContext());
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._FUEL_MOISTURE_PROBABILITY_CURRENT.get(imgSelected),
                imgFuelMoistureProbabilityCurrent.getMeasuredWidth(),
                imgFuelMoistureProbabilityCurrent.getMeasuredHeight());

        return loader;
    }

    /**
     * Forecast fuel moisture loader. It reads _FUEL_MOISTURE_PROBABILITY_FCST with indexes 0–2
     * from btnFuelMoistureProbability1–3 and draws into imgFuelMoistureProbability, whose name has
     * no "Forecast" in it.
     */
    private DataLoaderBmpDriver loadFuelMoistureProbabilityFcstData(final int imgSelected) {
        btnFuelMoistureForecastRefresh.setEnabled(false);
        fuelMoistureProbabilityForecastMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                fuelMoistureProbabilityForecastMap = bitmap;
                imgFuelMoistureProbability.setImageBitmap(fuelMoistureProbabilityForecastMap);
                btnFuelMoistureForecastRefresh.setEnabled(true);
            }
        }, getContext());
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._FUEL_MOISTURE_PROBABILITY_FCST.get(imgSelected),
                imgFuelMoistureProbability.getMeasuredWidth(),
                imgFuelMoistureProbability.getMeasuredHeight());

        return loader;
    }

    /**
     * Loader for the large fire probability panel. It takes no index because that panel has no
     * choice row, and its task is stored in fireProbabilityMapLoader.
     */
    private DataLoaderBmpDriver loadLargeFireProbabilityData() {
        btnLargeFireProbabilityRefresh.setEnabled(false);
        largeFireProbabilityMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                largeFireProbabilityMap = bitmap;
                imgLargeFireProbability.setImageBitmap(largeFireProbabilityMap);
                btnLargeFireProbabilityRefresh.setEnabled(true);
            }
        }, getContext());
        // Always entry 0 of _LARGE_FIRE_POTENTIAL. No code in this class reaches any other entry
        // of that list.
        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._LARGE_FIRE_POTENTIAL.get(0),
                imgLargeFireProbability.getMeasuredWidth(),
                imgLargeFireProbability.getMeasuredHeight());

        return loader;
    }

    /**
     * Wildfire potential outlook loader, fed indexes 0–3 by the four month buttons. For example,
     * Month2 passes 1 and fetches _NATL_WILDFIRE_POTENTIAL_OUTLOOK.get(1).
     */
    private DataLoaderBmpDriver loadWildfirePotentialOutlookData(final int imgSelected) {
        btnWildfirePotentialOutlookMonthRefresh.setEnabled(false);
        wildfirePotentialOutlookMap = null;

        DataLoaderBmpDriver loader = null;

        loader = new DataLoaderBmpDriver(new DataLoaderBmpDriver.onDownloadTaskComplete() {
            @Override
            public void onDownloadComplete(Bitmap bitmap) {
                wildfirePotentialOutlookMap = bitmap;
                imgWildfirePotentialOutlook.setImageBitmap(wildfirePotentialOutlookMap);
                btnWildfirePotentialOutlookMonthRefresh.setEnabled(true);
            }
        }, getContext());

        loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                Constants.AnalysisImages._NATL_WILDFIRE_POTENTIAL_OUTLOOK.get(imgSelected),
                imgWildfirePotentialOutlook.getMeasuredWidth(),
                imgWildfirePotentialOutlook.getMeasuredHeight());

        return loader;
    }

    /**
     * Only forwards to the superclass. Nothing is read from the context here; the load methods
     * call getContext() themselves when they build a loader.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps every field, including selection indexes and task
        // references, across configuration changes such as rotation. onCreate is skipped on such a
        // change while onCreateView runs again. That is why onCreateView cancels a stored task
        // before starting a new one and reselects the retained button rather than the first.
        setRetainInstance(true);
    }

    /**
     * Builds the panels one after another, each in the same order: look up its views, paint the
     * default highlight, attach refresh and row listeners, then start its first download.
     * Listeners must be attached before callOnClick, because callOnClick only runs an attached
     * listener and otherwise does nothing. Fields must be assigned first, because the load methods
     * use them. The layout is inflated with attachToRoot false, and the container adds it later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_analysis_data, container, false);

        // The large fire probability panel comes first and starts its download directly rather
        // than through a button click, since it has no choice row.
        imgLargeFireProbability =
                (ZoomageView) view.findViewById(R.id.imgLargeFireProbability);
        btnLargeFireProbabilityRefresh =
                (ImageButton) view.findViewById(R.id.btnLargeFireProbabilityRefresh);
        btnLargeFireProbabilityRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling first keeps the field pointing at the one task that the next tap will
                // cancel. cancel(true) also interrupts the old task's thread if it is running.
                if (fireProbabilityMapLoader != null) fireProbabilityMapLoader.cancel(true);
                fireProbabilityMapLoader = loadLargeFireProbabilityData();
            }
        });

        // Download the large Fire Potential image
        if (fireProbabilityMapLoader != null) fireProbabilityMapLoader.cancel(true);
        // On first creation the field is null, so nothing is cancelled. After a retained rebuild
        // it may still hold the task started for the previous view.
        fireProbabilityMapLoader = loadLargeFireProbabilityData();

        // Fire Danger panel, with two choices: the current map at index 0 and the forecast map at
        // index 1.
        imgFireDangerMap = (ZoomageView) view.findViewById(R.id.imgFireDangerMap);
        btnFireDangerForecastRefresh = (ImageButton) view.findViewById(R.id.btnFireDangerForecastRefresh);
        btnFireDangerCurrentMap = (Button) view.findViewById(R.id.btnFireDangerCurrentMap);
        btnFireDangerForecastMap = (Button) view.findViewById(R.id.btnFireDangerForecastMap);

        // Initial highlight for this group: selected drawable with black text for the first
        // button, unselected drawable with gray text for the rest. Every click handler below
        // repaints the whole group, so exactly one button in a group looks selected after any
        // click; each group's initial download clicks the button of its retained selection.
        btnFireDangerCurrentMap.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnFireDangerCurrentMap.setTextColor(Color.BLACK);
        btnFireDangerForecastMap.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFireDangerForecastMap.setTextColor(Color.GRAY);

        // Refresh reloads imgFireDangerMapSelected without touching the buttons, since their
        // highlight already matches the stored index.
        btnFireDangerForecastRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fireDangerMapLoader != null) fireDangerMapLoader.cancel(true);
                fireDangerMapLoader = loadFireDangerData(imgFireDangerMapSelected);
            }
        });

        // Each choice listener repaints both buttons, records its index, cancels any running task
        // and starts a new one. The index is stored before the load, so a later refresh or a
        // rebuild reuses it.
        btnFireDangerCurrentMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFireDangerCurrentMap.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFireDangerCurrentMap.setTextColor(Color.BLACK);
                btnFireDangerForecastMap.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFireDangerForecastMap.setTextColor(Color.GRAY);
                imgFireDangerMapSelected = 0;
                if (fireDangerMapLoader != null) fireDangerMapLoader.cancel(true);
                fireDangerMapLoader = loadFireDangerData(imgFireDangerMapSelected);
            }
        });

        // Clicking the forecast map stores 1, so loadFireDangerData fetches
        // _FIRE_DANGER_BMP.get(1). A retained rebuild then reselects this button.
        btnFireDangerForecastMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFireDangerCurrentMap.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFireDangerCurrentMap.setTextColor(Color.GRAY);
                btnFireDangerForecastMap.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFireDangerForecastMap.setTextColor(Color.BLACK);
                imgFireDangerMapSelected = 1;
                if (fireDangerMapLoader != null) fireDangerMapLoader.cancel(true);
                fireDangerMapLoader = loadFireDangerData(imgFireDangerMapSelected);
            }
        });

        // Download the Fire Danger map
        if (fireDangerMapLoader != null) fireDangerMapLoader.cancel(true);
        // Picks the button at the retained index from a two-element array and runs its listener.
        // On first creation the index is 0, so the current-map button is clicked. After a rotation
        // with forecast chosen, the index is 1 and the forecast button is clicked, which repaints
        // over the default highlight above and loads entry 1.
        new Button[] {btnFireDangerCurrentMap, btnFireDangerForecastMap}[imgFireDangerMapSelected].callOnClick();

        // Fire Potential Index panel, with seven day buttons mapped to indexes 0–6 in order.
        imgFirePotentialIndex =
                (ZoomageView) view.findViewById(R.id.imgFirePotentialIndex);
        btnFirePotentialIndexRefresh =
                (ImageButton) view.findViewById(R.id.btnFirePotentialIndexRefresh);
        btnFirePotentialIndexDay1 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay1);
        btnFirePotentialIndexDay2 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay2);
        btnFirePotentialIndexDay3 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay3);
        btnFirePotentialIndexDay4 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay4);
        btnFirePotentialIndexDay5 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay5);
        btnFirePotentialIndexDay6 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay6);
        btnFirePotentialIndexDay7 =
                (Button) view.findViewById(R.id.btnFirePotentialIndexDay7);

        // Default paint with Day1 selected. The reselect click at the end of this panel paints
        // over it when the retained index is not 0.
        btnFirePotentialIndexDay1.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnFirePotentialIndexDay1.setTextColor(Color.BLACK);
        btnFirePotentialIndexDay2.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay3.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay4.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay5.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay6.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
        btnFirePotentialIndexDay7.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFirePotentialIndexDay7.setTextColor(Color.GRAY);

        // Refresh reloads the stored day without repainting the row.
        btnFirePotentialIndexRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day1 listener: repaints all seven buttons, stores 0 and reloads. Each Day listener below
        // differs only in which button it paints selected and the index it stores, with DayN
        // storing N−1.
        btnFirePotentialIndexDay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay1.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 0;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day2 stores 1, so the reload fetches _FIRE_POTENTIAL_INDEX.get(1).
        btnFirePotentialIndexDay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay2.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 1;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day3 stores 2; Day1, Day2 and Day4–Day7 are painted unselected.
        btnFirePotentialIndexDay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay3.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 2;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day4 stores 3, the middle of the seven-day row.
        btnFirePotentialIndexDay4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay4.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 3;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day5 stores 4.
        btnFirePotentialIndexDay5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay5.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 4;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day6 stores 5.
        btnFirePotentialIndexDay6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay6.setTextColor(Color.BLACK);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay7.setTextColor(Color.GRAY);
                imgFirePotentialIndexSelected = 5;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Day7 stores 6, the highest index this row produces and the last slot of the
        // seven-element array used below.
        btnFirePotentialIndexDay7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFirePotentialIndexDay1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay1.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay2.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay3.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay4.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay5.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay5.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay6.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFirePotentialIndexDay6.setTextColor(Color.GRAY);
                btnFirePotentialIndexDay7.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFirePotentialIndexDay7.setTextColor(Color.BLACK);
                imgFirePotentialIndexSelected = 6;
                if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
                firePotentialIndexMapLoader = loadFirePotentialIndexData(imgFirePotentialIndexSelected);
            }
        });

        // Download the Fire Potential Index map
        if (firePotentialIndexMapLoader != null) firePotentialIndexMapLoader.cancel(true);
        // The array order matches the stored indexes, so index k clicks Day(k+1). For example, a
        // retained 4 clicks Day5, which repaints the row with Day5 selected and loads entry 4.
        new Button[] {btnFirePotentialIndexDay1, btnFirePotentialIndexDay2, btnFirePotentialIndexDay3, btnFirePotentialIndexDay4,
                btnFirePotentialIndexDay5, btnFirePotentialIndexDay6, btnFirePotentialIndexDay7}[imgFirePotentialIndexSelected].callOnClick();

        // Wildfire potential outlook panel, with four month buttons mapped to indexes 0–3.
        imgWildfirePotentialOutlook = (ZoomageView)
                view.findViewById(R.id.imgWildfirePotentialOutlook);
        btnWildfirePotentialOutlookMonthRefresh = (ImageButton)
                view.findViewById(R.id.btnWildfirePotentialOutlookMonthRefresh);
        btnWildfirePotentialOutlookMonth1 = (Button)
                view.findViewById(R.id.btnWildfirePotentialOutlookMonth1);
        btnWildfirePotentialOutlookMonth2 = (Button)
                view.findViewById(R.id.btnWildfirePotentialOutlookMonth2);
        btnWildfirePotentialOutlookMonth3 = (Button)
                view.findViewById(R.id.btnWildfirePotentialOutlookMonth3);
        btnWildfirePotentialOutlookMonth4 = (Button)
                view.findViewById(R.id.btnWildfirePotentialOutlookMonth4);

        // Default paint with Month1 selected. The reselect click below replaces it if another
        // month is retained.
        btnWildfirePotentialOutlookMonth1.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnWildfirePotentialOutlookMonth1.setTextColor(Color.BLACK);
        btnWildfirePotentialOutlookMonth2.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
        btnWildfirePotentialOutlookMonth3.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
        btnWildfirePotentialOutlookMonth4.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);

        // Refresh reloads the stored month without repainting the row.
        btnWildfirePotentialOutlookMonthRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wildfirePotentialOutlookMapLoader != null)
                    wildfirePotentialOutlookMapLoader.cancel(true);
                wildfirePotentialOutlookMapLoader = loadWildfirePotentialOutlookData(
                        imgWildfirePotentialOutlookSelected);
            }
        });

        // Month1 listener stores 0. The other month listeners repeat the same repaint with their
        // own button selected, and MonthN stores N−1.
        btnWildfirePotentialOutlookMonth1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.BLACK);
                btnWildfirePotentialOutlookMonth2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
                imgWildfirePotentialOutlookSelected = 0;
                if (wildfirePotentialOutlookMapLoader != null)
                    wildfirePotentialOutlookMapLoader.cancel(true);
                wildfirePotentialOutlookMapLoader = loadWildfirePotentialOutlookData(
                        imgWildfirePotentialOutlookSelected);
            }
        });

        // Month2 stores 1 and fetches entry 1 of the outlook list.
        btnWildfirePotentialOutlookMonth2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.BLACK);
                btnWildfirePotentialOutlookMonth3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
                imgWildfirePotentialOutlookSelected = 1;
                if (wildfirePotentialOutlookMapLoader != null)
                    wildfirePotentialOutlookMapLoader.cancel(true);
                wildfirePotentialOutlookMapLoader = loadWildfirePotentialOutlookData(
                        imgWildfirePotentialOutlookSelected);
            }
        });

        // Month3 stores 2.
        btnWildfirePotentialOutlookMonth3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.BLACK);
                btnWildfirePotentialOutlookMonth4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.GRAY);
                imgWildfirePotentialOutlookSelected = 2;
                if (wildfirePotentialOutlookMapLoader != null)
                    wildfirePotentialOutlookMapLoader.cancel(true);
                wildfirePotentialOutlookMapLoader = loadWildfirePotentialOutlookData(
                        imgWildfirePotentialOutlookSelected);
            }
        });

        // Month4 stores 3, the top of this row's range and the last slot of the array below.
        btnWildfirePotentialOutlookMonth4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnWildfirePotentialOutlookMonth1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth1.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth2.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnWildfirePotentialOutlookMonth3.setTextColor(Color.GRAY);
                btnWildfirePotentialOutlookMonth4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnWildfirePotentialOutlookMonth4.setTextColor(Color.BLACK);
                imgWildfirePotentialOutlookSelected = 3;
                if (wildfirePotentialOutlookMapLoader != null)
                    wildfirePotentialOutlookMapLoader.cancel(true);
                wildfirePotentialOutlookMapLoader = loadWildfirePotentialOutlookData(
                        imgWildfirePotentialOutlookSelected);
            }
        });

        // The outlook panel's first download starts by clicking the month at the retained index.
        // For example, with index 3 the Month4 listener runs and fetches
        // _NATL_WILDFIRE_POTENTIAL_OUTLOOK.get(3).
        if (wildfirePotentialOutlookMapLoader != null) wildfirePotentialOutlookMapLoader.cancel(true);
        new Button[] {btnWildfirePotentialOutlookMonth1, btnWildfirePotentialOutlookMonth2, btnWildfirePotentialOutlookMonth3,
                btnWildfirePotentialOutlookMonth4}[imgWildfirePotentialOutlookSelected].callOnClick();

        // Current fuel moisture panel, with three buttons mapped to indexes 0–2.
        imgFuelMoistureProbabilityCurrent =
                (ZoomageView) view.findViewById(R.id.imgFuelMoistureProbabilityCurrent);
        btnFuelMoistureCurrentRefresh =
                (ImageButton) view.findViewById(R.id.btnFuelMoistureCurrentRefresh);
        btnFuelMoistureProbabilityCurrent1 =
                (Button) view.findViewById(R.id.btnFuelMoistureProbabilityCurrent1);
        btnFuelMoistureProbabilityCurrent2 =
                (Button) view.findViewById(R.id.btnFuelMoistureProbabilityCurrent2);
        btnFuelMoistureProbabilityCurrent3 =
                (Button) view.findViewById(R.id.btnFuelMoistureProbabilityCurrent3);

        // Default paint with the first current button selected. The reselect click at the end of
        // this panel corrects it for a retained index of 1 or 2.
        btnFuelMoistureProbabilityCurrent1.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnFuelMoistureProbabilityCurrent1.setTextColor(Color.BLACK);
        btnFuelMoistureProbabilityCurrent2.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbabilityCurrent2.setTextColor(Color.GRAY);
        btnFuelMoistureProbabilityCurrent3.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbabilityCurrent3.setTextColor(Color.GRAY);

        // Refresh reloads imgFuelMoistureProbabilityCurrentSelected without repainting the row.
        btnFuelMoistureCurrentRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fuelMoistureProbabilityCurrentMapLoader != null)
                    fuelMoistureProbabilityCurrentMapLoader.cancel(true);
                fuelMoistureProbabilityCurrentMapLoader = loadFuelMoistureProbabilityCurrentData(
                        imgFuelMoistureProbabilityCurrentSelected );
            }
        });

        // First current button stores 0. The next two listeners store 1 and 2 and paint their own
        // button selected.
        btnFuelMoistureProbabilityCurrent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbabilityCurrent1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbabilityCurrent1.setTextColor(Color.BLACK);
                btnFuelMoistureProbabilityCurrent2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent2.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilityCurrentSelected = 0;
                if (fuelMoistureProbabilityCurrentMapLoader != null)
                    fuelMoistureProbabilityCurrentMapLoader.cancel(true);
                fuelMoistureProbabilityCurrentMapLoader = loadFuelMoistureProbabilityCurrentData(
                        imgFuelMoistureProbabilityCurrentSelected );
            }
        });

        // Second current button stores 1, so the reload fetches
        // _FUEL_MOISTURE_PROBABILITY_CURRENT.get(1).
        btnFuelMoistureProbabilityCurrent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbabilityCurrent1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent1.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbabilityCurrent2.setTextColor(Color.BLACK);
                btnFuelMoistureProbabilityCurrent3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilityCurrentSelected = 1;
                if (fuelMoistureProbabilityCurrentMapLoader != null)
                    fuelMoistureProbabilityCurrentMapLoader.cancel(true);
                fuelMoistureProbabilityCurrentMapLoader = loadFuelMoistureProbabilityCurrentData(
                        imgFuelMoistureProbabilityCurrentSelected );
            }
        });

        // Third current button stores 2, the top of this row's range.
        btnFuelMoistureProbabilityCurrent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbabilityCurrent1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent1.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbabilityCurrent2.setTextColor(Color.GRAY);
                btnFuelMoistureProbabilityCurrent3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbabilityCurrent3.setTextColor(Color.BLACK);
                imgFuelMoistureProbabilityCurrentSelected = 2;
                if (fuelMoistureProbabilityCurrentMapLoader != null)
                    fuelMoistureProbabilityCurrentMapLoader.cancel(true);
                fuelMoistureProbabilityCurrentMapLoader = loadFuelMoistureProbabilityCurrentData(
                        imgFuelMoistureProbabilityCurrentSelected );
            }
        });

        // The first download for this panel clicks the current button at the retained index. For
        // example, index 2 runs the third button's listener.
        if (fuelMoistureProbabilityCurrentMapLoader != null)
            fuelMoistureProbabilityCurrentMapLoader.cancel(true);
        new Button[] {btnFuelMoistureProbabilityCurrent1, btnFuelMoistureProbabilityCurrent2,
                btnFuelMoistureProbabilityCurrent3}[imgFuelMoistureProbabilityCurrentSelected].callOnClick();

        // Forecast fuel moisture panel. Its index field is imgFuelMoistureProbabilitySelected and
        // its task field is fuelMoistureProbabilityForecastMapLoader; both names differ in form
        // from the view and list they serve.
        imgFuelMoistureProbability = (ZoomageView)
                view.findViewById(R.id.imgFuelMoistureProbability);
        btnFuelMoistureForecastRefresh = (ImageButton)
                view.findViewById(R.id.btnFuelMoistureForecastRefresh);
        btnFuelMoistureProbability1 = (Button)
                view.findViewById(R.id.btnFuelMoistureProbability1);
        btnFuelMoistureProbability2 = (Button)
                view.findViewById(R.id.btnFuelMoistureProbability2);
        btnFuelMoistureProbability3 = (Button)
                view.findViewById(R.id.btnFuelMoistureProbability3);

        // Default paint with the first forecast button selected, overridden by the reselect click
        // below when another index is retained.
        btnFuelMoistureProbability1.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnFuelMoistureProbability1.setTextColor(Color.BLACK);
        btnFuelMoistureProbability2.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbability2.setTextColor(Color.GRAY);
        btnFuelMoistureProbability3.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnFuelMoistureProbability3.setTextColor(Color.GRAY);

        // Refresh reloads the stored forecast index without repainting the row.
        btnFuelMoistureForecastRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fuelMoistureProbabilityForecastMapLoader != null)
                    fuelMoistureProbabilityForecastMapLoader.cancel(true);
                fuelMoistureProbabilityForecastMapLoader =
                        loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });

        // First forecast button stores 0. The following listeners store 1 and 2.
        btnFuelMoistureProbability1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbability1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbability1.setTextColor(Color.BLACK);
                btnFuelMoistureProbability2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability2.setTextColor(Color.GRAY);
                btnFuelMoistureProbability3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilitySelected = 0;
                if (fuelMoistureProbabilityForecastMapLoader != null)
                    fuelMoistureProbabilityForecastMapLoader.cancel(true);
                fuelMoistureProbabilityForecastMapLoader =
                        loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });

        // Second forecast button stores 1 and fetches _FUEL_MOISTURE_PROBABILITY_FCST.get(1).
        btnFuelMoistureProbability2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbability1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability1.setTextColor(Color.GRAY);
                btnFuelMoistureProbability2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbability2.setTextColor(Color.BLACK);
                btnFuelMoistureProbability3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability3.setTextColor(Color.GRAY);
                imgFuelMoistureProbabilitySelected = 1;
                if (fuelMoistureProbabilityForecastMapLoader != null)
                    fuelMoistureProbabilityForecastMapLoader.cancel(true);
                fuelMoistureProbabilityForecastMapLoader =
                        loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });

        // Third forecast button stores 2, the highest index this row produces.
        btnFuelMoistureProbability3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFuelMoistureProbability1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability1.setTextColor(Color.GRAY);
                btnFuelMoistureProbability2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnFuelMoistureProbability2.setTextColor(Color.GRAY);
                btnFuelMoistureProbability3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnFuelMoistureProbability3.setTextColor(Color.BLACK);
                imgFuelMoistureProbabilitySelected = 2;
                if (fuelMoistureProbabilityForecastMapLoader != null)
                    fuelMoistureProbabilityForecastMapLoader.cancel(true);
                fuelMoistureProbabilityForecastMapLoader =
                        loadFuelMoistureProbabilityFcstData(imgFuelMoistureProbabilitySelected);
            }
        });

        // The forecast panel's first download clicks the button at the retained index. For
        // example, index 1 runs the second button's listener and loads entry 1.
        if (fuelMoistureProbabilityForecastMapLoader != null)
            fuelMoistureProbabilityForecastMapLoader.cancel(true);
        new Button[] {btnFuelMoistureProbability1, btnFuelMoistureProbability2,
                btnFuelMoistureProbability3}[imgFuelMoistureProbabilitySelected].callOnClick();

        // Drought panel, with four buttons mapped to indexes 0–3.
        imgDroughtMonitor = (ZoomageView) view.findViewById(R.id.imgDroughtMonitor);
        btnDroughtRefresh = (ImageButton) view.findViewById(R.id.btnDroughtRefresh);
        btnDrought1 = (Button) view.findViewById(R.id.btnDrought1);
        btnDrought2 = (Button) view.findViewById(R.id.btnDrought2);
        btnDrought3 = (Button) view.findViewById(R.id.btnDrought3);
        btnDrought4 = (Button) view.findViewById(R.id.btnDrought4);

        // Default paint with btnDrought1 selected, replaced by the reselect click below when the
        // retained index is not 0.
        btnDrought1.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnDrought1.setTextColor(Color.BLACK);
        btnDrought2.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnDrought2.setTextColor(Color.GRAY);
        btnDrought3.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnDrought3.setTextColor(Color.GRAY);
        btnDrought4.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnDrought4.setTextColor(Color.GRAY);

        // Refresh reloads imgDroughtMonitorSelected without repainting the row.
        btnDroughtRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (droughtMonitorMapLoader != null) droughtMonitorMapLoader.cancel(true);
                droughtMonitorMapLoader = loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });

        // btnDrought1 stores 0. Each following drought listener paints its own button selected,
        // and btnDroughtN stores N−1.
        btnDrought1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought1.setTextColor(Color.BLACK);
                btnDrought2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought2.setTextColor(Color.GRAY);
                btnDrought3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought3.setTextColor(Color.GRAY);
                btnDrought4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought4.setTextColor(Color.GRAY);
                imgDroughtMonitorSelected = 0;
                if (droughtMonitorMapLoader != null)
                    droughtMonitorMapLoader.cancel(true);
                droughtMonitorMapLoader = loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });

        // btnDrought2 stores 1, so the reload fetches _DROUGHT_MONITOR.get(1).
        btnDrought2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought1.setTextColor(Color.GRAY);
                btnDrought2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought2.setTextColor(Color.BLACK);
                btnDrought3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought3.setTextColor(Color.GRAY);
                btnDrought4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought4.setTextColor(Color.GRAY);
                imgDroughtMonitorSelected = 1;
                if (droughtMonitorMapLoader != null)
                    droughtMonitorMapLoader.cancel(true);
                droughtMonitorMapLoader = loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });

        // btnDrought3 stores 2.
        btnDrought3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought1.setTextColor(Color.GRAY);
                btnDrought2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought2.setTextColor(Color.GRAY);
                btnDrought3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought3.setTextColor(Color.BLACK);
                btnDrought4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought4.setTextColor(Color.GRAY);
                imgDroughtMonitorSelected = 2;
                if (droughtMonitorMapLoader != null)
                    droughtMonitorMapLoader.cancel(true);
                droughtMonitorMapLoader = loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });

        // btnDrought4 stores 3, the top of this row's range and the last slot of the array below.
        btnDrought4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDrought1.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought1.setTextColor(Color.GRAY);
                btnDrought2.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought2.setTextColor(Color.GRAY);
                btnDrought3.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnDrought3.setTextColor(Color.GRAY);
                btnDrought4.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnDrought4.setTextColor(Color.BLACK);
                imgDroughtMonitorSelected = 3;
                if (droughtMonitorMapLoader != null)
                    droughtMonitorMapLoader.cancel(true);
                droughtMonitorMapLoader = loadDroughtMonitorData(imgDroughtMonitorSelected);
            }
        });

        // The initial drought download runs once the drought click listeners are attached.
        if (droughtMonitorMapLoader != null)
            droughtMonitorMapLoader.cancel(true);
        // Index k clicks btnDrought(k+1). For example, a retained 2 clicks btnDrought3, which
        // repaints the row and loads _DROUGHT_MONITOR.get(2).
        new Button[] {btnDrought1, btnDrought2, btnDrought3, btnDrought4}[imgDroughtMonitorSelected].callOnClick();

        // EPA panel, with three buttons. AQI stores index 0, PM stores 1 and ozone stores 2,
        // matching the order of the array used for its first download.
        imgEpaAqi = (ZoomageView) view.findViewById(R.id.imgEpaAqi);
        btnEpaAqiRefresh = (ImageButton) view.findViewById(R.id.btnEpaAqiRefresh);
        btnCurrentAqi = (Button) view.findViewById(R.id.btnCurrentAqi);
        btnCurrentPm = (Button) view.findViewById(R.id.btnCurrentPm);
        btnCurrentOzone = (Button) view.findViewById(R.id.btnCurrentOzone);

        // Default paint with AQI selected. The reselect click below replaces it when PM or ozone
        // is retained.
        btnCurrentAqi.setBackground(
                getResources().getDrawable(R.drawable.button_bg_selected));
        btnCurrentAqi.setTextColor(Color.BLACK);
        btnCurrentPm.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnCurrentPm.setTextColor(Color.GRAY);
        btnCurrentOzone.setBackground(
                getResources().getDrawable(R.drawable.button_bg_unselected));
        btnCurrentOzone.setTextColor(Color.GRAY);

        // Refresh reloads imgEpaAqiSelected without repainting the row.
        btnEpaAqiRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (epaAqiMapLoader != null) epaAqiMapLoader.cancel(true);
                epaAqiMapLoader = loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });

        // AQI stores 0; PM and ozone below store 1 and 2 with their own button painted selected.
        btnCurrentAqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCurrentAqi.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnCurrentAqi.setTextColor(Color.BLACK);
                btnCurrentPm.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentPm.setTextColor(Color.GRAY);
                btnCurrentOzone.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentOzone.setTextColor(Color.GRAY);
                imgEpaAqiSelected = 0;
                if (epaAqiMapLoader != null) epaAqiMapLoader.cancel(true);
                epaAqiMapLoader = loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });

        // PM stores 1 and fetches _EPA_AQI.get(1).
        btnCurrentPm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCurrentAqi.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentAqi.setTextColor(Color.GRAY);
                btnCurrentPm.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnCurrentPm.setTextColor(Color.BLACK);
                btnCurrentOzone.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentOzone.setTextColor(Color.GRAY);
                imgEpaAqiSelected = 1;
                if (epaAqiMapLoader != null) epaAqiMapLoader.cancel(true);
                epaAqiMapLoader = loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });

        // Ozone stores 2, the highest index this row produces.
        btnCurrentOzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCurrentAqi.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentAqi.setTextColor(Color.GRAY);
                btnCurrentPm.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_unselected));
                btnCurrentPm.setTextColor(Color.GRAY);
                btnCurrentOzone.setBackground(
                        getResources().getDrawable(R.drawable.button_bg_selected));
                btnCurrentOzone.setTextColor(Color.BLACK);
                imgEpaAqiSelected = 2;
                if (epaAqiMapLoader != null) epaAqiMapLoader.cancel(true);
                epaAqiMapLoader = loadEpaAqiMaps(imgEpaAqiSelected);
            }
        });

        // Download the EPA AQI data
        if (epaAqiMapLoader != null) epaAqiMapLoader.cancel(true);
        // Array order AQI, PM, ozone matches the stored indexes. For example, a retained 1 clicks
        // PM and loads entry 1.
        new Button[] {btnCurrentAqi, btnCurrentPm, btnCurrentOzone}[imgEpaAqiSelected].callOnClick();
        
        // By this point all eight downloads have been started, one directly and seven through
        // clicks. Each was started before the view was attached or measured.
        return view;
    }

}
