package com.synotor.fut17draft.models;

/**
 * One league: owned cards (count) out of all cards (total).
 */
public class LeagueCard {

    int id;
    String name;
    int count = 0;
    int total = 0;

    public LeagueCard(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public void incrementTotal() {
        total++;
    }

    public void incrementCount() {
        count++;
    }

    public void increment() {
        count++;
    }
}
