package com.beltavex.rmcricketliveline;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.beltavex.rmcricketliveline.Adapter.TeamListAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The players of the team that TeamsFragment opened it for: the team's name as the title, and the
 * names under "Teams/<teamsKey>/players".
 */
public class PlayersActivity extends Activity {
    List<String> playersName;
    TeamListAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the teams screen layout, which supplies the listView.
        setContentView(R.layout.fragment_teams);
        // The intent's extras name the team shown in the title and give the key of the node to
        // read players from.
        setTitle(getIntent().getStringExtra("teamsNameTemp"));
        playersName = new ArrayList<>();
        myAdapter = new TeamListAdapter(this, playersName);
        ((ListView) findViewById(R.id.listView)).setAdapter(myAdapter);

        // The listener hears the current players at once and again after each change under that
        // node.
        FirebaseDatabase.getInstance().getReference("Teams").child(getIntent().getStringExtra("teamsKey"))
                .child("players").addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Clearing first makes each update a full rebuild, so earlier names never
                        // appear twice.
                        playersName.clear();
                        for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                            // Each child's value is shown through toString, in the order the
                            // snapshot lists the children.
                            playersName.add(snapshot1.getValue().toString());
                        }
                        // The adapter shows this same list, so notifying after the loop redraws it
                        // with the rebuilt names.
                        myAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });
    }
}
