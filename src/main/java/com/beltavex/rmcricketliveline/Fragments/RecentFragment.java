/*
 * Lists the entries under the MatchPoints node in a ListView. The listener added in onCreateView
 * rebuilds pointsModellist from each snapshot, with one PointsModel per child and the child's key
 * attached, then tells PointsAdapter to redraw. The listener is removed in onDestroyView.
 */
package com.beltavex.rmcricketliveline.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.beltavex.rmcricketliveline.Adapter.PointsAdapter;
import com.beltavex.rmcricketliveline.Model.PointsModel;
import com.beltavex.rmcricketliveline.R;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends Fragment {
   PointsAdapter pointsAdapter;
   ListView listView;
   /**
    * Passed to the adapter in onCreateView; after that it is only cleared and appended to, never
    * replaced.
    */
   List<PointsModel> pointsModellist;
   PointsModel pointsModel;
   /**
    * Kept so onDestroyView can remove it.
    */
   ValueEventListener pointsListener;
   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_recent,container,false);
      listView = view.findViewById(R.id.listtView);
      pointsModellist = new ArrayList<>();
      pointsAdapter = new PointsAdapter(getContext(),pointsModellist);
      listView.setAdapter(pointsAdapter);

      DatabaseReference databaseReference= FirebaseDatabase.getInstance().getReference("MatchPoints");
      pointsListener = databaseReference.addValueEventListener(new ValueEventListener() {
         @Override
         public void onDataChange(@NonNull DataSnapshot snapshot) {

            // Cleared on every snapshot so the list mirrors the node instead of growing with each
            // update.
            pointsModellist.clear();
            for(DataSnapshot snapshot1:snapshot.getChildren()){
               // getValue maps only the child's contents onto PointsModel, so the child's key is
               // set separately on the next line.
               PointsModel pointsModel = snapshot1.getValue(PointsModel.class);
               pointsModel.setKey(snapshot1.getKey());
               pointsModellist.add(pointsModel);
               // The adapter is also notified after each child; the call after the loop gives the
               // final redraw.
               pointsAdapter.notifyDataSetChanged();
            }
            // Also redraws a node that has emptied, where the loop never runs.
            pointsAdapter.notifyDataSetChanged();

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
      FirebaseDatabase.getInstance().getReference("MatchPoints").removeEventListener(pointsListener);
      super.onDestroyView();
   }
}
