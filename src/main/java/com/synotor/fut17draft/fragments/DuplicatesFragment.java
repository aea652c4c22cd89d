/*
 * Shows the player's duplicate cards in a three-column grid, filtered by rating and card type, and
 * lets them quick sell the whole filtered set for coins. The filter state, the filtered list and
 * its totals live in static fields, so they are shared by every instance and outlive the
 * fragment's view. The rating and type dialogs, the filter dialog and the confirm dialog are built
 * once, when the view is first inflated. Choosing a filter fills the static list and totals
 * through filterDuplicates. Confirming a quick sale then updates the counters in AppPreferences,
 * saves the per-card counts and credits the coins.
 */
package com.synotor.fut17draft.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.adapters.CardAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.Coins;
import com.synotor.fut17draft.customViews.DuplicatesRatingDialog;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog;
import com.synotor.fut17draft.customViews.QuickSellDialog;
import com.synotor.fut17draft.trading.TradingSecondFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DuplicatesFragment extends Fragment {

    /**
     * Holds two keys: "rating", an int where -1 means no rating filter, and "type", a String where
     * the literal text "null" (not a null reference) means no type filter.
     */
    public static HashMap<String, Object> filters = new HashMap<>();
    /**
     * Filtered result rebuilt by filterDuplicates; it stays empty whenever neither filter is set.
     */
    public static ArrayList<HashMap<String, Object>> duplicates = new ArrayList<>();
    /**
     * Sum over the filtered list of each card's price times its duplicate count, with totalCount
     * summing the counts alone; both are zeroed at the start of every filterDuplicates call.
     */
    public static int totalPrice = 0;
    public static int totalCount = 0;

    Set<String> selectedIds = new HashSet<>();

    MaterialDialog quickSellDialog;

    View rootView;
    /**
     * Static and assigned in bindViews, so updateCoinsDisplay can only run once a view has been
     * inflated.
     */
    public static Coins coinsView;
    PercentRelativeLayout ratingButton;
    PercentRelativeLayout typeButton;
    AutoResizeTextView ratingButtonText;
    AutoResizeTextView typeButtonText;
    AutoResizeTextView ratingText;
    ImageView typeIcon;
    ImageView ratingCross;
    ImageView typeCross;

    AlertDialog ratingDialog;
    AlertDialog typeDialog;
    public static AlertDialog cardFilterDialog;

    public static CardAdapter adapter;
    private RecyclerView recyclerView;

    public PercentRelativeLayout quickSellAllButton;
    AutoResizeTextView quickSellAllButtonText;

    MainActivity activity;
    ImageLoader cardHelper;

    /**
     * Inflates and wires the layout only on the first call and returns the same cached view
     * afterwards, so listeners, dialogs and filter state survive when the fragment is shown again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            activity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_duplicates, container, false);

            bindViews();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            // The adapter is static and replaced each time a new root view is built; quickSellAll
            // and the reset listener refresh it through this field.
            adapter = new CardAdapter((MainActivity) getActivity());
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            cardHelper = new ImageLoader((MainActivity) getActivity());

            // Filters are cleared only when the view is first built, so a filter chosen earlier
            // stays active when the cached view is returned.
            resetFilters();
        }

        // Alpha 0 only makes the button transparent; its visibility and touch listener are left as
        // they are.
        if (TradingSecondFragment.fragmentActive)
            quickSellAllButton.setAlpha(0);
        else
            quickSellAllButton.setAlpha(1);
        activity.updateActionBar("DUPLICATES_FRAGMENT");
        updateCoinsDisplay();

        return rootView;
    }

    /**
     * The cached root view still has the old container as its parent. It must be detached here,
     * because Android refuses to add a view that already has a parent when onCreateView returns it
     * again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((ViewGroup) rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it; it also creates the
     * three filter dialogs and passes this fragment to each.
     */
    private void bindViews() {
        ratingButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_rating);
        typeButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_type);

        ratingButtonText = (AutoResizeTextView) rootView.findViewById(R.id.button_rating_text);
        typeButtonText = (AutoResizeTextView) rootView.findViewById(R.id.button_type_text);

        ratingText = (AutoResizeTextView) rootView.findViewById(R.id.rating);
        typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
        ratingCross = (ImageView) rootView.findViewById(R.id.rating_cross);
        typeCross = (ImageView) rootView.findViewById(R.id.type_cross);

        coinsView = (Coins) rootView.findViewById(R.id.quick_sell_all_price);

        quickSellAllButton = (PercentRelativeLayout) rootView.findViewById(R.id.quick_sell_all_button);
        quickSellAllButtonText = (AutoResizeTextView) rootView.findViewById(R.id.quick_sell_all_button_text);

        ratingButtonText.setTypeface(MainActivity.typefaceRegular);
        typeButtonText.setTypeface(MainActivity.typefaceRegular);

        ratingDialog = new DuplicatesRatingDialog().show((MainActivity) getActivity(), this);
        typeDialog = new MyCardsTypesDialog().show((MainActivity) getActivity(), this);
        cardFilterDialog = new QuickSellDialog().show((MainActivity) getActivity(), this);

        // The button labels react to raw touches so they can highlight while pressed. The value
        // shown once a filter is set (the rating number or the type icon) opens the same dialog
        // with a plain click.
        ratingButtonText.setOnTouchListener(new FilterTouchListener("RATING", ratingButtonText));
        typeButtonText.setOnTouchListener(new FilterTouchListener("TYPE", typeButtonText));

        ratingText.setOnClickListener(new FilterClickListener("RATING"));
        typeIcon.setOnClickListener(new FilterClickListener("TYPE"));

        ratingCross.setOnClickListener(new ResetFilterClickListener("RATING"));
        typeCross.setOnClickListener(new ResetFilterClickListener("TYPE"));

        quickSellAllButton.setOnTouchListener(new QuickSellTouchListener());

        // The content text uses totalCount and totalPrice as they are at build time, normally
        // zero; QuickSellTouchListener rewrites it with current totals before each show.
        quickSellDialog = new MaterialDialog.Builder(activity)
                .title("QUICK SELL ALL")
                .content("Quick sell " + totalCount + " duplicates for " + String.format("%,d", totalPrice) + " coins")
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        quickSellAll();
                    }
                })
                .build();
        // The action buttons are fetched after build(), because they exist only on the built
        // dialog.
        quickSellDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        quickSellDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Puts the "no filter" values into both keys so later reads of filters never find a key
     * missing.
     */
    public static void resetFilters() {
        filters.put("rating", -1);
        filters.put("type", "null");
    }

    /**
     * Needs coinsView bound and both filter keys present. With both filters at their "none" values
     * it shows AppPreferences.duplicateValue; otherwise it shows the filtered totalPrice.
     */
    public static void updateCoinsDisplay() {
        // with no filter set, the player's total coins are shown
        if (NumberUtils.toInt(filters.get("rating")) == -1 && filters.get("type").equals("null"))
            coinsView.set(AppPreferences.duplicateValue);
        else
            coinsView.set(totalPrice);
    }

    /**
     * Swaps the rating button's label for the chosen number and reveals the cross that clears it.
     */
    public void showRating(int rating) {
        ratingButtonText.setVisibility(View.INVISIBLE);
        ratingText.setText(String.valueOf(rating));
        ratingText.setVisibility(View.VISIBLE);
        ratingCross.setVisibility(View.VISIBLE);
    }

    /**
     * Matching is case-sensitive; a type outside the four cases keeps the previous icon but still
     * makes it visible with its cross.
     */
    public void showType(String type) {
        switch (type) {
            case "Silver":
                typeIcon.setImageResource(R.drawable.my_cards_type_silver);
                break;

            case "Non-Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_non_rare);
                break;

            case "Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_rare);
                break;

            case "Special":
                typeIcon.setImageResource(R.drawable.my_cards_type_special);
                break;
        }

        typeButtonText.setVisibility(View.INVISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        typeCross.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the filtered list and totals from AppPreferences.duplicatePlayers, then shows the
     * quick sell button only when something matched and refreshes the coin display. The caller
     * must still notify the adapter.
     */
    public void filterDuplicates() {
        duplicates = new ArrayList<>();
        totalPrice = 0;
        totalCount = 0;
        int rating = (int)filters.get("rating");
        String type = filters.get("type").toString();

        // With both filters unset no player is scanned, so the list stays empty, the button hides
        // and the coin display falls back to the overall duplicate value.
        if (rating != -1 || !type.equals("null")) {
            for (HashMap<String, Object> player : AppPreferences.duplicatePlayers) {
                // A player passes if the rating is unset or equal, and the type matches in one of
                // four ways. The type is "null"; or it is "silver" and the rating is at most 74;
                // or it equals the player's color exactly; or it is "special" and the player is
                // rated 75 or more with a color other than "gold" or "rare_gold".
                if (((rating == -1) || (NumberUtils.toInt(player.get("rating")) == rating)) && (type.equals("null") || ((type.equals("silver") && (NumberUtils.toInt(player.get("rating")) <= 74)) || player.get("color").toString().equals(type)) || (type.equals("special") && !((player.get("color").toString().equals("gold") || player.get("color").toString().equals("rare_gold")) || (NumberUtils.toInt(player.get("rating")) < 75))))) {
                    duplicates.add(player);
                    // For example, a card whose calculated price is 500 with 3 copies adds 1500 to
                    // totalPrice and 3 to totalCount.
                    totalPrice += CardPriceCalculator.calculatePrice(NumberUtils.toInt(player.get("rating")), player.get("color").toString()) * AppPreferences.duplicatesCount.get(player.get("id").toString());
                    totalCount += AppPreferences.duplicatesCount.get(player.get("id").toString());
                }
            }
        }
        if (duplicates.isEmpty())
            quickSellAllButton.setVisibility(View.INVISIBLE);
        else
            quickSellAllButton.setVisibility(View.VISIBLE);

        updateCoinsDisplay();

        // Only hints that the JVM should collect garbage; the filtering result does not depend on
        // it.
        Runtime.getRuntime().gc();
    }

    /**
     * Sells every card in the filtered list, undoing its counts in AppPreferences, and then
     * credits the summed price. It works on the list from the last filterDuplicates call, so it
     * relies on that call having been made with the current filters.
     */
    public void quickSellAll() {
        // Holds the ids sold in this call, so the second pass can drop them from
        // AppPreferences.duplicatePlayers.
        selectedIds = new HashSet<>();
        int priceSum = 0;
        int cardPrice = 0;
        for (HashMap<String, Object> player : duplicates) {
            String id = player.get("id").toString();
            int rating = NumberUtils.toInt(player.get("rating"));
            String color = player.get("color").toString();
            selectedIds.add(id);
            cardPrice = CardPriceCalculator.calculatePrice(rating, color);
            // Each copy counts, so the sale price is the per-card price times that card's
            // duplicate count, read before the count is cleared two lines below.
            priceSum += cardPrice * AppPreferences.duplicatesCount.get(id);
            AppPreferences.duplicateCount -= AppPreferences.duplicatesCount.get(id);
            AppPreferences.duplicatesCount.put(id, null);
            // rating counters are ordered from the highest rating down
            AppPreferences.ratingGroups.get(27 - (rating - 72)).decrement();
            // Rarity counters use a fixed order: 0 for cards rated 74 or lower whatever their
            // color, 1 for "gold", 2 for "rare_gold" and 3 for everything else. updateDialogTotals
            // reads them in that same order.
            if (rating <= 74)
                AppPreferences.packRarityGroups.get(0).decrement();
            else if (color.equals("gold"))
                AppPreferences.packRarityGroups.get(1).decrement();
            else if (color.equals("rare_gold"))
                AppPreferences.packRarityGroups.get(2).decrement();
            else
                AppPreferences.packRarityGroups.get(3).decrement();
        }
        // Called once, after the loop, so the dialogs read the counters only after every decrement
        // is done.
        updateDialogTotals();
        duplicates = new ArrayList<>();
        // An explicit iterator is used because removing from the list inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<HashMap<String, Object>> iterator = AppPreferences.duplicatePlayers.iterator();
        while (iterator.hasNext())
            if (selectedIds.contains(iterator.next().get("id").toString()))
                iterator.remove();
        AppPreferences.duplicateValue -= priceSum;
        // totalPrice keeps whatever remains after subtracting this sale, and updateCoinsDisplay
        // shows either this or duplicateValue, depending on whether a filter is still set.
        totalPrice -= priceSum;
        updateCoinsDisplay();
        adapter.notifyDataSetChanged();
        // Only the per-card counts are written to SharedPreferences here, as JSON. apply() stores
        // them in memory at once and writes them to disk in the background.
        AppPreferences.editor.putString("duplicates_count", new Gson().toJson(AppPreferences.duplicatesCount));
        AppPreferences.editor.apply();

        MainActivity.coins.addCoins(priceSum);
        quickSellAllButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The rating dialog is refreshed only if its static adapter exists. The four type buttons are
     * refreshed together when the first one exists, each taking the rarity counter at its own
     * index.
     */
    private void updateDialogTotals() {
        if (DuplicatesRatingDialog.adapter != null)
            DuplicatesRatingDialog.adapter.notifyDataSetChanged();
        if (MyCardsTypesDialog.typeButton1 != null) {
            MyCardsTypesDialog.typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
            MyCardsTypesDialog.typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
            MyCardsTypesDialog.typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
            MyCardsTypesDialog.typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
        }
    }

    /**
     * Highlights a filter label in gold while the finger is inside the label's original bounds,
     * and opens the matching dialog only if the finger is lifted inside them.
     */
    private class FilterTouchListener implements View.OnTouchListener {
        String filterKey;
        AutoResizeTextView textView;

        Rect bounds;

        public FilterTouchListener(String filterKey, AutoResizeTextView textView) {
            this.filterKey = filterKey;
            this.textView = textView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in parent coordinates, and event.getX and getY are relative to
                    // the view, so the later checks add the view's left and top to compare in the
                    // same space.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    textView.setTextColor(getResources().getColor(R.color.gold));
                    // Returning true on ACTION_DOWN is what makes the view receive the later MOVE
                    // and UP events of the gesture.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())) {
                        switch (filterKey) {
                            case "RATING":
                                ratingDialog.show();
                                // The dialog window is resized after show(), so it covers the full
                                // dialog width and 98% of the dialog height from ScreenSize.
                                ratingDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;

                            case "TYPE":
                                typeDialog.show();
                                typeDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int)Math.round(ScreenSize.dialogHeight * 0.98));
                                break;

                            default:
                                break;
                        }
                    }
                    // The label turns black on every lift, whether or not a dialog opened.
                    textView.setTextColor(getResources().getColor(R.color.black));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                        textView.setTextColor(getResources().getColor(R.color.black));
                    else
                        textView.setTextColor(getResources().getColor(R.color.gold));
                    return true;
                // Other actions, such as ACTION_CANCEL, return false and leave the label at
                // whatever color the last MOVE set.
                default:
                    return false;
            }
        }
    }

    /**
     * Clears one filter, restores the plain button label, and re-runs the filtering so the list,
     * totals, button and coin display all reflect the remaining filter.
     */
    private class ResetFilterClickListener implements View.OnClickListener {
        String filterKey;

        public ResetFilterClickListener(String filterKey) {
            this.filterKey = filterKey;
        }

        @Override
        public void onClick(View v) {
            switch (filterKey) {
                case "RATING":
                    filters.put("rating", -1);
                    ratingButtonText.setVisibility(View.VISIBLE);
                    ratingText.setText("");
                    ratingText.setVisibility(View.INVISIBLE);
                    ratingCross.setVisibility(View.INVISIBLE);
                    filterDuplicates();
                    adapter.notifyDataSetChanged();
                    break;

                case "TYPE":
                    filters.put("type", "null");
                    typeButtonText.setVisibility(View.VISIBLE);
                    // Clearing the bitmap drops the type icon, so showType sets it again the next
                    // time a type is chosen.
                    typeIcon.setImageBitmap(null);
                    typeIcon.setVisibility(View.INVISIBLE);
                    typeCross.setVisibility(View.INVISIBLE);
                    filterDuplicates();
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Lets the user reopen a filter's dialog by tapping the value currently shown, after a rating
     * or type has been chosen.
     */
    private class FilterClickListener implements View.OnClickListener {
        String filterKey;

        public FilterClickListener(String filterKey) {
            this.filterKey = filterKey;
        }

        @Override
        public void onClick(View v) {
            switch (filterKey) {
                case "RATING":
                    ratingDialog.show();
                    ratingDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
                    break;

                case "TYPE":
                    typeDialog.show();
                    typeDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int)Math.round(ScreenSize.dialogHeight * 0.98));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Dims the quick sell button while pressed inside its bounds. When the finger lifts inside
     * them, it opens the confirm dialog, and only the dialog's OK button triggers quickSellAll.
     */
    private class QuickSellTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    quickSellAllButton.setAlpha(0.2f);
                    return true;
                case MotionEvent.ACTION_UP:
                    quickSellAllButton.setAlpha(1f);
                    if (bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY())) {
                        // The text is rebuilt here from the current static totals, since they
                        // change with every filter; the %,d format groups thousands, for example
                        // 12345 becomes "12,345" in an English locale.
                        quickSellDialog.setContent("Quick sell " + totalCount + " duplicates for " + String.format("%,d", totalPrice) + " coins");
                        quickSellDialog.show();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
                        quickSellAllButton.setAlpha(1f);
                    else
                        quickSellAllButton.setAlpha(0.2f);
                    return true;
                default:
                    return false;
            }
        }
    }
}
