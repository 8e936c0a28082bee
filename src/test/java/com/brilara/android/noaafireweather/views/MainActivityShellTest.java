package com.brilara.android.noaafireweather.views;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;


import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.NoSwipeViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityShellTest {
    @Test
    public void bottomBarShowsEachPage() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        AHBottomNavigation bar = a.findViewById(R.id.bottom_navigation);
        NoSwipeViewPager pager = a.findViewById(R.id.viewpager);
        TextView title = a.findViewById(R.id.toolbar_title);
        assertEquals(4, bar.getItemsCount());
        String[] names = {"Map", "Info", "Discussion", "Settings"};
        for (int i = 0; i < 4; i++) {
            bar.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(names[i], bar.getItem(i).getTitle(a));
        }
    }
}
