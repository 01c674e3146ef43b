/*
 * Checks the recent, upcoming, teams and players screens against the starting data: row counts,
 * row contents, and whether rows follow later writes to the database. Each test starts
 * MainActivity and opens a screen through its button. It then uses set to change or delete nodes
 * and checks the list again.
 */
package com.beltavex.rmcricketliveline;

import static com.beltavex.rmcricketliveline.StartTest.open;
import static com.beltavex.rmcricketliveline.StartTest.set;
import static com.beltavex.rmcricketliveline.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Reads the text of a TextView inside a row or item view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recentListsOneRowPerPointsChildAndDoesNotDoubleOnUpdate() throws IOException {
        MainActivity activity = start();
        open(activity, R.id.btnRecent);
        ListView listView = activity.findViewById(R.id.listtView);
        assertEquals(2, listView.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the check does not depend
        // on rows the ListView laid out.
        View row = listView.getAdapter().getView(1, null, listView);
        assertEquals("Australia", text(row, R.id.tvTeam));
        assertEquals("2", text(row, R.id.tvPoints));

        set("MatchPoints/b/points", "4");
        // The count stays at two after a change, so the screen replaces its rows on each update
        // instead of appending to them.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("4", text(listView.getAdapter().getView(1, null, listView), R.id.tvPoints));
        set("MatchPoints", null);
        // Deleting the whole node leaves an empty list.
        assertEquals(0, listView.getCount());
    }

    @Test
    public void upcomingListsOneItemPerMatchAndHidesTheProgressBar() throws IOException {
        MainActivity activity = start();
        open(activity, R.id.btnUpcoming);
        RecyclerView recyclerView = activity.findViewById(R.id.upcomingRecyclerView);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Creating and binding a holder by hand reads item 1 directly, whichever items the
        // RecyclerView has laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("Australia vs England", text(holder.itemView, R.id.tvTeams));
        assertEquals("22 Dec", text(holder.itemView, R.id.tvDate));
        assertEquals("Sydney", text(holder.itemView, R.id.tvVenue));

        set("UpcomingMatches/m1", null);
        // Deleting one match removes only its item.
        assertEquals(1, adapter.getItemCount());
        set("UpcomingMatches", null);
        assertEquals(0, recyclerView.getChildCount());
    }

    /**
     * Opens Teams, checks its two names, taps position 1 and returns the intent that tap started.
     */
    private static Intent tapSecondTeam(MainActivity activity) {
        open(activity, R.id.btnTeams);
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("India", listView.getAdapter().getItem(0));
        listView.performItemClick(null, 1, 1);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void teamsListsNamesAndATapOpensPlayersForThatTeam() throws IOException {
        MainActivity activity = start();
        Intent intent = tapSecondTeam(activity);
        assertEquals(PlayersActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Australia", intent.getStringExtra("teamsNameTemp"));
        // The second team is Australia under key t2, so the extras carry both the shown name and
        // the node key.
        assertEquals("t2", intent.getStringExtra("teamsKey"));
        set("Teams", null);
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void playersShowsTheTappedTeamAndItsPlayers() throws IOException {
        // PlayersActivity is built with the tapped intent, so it reads the same extras the Teams
        // screen put there.
        PlayersActivity players = Robolectric.buildActivity(PlayersActivity.class, tapSecondTeam(start())).setup().get();
        assertEquals("Australia", players.getTitle().toString());
        ListView listView = players.findViewById(R.id.listView);
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("Smith", listView.getAdapter().getItem(0));
        assertEquals("Starc", listView.getAdapter().getItem(1));
    }
}
