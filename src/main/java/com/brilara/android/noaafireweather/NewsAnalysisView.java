/*
 * Builds a news screen where three buttons act as tabs over a pager of three child fragments:
 * national incidents, latest articles and analysis data. The first tab starts highlighted. Each
 * button's listener restyles all three buttons, giving the tapped one the selected background with
 * black text and the others the unselected background with gray text, then moves the pager to that
 * button's page. Page indexes 0, 1 and 2 follow the order in which the fragments are added to the
 * adapter.
 */
package com.brilara.android.noaafireweather;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilara.android.noaafireweather.utilities.NoSwipePager;
import com.brilara.android.noaafireweather.utilities.NoSwipePagerAdapter;

public class NewsAnalysisView extends Fragment {
    private Button btnNationalIncidents, btnLatestArticles, btnAnalysis;
    private NoSwipePager noSwipeViewPager;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_rss_newsfeed_view, container, false);
        btnNationalIncidents = v.findViewById(R.id.btnNationalIncidents);
        btnLatestArticles = v.findViewById(R.id.btnLatestArticles);
        btnAnalysis = v.findViewById(R.id.btnAnalysis);
        noSwipeViewPager = v.findViewById(R.id.newsListPager);
        // Paging is switched off through setPagingEnabled(false); the button listeners below
        // change pages with setCurrentItem.
        noSwipeViewPager.setPagingEnabled(false);
        noSwipeViewPager.setBackgroundColor(Color.WHITE);

        // This starting style matches page 0, which the pager shows first.
        btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
        btnNationalIncidents.setTextColor(Color.BLACK);
        btnLatestArticles.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnLatestArticles.setTextColor(Color.GRAY);
        btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
        btnAnalysis.setTextColor(Color.GRAY);

        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment.
        NoSwipePagerAdapter adapter = new NoSwipePagerAdapter(getChildFragmentManager());
        // With three pages, no page is more than two positions from the current one, so a limit of
        // 3 keeps all three fragments alive once created and they keep their state when switching
        // tabs.
        noSwipeViewPager.setOffscreenPageLimit(3);
        // The order of these calls fixes the page indexes used by setCurrentItem below; reordering
        // them means changing those indexes too.
        adapter.addFragments(new RssFeedNationalIncidentsFragment());
        adapter.addFragments(new RssFeedLatestArticlesFragment());
        adapter.addFragments(new AnalysisDataFragment());
        noSwipeViewPager.setAdapter(adapter);

        // Every listener sets the style of all three buttons, not just the tapped one, so the
        // previously selected tab is cleared whichever it was.
        btnNationalIncidents.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnNationalIncidents.setTextColor(Color.BLACK);
                btnLatestArticles.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnLatestArticles.setTextColor(Color.GRAY);
                btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnAnalysis.setTextColor(Color.GRAY);
                noSwipeViewPager.setCurrentItem(0);
            }
        });
        btnLatestArticles.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnNationalIncidents.setTextColor(Color.GRAY);
                btnLatestArticles.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnLatestArticles.setTextColor(Color.BLACK);
                btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnAnalysis.setTextColor(Color.GRAY);
                noSwipeViewPager.setCurrentItem(1);
            }
        });

        btnAnalysis.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                btnNationalIncidents.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnNationalIncidents.setTextColor(Color.GRAY);
                btnLatestArticles.setBackground(getResources().getDrawable(R.drawable.button_bg_unselected));
                btnLatestArticles.setTextColor(Color.GRAY);
                btnAnalysis.setBackground(getResources().getDrawable(R.drawable.button_bg_selected));
                btnAnalysis.setTextColor(Color.BLACK);
                noSwipeViewPager.setCurrentItem(2);
            }
        });

        return v;
    }

    @Override
    public void onDetach(){
        super.onDetach();
    }
}
