/*
 * Builds the card-type picker for the duplicates screen and returns the dialog without displaying
 * it, so the caller shows it. Each of the four type buttons shows a count from
 * AppPreferences.packRarityGroups. A tap closes the dialog, writes the matching value into
 * DuplicatesFragment.filters under type, reruns the fragment's filtering and refreshes its
 * adapter. A back button, tinted while pressed, closes the dialog without changing the filter.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.ImageLoader;

/**
 * Lets the user pick one of four card types to filter the duplicates screen, with each button
 * showing its count from packRarityGroups.
 */
public class MyCardsTypesDialog {

    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    LayoutInflater layoutInflater;
    View dialogView;
    android.support.v7.app.AlertDialog dialog;
    MainActivity activity;
    DuplicatesFragment parentScreen;
    ImageLoader helper;
    AutoResizeTextView headerText;
    PercentRelativeLayout backButton;
    ImageView backButtonIcon;
    /**
     * Static so that SbcRewardsDialog.refreshCountViews can update the counts. Buttons 1 to 4
     * match packRarityGroups 0 to 3.
     */
    public static MyCardsType typeButton1, typeButton2, typeButton3, typeButton4;
    boolean active = false;
    public static String defaultTag = "BLAH";

    public android.support.v7.app.AlertDialog show(MainActivity mainActivity, DuplicatesFragment parentScreen) {
        activity = mainActivity;
        this.parentScreen = parentScreen;
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(mainActivity);
        layoutInflater = mainActivity.getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_my_cards_types, null);
        setupViews();
        helper = new ImageLoader(mainActivity);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Outside taps do not close the dialog; choosing a type or pressing the back button does.
        dialog.setCanceledOnTouchOutside(false);
        Runtime.getRuntime().gc();
        return dialog;
    }

    /**
     * packRarityGroups must hold at least four entries, since indices 0 to 3 are read here.
     */
    private void setupViews() {
        headerText = (AutoResizeTextView) dialogView.findViewById(R.id.header_text);
        headerText.setTypeface(MainActivity.typefaceRegular);
        backButton = (PercentRelativeLayout) dialogView.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) dialogView.findViewById(R.id.back_button_icon);
        backButton.setOnTouchListener(new TypesBackTouchListener());
        typeButton1 = (MyCardsType) dialogView.findViewById(R.id.type_1);
        typeButton2 = (MyCardsType) dialogView.findViewById(R.id.type_2);
        typeButton3 = (MyCardsType) dialogView.findViewById(R.id.type_3);
        typeButton4 = (MyCardsType) dialogView.findViewById(R.id.type_4);
        typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
        typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
        typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
        typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
        // Each button gets its own listener instance; the listener holds no state and tells the
        // buttons apart by getName().
        typeButton1.setOnClickListener(new TypeClickListener());
        typeButton2.setOnClickListener(new TypeClickListener());
        typeButton3.setOnClickListener(new TypeClickListener());
        typeButton4.setOnClickListener(new TypeClickListener());
    }

    /**
     * Maps the button's display name to the filter value the duplicates screen uses; for example,
     * Non-Rare becomes gold and Rare becomes rare_gold. A name outside the four cases leaves the
     * previous type filter in place, but filtering still reruns.
     */
    private class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // showType receives the display name, while filters receives the mapped value, which
            // is written before filterDuplicates reads it.
            dialog.dismiss();
            parentScreen.showType(((MyCardsType) view).getName());
            switch (((MyCardsType) view).getName()) {
                case "Silver": DuplicatesFragment.filters.put("type", "silver"); break;
                case "Non-Rare": DuplicatesFragment.filters.put("type", "gold"); break;
                case "Rare": DuplicatesFragment.filters.put("type", "rare_gold"); break;
                case "Special": DuplicatesFragment.filters.put("type", "special"); break;
            }
            parentScreen.filterDuplicates();
            if (DuplicatesFragment.adapter != null) DuplicatesFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Behaves like the rating dialog's back button. The bounds are taken on press in parent
     * coordinates, the icon is gold while the finger is inside and light gray outside, and the
     * dialog closes only on a lift inside.
     */
    private class TypesBackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean handleTouch = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(),view.getTop() + (int) event.getY()))
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    else backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    // Event x and y are relative to the button, so its left and top are added
                    // before comparing against the parent-space bounds; for example, a lift at x
                    // 10 on a button whose left is 200 tests 210.
                    if (bounds.contains(view.getLeft() + (int) event.getX(),view.getTop() + (int) event.getY())) dialog.dismiss();
                    break;
                default:
                    // Other actions are returned as unconsumed.
                    handleTouch = false;
                    break;
            }
            return handleTouch;
        }
    }

}
