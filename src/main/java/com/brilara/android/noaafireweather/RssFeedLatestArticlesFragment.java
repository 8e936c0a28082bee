package com.brilara.android.noaafireweather;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brilara.android.noaafireweather.adapters.RssFeedAdapter;
import com.brilara.android.noaafireweather.models.RSSItem;
import com.brilara.android.noaafireweather.utilities.Utilities;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A container fragment that holds the RSS news feed layout(s).
 *
 */
public class RssFeedLatestArticlesFragment extends Fragment {
    private ListView listview; // the basic layout for the news feeds
    private RssFeedAdapter rssFeedAdapter; // a custom adapter for the RSS News Feed array
    private SwipeRefreshLayout swipeRefreshLayout;

    // a feeds list with the parsed RSS feeds data from the URL
    private ArrayList<RSSItem> latestArticlesList;

    /**
     * Begins an async task to download RSS Feed Data and handles the adapters to
     * load the data into the list view.
     */
    private void loadRssFeedData(){
        // The spinner stays on for the whole download and is turned off only in the completion
        // callback.
        this.swipeRefreshLayout.setRefreshing(true);
        String rssFeedURL = "https://inciweb.nwcg.gov/feeds/rss/articles/";
        // The download task takes the URL first and then the XML element name to collect for each
        // entry.
        final String rssFeedType = "item";
        RSSItem.DownloadDataRssItemXmlDriver task = new RSSItem.DownloadDataRssItemXmlDriver(RssFeedLatestArticlesFragment.this.getContext(),new RSSItem.DownloadDataRssItemXmlDriver.onDownloadComplete() {
            @Override
            public void onDownloadComplete(ArrayList<RSSItem> rssList) {
                RssFeedLatestArticlesFragment.this.latestArticlesList = rssList;
                // Each completed download gets a new adapter over its own list.
                RssFeedLatestArticlesFragment.this.rssFeedAdapter = new RssFeedAdapter(RssFeedLatestArticlesFragment.this.getActivity(), RssFeedLatestArticlesFragment.this.latestArticlesList); //calling the ListViewAdapter by passing the ListView items to be loaded
                RssFeedLatestArticlesFragment.this.listview.setAdapter(RssFeedLatestArticlesFragment.this.rssFeedAdapter); // setting the adapter
                RssFeedLatestArticlesFragment.this.listview.invalidate();
                RssFeedLatestArticlesFragment.this.rssFeedAdapter.notifyDataSetChanged(); // update dataset if it changed
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The thread pool executor lets this download run alongside other AsyncTasks instead of
        // queuing behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rssFeedURL, rssFeedType);
    }

    /**
     * Basic constructor.
     */
    public RssFeedLatestArticlesFragment() {
        // Required empty public constructor
    }

    /**
     * Called when the fragment is attached to its context.
     *
     * @param context context to fragment
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Handles creation of a fragment. Retains the instance data.
     *
     * @param savedInstanceState saved instance state data
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ensure screen rotation does not reset the setup
        setRetainInstance(true);

    }

    /**
     * Creates the view for the fragment.
     *
     * @param inflater layout inflater
     * @param container view group container
     * @param savedInstanceState instance with any saved data
     * @return view fragment
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rss_feed_latest_articles, container, false);
        listview = view.findViewById(R.id.articlesList); // holds the ListView object that contains the RSS News Feeds
        swipeRefreshLayout = view.findViewById(R.id.articlesListSwipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe starts a download only when a network connection is reported; else the
                // spinner the gesture started is turned off.
                if(Utilities.isNetworkAvailable(Objects.requireNonNull(getContext()))){
                    loadRssFeedData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent i = new Intent(getActivity(), RSSItemActivity.class);
                // The "RSS" key must match what RSSItemActivity reads. The position indexes the
                // list from the latest download, and the item must be Parcelable to travel in the
                // intent.
                i.putExtra("RSS", latestArticlesList.get(position));
                startActivity(i);

            }
        });
        // Each new view starts its own initial load.
        if(Utilities.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            loadRssFeedData();
        }
        return view;
    }

    /**
     * Handles resuming of the fragment.
     */
    @Override
    public void onResume(){
        super.onResume();

    }



}
