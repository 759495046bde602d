/*
 * Robolectric tests of the portrait and landscape splash screens running on the stub splash ad.
 * They seed the "setting" preferences and read the ad request and the ad object from private
 * fields by reflection. They check each path to LoadSoActivity: skip, load failure on an empty
 * position id, the five-second time-over, a return after a pause, and a bidding loss. A priced ad
 * waits for the bidding dialog and shows only after a win.
 */
package com.galtatra.rswlxzmnq.vivo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtatra.rswlxzmnq.vivo.LoadSoActivity;
import com.galtatra.rswlxzmnq.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Both screens meet the same expectations; only their orientation values, 1 and 2, differ.
     */
    private static final List<Class<? extends Activity>> SCREENS =
            List.of(UnifiedSplashPortraitActivity.class, UnifiedSplashDetailsLandscapeActivity.class);

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    private static ViewGroup container(Activity activity) {
        return activity.findViewById(R.id.container_splash_ad_view);
    }

    /**
     * Returns the first view whose text contains the string, and throws if there is none.
     */
    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * A screen counts as moved on only if it both started LoadSoActivity and finished itself.
     */
    private static void assertWentToLoadSo(Activity activity) {
        assertEquals(LoadSoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the stub AdParams fields by reflection; every screen is expected to send a floor price
     * of 0.
     */
    private static void assertParams(Activity activity, String positionId, int fetchTimeout, int orientation) {
        Object params = ReflectionHelpers.getField(activity, "adParams");
        assertEquals(positionId, ReflectionHelpers.getField(params, "positionId"));
        assertEquals(fetchTimeout, (int) ReflectionHelpers.getField(params, "fetchTimeout"));
        assertEquals(orientation, (int) ReflectionHelpers.getField(params, "splashOrientation"));
        assertEquals(0, (int) ReflectionHelpers.getField(params, "floorPrice"));
    }

    /** Ready without price: the ad shows in the container, Back is ignored, skip moves on. */
    private static void showsAdThenSkips(Class<? extends Activity> screen, int orientation) {
        // Seeded before setup, so the ad request built during it carries POS_1 and a 5-second
        // fetch timeout.
        settings().edit().putString("splash_position_id", "POS_1").putInt("splash_ad_time", 5).commit();
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertParams(activity, "POS_1", 5, orientation);

        // By the end of setup the stub's posted onAdReady has run, so the ad view is already
        // attached in the container.
        assertEquals(1, container(activity).getChildCount());
        View adView = container(activity).getChildAt(0);
        assertTrue(adView.isAttachedToWindow());
        // Back is ignored while the ad shows.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Tapping 跳过 fires onAdSkip; the screen empties the container and moves on.
        find(adView, "跳过").performClick();
        assertEquals(0, container(activity).getChildCount());
        assertWentToLoadSo(activity);
    }

    @Test
    public void portraitSplashShowsAdThenSkips() {
        showsAdThenSkips(UnifiedSplashPortraitActivity.class, 1);
    }

    @Test
    public void landscapeSplashShowsAdThenSkips() {
        showsAdThenSkips(UnifiedSplashDetailsLandscapeActivity.class, 2);
    }

    @Test
    public void settingsDefaultsReachParamsAndEmptyIdFails() {
        Activity activity = Robolectric.buildActivity(UnifiedSplashPortraitActivity.class).setup().get();
        // With nothing stored, the defaults are YOUR_SPLASH_POSITION_ID, a 3-second timeout and
        // portrait orientation 1.
        assertParams(activity, "YOUR_SPLASH_POSITION_ID", 3, 1);

        // An empty stored id replaces the default and makes the stub report onAdFailed, so each
        // screen moves on with nothing shown.
        settings().edit().putString("splash_position_id", "").commit();
        for (Class<? extends Activity> screen : SCREENS) {
            Activity failed = Robolectric.buildActivity(screen).setup().get();
            assertEquals(0, container(failed).getChildCount());
            assertWentToLoadSo(failed);
        }
    }

    @Test
    public void timeOverAndReturnAfterPauseMoveOn() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            // Five seconds of looper time lets the stub's DISPLAY_MILLIS timer fire onAdTimeOver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, container(shown).getChildCount());
            assertWentToLoadSo(shown);

            ActivityController<? extends Activity> paused = Robolectric.buildActivity(screen).setup();
            // Pausing and then resuming is enough to leave for LoadSoActivity, with no time
            // passing.
            paused.pause().resume();
            assertWentToLoadSo(paused.get());
        }
    }

    /** Gives the ad a price and level right after onCreate loads it, before it is ready. */
    private static Activity openPricedAd(Class<? extends Activity> screen) {
        // Runs after onCreate, when the ad exists and its load is posted but has not yet run, so
        // the price and level are in place when onAdReady arrives. The callback unregisters itself
        // so later screens stay unpriced.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new PostCreated() {
            @Override
            public void onActivityPostCreated(Activity created, Bundle savedInstanceState) {
                Object splashAd = ReflectionHelpers.getField(created, "splashAd");
                ReflectionHelpers.setField(splashAd, "price", 88);
                ReflectionHelpers.setField(splashAd, "priceLevel", "B");
                RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        });
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // A priced ad opens the bidding dialog first and leaves the container empty until the
        // choice is made.
        BiddingAdExchangeDialog dialog = (BiddingAdExchangeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("价格：88", ((TextView) dialog.findViewById(R.id.tv_ad_price)).getText().toString());
        assertEquals("价格标签：B", ((TextView) dialog.findViewById(R.id.tv_price_level)).getText().toString());
        assertEquals(0, container(activity).getChildCount());
        return activity;
    }

    /**
     * Empty bodies let the anonymous callback override only onActivityPostCreated.
     */
    private abstract static class PostCreated implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity a, Bundle b) { }
        public void onActivityStarted(Activity a) { }
        public void onActivityResumed(Activity a) { }
        public void onActivityPaused(Activity a) { }
        public void onActivityStopped(Activity a) { }
        public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        public void onActivityDestroyed(Activity a) { }
    }

    /**
     * Returns the newest message the stub ad logged under its tag, and throws if there is none.
     */
    private static String lastAdLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnifiedVivoSplashAd");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void pricedAdShowsAfterBiddingWinAndLossMovesOn() {
        for (Class<? extends Activity> screen : SCREENS) {
            Activity won = openPricedAd(screen);
            Dialog win = ShadowDialog.getLatestDialog();
            ((TextView) win.findViewById(R.id.et_input_text)).setText("70");
            win.findViewById(R.id.btn_show_ad).performClick();
            assertEquals("sendWinNotification price=70", lastAdLog());
            assertEquals(1, container(won).getChildCount());

            Activity lost = openPricedAd(screen);
            Dialog loss = ShadowDialog.getLatestDialog();
            // A loss with the default reason and no text reports reason 1 and price 0, shows
            // nothing and moves on.
            loss.findViewById(R.id.btn_bidding_loss).performClick();
            loss.findViewById(R.id.btn_show_ad).performClick();
            assertEquals("sendLossNotification reason=1 price=0", lastAdLog());
            assertEquals(0, container(lost).getChildCount());
            assertWentToLoadSo(lost);
        }
    }
}
