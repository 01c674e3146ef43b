/*
 * Fills a RecyclerView with the children of the UpcomingMatches node, each mapped to an
 * UpcomingMatches object. A progress bar stays up until the first data or a cancellation arrives.
 * The listener is attached inline in onCreateView and clears and refills the list held by
 * UpcomingAdapter on every snapshot.
 */
package com.beltavex.rmcricketliveline.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.beltavex.rmcricketliveline.Adapter.UpcomingAdapter;
import com.beltavex.rmcricketliveline.Model.UpcomingMatches;
import com.beltavex.rmcricketliveline.R;

import java.util.ArrayList;
import java.util.List;

public class UpcomingMatchesFragment extends Fragment {
    /**
     * Created in onCreateView and handed to the adapter; after that it is only cleared and
     * appended to in place.
     */
    private List<UpcomingMatches> upcomingMatchesList;
    UpcomingAdapter upcomingAdapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
     View view = inflater.inflate(R.layout.fragment_upcoming_matches,container,false);
        RecyclerView recyclerView = view.findViewById(R.id.upcomingRecyclerView);
        // Declared final so the anonymous listener below can use it. It stays visible until the
        // first callback arrives.
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        upcomingMatchesList = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        upcomingAdapter = new UpcomingAdapter(getContext(),upcomingMatchesList);
        recyclerView.setAdapter(upcomingAdapter);

        FirebaseDatabase.getInstance().getReference("UpcomingMatches")
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Cleared first so each snapshot replaces the whole list. Unlike the other
                        // fragments' lists, the children's keys are not recorded.
                        upcomingMatchesList.clear();
                        for(DataSnapshot snapshot1:snapshot.getChildren()){
                          UpcomingMatches upcomingMatches = snapshot1.getValue(UpcomingMatches.class);
                            upcomingMatchesList.add(upcomingMatches);
                            upcomingAdapter.notifyDataSetChanged();


                        }
                        // Also redraws a node that has emptied, where the loop never runs.
                        upcomingAdapter.notifyDataSetChanged();
                        // Hidden after the first snapshot, even an empty one, and it stays hidden
                        // through later updates.
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        // A cancelled read also hides it and leaves the list as it was, which is
                        // empty if nothing has loaded yet.
                        progressBar.setVisibility(View.GONE);
                    }
                });
        return view;
    }
}
