/*
 * Robolectric tests that drive MainActivity with simulated touches and single main-looper steps,
 * then read its score and target text, reset button, ten progress bars, button background and the
 * "Ads" log. Every test starts through open, which may first save a score into the default shared
 * preferences and then builds and sets up a fresh activity. prefs outlives each open, so a second
 * open in the same test sees what the first activity saved. Time is counted by tick in changes of
 * the activity's ivme field, not in clock time.
 */
package com.melvebex.clicker;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String TARGET_TEXT = "Target Score: 1000000000";
    /**
     * The tests read and write the saved score through this store under the key "score", as
     * MainActivity does per these assertions.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void open(Integer savedScore) {
        // commit writes synchronously, so the value is stored before setup reads it; null leaves
        // any earlier saved score in place.
        if (savedScore != null) prefs.edit().putInt("score", savedScore).commit();
        // setup runs create, start, resume and makes the activity visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper until the speed-up loop has ticked the given times. */
    private void tick(int times) {
        // A tick is counted each time ivme moves off the value it had, running one queued
        // main-looper task at a time; every caller presses the button first.
        for (int i = 0; i < times; i++) {
            double rate = activity.ivme;
            while (activity.ivme == rate) shadowOf(getMainLooper()).runOneTask();
        }
    }

    private void touch(int action) {
        // obtain takes down time, event time, action, x, y and meta state, all zero here except
        // the action.
        activity.button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    private void holdAndRelease(int ticks) {
        touch(MotionEvent.ACTION_DOWN);
        tick(ticks);
        touch(MotionEvent.ACTION_UP);
    }

    /** Holds from a saved score just under the target until past it. */
    private void holdToWin() {
        open(999999990);
        touch(MotionEvent.ACTION_DOWN);
        tick(500);
    }

    private String score() {
        return activity.textView_Puan.getText().toString();
    }

    private String target() {
        return activity.textView_Target.getText().toString();
    }

    private int background() {
        // The resource id the background drawable was built from, compared with
        // R.drawable.button_0 and button_1.
        return shadowOf(activity.button.getBackground()).getCreatedFromResId();
    }

    private int adsShown() {
        // Counts the lines the InterstitialAd stub logs from show.
        return (int) ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.equals("interstitial shown")).count();
    }

    /** The digit bars, most significant first, as the screen shows them. */
    private int[] bars() {
        // The ten bars are taken as the first ten children of the button's parent, in order.
        ViewGroup screen = (ViewGroup) activity.button.getParent();
        int[] bars = new int[10];
        for (int i = 0; i < 10; i++) bars[i] = ((ProgressBar) screen.getChildAt(i)).getProgress();
        return bars;
    }

    @Test
    public void opens() {
        open(null);
        assertEquals("0", score());
        assertEquals(TARGET_TEXT, target());
        assertEquals(View.GONE, activity.button_reset.getVisibility());
        assertArrayEquals(new int[10], bars());
        assertEquals(R.drawable.button_0, background());
        // The first "Ads" line comes from the banner stub's loadAd.
        assertEquals("banner requested", ShadowLog.getLogsForTag("Ads").get(0).msg);
        // The stub marks an interstitial loaded as soon as loadAd is called.
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    public void holdRaisesTheScoreOnTheBars() {
        open(123456789);
        assertEquals("123456789", score());
        // 123456789 has nine digits, so the top bar shows a leading 0.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, bars());
        touch(MotionEvent.ACTION_DOWN);
        tick(1);
        assertEquals(R.drawable.button_1, background());
        assertEquals("123456790", score());
        // One tick adds one, carrying 89 to 90 in the last two bars.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 9, 0}, bars());
        tick(2000);
        // 2000 more ticks add 678, so the score does not rise by a fixed amount per tick.
        assertEquals("123457468", score());
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 7, 4, 6, 8}, bars());
    }

    @Test
    public void releaseCancelOrPauseKeepsTheScore() {
        open(null);
        holdAndRelease(1000);
        // 1000 ticks from zero leave 87 saved on release, with ivme back at 0.
        assertEquals(87, prefs.getInt("score", -1));
        assertEquals(0, activity.ivme, 0);
        assertEquals(R.drawable.button_0, background());
        // The score text shows 87 only after one more queued task runs.
        shadowOf(getMainLooper()).runOneTask();
        assertEquals("87", score());

        open(null);
        assertEquals("87", score());
        touch(MotionEvent.ACTION_DOWN);
        tick(500);
        // Pausing mid-hold saves the score on screen and stops the speed-up.
        controller.pause();
        assertEquals(score(), String.valueOf(prefs.getInt("score", -1)));
        assertEquals(0, activity.ivme, 0);

        controller.resume();
        touch(MotionEvent.ACTION_DOWN);
        tick(500);
        touch(MotionEvent.ACTION_CANCEL); // the system takes the gesture
        assertEquals(score(), String.valueOf(prefs.getInt("score", -1)));
        assertEquals(0, activity.ivme, 0);
    }

    @Test
    public void fastReleaseShowsAnInterstitial() {
        open(null);
        holdAndRelease(700); // fast, but the score is still under 100
        assertEquals(0, adsShown());
        holdAndRelease(1100);
        assertEquals(1, adsShown());
        // show clears the stub's loaded flag, so true here means a new interstitial was loaded
        // when the ad closed.
        assertTrue(activity.mInterstitialAd.isLoaded());
        holdAndRelease(10); // slow, over 100
        assertEquals(1, adsShown());
    }

    @Test
    public void winAtTheTarget() {
        holdToWin();
        // The lower nine bars read 10, not the zero digits of 1000000000.
        int[] full = {1, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        assertArrayEquals(full, bars());
        assertEquals("1000000000", score());
        assertTrue(target().startsWith("Congratulations"));
        assertEquals(View.VISIBLE, activity.button_reset.getVisibility());
        assertEquals(R.drawable.button_1, background());
        touch(MotionEvent.ACTION_UP);
        // A release after a win leaves the button disabled.
        assertFalse(activity.button.isEnabled());

        // Reopening restores the whole win state from the saved score alone.
        open(null);
        assertArrayEquals(full, bars());
        assertEquals("1000000000", score());
        assertTrue(target().startsWith("Congratulations"));
        assertEquals(View.VISIBLE, activity.button_reset.getVisibility());
    }

    @Test
    public void resetAfterAWin() {
        holdToWin();
        touch(MotionEvent.ACTION_UP);
        activity.button_reset.performClick();
        assertEquals("0", score());
        assertEquals(TARGET_TEXT, target());
        assertArrayEquals(new int[10], bars());
        assertTrue(activity.button.isEnabled());
        assertEquals(View.GONE, activity.button_reset.getVisibility());
        assertEquals(R.drawable.button_0, background());
    }
}
