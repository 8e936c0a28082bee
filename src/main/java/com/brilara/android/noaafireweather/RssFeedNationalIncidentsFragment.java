/*
 * Shows a pull-to-refresh list of incident feed items and opens a detail activity for the item the
 * user taps. onCreateView wires the swipe and click listeners and starts a first download when the
 * network is up. loadRssFeedData turns the spinner on and runs the download task off the main
 * thread. Its completion callback swaps in the new list and adapter and turns the spinner off. The
 * click handler reads from the same list the adapter was built from, so list positions match item
 * indexes.
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.ArrayList;
import java.util.Objects;

public class RssFeedNationalIncidentsFragment extends Fragment {

    /**
     * Replaced as a whole by each finished download, and null until the first one completes.
     */
    private ArrayList<RSSItem> nationalIncidentList;
    private ListView listview;
    private RssFeedAdapter rssFeedAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    public RssFeedNationalIncidentsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        // Keeps this instance, and so its list and adapter fields, across configuration changes
        // such as rotation. onCreateView still runs again for the new view and repeats the
        // download when online.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rss_feed_national_incidents, container, false);
        listview = view.findViewById(R.id.nationalIncidentList);
        swipeRefreshLayout = view.findViewById(R.id.nationalIncidentListSwipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts a download only when the network is available; else the
                // spinner the gesture started is turned off.
                if (Utilities.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
                    loadRssFeedData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                Intent openRSSItemActivity = new Intent(getActivity(), RSSItemActivity.class);
                // The cast needs RSSItem to be Parcelable, and position indexes the same list the
                // current adapter shows.
                openRSSItemActivity.putExtra("RSS", (Parcelable) nationalIncidentList.get(position));
                startActivity(openRSSItemActivity);
            }
        });

        // The first load happens here, so each new view starts a fetch; offline, the list stays
        // empty until a pull to refresh succeeds.
        if (Utilities.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadRssFeedData();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadRssFeedData() {
        // The spinner is turned on here too, because the first load does not come from a swipe
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        RSSItem.DownloadDataRssItemXmlDriver downloadDataRssItemXmlDriver =
                new RSSItem.DownloadDataRssItemXmlDriver(getContext(), new RSSItem.DownloadDataRssItemXmlDriver.onDownloadComplete() {
                    @Override
                    public void onDownloadComplete(ArrayList<RSSItem> rssItemList) {
                        nationalIncidentList = rssItemList;
                        // Each completed download gets a new adapter over its own list.
                        rssFeedAdapter = new RssFeedAdapter(RssFeedNationalIncidentsFragment.this.getActivity(), nationalIncidentList);
                        listview.setAdapter(rssFeedAdapter);
                        listview.invalidate();
                        rssFeedAdapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor. The arguments are the feed address and the
        // string "item".
        downloadDataRssItemXmlDriver.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                "https://inciweb.nwcg.gov/feeds/rss/incidents/", "item");
    }
}
