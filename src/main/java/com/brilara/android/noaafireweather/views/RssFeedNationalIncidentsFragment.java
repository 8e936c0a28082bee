/*
 * Shows a list of fire incidents downloaded from an RSS feed and opens each one's web link when
 * tapped. Creating the view starts a download if a network is available, and a pull-to-refresh
 * repeats it. loadRssFeedData turns the refresh spinner on, runs the download task, and its
 * completion callback replaces the list and adapter and turns the spinner off. The click listener
 * reads the same list the callback fills.
 */
package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.adapters.RssFeedAdapter;
import com.brilara.android.noaafireweather.models.RSSItem;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.ArrayList;
import java.util.Objects;

/**
 * This fragment provides an overview table of National current incidents that fires have been reported.
 */
public class RssFeedNationalIncidentsFragment extends Fragment {

    private ListView listview;
    private RssFeedAdapter rssFeedAdapter;
    /**
     * Stays null until the first download completes; after that it is the very list the current
     * adapter displays.
     */
    private ArrayList<RSSItem> nationalIncidentList;
    private SwipeRefreshLayout swipeRefreshLayout;

    public RssFeedNationalIncidentsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes no saved state to the superclass. Retaining the instance keeps this fragment and
        // its fields across configuration changes instead of recreating it.
        super.onCreate(null);
        setRetainInstance(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rss_feed_national_incidents, container, false);

        listview = v.findViewById(R.id.nationalIncidentList);
        swipeRefreshLayout = v.findViewById(R.id.nationalIncidentListSwipeRefresh);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh only starts a download when a network is available; else the
                // spinner the gesture started is turned off.
                if(Utilities.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    loadRssFeedData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }


            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id){

                // The row position indexes straight into nationalIncidentList because the adapter
                // was built over that same list.
                Uri inciDetailLink = Uri.parse(nationalIncidentList.get(position).getWebLink());
                Intent inciDetailIntent = new Intent(Intent.ACTION_VIEW, inciDetailLink);

                startActivity(inciDetailIntent);
            }
        });

        // Without a network no download starts, so the list stays empty until a later
        // pull-to-refresh succeeds.
        if(Utilities.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadRssFeedData();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadRssFeedData() {
        // The spinner is shown before the task starts, and only the completion callback turns it
        // off again.
        swipeRefreshLayout.setRefreshing(true);

        RSSItem.DownloadDataRssItemXmlDriver fetchData = new RSSItem.DownloadDataRssItemXmlDriver(getContext(),
                new RSSItem.DownloadDataRssItemXmlDriver.onDownloadComplete(){
            @Override
            public void onDownloadComplete(ArrayList<RSSItem> rssItems) {
                nationalIncidentList = rssItems;
                // Each completed download gets a new adapter over its own list.
                rssFeedAdapter = new RssFeedAdapter(getActivity(), nationalIncidentList);
                listview.setAdapter(rssFeedAdapter);

                // Invalidating the view and notifying the adapter makes the list redraw with the
                // newly set data.
                listview.invalidate();
                rssFeedAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks rather than
        // queueing on the default serial executor. The task receives the feed URL and the string
        // "item".
        fetchData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://inciweb.nwcg.gov/feeds/rss/incidents/",
                "item");
    }
}
