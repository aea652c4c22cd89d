/*
 * Shows a saved draft: onCreateView takes the row in ScreenSize.adView, inflates the draft pitch
 * for its formation and fills its 23 cards through SavedSquadFragment.showPlayers, keeping the 12
 * bench cards in the static benchCards. The inflated view is cached and reused when the view is
 * recreated, unless the chosen row has changed. A touch listener slides the substitutes and
 * reserves panel in and out, and deleteDraft drops the row's entry from the draft save file and
 * returns to My Drafts.
 */
package com.synotor.fut17draft.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.ShowSubAndResButton;
import com.synotor.fut17draft.customViews.SquadRowView;
import com.synotor.fut17draft.customViews.SubAndResScrollView;
import com.synotor.fut17draft.squad.DraftSquadSaver;
import com.synotor.fut17draft.squad.SquadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the saved draft chosen in My Drafts: its 23 players on the pitch of its formation, the
 * bench in the sliding panel, and its rating and chemistry in the action bar.
 */
public class BenchFragment extends Fragment {

    /**
     * Cards 12 to 23 of the current draft, as a subList of the list showPlayers returned; replaced
     * on each showDraft.
     */
    public static List<CardSmall> benchCards = new ArrayList<>();
    /**
     * Aliases of MainActivity's options buttons, set again on every onCreateView.
     */
    public View menuButton, shareButton;

    MainActivity mainActivity;
    View rootView;
    SquadRowView squadRow;
    SubAndResScrollView subAndResScrollView;
    ShowSubAndResButton showSubAndResButton;
    /**
     * Whether the panel is slid up; reset to false whenever a new draft's view is built.
     */
    boolean subAndResExpanded = false;

    /**
     * 23 slots, 11 starters then 12 bench, paired by index with squadRow.getPlayers.
     */
    int[] cardIds = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7,
            R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, R.id.card_12, R.id.card_13, R.id.card_14,
            R.id.card_15, R.id.card_16, R.id.card_17, R.id.card_18, R.id.card_19, R.id.card_20, R.id.card_21,
            R.id.card_22, R.id.card_23};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainActivity = (MainActivity) getActivity();
        // Rebuilds only on first creation or when a different row object is selected (reference
        // comparison); otherwise the cached view keeps its state, panel position included.
        if (rootView == null || squadRow != ScreenSize.adView) {
            squadRow = ScreenSize.adView;
            rootView = inflater.inflate(SquadManager.getDraftLayoutIds().get(squadRow.getFormation()), container, false);
            showDraft();
        }

        mainActivity.updateActionBar("SAVED_DRAFT_FRAGMENT");
        mainActivity.showSavedDraftBar();
        menuButton = MainActivity.optionsButton;
        shareButton = MainActivity.optionsButtonIcon;
        // The action bar is shared with other screens, so the draft's stats are written on every
        // creation, not only when the view is rebuilt.
        SavedSquadFragment.showSquadStats(mainActivity, squadRow);

        // The cached view may still sit in a previous container, and a view can have only one
        // parent, so it is detached before being returned.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so the next onCreateView can hand it to a new container.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void showDraft() {
        // subList(11, 23) covers indices 11 to 22, the 12 bench cards, and is backed by the full
        // card list.
        benchCards = SavedSquadFragment.showPlayers(mainActivity, rootView, squadRow, cardIds).subList(11, 23);

        rootView.findViewById(R.id.finish_button).setVisibility(View.INVISIBLE);
        ((TextView) rootView.findViewById(R.id.bottom_right_sign_synotor)).setTypeface(MainActivity.typefaceRegular);
        ((TextView) rootView.findViewById(R.id.bottom_left_sign_draft)).setTypeface(MainActivity.typefaceRegular);

        // Resets with the new view so the first tap expands the panel.
        subAndResExpanded = false;
        subAndResScrollView = (SubAndResScrollView) rootView.findViewById(R.id.sub_and_res_scrollview);
        showSubAndResButton = (ShowSubAndResButton) rootView.findViewById(R.id.show_sub_and_res);
        ((TextView) showSubAndResButton.findViewById(R.id.show_sub_and_res_text)).setTypeface(MainActivity.typefaceRegular);
        showSubAndResButton.setOnTouchListener(new SubAndResToggleListener());
    }

    public void deleteDraft() {
        DraftSquadSaver saver = new DraftSquadSaver(mainActivity);
        saver.prepareSaveFile();
        // Loads the save file first, removes every entry with this row's id, then writes the
        // shortened list back before leaving.
        SavedSquadFragment.removeSaved(saver.savedSquads, squadRow);
        saver.writeSquads();
        mainActivity.showFragment("MY_DRAFTS_FRAGMENT");
    }

    private class SubAndResToggleListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Consuming ACTION_DOWN is what lets this listener receive the matching ACTION_UP.
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    int height = subAndResScrollView.getViewHeight();
                    subAndResScrollView.setMinimumHeight(height * 2);
                    subAndResScrollView.setVisibility(View.VISIBLE);
                    subAndResExpanded = !subAndResExpanded;
                    // Expanded: the button rises by the panel height and the panel moves to 0.
                    // Collapsed: the button returns to 0 and the panel drops by its height.
                    // Example: height 300 gives button -300 and panel 0 on expand.
                    showSubAndResButton.animate().translationY(subAndResExpanded ? -height : 0).start();
                    subAndResScrollView.animate().translationY(subAndResExpanded ? 0 : height).start();
                    showSubAndResButton.findViewById(R.id.show_sub_and_res_expand_icon).setRotation(subAndResExpanded ? 180 : 0);
                    return true;
            }
            // Other actions, such as move or cancel, are not consumed.
            return false;
        }
    }
}
