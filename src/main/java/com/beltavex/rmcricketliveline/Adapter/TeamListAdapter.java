package com.beltavex.rmcricketliveline.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One row per name. It shows the list it is given, so its owner edits that list and calls
 * notifyDataSetChanged.
 */
public class TeamListAdapter extends ArrayAdapter<String> {
    public TeamListAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
