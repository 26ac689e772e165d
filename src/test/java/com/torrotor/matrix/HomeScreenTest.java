/*
 * Robolectric tests of the home screen's buttons in a freshly started MainActivity. click presses
 * a button and returns the next intent the activity started, or null, and the tests compare its
 * action, data and extras with what is expected. They cover the set wallpaper request and its
 * clearing of the stored path, the settings screen storing the scaling mode, the share text and
 * the rating dialog's store threshold.
 */
package com.torrotor.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Takes the oldest started intent not yet read, so each call sees a new one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsTheHomeScreenButtons() {
        for (int id : new int[]{R.id.btnSetWallpaper, R.id.btnSettings, R.id.btnShare, R.id.btnRate}) {
            // isShown needs the view and all its ancestors to be visible, so this proves the home
            // fragment is on screen at start.
            assertTrue(activity.findViewById(id).isShown());
        }
    }

    @Test
    public void setWallpaperClearsThePathAndAsksForTheService() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
        // A stale path is stored first so the test can see the button reset it to empty, which
        // makes the service play its bundled video.
        pref.edit().putString("selectedVideoPath", "/old.mp4").commit();
        Intent intent = click(R.id.btnSetWallpaper);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The live wallpaper picker is pointed at this package's VideoWallpaperService.
        assertEquals(new ComponentName("com.torrotor.matrix", "com.torrotor.matrix.VideoWallpaperService"),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals("", pref.getString("selectedVideoPath", null));
    }

    @Test
    public void settingsStoresTheChosenScalingMode() {
        Intent intent = click(R.id.btnSettings);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Starts the settings activity with the very intent the button sent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((ListPreference) settings.findPreference("pref_scaling_mode")).setValue("1");
        // Setting the ListPreference value persists it, so "1" is stored for the service to parse
        // into its scaling mode.
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_scaling_mode", null));
    }

    @Test
    public void shareSendsTheAppNameAndPackage() {
        Intent intent = click(R.id.btnShare);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // The share text joins the app's name with its market details link.
        assertEquals("Get Matrix Video Wallpaper: market://details?id=com.torrotor.matrix",
                intent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreOnlyAtTheThreshold() {
        activity.findViewById(R.id.btnRate).performClick();
        // The dialog content's first child is the form: child 0 is the rating bar and child 1 the
        // view revealed below the threshold.
        ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((RatingBar) form.getChildAt(0)).setRating(2);
        // A rating of 2 opens nothing and reveals the form's second child instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, form.getChildAt(1).getVisibility());

        ((RatingBar) form.getChildAt(0)).setRating(5);
        // A rating of 5 opens the store page at once, so the threshold lies above 2 and at most 5.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.torrotor.matrix", intent.getDataString());
    }
}
