/*
 * Feeds a pager from one list of fragments that callers fill through addFragments. A page's index
 * is its position in that list, so getItem and getCount both read the same list.
 */
package com.brilara.android.noaafireweather.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager adapter over a list of fragments, shown in the order they are added.
 */
public class FragmentAdapter extends SmartFragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragments(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Throws for a position outside 0 to getCount() - 1, as ArrayList.get does.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
