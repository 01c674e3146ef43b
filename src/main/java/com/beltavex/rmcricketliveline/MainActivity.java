/*
 * Sets up the main screen: each of four buttons swaps a new fragment into the container, and a
 * Live fragment is placed there on first creation.
 */
package com.beltavex.rmcricketliveline;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beltavex.rmcricketliveline.Fragments.LiveFragment;
import com.beltavex.rmcricketliveline.Fragments.RecentFragment;
import com.beltavex.rmcricketliveline.Fragments.TeamsFragment;
import com.beltavex.rmcricketliveline.Fragments.UpcomingMatchesFragment;

/**
 * The start: a row of four buttons over a container that each fills with its screen. Live shows
 * first.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : new int[]{R.id.btnLive, R.id.btnUpcoming, R.id.btnRecent, R.id.btnTeams}) {
            findViewById(id).setOnClickListener(this);
        }
        // On re-creation the fragment manager has already restored the shown fragment, so skipping
        // show keeps that screen instead of resetting to Live.
        if (savedInstanceState == null) {
            show(new LiveFragment());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the four buttons have this listener, so the last branch means btnTeams. Each tap
        // builds a new fragment, even for the screen already shown.
        show(id == R.id.btnLive ? new LiveFragment()
                : id == R.id.btnUpcoming ? new UpcomingMatchesFragment()
                : id == R.id.btnRecent ? new RecentFragment()
                : new TeamsFragment());
    }

    private void show(Fragment fragment) {
        // replace drops the container's current fragment. commit is asynchronous, so the swap
        // happens on a later pass of the main loop.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
