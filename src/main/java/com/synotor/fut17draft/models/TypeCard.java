package com.synotor.fut17draft.models;

/**
 * One card type (Silver, Non-Rare, Rare, Special): cards counted (count) out of all cards (total).
 */
public class TypeCard {

    String name;
    /**
     * Both counters start at 0 and move by one. Nothing keeps count at or below total.
     */
    int count = 0;
    int total = 0;

    public TypeCard(String name) {
        this.name = name;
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

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }
}
