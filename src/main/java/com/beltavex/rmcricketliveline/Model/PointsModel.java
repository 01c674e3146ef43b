package com.beltavex.rmcricketliveline.Model;

/**
 * A points-table row, a child of "MatchPoints". The key is the node's own key, set after mapping.
 */
public class PointsModel {
    private String team, played, won, lost, points;
    private String key;

    public String getTeam() {
        return team;
    }

    public String getPlayed() {
        return played;
    }

    public String getWon() {
        return won;
    }

    public String getLost() {
        return lost;
    }

    public String getPoints() {
        return points;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
