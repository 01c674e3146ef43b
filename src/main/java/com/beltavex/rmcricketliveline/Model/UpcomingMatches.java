/*
 * Read-only holder of one upcoming match's teams, date and venue text, exposed only through
 * getters.
 */
package com.beltavex.rmcricketliveline.Model;

/**
 * A child of "UpcomingMatches".
 */
public class UpcomingMatches {
    private String teams, date, venue;

    public String getTeams() {
        return teams;
    }

    public String getDate() {
        return date;
    }

    public String getVenue() {
        return venue;
    }
}
