/*
 * Computes a squad's team rating from a list of card slots and shows it in the main activity's
 * rating text and five-star display. Each constructor binds the card list and its owner from one
 * source: a DraftFragment's allCards, a SquadBuilderFragment's squadCards, or the static
 * SbcFragment.cards. updateRating averages the slots and adds an above-average bonus. It then
 * writes the result to the text view and to the owner's field and calls showRatingStars to recolor
 * the stars by rating band. The activity-only constructor leaves cards unset, so an instance built
 * with it suits showRatingStars alone.
 */
package com.synotor.fut17draft.squad;

import android.view.View;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

import java.util.ArrayList;
import java.util.List;

public class RatingUpdater {

    /**
     * Used to look up the color resources for the stars.
     */
    MainActivity activity;
    /**
     * Each constructor sets at most one of these three owners; updateRating uses whichever is set
     * to decide where the rating is stored.
     */
    SquadBuilderFragment draftData;
    DraftFragment squad;
    SbcFragment draftSquad;
    /**
     * Refers to the owner's own list, so the rating reflects the slots as they stand when
     * updateRating runs.
     */
    List<CardSmall> cards;


    public RatingUpdater(MainActivity activity, DraftFragment squad) {
        this.activity = activity;
        cards = squad.allCards;
        this.squad = squad;
    }

    public RatingUpdater(MainActivity activity, SquadBuilderFragment draftData) {
        this.activity = activity;
        cards = draftData.squadCards;
        this.draftData = draftData;
    }

    public RatingUpdater(MainActivity activity, SbcFragment draftSquad) {
        this.activity = activity;
        cards = SbcFragment.cards;
        this.draftSquad = draftSquad;
    }

    /**
     * Leaves cards and every owner null, so updateRating fails on this instance; use it only for
     * showRatingStars.
     */
    public RatingUpdater(MainActivity activity) {
        this.activity = activity;
    }


    // Team rating: average of all placed cards plus a bonus for cards above the average
    // (counted in full up to index 11, halved after that).
    public void updateRating() {
        double bonus = 0;
        ArrayList<Integer> averages = new ArrayList<>();
        // The first 11 slots always count, so the list needs at least 11 entries; an empty slot
        // (club id -1) adds a 0 rating, which pulls the average down, e.g. ten 80s and one empty
        // slot give 800 / 11 ≈ 72.73.
        for (int i=0; i<11; i++)
            if (cards.get(i).getClubId() != -1)
                averages.add(Integer.parseInt(cards.get(i).getRating()));
            else
                averages.add(0);
        // Slots 11 to 17 count only when filled, so empty bench places do not lower the average;
        // once the list is longer than 11 it needs at least 18 entries.
        if (cards.size() > 11)
            for (int i=11; i<18; i++)
                if (cards.get(i).getClubId() != -1)
                    averages.add(Integer.parseInt(cards.get(i).getRating()));
        // averages always holds at least 11 entries, so the division below is never by zero.
        double sum = 0;
        for (int n : averages)
            sum += n;
        double averRating = sum / (double)averages.size();
        // i indexes averages, not cards; because empty bench slots are left out, a filled bench
        // card can sit at a lower index than its slot, and index 11 still gets the full bonus.
        for (int i=0; i<averages.size(); i++) {
            if (i <= 11 && averages.get(i)>averRating)
                bonus += averages.get(i) - averRating;
            if (i > 11 && averages.get(i)>averRating)
                bonus += (averages.get(i) - averRating) / 2.0;
        }
        // The bonus is spread over all entries and the sum truncated: ten 80s plus one 91 give
        // average 81, bonus 10, and 81 + 10/11 ≈ 81.91, so 81; ten 80s plus an empty slot give
        // 72.73 + 72.73/11 ≈ 79.34, so 79.
        int rating = (int) (averRating + bonus / averages.size());
        // ratingValue is an Android view, so this method must be called on the main thread.
        MainActivity.ratingValue.setText(String.valueOf(rating));
        // The rating goes to the first owner that is set, in the order DraftFragment,
        // SquadBuilderFragment, SbcFragment; for a SquadBuilderFragment it is stored in
        // totalPrice, and for SbcFragment in rating, which Requirement's team rating check reads.
        if (squad != null)
            squad.teamRating = rating;
        else if (draftData != null)
            draftData.totalPrice = rating;
        else
            draftSquad.rating = rating;
        showRatingStars(rating);
    }


    /**
     * Maps a rating to five star tints and five half-star overlays, and each branch sets all ten
     * views so nothing from an earlier call remains. Bands: 0 shows nothing; 1–39 shows a half
     * first star; 40–59 one star; 60–61 one and a half; 62–63 two; 64–65 two and a half; 66–69
     * three; 70–73 three and a half; 74–76 four; 77–80 four and a half; 81 and up five.
     */
    public void showRatingStars(int rating) {
        // Zero is tested before the under-40 band so an empty squad shows no half star.
        if (rating == 0) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 40) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.VISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 60) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 62) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.VISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 64) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 66) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.VISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 70) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 74) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.VISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 77) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
        else if (rating < 81) {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.black_ea));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.VISIBLE);
        }
        else {
            MainActivity.star1.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star2.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star3.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star4.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star5.setColorFilter(activity.getResources().getColor(R.color.gold));
            MainActivity.star1Half.setVisibility(View.INVISIBLE);
            MainActivity.star2Half.setVisibility(View.INVISIBLE);
            MainActivity.star3Half.setVisibility(View.INVISIBLE);
            MainActivity.star4Half.setVisibility(View.INVISIBLE);
            MainActivity.star5Half.setVisibility(View.INVISIBLE);
        }
    }


}
