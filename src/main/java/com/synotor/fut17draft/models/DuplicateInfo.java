/*
 * Counter of duplicate cards for one rating, fixed at construction; count starts at 0 and moves by
 * one per call, with no lower bound.
 */
package com.synotor.fut17draft.models;

/**
 * Number of duplicates of one rating.
 */
public class DuplicateInfo {

    int rating;
    int count = 0;

    public DuplicateInfo(int rating) {
        this.rating = rating;
    }

    public int getRating() {
        return rating;
    }

    public int getCount() {
        return count;
    }

    public void increment() {
        count++;
    }

    public void decrement() {
        count--;
    }
}
