/*
 * Feeds a RecyclerView one item_upcoming card per upcoming match, showing its teams, date and
 * venue. The adapter keeps a reference to the list it is given, not a copy, so getItemCount and
 * binding read that list's current contents. Its owner changes the list and then notifies the
 * adapter.
 */
package com.beltavex.rmcricketliveline.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.rmcricketliveline.Model.UpcomingMatches;
import com.beltavex.rmcricketliveline.R;

import java.util.List;

/**
 * One item per upcoming match, from the list it is given.
 */
public class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.ViewHolder> {
    private final Context context;
    private final List<UpcomingMatches> upcomingMatchesList;

    public UpcomingAdapter(Context context, List<UpcomingMatches> upcomingMatchesList) {
        this.context = context;
        this.upcomingMatchesList = upcomingMatchesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent gives the card its layout params without attaching it, since
        // RecyclerView attaches the card itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_upcoming, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // RecyclerView only binds positions from 0 to getItemCount() - 1, so get stays within the
        // list.
        UpcomingMatches upcomingMatches = upcomingMatchesList.get(position);
        holder.tvTeams.setText(upcomingMatches.getTeams());
        holder.tvDate.setText(upcomingMatches.getDate());
        holder.tvVenue.setText(upcomingMatches.getVenue());
    }

    @Override
    public int getItemCount() {
        return upcomingMatchesList.size();
    }

    /**
     * Looks up the three text views once per inflated card, so rebinding a recycled card only sets
     * text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTeams, tvDate, tvVenue;

        ViewHolder(View itemView) {
            super(itemView);
            tvTeams = itemView.findViewById(R.id.tvTeams);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvVenue = itemView.findViewById(R.id.tvVenue);
        }
    }
}
