/*
 * Robolectric tests that run MainActivity through a full setup and check the bottom bar, the
 * toolbar, the remembered page, the data-source credits, the terms dialog flow and the rating
 * prompt. The activity reads the private preferences file that prefs() opens. A "firstrun" flag
 * set to false there keeps the terms dialog from showing. start() clears the recorded dialogs
 * before each launch, so termsDialog() only sees a dialog from the newest activity. setUp clears
 * the AppRate singleton because each test builds new activities.
 */
package com.brilara.android.noaafireweather.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.brilara.android.noaafireweather.R;
import com.brilara.android.noaafireweather.models.NoSwipeViewPager;
import com.brilara.android.noaafireweather.testing.StubData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityShellTest {
    /**
     * Same file the activity writes "firstrun" to, as acceptingTheTermsIsKept shows by reading it
     * back after the positive button.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.brilara.android.noaafireweather", Context.MODE_PRIVATE);
    }

    @Before
    public void setUp() {
        StubData.fresh();
        // AppRate keeps the context of the first activity in the JVM; each test has a new one
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    /**
     * Idling the main looper runs work the click posted, so the caller's asserts see its effects,
     * such as the finish or the saved flag.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() moves the activity through create, start and resume and makes it visible. Resetting
     * first means getLatestAlertDialog is null unless this launch shows a dialog.
     */
    static ActivityController<MainActivity> start() {
        ShadowAlertDialog.reset();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Returns null for a dismissed dialog or one with another title, so callers can assert the
     * terms prompt is absent with assertNull.
     */
    static AlertDialog termsDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && "Terms and Conditions".equals(shadowOf(d).getTitle()) ? d : null;
    }

    /**
     * Throws ClassCastException if the id does not point at a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomBarShowsEachPageWithItsTitleAndButtons() {
        // Marks the terms as accepted so no terms dialog covers the screen during the page checks.
        prefs().edit().putBoolean("firstrun", false).commit();
        MainActivity a = start().get();
        AHBottomNavigation bar = a.findViewById(R.id.bottom_navigation);
        NoSwipeViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(4, bar.getItemsCount());
        String[] names = {"Map", "Info", "Discussion", "Settings"};
        String[] titles = {"Map", "Info", "Forecast Office - ABQ", "Settings"};
        // Each pair is {btnMenu, btnRefresh} for one page. For example, index 1 (Info) hides the
        // menu button but shows refresh, and index 3 (Settings) hides both.
        int[][] buttons = {{View.VISIBLE, View.VISIBLE}, {View.GONE, View.VISIBLE}, {View.VISIBLE, View.VISIBLE}, {View.GONE, View.GONE}};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], bar.getItem(i).getTitle(a));
            // Selecting a bar item must move the pager to the same index, which the next assert
            // checks.
            bar.setCurrentItem(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], text(a, R.id.toolbar_title));
            assertEquals(buttons[i][0], a.findViewById(R.id.btnMenu).getVisibility());
            assertEquals(buttons[i][1], a.findViewById(R.id.btnRefresh).getVisibility());
        }
    }

    @Test
    public void thePageShownIsKeptForTheNextStart() {
        prefs().edit().putBoolean("firstrun", false).commit();
        ActivityController<MainActivity> first = start();
        assertEquals(0, ((NoSwipeViewPager) first.get().findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Map", text(first.get(), R.id.toolbar_title));
        ((AHBottomNavigation) first.get().findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // The first activity is stopped and destroyed before the second launch, so the page chosen
        // there has to survive in stored state rather than in memory.
        first.pause().stop().destroy();
        MainActivity next = start().get();
        assertEquals(3, ((NoSwipeViewPager) next.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Settings", text(next, R.id.toolbar_title));
    }

    @Test
    public void settingsPageListsTheDataSources() {
        prefs().edit().putBoolean("firstrun", false).commit();
        MainActivity a = start().get();
        ((AHBottomNavigation) a.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        NoSwipeViewPager pager = a.findViewById(R.id.viewpager);
        // The adapter's item for position 3 is the SettingsView. The first child of its root view
        // holds the credits text searched below.
        String sources = ((TextView) ((ViewGroup) ((SettingsView) pager.getAdapter().instantiateItem(pager, 3)).getView()).getChildAt(0)).getText().toString();
        for (String source : new String[] {"NASA FIRMS", "MODIS", "VIIRS", "NIFC", "nowCOAST", "Area Forecast Discussions", "InciWeb",
                "edcintl.cr.usgs.gov", "wfas.net", "predictiveservices.nifc.gov", "droughtmonitor.unl.edu", "cpc.ncep.noaa.gov", "airnowtech.org"}) {
            assertTrue(source, sources.contains(source));
        }
    }

    @Test
    public void acceptingTheTermsIsKept() {
        start();
        AlertDialog terms = termsDialog();
        // A non-cancelable dialog means back or an outside tap cannot skip the choice.
        assertFalse(shadowOf(terms).isCancelable());
        click(terms, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("firstrun", true));
        start();
        // After acceptance a second launch must not show the prompt again.
        assertNull(termsDialog());
    }

    @Test
    public void decliningClosesTheAppAndAsksAgain() {
        MainActivity a = start().get();
        click(termsDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Declining finishes the activity, and the next launch shows the terms again.
        assertTrue(a.isFinishing());
        start();
        assertTrue(termsDialog() != null);
    }

    @Test
    public void viewOpensTheTermsAndBackReturnsToTheDialog() {
        MainActivity a = start().get();
        click(termsDialog(), DialogInterface.BUTTON_NEUTRAL);
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        while (opened.intent.getComponent() == null) { // the location permission request
            opened = shadowOf(a).getNextStartedActivityForResult();
        }
        assertEquals(TermsAndConditions.class.getName(), opened.intent.getComponent().getClassName());
        // 99 is the request code the activity uses for the terms screen, and receiveResult below
        // answers it.
        assertEquals(99, opened.requestCode);

        ActivityController<TermsAndConditions> terms = Robolectric.buildActivity(TermsAndConditions.class, opened.intent).setup();
        String shown = ((TextView) ((ViewGroup) ((ViewGroup) terms.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getText().toString();
        assertEquals(terms.get().getString(R.string.terms_and_conditions), shown);
        terms.get().onBackPressed();
        assertTrue(terms.get().isFinishing());

        // Clearing the recorded dialogs first proves the dialog found afterwards is shown again in
        // response to the cancelled result.
        ShadowAlertDialog.reset();
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(termsDialog() != null);
    }

    @Test
    public void ratingPromptShowsOnceItsConditionsAreMet() {
        prefs().edit().putBoolean("firstrun", false).commit();
        String rateTitle = RuntimeEnvironment.getApplication().getString(hotchemi.android.rate.R.string.rate_dialog_title);
        // None of the first three launches may show the rating dialog. Other dialogs, or none, are
        // allowed.
        for (int launch = 1; launch <= 3; launch++) {
            start();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(d == null || !rateTitle.equals(shadowOf(d).getTitle()));
        }
        SharedPreferences rate = RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
        // Backdates the install date in the AppRate preferences by three days (3 × 86,400,000 ms =
        // 259,200,000 ms), so the fourth launch meets the prompt's conditions.
        rate.edit().putLong("android_rate_install_date", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        start();
        assertEquals(rateTitle, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
