/*
 * Shows the cards hub: three tappable boxes leading to the owned-cards, duplicates and collections
 * screens, each showing a count. The view tree is inflated once and reused, while the action bar
 * and the three counts are refreshed on every onCreateView, so returning here shows current
 * figures. Each box's touch listener turns the box gold while pressed and asks the activity to
 * show the box's fragment tag when released inside it.
 */
package com.synotor.fut17draft.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;

public class CardsFragment extends android.support.v4.app.Fragment {
    /**
     * Reused across view recreation; onDestroyView detaches it from its old parent so it can be
     * returned again.
     */
    View rootView;
    PercentRelativeLayout myCardsBox, duplicatesBox, collectionsBox;
    AutoResizeTextView myCardsText, myCardsScore, duplicatesText, duplicatesScore, collectionsText, collectionsScore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_cards, container, false);

            initViews();
        }

        ((MainActivity)getActivity()).updateActionBar("CARDS_FRAGMENT");

        // Runs outside the null check, so the counts reflect any changes to the card data made
        // while this screen was away.
        updateScores();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null) ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    private void initViews() {
        myCardsBox = (PercentRelativeLayout) rootView.findViewById(R.id.my_cards_box);
        myCardsText = (AutoResizeTextView) rootView.findViewById(R.id.my_cards_text);
        myCardsScore = (AutoResizeTextView) rootView.findViewById(R.id.my_cards_score);

        duplicatesBox = (PercentRelativeLayout) rootView.findViewById(R.id.duplicates_box);
        duplicatesText = (AutoResizeTextView) rootView.findViewById(R.id.duplicates_text);
        duplicatesScore = (AutoResizeTextView) rootView.findViewById(R.id.duplicates_score);

        collectionsBox = (PercentRelativeLayout) rootView.findViewById(R.id.collections_box);
        collectionsText = (AutoResizeTextView) rootView.findViewById(R.id.collections_text);
        collectionsScore = (AutoResizeTextView) rootView.findViewById(R.id.collections_score);

        myCardsBox.setOnTouchListener(new CardsBoxTouchListener(myCardsText, myCardsScore, "MY_CARDS_FRAGMENT"));
        duplicatesBox.setOnTouchListener(new CardsBoxTouchListener(duplicatesText, duplicatesScore, "DUPLICATES_FRAGMENT"));
        collectionsBox.setOnTouchListener(new CardsBoxTouchListener(collectionsText, collectionsScore, "COLLECTIONS_FRAGMENT"));
    }

    /**
     * While pressed, the box gets a gold background with black_ea text; the normal cards_box
     * colours return on release or when the finger drags out.
     */
    private class CardsBoxTouchListener implements View.OnTouchListener {
        AutoResizeTextView label, score;
        String tag;
        Rect touchBounds;

        public CardsBoxTouchListener(AutoResizeTextView label, AutoResizeTextView score, String tag) {
            this.label = label;
            this.score = score;
            this.tag = tag;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stored in parent coordinates; the later checks add the view's left and top
                    // to the view-relative event position. For example, a box at top 200 touched
                    // at y 30 is tested at y 230.
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundColor(getResources().getColor(R.color.gold));
                    label.setTextColor(getResources().getColor(R.color.black_ea));
                    score.setTextColor(getResources().getColor(R.color.black_ea));

                    return true;
                case MotionEvent.ACTION_UP:
                    // Navigation happens only for a release inside the box, and the colours are
                    // reset afterwards in either case.
                    if (touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        ((MainActivity)getActivity()).showFragment(tag);
                    }

                    view.setBackgroundColor(getResources().getColor(R.color.cards_box_background));
                    label.setTextColor(getResources().getColor(R.color.cards_box_text));
                    score.setTextColor(getResources().getColor(R.color.cards_box_score));

                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundColor(getResources().getColor(R.color.cards_box_background));
                        label.setTextColor(getResources().getColor(R.color.cards_box_text));
                        score.setTextColor(getResources().getColor(R.color.cards_box_score));
                    } else {
                        view.setBackgroundColor(getResources().getColor(R.color.gold));
                        label.setTextColor(getResources().getColor(R.color.black_ea));
                        score.setTextColor(getResources().getColor(R.color.black_ea));
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Fills the three counts from static card data: owned cards, the stored duplicate count, and
     * the share of all listed cards that are owned.
     */
    private void updateScores() {
        myCardsScore.setText(String.valueOf(CardCollection.ownedCards.size()));
        duplicatesScore.setText(String.valueOf(AppPreferences.duplicateCount));
        // Declared float so the division below is not integer division. For example, 45 owned out
        // of 300 listed cards gives 45 / 300f = 0.15; times 100 that rounds to 15 and shows 15%.
        float total = AppPreferences.goldCards.size() + AppPreferences.nonRareGoldCards.size() + AppPreferences.silverCards.size() + AppPreferences.bronzeCards.size();
        collectionsScore.setText(String.valueOf(Math.round(CardCollection.ownedCards.size() / total * 100.0)) + "%");
    }
}
