/*
 * Fragment that shows the discussion text for one forecast office and starts two background loads
 * when its view is created. The office list from the bundled asset is forwarded to the host
 * activity for its navigation drawer. The discussion for the last saved station code is downloaded
 * into the text view. The host activity must implement NwsOfficeDiscussionInterface, since
 * onAttach casts it and the callbacks call it.
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilara.android.noaafireweather.dataLoader.DataLoaderNwsDiscussionDriver;
import com.brilara.android.noaafireweather.fragmentInterface.NwsOfficeDiscussionInterface;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.ArrayList;

public class DiscussionView extends Fragment implements NwsOfficeDiscussionInterface {
    private NwsOfficeDiscussionInterface nwsOfficeDiscussionInterface;

    private TextView txtForecastData;
    // The station of the latest request; only its download is shown.
    private String requestedStationId;

    public void loadForecastOfficeData(final String stationId) {
        // While the fragment is detached nothing happens, and requestedStationId is not updated
        // either.
        if (getContext() != null) {
            // Set before the network check, so a request made while offline still makes any
            // earlier pending download be dropped: request A, then B while offline, and A's result
            // no longer matches B.
            requestedStationId = stationId;
            if (Utilities.isNetworkAvailable(getContext())) {
                txtForecastData.setText("Loading Data");
                new DataLoaderNwsDiscussionDriver(new DataLoaderNwsDiscussionDriver.onDownloadTaskComplete() {
                    @Override
                    public void onDownloadComplete(String nwsDiscussion) {
                        // A download that a newer request has replaced is dropped.
                        if (!stationId.equals(requestedStationId)) return;
                        txtForecastData.setText(nwsDiscussion);
                        if (nwsOfficeDiscussionInterface != null) {
                            nwsOfficeDiscussionInterface.setAreaForecastOfficeStationId(stationId);
                        }
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stationId);
            } else {
                txtForecastData.setText("No Data Available");
            }
        }
    }

    public DiscussionView() {
    }

    @Override
    public void loadAreaForecastOfficeListForNavDrawer(ArrayList<AreaForecastOffice> offices) {
        // Placeholder for this.  Does nothing
    }

    @Override
    public void loadNewAreaForecastData(String stationId) {
        loadForecastOfficeData(stationId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement the interface.
        nwsOfficeDiscussionInterface = (NwsOfficeDiscussionInterface) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discussion_view, container, false);
        // Must be found before loadNewAreaForecastData below, which writes to this view straight
        // away.
        txtForecastData = view.findViewById(R.id.txtForecastData);
        new AreaForecastOffice.loadAreaForecastOfficesFromJSON(getContext(), new AreaForecastOffice.loadAreaForecastOfficesFromJSON.forecastOfficeListLoadedResponseInterface() {
            @Override
            public void assignAfoData(ArrayList<AreaForecastOffice> output) {
                // The list may be null when loading the asset failed.
                nwsOfficeDiscussionInterface.loadAreaForecastOfficeListForNavDrawer(output);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        if (getActivity() != null) {
            SharedPreferences myPreference = getActivity().getSharedPreferences("com.brilara.android.noaafireweather.mapstate", Context.MODE_PRIVATE);
            // A fixed default code is used until a station has been saved in this preference file.
            String nwsStnCode = myPreference.getString("nwsStnCode", "ABQ");
            loadNewAreaForecastData(nwsStnCode);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setAreaForecastOfficeStationId(String areaForecastOfficeStationId) {
        // Placeholder for this.  Does Nothing
    }
}
