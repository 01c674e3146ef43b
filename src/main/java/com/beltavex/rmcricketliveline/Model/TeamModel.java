package com.beltavex.rmcricketliveline.Model;

/**
 * A child of "Teams". The key is the node's own key, set after mapping.
 */
public class TeamModel {
    private String name;
    private String key;

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
