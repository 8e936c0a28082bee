package com.brilara.android.noaafireweather.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.adapters.FragmentAdapter;
import com.brilara.android.noaafireweather.models.NoSwipeViewPager;

/**
 * Hosts a national incidents page and an analysis page in a pager with swiping turned off, so the
 * two buttons are the only way to switch between them.
 */
public class NewsAnalysisView extends Fragment {

    /**
     * Toggle buttons that select which fragment is shown in the pager.
     */
    private Button btnNationalIncidents;
    private Button btnAnalysis;

    private NoSwipeViewPager noSwipeViewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /* Specifically makes use of the RSS news feed layout */
        View rootView = inflater.inflate(R.layout.fragment_rss_newsfeed_view, container, false);

        /* UI Control mapping */
        btnNationalIncidents = rootView.findViewById(R.id.btnNationalIncidents);
        btnAnalysis = rootView.findViewById(R.id.btnAnalysis);
        noSwipeViewPager = rootView.findViewById(R.id.newsListPager);

        /* View pager used to toggle between fragments. Swiping is disabled. */
        noSwipeViewPager.setPagingEnabled(false);
        // Opaque white behind the pages.
        noSwipeViewPager.setBackgroundColor(Color.WHITE);

        /* Set the toggle button color options */
        btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        // The selected button gets the selected background with opaque black text, and the other
        // gets the unselected background with gray text. Both click handlers repeat
        // this pairing, so a style change must be made in all three places.
        btnNationalIncidents.setTextColor(Color.BLACK);
        btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnAnalysis.setTextColor(Color.GRAY);

        FragmentAdapter noSwipePagerAdapter = new FragmentAdapter(getChildFragmentManager());

        /* Allow 3 offscreen pages */
        noSwipeViewPager.setOffscreenPageLimit(3);

        /* Add fragments for National Incidents and Analysis views here. */
        noSwipePagerAdapter.addFragments(new RssFeedNationalIncidentsFragment());
        // Pages are indexed in the order added: national incidents at 0, analysis at 1. With an
        // offscreen limit of 3 and only two pages, both stay loaded, so switching does not
        // recreate either.
        noSwipePagerAdapter.addFragments(new AnalysisDataFragment());
        noSwipeViewPager.setAdapter(noSwipePagerAdapter);


        /* Apply click listeners to the toggle control buttons. */
        btnNationalIncidents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /* Set the toggle button color options */
                btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnNationalIncidents.setTextColor(Color.BLACK);
                btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnAnalysis.setTextColor(Color.GRAY);

                // Position 0 is the national incidents page, added first.
                noSwipeViewPager.setCurrentItem(0);

            }
        });

        btnAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /* Set the toggle button color options */
                btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnNationalIncidents.setTextColor(Color.GRAY);
                btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnAnalysis.setTextColor(Color.BLACK);

                noSwipeViewPager.setCurrentItem(1);

            }
        });


        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
