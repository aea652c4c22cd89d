/*
 * Store screen that lists six packs, each shown by a PackStoreRow. Below Android M, the rows are
 * built in code and added to a scrolling LinearLayout; on M and above, six rows are taken from the
 * layout and filled. Four parallel arrays give each pack's cover, name, description and price by
 * index, and the TOTW pack's name is rebuilt from AppPreferences.latestTotwNum. onViewCreated
 * shows the Instagram dialog once per fragment instance unless the "is_seen_instagram" preference
 * is true.
 */
package com.synotor.fut17draft.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.InstagramDialog;
import com.synotor.fut17draft.customViews.PackStoreRow;
import com.synotor.fut17draft.squad.AppPreferences;

public class StoreFragment extends Fragment {

    View rootView;
    /**
     * Created once together with the cached view, so every visit reuses the same dialog.
     */
    public android.support.v7.app.AlertDialog instagramDialog;

    PackStoreRow packStoreRow1, packStoreRow2, packStoreRow3, packStoreRow4, packStoreRow5, packStoreRow6;
    public static PackStoreRow featuredPackRow;
    int rowHeight, rowWidth;
    /**
     * The cover, name, description and price arrays each hold six entries, and index i of each
     * describes the same pack, so their order must stay aligned.
     */
    int[] packCoverDrawables = new int[]{R.drawable.pack_cover_tots, R.drawable.pack_cover_special, R.drawable.pack_cover_totw, R.drawable.pack_cover_premium_store, R.drawable.pack_cover_silver, R.drawable.pack_cover_ratings_refresh};
    /**
     * Index 2 is the TOTW pack; its name is replaced at runtime with the current
     * AppPreferences.latestTotwNum.
     */
    String[] packNames = new String[]{"TOTS PACK", "SPECIAL PACK", "TOTW 22 PACK", "PREMIUM PACK", "SILVER PACK", "RATINGS REFRESH"};
    String[] packDescriptions = new String[]{
            "Ultimate pack. At least 1 TOTS, only 81+ cards, improved chance of packing special and high rated players.",
            "Our best pack yet! At least 1 Special card, only 81+ cards, and overall improved chance of packing special and high rated players.",
            "Get the newest top players! At least one 81+ player from the latest Team of the Week.",
            "Great value to improve your squads! Only 81+ cards.",
            "Complete your silver cards collections and get players required for SBCs.",
            "At least one player with updated rating as part of the Ratings Refresh campaign."};
    /**
     * The price of each pack, at the same index as its cover, name and description.
     */
    int[] packPrices = new int[]{200_000, 100_000, 75_000, 25_000, 5_000, 5_000};

    public static LinearLayout scrollViewLinearLayout;
    public static ScrollView scrollView;

    /**
     * Per-instance flag, not persisted, that keeps the dialog from reappearing when the view is
     * recreated for the same fragment.
     */
    public boolean instagramShown = false;

    public StoreFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The layout is picked by SDK level, and setupPackRows follows the same split to fill
            // it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                rootView = inflater.inflate(R.layout.fragment_store_older_android, container, false);
            } else {
                rootView = inflater.inflate(R.layout.fragment_store, container, false);
            }

            // The dialog is built with the hosting MainActivity only on the first view creation.
            instagramDialog = new InstagramDialog().createDialog((MainActivity) getActivity());

            setupPackRows();
        }

        ((MainActivity) getActivity()).updateActionBar("STORE_FRAGMENT");

        // packStoreRow3 is assigned only on the M branch of setupPackRows, so the guard keeps
        // older devices from dereferencing null. There, the name is set once when the rows are
        // built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            packStoreRow3.setName("TOTW " + AppPreferences.latestTotwNum + " PACK");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog appears only if this instance has not shown it and the stored preference is
        // still false.
        if (!instagramShown && !AppPreferences.prefs.getBoolean("is_seen_instagram", false)) {
            InstagramDialog.showDialog();
            instagramShown = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void setupPackRows() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Stored in static fields, so they point at the views of the most recently built store
            // screen.
            scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
            scrollViewLinearLayout = (LinearLayout) rootView.findViewById(R.id.scroll_view_linear_layout);

            rowWidth = ScreenSize.dialogWidth;
            // The height keeps a fixed ratio to the width; for example, a rowWidth of 900 gives
            // round(428.76) = 429.
            rowHeight = (int) Math.round(rowWidth * 0.4764);
            for (int i = 0; i < packCoverDrawables.length; i++) {
                // Rows are created in code with no attribute set, and each one gets an explicit
                // width and height before it is added.
                PackStoreRow packStoreRow = new PackStoreRow(getActivity(), null);
                packStoreRow.setLayoutParams(new FrameLayout.LayoutParams(rowWidth, rowHeight));

                packStoreRow.setPack(packCoverDrawables[i], packNames[i], packDescriptions[i], packPrices[i]);
                // Overrides the fixed "TOTW 22 PACK" text with the current week number.
                if (i == 2)
                    packStoreRow.setName("TOTW " + AppPreferences.latestTotwNum + " PACK");
                scrollViewLinearLayout.addView(packStoreRow);
            }
        } else {
            // The M-and-above layout holds exactly six rows that match the six array entries one
            // to one.
            packStoreRow1 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_1);
            packStoreRow2 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_2);
            packStoreRow3 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_3);
            packStoreRow4 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_4);
            packStoreRow5 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_5);
            packStoreRow6 = (PackStoreRow) rootView.findViewById(R.id.pack_store_row_6);

            packStoreRow1.setPack(packCoverDrawables[0], packNames[0], packDescriptions[0], packPrices[0]);
            packStoreRow2.setPack(packCoverDrawables[1], packNames[1], packDescriptions[1], packPrices[1]);
            packStoreRow3.setPack(packCoverDrawables[2], packNames[2], packDescriptions[2], packPrices[2]);
            packStoreRow4.setPack(packCoverDrawables[3], packNames[3], packDescriptions[3], packPrices[3]);
            packStoreRow5.setPack(packCoverDrawables[4], packNames[4], packDescriptions[4], packPrices[4]);
            packStoreRow6.setPack(packCoverDrawables[5], packNames[5], packDescriptions[5], packPrices[5]);
        }
    }

}
