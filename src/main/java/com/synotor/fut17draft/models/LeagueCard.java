package com.synotor.fut17draft.models;

/**
 * One league: owned cards (count) out of all cards (total).
 */
public class LeagueCard extends CardFilter {

    /**
     * Differs from CardFilter only in type; id and name are passed through.
     */
    public LeagueCard(int id, String name) {
        super(id, name);
    }
}
