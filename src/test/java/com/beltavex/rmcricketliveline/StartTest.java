/*
 * Provides the helpers the other tests use to load the starting data, launch MainActivity, write
 * to the database and open screens. It also checks that Live shows first and that each button
 * opens its screen. set and open idle the main looper before returning, so callers see the result
 * at once.
 */
package com.beltavex.rmcricketliveline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.beltavex.rmcricketliveline.Fragments.LiveFragment;
import com.beltavex.rmcricketliveline.Fragments.RecentFragment;
import com.beltavex.rmcricketliveline.Fragments.TeamsFragment;
import com.beltavex.rmcricketliveline.Fragments.UpcomingMatchesFragment;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

/** The app's start: also the README's command to run it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Returns just the started activity, for tests that do not drive its lifecycle.
     */
    static MainActivity start() throws IOException {
        return launch().get();
    }

    /** Puts data.json into the database, then starts MainActivity. */
    static ActivityController<MainActivity> launch() throws IOException {
        set("", new ObjectMapper().readValue(StartTest.class.getResourceAsStream("/data.json"), Map.class));
        // setup takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        // Writing at the empty path replaces the whole tree, and null deletes the node. Idling
        // then runs the work the change posted before the caller checks views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment open(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // commit is asynchronous, so the looper must run before the new fragment is in the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void showsLiveFirstAndOpensEachScreenFromItsButton() throws IOException {
        MainActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof LiveFragment);
        // The score area is visible at start, so the starting data holds a live match.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nestedScroll).getVisibility());
        assertTrue(open(activity, R.id.btnUpcoming) instanceof UpcomingMatchesFragment);
        assertTrue(open(activity, R.id.btnRecent) instanceof RecentFragment);
        assertTrue(open(activity, R.id.btnTeams) instanceof TeamsFragment);
        assertTrue(open(activity, R.id.btnLive) instanceof LiveFragment);
    }
}
