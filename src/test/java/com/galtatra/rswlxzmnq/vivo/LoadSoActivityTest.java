/*
 * Robolectric test of the health-notice screen. It checks that the notice text is shown and that
 * nothing starts before 5000 ms of main-looper time. At exactly 5000 ms the notice finishes and
 * opens the game activity, whose content view must be visible.
 */
package com.galtatra.rswlxzmnq.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LoadSoActivityTest {

    @Test
    public void healthNoticeThenGameAfterFiveSeconds() {
        LoadSoActivity notice = Robolectric.buildActivity(LoadSoActivity.class).create().get();
        ArrayList<View> found = new ArrayList<>();
        notice.getWindow().getDecorView().findViewsWithText(found, notice.getString(R.string.health_notice),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());

        // Idling 4999 ms and then 1 ms pins the hand-off to exactly 5000 ms: a delay one
        // millisecond shorter or longer fails one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(shadowOf(notice).getNextStartedActivity());
        assertFalse(notice.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(notice).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(notice.isFinishing());

        // Built from the captured intent, so the game screen starts the way the notice launched
        // it.
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        assertTrue(((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).isShown());
    }
}
