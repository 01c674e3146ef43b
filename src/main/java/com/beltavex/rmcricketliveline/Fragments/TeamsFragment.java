/*
 * Shows the team names under the Teams node and opens PlayersActivity for the team the user taps.
 * On each snapshot the listener rebuilds two parallel lists: names for TeamListAdapter and
 * database keys for the click handler. Row i in the list view therefore maps to index i in both
 * lists. The listener is removed in onDestroyView.
 */
package com.beltavex.rmcricketliveline.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.beltavex.rmcricketliveline.Adapter.TeamListAdapter;
import com.beltavex.rmcricketliveline.Model.TeamModel;
import com.beltavex.rmcricketliveline.PlayersActivity;
import com.beltavex.rmcricketliveline.R;

import java.util.ArrayList;
import java.util.List;

public class TeamsFragment extends Fragment {
   ListView listView;
   /**
    * Names and keys are cleared together and appended together in one loop, so each team sits at
    * the same index in both lists.
    */
   List<String> teamsName;
   TeamListAdapter myAdapter;
   DatabaseReference databaseReference;
   List<String> teamKeys;
   ValueEventListener teamsListener;

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_teams,container,false);
      listView = view.findViewById(R.id.listView);
      teamsName = new ArrayList<>();
      teamKeys = new ArrayList<>();

      databaseReference = FirebaseDatabase.getInstance().getReference("Teams");
      myAdapter = new TeamListAdapter(getContext(),teamsName);



      listView.setAdapter(myAdapter);

      // Example: tapping row 2 sends teamsName.get(2) as teamsNameTemp and teamKeys.get(2) as
      // teamsKey, both belonging to the same child of Teams.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            startActivity(new Intent(getContext(), PlayersActivity.class)
            .putExtra("teamsNameTemp",teamsName.get(i))
             .putExtra("teamsKey",teamKeys.get(i))
            );
         }
      });

      teamsListener = databaseReference.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(@NonNull DataSnapshot snapshot) {
            // Both lists are cleared before the refill, so a team removed from the database leaves
            // no row and the two lists stay aligned.
            teamsName.clear();
            teamKeys.clear();
            for(DataSnapshot snapshot1:snapshot.getChildren()){

                TeamModel teamModel = snapshot1.getValue(TeamModel.class);
                // The key comes from the snapshot, not from the mapped contents, and is read
                // straight back into teamKeys.
                teamModel.setKey(snapshot1.getKey());
                teamsName.add(teamModel.getName());
                teamKeys.add(teamModel.getKey());
                myAdapter.notifyDataSetChanged();

            }
            // Also redraws a node that has emptied, where the loop never runs.
            myAdapter.notifyDataSetChanged();

         }

         @Override
         public void onCancelled(@NonNull DatabaseError error) {

         }
      });
      return view;
   }

   @Override
   public void onDestroyView() {
      // The listener fills this view's list, so it goes with it.
      databaseReference.removeEventListener(teamsListener);
      super.onDestroyView();
   }
}
