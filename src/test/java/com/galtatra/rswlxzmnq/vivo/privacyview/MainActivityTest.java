/*
 * Robolectric tests of the launch screen's privacy flow, read through the "privacy" and "FirstRun"
 * preference files and the latest dialog. A first launch shows the privacy dialog, whose link
 * opens the policy screen. Declining saves the refusal and exits the process; accepting saves
 * consent, marks the first run done, initialises the ad SDKs and opens the portrait splash. A
 * launch with First already false skips the dialog, and the permission request lists only
 * ungranted permissions, with any answer leading on to the splash.
 */
package com.galtatra.rswlxzmnq.vivo.privacyview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galtatra.rswlxzmnq.vivo.R;
import com.galtatra.rswlxzmnq.vivo.splash.UnifiedSplashPortraitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Opens the same named files the app writes, so tests can seed and read them; Robolectric
     * resets them between tests, so each test begins as a first launch.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * getNextStartedActivity also removes the intent from the shadow's queue, so each started
     * activity is checked once.
     */
    private static void assertOpened(Activity from, Class<?> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void firstLaunchShowsPrivacyDialogWithBlueLink() {
        // Resolving the package's launcher intent proves the manifest makes MainActivity the entry
        // point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galtatra.rswlxzmnq.vivo");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());

        Spanned tips = (Spanned) ((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText();
        assertEquals(activity.getString(R.string.privacy_tips), tips.toString());
        String key2 = activity.getString(R.string.privacy_tips_key2);
        // The single link and its colour must cover exactly the key2 substring: with tips "abc"
        // and key2 "b", start is 1 and both spans run from 1 to 2.
        int start = tips.toString().indexOf(key2);
        ClickableSpan[] links = tips.getSpans(0, tips.length(), ClickableSpan.class);
        ForegroundColorSpan[] colors = tips.getSpans(0, tips.length(), ForegroundColorSpan.class);
        assertEquals(1, links.length);
        assertEquals(start, tips.getSpanStart(links[0]));
        assertEquals(start + key2.length(), tips.getSpanEnd(links[0]));
        assertEquals(Color.BLUE, colors[0].getForegroundColor());
        assertEquals(start, tips.getSpanStart(colors[0]));
        assertEquals(start + key2.length(), tips.getSpanEnd(colors[0]));

        // The dialog window is 80 percent of the display width, truncated by the cast: a 480 px
        // display gives 384.
        int displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals((int) (displayWidth * 0.8), dialog.getWindow().getAttributes().width);
    }

    @Test
    public void linkOpensPolicyAndBackReturnsToDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        policy.getWindow().getDecorView().findViewsWithText(found,
                policy.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // Back finishes only the policy screen; the dialog and the main activity under it stay as
        // they were.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void declineStoresRefusalExitsAndAsksAgainNextLaunch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Allows every permission check but turns System.exit into an exception carrying the
        // status, so the exit can be checked without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The click must reach System.exit; returning normally fails the test.
            dialog.findViewById(R.id.btn_exit).performClick();
            fail("System.exit(0) was not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Cleared in finally so later tests and the runner can exit normally.
            System.setSecurityManager(null);
        }

        // Each default is the opposite of the expected value, so a missing key fails too:
        // sp_privacy must be stored as false, not just absent.
        assertFalse(prefs("privacy").getBoolean("sp_privacy", true));
        assertTrue(prefs("privacy").contains("sp_version_code"));
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        // First stays true after a refusal, which is why the launch below asks again.
        assertTrue(prefs("FirstRun").getBoolean("First", true));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Reference inequality shows the second launch built a new dialog rather than the old one
        // still showing.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void acceptInitialisesSdksInOrderThenOpensSplash() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();

        assertTrue(prefs("privacy").getBoolean("sp_privacy", false));
        assertFalse(prefs("FirstRun").getBoolean("First", true));
        assertEquals(activity.getString(R.string.confirmed), ShadowToast.getTextOfLatestToast());
        List<String> calls = new ArrayList<>();
        // Keeps only tags starting with "Vivo"; their order must be the SDK init with the app id,
        // then the privacy-agreed call, then VivoAdManager.init with the media id.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Vivo")) {
                calls.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("initSdk appId=YOUR_APP_ID debug=false passPrivacy=true", "onPrivacyAgreed",
                "init mediaId=YOUR_MEDIA_ID"), calls);
        assertOpened(activity, UnifiedSplashPortraitActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchGoesStraightToSplash() {
        // Seeding First=false before the activity is built stands for a launch after consent was
        // given.
        prefs("FirstRun").edit().putBoolean("First", false).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Null because this test never created a dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertOpened(activity, UnifiedSplashPortraitActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setPermissionsAsksOnlyMissingOnesAndAnswerLeadsToInit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] all = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.INTERNET};
        // With these two granted, the request must hold the other five in their original order,
        // indices 0, 1, 3, 4 and 5.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET);
        activity.SetPermissions();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(all[0], all[1], all[3], all[4], all[5]), Arrays.asList(asked));

        // With all seven granted, no request is made at all.
        shadowOf(activity.getApplication()).grantPermissions(all);
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        granted.SetPermissions();
        assertNull(shadowOf(granted).getLastRequestedPermission());

        // Even an all-denied answer, passed with request code 1, still leads on to the splash.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(1, asked, denied);
        assertOpened(activity, UnifiedSplashPortraitActivity.class);
    }
}
