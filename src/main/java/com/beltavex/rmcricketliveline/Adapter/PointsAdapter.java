/*
 * Turns each points-table model into one item_points row showing team, played, won, lost and
 * points. The list given to the constructor is the adapter's data, and getView fills one recycled
 * or newly inflated row per position.
 */
package com.beltavex.rmcricketliveline.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltavex.rmcricketliveline.Model.PointsModel;
import com.beltavex.rmcricketliveline.R;

import java.util.List;

/**
 * One points-table row per model, from the list it is given.
 */
public class PointsAdapter extends ArrayAdapter<PointsModel> {
    public PointsAdapter(Context context, List<PointsModel> points) {
        super(context, R.layout.item_points, points);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A row the ListView hands back is reused as is. Only when there is none is item_points
        // inflated into the parent, without being attached to it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_points, parent, false);
        // The getters return String, so setText shows each value as text, never as a resource id.
        PointsModel pointsModel = getItem(position);
        ((TextView) view.findViewById(R.id.tvTeam)).setText(pointsModel.getTeam());
        ((TextView) view.findViewById(R.id.tvPlayed)).setText(pointsModel.getPlayed());
        ((TextView) view.findViewById(R.id.tvWon)).setText(pointsModel.getWon());
        ((TextView) view.findViewById(R.id.tvLost)).setText(pointsModel.getLost());
        ((TextView) view.findViewById(R.id.tvPoints)).setText(pointsModel.getPoints());
        return view;
    }
}
