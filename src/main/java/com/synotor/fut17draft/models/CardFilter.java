package com.synotor.fut17draft.models;

/**
 * One nation: owned cards (count) out of all cards (total).
 */
public class CardFilter extends TypeCard {

    /**
     * Adds an id; name, count and total come from TypeCard.
     */
    int id;

    public CardFilter(int id, String name) {
        super(name);
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
