package com.brilara.android.noaafireweather.customViewPager;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that also tracks the live fragment at each position, so callers can reach a page's
 * fragment directly.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    //Sparse array to keep track of registered fragments in memory
    private SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Register the fragment when the item is instantiated
    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after the superclass creates or reuses the fragment, so the map matches what
        // the pager holds.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    // Unregister when the item is inactive
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed first, so getRegisteredFragment returns null rather than a fragment being torn
        // down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    // Returns the fragment for the position (if instantiated)
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    // Saved pager state is deliberately ignored
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        //No call for super().
    }

    @Override
    public Parcelable saveState() {
        // With no saved state and an empty restoreState, pages are rebuilt through getItem after
        // recreation.
        return null;
    }
}
