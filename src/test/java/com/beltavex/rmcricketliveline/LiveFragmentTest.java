/*
 * Checks the Live screen against the starting data and later writes. It covers every shown field,
 * the no-match panel when Status is "0", the CRR fallback, the required run rate written back to
 * the database, spoken commentary, and the sound menu item that shuts down and rebuilds the speech
 * engine. Tests change data through set, then read views, menu items or the newest TextToSpeech
 * shadow. One test also checks that a screen which has been replaced is never updated again.
 */
package com.beltavex.rmcricketliveline;

import static com.beltavex.rmcricketliveline.StartTest.launch;
import static com.beltavex.rmcricketliveline.StartTest.open;
import static com.beltavex.rmcricketliveline.StartTest.set;
import static com.beltavex.rmcricketliveline.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    /**
     * Finds the view in the whole activity, which after a screen swap is the view of the fragment
     * now shown.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the present value at a path. The database calls a new listener with the current value
     * before addValueEventListener returns, so value[0] is already set when read returns.
     */
    private static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return value[0];
    }

    /**
     * Returns the sound item from the options menu, or null once the menu no longer has it.
     */
    private static MenuItem soundItem(MainActivity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.m_sound);
    }

    @Test
    public void statusZeroShowsTheNoMatchPanelWithoutSoundMenu() throws IOException {
        MainActivity activity = start();
        // The item is present while the starting match is live, and setting Status to "0" must
        // remove it.
        assertNotNull(soundItem(activity));
        set("LiveMatch/Status", "0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayoutNoMatch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nestedScroll).getVisibility());
        assertNull(soundItem(activity));
    }

    @Test
    public void liveMatchFillsEveryField() throws IOException {
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayoutNoMatch).getVisibility());
        // Each pair is a view id and the text the starting data must put there. The screen adds
        // labels such as "Runs: " and " *" after the first batter's name.
        Object[][] expected = {
                {R.id.tvMarquee, "India won the toss"}, {R.id.tvTeamsMatch, "India vs Australia"},
                {R.id.tvCurrentTeam, "India"}, {R.id.tvRuns, "Runs: 90/3"}, {R.id.tvOvers, "Overs: 10.0"},
                {R.id.tvCRR, "CRR: 9.0"}, {R.id.tvDisplayText, "Four runs"},
                {R.id.playeroneName, "Kohli *"}, {R.id.playernameRuns, "45"}, {R.id.playernameBalls, "30"},
                {R.id.playerOneFour, "5"}, {R.id.playerOneSix, "1"},
                {R.id.playertwoName, "Rahul"}, {R.id.playertwoRun, "20"}, {R.id.playertwoBalls, "18"},
                {R.id.playerTwoFour, "2"}, {R.id.playerTwoSix, "0"},
                {R.id.edBowlerName, "Starc"}, {R.id.edBowlerBall, "30"}, {R.id.edBowerWicket, "2"},
                {R.id.edBowerOut, "4"}, {R.id.edBowerMeda, "1"},
                {R.id.sessionFiveFirst, "55"}, {R.id.sessionFiveSecond, "57"}, {R.id.sessionOVers, "15"},
                {R.id.marketRatefirst, "40"}, {R.id.marketRateSecond, "42"}, {R.id.tvFavTeam, "India"},
                {R.id.tvBallOne, "1"}, {R.id.tvBallTwo, "4"}, {R.id.tvBallThree, "0"}, {R.id.tvBallFOur, "W"},
                {R.id.tvBallFive, "6"}, {R.id.tvBallSix, "2"}, {R.id.tvBallSeven, "wd"},
        };
        for (Object[] field : expected) {
            assertEquals(field[1], text(activity, (Integer) field[0]));
        }
        // Seven balls are in the data, so the seventh slot shows and the rest stay INVISIBLE,
        // keeping their space rather than collapsing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBallSeven).getVisibility());
        for (int id : new int[]{R.id.tvBallEight, R.id.tvBallNine, R.id.tvBallTen}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        // The four animators run; Robolectric plays an endless one to its end value at once.
        shadowOf(Looper.getMainLooper()).idle();
        // These are the animators' end values: alpha 0.3 on one pair of rate views and scale 1.2
        // on the other pair.
        assertEquals(0.3f, activity.findViewById(R.id.marketRateSecond).getAlpha(), 0.01);
        assertEquals(0.3f, activity.findViewById(R.id.sessionFiveFirst).getAlpha(), 0.01);
        assertEquals(1.2f, activity.findViewById(R.id.sessionFiveSecond).getScaleX(), 0.01);
        assertEquals(1.2f, activity.findViewById(R.id.marketRatefirst).getScaleX(), 0.01);
    }

    @Test
    public void crrOfInfinityOrNanShowsZero() throws IOException {
        MainActivity activity = start();
        set("LiveMatch/crr", "Infinity");
        // A CRR string that is not finite is shown as 0 rather than as Infinity or NaN.
        assertEquals("CRR: 0", text(activity, R.id.tvCRR));
        set("LiveMatch/crr", "NaN");
        assertEquals("CRR: 0", text(activity, R.id.tvCRR));
    }

    @Test
    public void requiredRunRateIsWrittenBackOnlyWhileATargetIsSet() throws IOException {
        MainActivity activity = start();
        // (150 - 90) / (20 * 6 - 60) * 6
        assertEquals(6.0, read("LiveMatch/rrr"));
        // The value comes back as the number 6.0, not a string, so the screen computed and wrote
        // it, and it shows it with the RRR label.
        assertEquals("RRR: 6.0", text(activity, R.id.tvReqRunRate));

        set("LiveMatch/target", "0");
        set("LiveMatch/rrr", "5.5");
        // With target "0" the hand-written "5.5" stays a string, so the screen no longer
        // overwrites rrr but still displays it.
        assertEquals("5.5", read("LiveMatch/rrr"));
        assertEquals("RRR: 5.5", text(activity, R.id.tvReqRunRate));
    }

    @Test
    public void newCommentaryIsSpoken() throws IOException {
        start();
        // This is the engine the screen created at start, and its last line is the starting
        // commentary.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Four runs", speech.getLastSpokenText());
        set("LiveMatch/LiveCommentary", "Out! Caught behind");
        assertEquals("Out! Caught behind", speech.getLastSpokenText());
    }

    @Test
    public void aChangeFillsTheShownViewOnceAndALeftViewNever() throws IOException {
        MainActivity activity = start();
        // Keeps the first Live fragment's views to check that they stay untouched after that
        // fragment is replaced.
        TextView oldMarquee = activity.findViewById(R.id.tvMarquee);
        TextView oldRuns = activity.findViewById(R.id.tvRuns);
        open(activity, R.id.btnTeams);
        open(activity, R.id.btnLive);
        // Counts afterTextChanged on both the old and the new tvRuns. TextView.setText fires it
        // even when the text is unchanged.
        int[] fills = {0};
        TextWatcher counter = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                fills[0]++;
            }
        };
        oldRuns.addTextChangedListener(counter);
        ((TextView) activity.findViewById(R.id.tvRuns)).addTextChangedListener(counter);

        set("LiveMatch/toss", "Australia won the toss");
        assertEquals("Australia won the toss", text(activity, R.id.tvMarquee));
        assertEquals("India won the toss", oldMarquee.getText().toString());
        // One fill means the shown fragment refreshed once, and the replaced one did not refresh
        // at all, as its marquee still reads the old toss.
        assertEquals(1, fills[0]);
    }

    @Test
    public void backFromTheBackgroundALineIsSpokenOnceOnALiveEngine() throws IOException {
        ActivityController<MainActivity> controller = launch();
        // Runs a full pause, stop, start and resume cycle, after which the newest engine must
        // still be usable.
        controller.pause().stop().start().resume();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertFalse(engine.isShutdown());
        set("LiveMatch/LiveCommentary", "Out! Caught behind");
        // Exactly one entry means the write produced a single utterance on that engine, with
        // nothing spoken twice after the restart.
        assertEquals(Collections.singletonList("Out! Caught behind"), engine.getSpokenTextList());
    }

    @Test
    public void soundItemMutesAndUnmutes() throws IOException {
        MainActivity activity = start();
        MenuItem item = soundItem(activity);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // Selecting through the options-panel path acts like a tap. The first selection mutes by
        // shutting the engine down and switching to the muted icon.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        assertTrue(engine.isShutdown());
        assertEquals(R.drawable.ic_volume_off_black_24dp, shadowOf(item.getIcon()).getCreatedFromResId());

        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        // Unmuting builds a new engine rather than reviving the one that was shut down.
        ShadowTextToSpeech newEngine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertNotSame(engine, newEngine);
        assertFalse(newEngine.isShutdown());
        assertEquals(R.drawable.ic_volume_up_black_24dp, shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
