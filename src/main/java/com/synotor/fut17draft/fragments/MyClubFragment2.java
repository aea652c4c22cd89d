/*
 * Shows a two-box menu, each box with a running score, that leads either to the squad builder or
 * to the SBC categories, plus a back button to the main screen. onCreateView inflates and binds
 * the layout once, keeps that view in rootView for later visits, and refreshes the action bar and
 * both scores on every call. Each box and the back button has its own touch listener. On press it
 * records the view's bounds, and it keeps a pressed look while the finger stays inside. On release
 * inside it asks MainActivity to show another fragment by name.
 */
package com.synotor.fut17draft.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.players.Challenge;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.DraftSquads;

import java.util.List;
import java.util.Map;

public class MyClubFragment2 extends Fragment {

    MainActivity mainActivity;
    /**
     * rootView outlives view re-creation, so the layout is inflated and bound only on the first
     * onCreateView of this instance.
     */
    View rootView;

    PercentRelativeLayout squadBuilderBox;
    PercentRelativeLayout sbcBox;
    AutoResizeTextView squadBuilderText;
    AutoResizeTextView sbcText;
    AutoResizeTextView squadBuilderScore;
    AutoResizeTextView sbcScore;
    PercentRelativeLayout backButton;
    ImageView backButtonIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and binding happen only while rootView is null; later calls reuse the same
        // view and its listeners, so bindViews runs once per fragment instance.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_squad_building_menu, container, false);
            bindViews();
        }

        ((MainActivity) getActivity()).updateActionBar("MY_CLUB_FRAGMENT");
        // Scores are refreshed on every call, not just the first, so totals changed on other
        // screens appear when this menu is shown again.
        updateScores();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached rootView is detached from its old parent because a view can have only one
        // parent; otherwise returning it from the next onCreateView would fail when the framework
        // adds it to the new container.
        if ((ViewGroup) rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Looks up each view by id and attaches the three touch listeners; rootView must already be
     * inflated, and the casts assume the layout uses these view classes.
     */
    private void bindViews() {
        squadBuilderBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_squad_builder);
        sbcBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_sbc);
        squadBuilderText = (AutoResizeTextView) rootView.findViewById(R.id.box_squad_builder_text);
        sbcText = (AutoResizeTextView) rootView.findViewById(R.id.box_sbc_text);
        squadBuilderScore = (AutoResizeTextView) rootView.findViewById(R.id.box_squad_builder_score);
        sbcScore = (AutoResizeTextView) rootView.findViewById(R.id.box_sbc_score);
        backButton = (PercentRelativeLayout) rootView.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) rootView.findViewById(R.id.back_button_icon);
        backButton.setOnTouchListener(new BackTouchListener());
        squadBuilderBox.setOnTouchListener(new SquadBuilderTouchListener());
        sbcBox.setOnTouchListener(new SbcTouchListener());
    }

    /**
     * The squad builder line shows the stored SQUADS_SCORE preference, or 0 when none has been
     * saved.
     */
    private void updateScores() {
        // Squad builder
        squadBuilderScore.setText("HIGHEST: " + String.valueOf(AppPreferences.prefs.getInt("SQUADS_SCORE", 0)));

        // SBCs
        int completed = 0;
        // Sums what updateCompletedCount returns for every challenge in every category; e.g.
        // challenges returning 1, 0 and 2 give "COMPLETED: 3/329", and an empty categories map
        // gives 0.
        for (Map.Entry<String, List<Challenge>> entry : DraftSquads.categories.entrySet()) {
            for (Challenge challenge : entry.getValue()) {
                completed += challenge.updateCompletedCount();
            }
        }
        // The denominator is a fixed literal, not derived from categories.
        sbcScore.setText("COMPLETED: " + String.valueOf(completed) + "/" + "329");
    }

    /**
     * Shows the squad builder box pressed (pressed drawable, black text) while a touch stays on it
     * and normal (white and gold text) otherwise, and opens the squad builder only when the finger
     * lifts inside the box.
     */
    private class SquadBuilderTouchListener implements View.OnTouchListener {

        private Rect bounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // bounds are in the parent's coordinates, taken from the view's edges at press
                    // time, while event coordinates are relative to the view, so later checks add
                    // getLeft and getTop; e.g. a box at left 100, top 50, right 300, bottom 150
                    // touched at local (20, 10) tests (120, 60), which is inside.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts_pressed));
                    squadBuilderText.setTextColor(getResources().getColor(R.color.black_ea));
                    squadBuilderScore.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Dragging out restores the normal look and dragging back in restores the
                    // pressed look, so the box always shows whether a release would count.
                    if (!bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts));
                        squadBuilderText.setTextColor(getResources().getColor(R.color.white_ea));
                        squadBuilderScore.setTextColor(getResources().getColor(R.color.my_club_gold));
                    } else {
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts_pressed));
                        squadBuilderText.setTextColor(getResources().getColor(R.color.black_ea));
                        squadBuilderScore.setTextColor(getResources().getColor(R.color.black_ea));
                    }

                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        // SBC mode is cleared before the switch, so the screens and dialogs the
                        // squad builder shares with SBCs serve the squad builder.
                        MainActivity.isSbcMode = false;
                        ((MainActivity) getActivity()).showFragment("SQUAD_BUILDER_FRAGMENT");
                    }
                    // The normal look is restored on every release, inside or outside, so the box
                    // never stays pressed after the gesture.
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts));
                    squadBuilderText.setTextColor(getResources().getColor(R.color.white_ea));
                    squadBuilderScore.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
            }
            // Other actions are not consumed and change nothing.
            return false;
        }
    }

    /**
     * Same press, drag and release handling as the squad builder box, using the SBC drawables and
     * text views and opening the SBC categories screen; unlike that listener it leaves
     * MainActivity.isSbcMode unchanged.
     */
    private class SbcTouchListener implements View.OnTouchListener {

        private Rect bounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.squad_building_menu_box_sbc_pressed));
                    sbcText.setTextColor(getResources().getColor(R.color.black_ea));
                    sbcScore.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (!bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.squad_building_menu_box_sbc));
                        sbcText.setTextColor(getResources().getColor(R.color.white_ea));
                        sbcScore.setTextColor(getResources().getColor(R.color.my_club_gold));
                    } else {
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.squad_building_menu_box_sbc_pressed));
                        sbcText.setTextColor(getResources().getColor(R.color.black_ea));
                        sbcScore.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // A release inside the box switches screens; a release outside only resets the
                    // look below.
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("SBC_CATEGORIES_FRAGMENT");
                    }
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.squad_building_menu_box_sbc));
                    sbcText.setTextColor(getResources().getColor(R.color.white_ea));
                    sbcScore.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Tints the back icon gold while pressed and black otherwise, and returns to the main fragment
     * when released inside the button.
     */
    private class BackTouchListener implements View.OnTouchListener {

        private Rect bounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (!bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                    } else {
                        backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // The tint is reset before the bounds check, so the icon is black again
                    // whether or not the screen changes.
                    backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("MAIN_FRAGMENT");
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
