package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.dataLoader.DataLoaderNwsDiscussionDriver;
import com.brilara.android.noaafireweather.interfaces.NwsOfficeDiscussionInterface;
import com.brilara.android.noaafireweather.models.AreaForecastOffice;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.ArrayList;

/**
 * Fragment that shows one forecast office's discussion text. It implements the same interface as
 * its host, so the host can push a new station id through loadNewAreaForecastData. The other two
 * interface methods do nothing here.
 */
public class DiscussionView extends Fragment implements NwsOfficeDiscussionInterface {

    private NwsOfficeDiscussionInterface nwsOfficeDiscussionInterface;
    private TextView txtForecastData;
    // The station of the latest request; only its download is shown.
    private String requestedStationId;

    public DiscussionView() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NwsOfficeDiscussionInterface, or this cast throws
        // ClassCastException on attach.
        nwsOfficeDiscussionInterface = (NwsOfficeDiscussionInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_discussion_view, container, false);

        txtForecastData = rootView.findViewById(R.id.txtForecastData);

        /* Load the AFO's and use that to populate the NavDrawer. */
        AreaForecastOffice.loadAreaForecastOfficesFromJSON afoFromJSON;
        // The office list is reloaded every time the view is created and handed straight to the
        // host for its nav drawer. This fragment keeps no copy of it.
        afoFromJSON = new AreaForecastOffice.loadAreaForecastOfficesFromJSON(getContext(),
                new AreaForecastOffice.loadAreaForecastOfficesFromJSON.forecastOfficeListLoadedResponseInterface() {
                    @Override
                    public void assignAfoData(ArrayList<AreaForecastOffice> afoList) {
                        /* Load the updated list in the nav drawer associated with this class. */
                        nwsOfficeDiscussionInterface.loadAreaForecastOfficeListForNavDrawer(afoList);
                    }
                });
        // The thread pool executor lets this load run alongside the discussion download instead of
        // queuing behind it on AsyncTask's serial executor.
        afoFromJSON.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        /* Load the area forecast data and display on the screen. */
        if(getActivity() != null)
            loadNewAreaForecastData(getActivity().getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE)
                    .getString("nwsStnCode", "ABQ"));

        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Call only after onCreateView, because txtForecastData is assigned there. While detached (no
     * context) this does nothing. With no network it shows a placeholder and starts no download.
     */
    public void loadForecastOfficeData(String stationId) {

        if(getContext() != null) {

            requestedStationId = stationId;
            if (Utilities.isNetworkAvailable(getContext())) {

                txtForecastData.setText("Loading Data");
                DataLoaderNwsDiscussionDriver discussionLoader;
                discussionLoader = new DataLoaderNwsDiscussionDriver(new DataLoaderNwsDiscussionDriver.onDownloadTaskComplete() {
                    @Override
                    public void onDownloadComplete(String discussionStr) {
                        // The station id goes to the host only once a download completes, so a
                        // load that never completes leaves the host's shared id unchanged. A
                        // download that a newer request has replaced is dropped.
                        if (!stationId.equals(requestedStationId)) return;
                        txtForecastData.setText(discussionStr);

                        /* Set the station id in the main activity (to keep it shared) */
                        if (nwsOfficeDiscussionInterface != null)
                            nwsOfficeDiscussionInterface.setAreaForecastOfficeStationId(stationId);
                    }
                });
                discussionLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stationId);

            } else { txtForecastData.setText("No Data Available"); }

        }

    }

    @Override
    public void loadAreaForecastOfficeListForNavDrawer(ArrayList<AreaForecastOffice> afoList) { }

    @Override
    public void loadNewAreaForecastData(String areaForecastOfficeStationId) {
        loadForecastOfficeData(areaForecastOfficeStationId);
    }

    @Override
    public void setAreaForecastOfficeStationId(String areaForecastOfficeStationId) { }


}
