/*
 * Shows one duplicate card with its price and copy count in a see-through dialog. Its button
 * either quick-sells one copy for coins or, while the trading screen is active, moves the whole
 * stack into a trade. show inflates the layout and puts the card, price, count and button views in
 * static fields, so the static setPlayer can only fill them after show has run. The chosen player
 * sits in static fields between setPlayer and the sell or trade paths. Both paths lower shared
 * counters in AppPreferences and DuplicatesFragment, then refresh the lists and the rating and
 * rarity views.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.trading.TradingSecondFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.HashMap;
import java.util.Iterator;

public class QuickSellDialog {
    /**
     * Static so the static setPlayer can reach it; it stays null until show has bound the views.
     */
    public static CardBig card;
    public static Coins price;
    public static String placeholder = "blah";
    /**
     * Copies owned of the current player, read in setPlayer and lowered one at a time by
     * quickSell.
     */
    public static int duplicateCount = 0;
    /**
     * Row position of the chosen player, used by removeFromSquadList; it must be set before a sell
     * or trade removes a row, and -1 is not a valid position.
     */
    public static int selectedIndex = -1;
    public static String currentPlayerId = "";
    public static HashMap<String, Object> currentPlayer = new HashMap<>();
    public static AutoResizeTextView count;
    public static AutoResizeTextView quickSellButtonText;
    public static PercentRelativeLayout quickSellButton;

    MainActivity activity;
    ImageLoader helper;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    View dialogView;
    DuplicatesFragment parentFragment;

    /**
     * The dialog is built but not shown here; the caller shows it and then calls setPlayer.
     */
    public AlertDialog show(MainActivity activity, DuplicatesFragment parentFragment) {
        this.activity = activity;
        this.parentFragment = parentFragment;

        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_card_quick_sell, null);

        bindViews();

        helper = new ImageLoader(activity);

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Tapping outside closes the dialog, and the click listener in bindViews also closes it on
        // a tap anywhere on the dialog's own view.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Runtime.getRuntime().gc();

        return dialog;
    }

    private void bindViews() {
        card = (CardBig) dialogView.findViewById(R.id.card);
        price = (Coins) dialogView.findViewById(R.id.price);
        count = (AutoResizeTextView) dialogView.findViewById(R.id.count);
        quickSellButtonText = (AutoResizeTextView) dialogView.findViewById(R.id.quick_sell_button_text);
        quickSellButton = (PercentRelativeLayout) dialogView.findViewById(R.id.quick_sell_button);

        quickSellButton.setOnTouchListener(new QuickSellTouchListener());
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Expects the keys "id", "rating" and "color"; the id must have an entry in
     * AppPreferences.duplicatesCount, or unboxing the null count into an int throws
     * NullPointerException.
     */
    public static void setPlayer(HashMap<String, Object> player) {
        if (TradingSecondFragment.fragmentActive)
            quickSellButtonText.setText("ADD TO TRADE");
        else
            quickSellButtonText.setText("QUICK SELL");

        currentPlayer = player;
        currentPlayerId = player.get("id").toString();
        duplicateCount = AppPreferences.duplicatesCount.get(player.get("id").toString());
        card.setCardFromPlayer(player);

        // A single copy leaves the badge blank; only two or more copies show a number.
        if (duplicateCount > 1)
            count.setText("" + AppPreferences.duplicatesCount.get(player.get("id").toString()));
        else
            count.setText("");
        // The price comes from rating and colour, and its coinCount is the amount each sell or
        // trade later takes off the totals.
        price.set(CardPriceCalculator.calculatePrice(NumberUtils.toInt(player.get("rating")), player.get("color").toString()));
    }

    /**
     * Sells one copy per tap: with 3 copies the badge drops to 2, then goes blank at 1, and the
     * next tap removes the player, clears the count entry and closes the dialog. Every tap takes
     * price.coinCount off both running totals and adds it to the player's coins.
     */
    private void quickSell() {
        AppPreferences.duplicateCount--;
        --DuplicatesFragment.totalCount;
        DuplicatesFragment.totalPrice -= price.coinCount;
        AppPreferences.duplicateValue -= price.coinCount;

        if (duplicateCount <= 1) {
            removeFromSquadList();
            AppPreferences.duplicatesCount.put(currentPlayerId, null);
            updateChemistryCounts();
            dialog.dismiss();
        } else {
            --duplicateCount;
            AppPreferences.duplicatesCount.put(currentPlayerId, duplicateCount);
            if (duplicateCount > 1)
                count.setText(String.valueOf(duplicateCount));
            else
                count.setText("");
        }

        // The whole count map is saved as JSON under "duplicates_count"; apply writes it in the
        // background.
        AppPreferences.editor.putString("duplicates_count", new Gson().toJson(AppPreferences.duplicatesCount));
        AppPreferences.editor.apply();

        DuplicatesFragment.updateCoinsDisplay();
        MainActivity.coins.addCoins(price.coinCount);
    }

    /**
     * Takes the chosen player out of the stored list and the shown list, then tells the adapter to
     * redraw.
     */
    private void removeFromSquadList() {
        // Without filters the shown list is the full list, so the index applies to it directly
        if (NumberUtils.toInt(DuplicatesFragment.filters.get("rating")) == -1 && DuplicatesFragment.filters.get("type").equals("null")) {
            AppPreferences.duplicatePlayers.remove(selectedIndex);
        } else {
            DuplicatesFragment.duplicates.remove(selectedIndex);

            if (!AppPreferences.duplicatePlayers.isEmpty()) {
                // Filtered mode removes the row from the filtered list by index, so the full list
                // has to be searched by id; the break stops after the first match, so only one
                // entry goes.
                for (Iterator iterator = AppPreferences.duplicatePlayers.iterator(); iterator.hasNext(); ) {
                    HashMap item = (HashMap) iterator.next();
                    if (item.get("id").toString().equals(currentPlayerId)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        DuplicatesFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Example: rating 85 gives index 27 - (85 - 72) = 14. A rating from 72 to 99 keeps the index
     * within 0 to 27.
     */
    private void updateChemistryCounts() {
        // Rating counters are ordered from rating 99 down to 72
        AppPreferences.ratingGroups.get(27 - (NumberUtils.toInt(currentPlayer.get("rating")) - 72)).decrement();

        // Any rating of 74 or below counts in group 0 whatever its colour; above that, "gold" is
        // group 1, "rare_gold" group 2 and any other colour group 3.
        if (NumberUtils.toInt(currentPlayer.get("rating")) <= 74)
            AppPreferences.packRarityGroups.get(0).decrement();
        else if (currentPlayer.get("color").equals("gold"))
            AppPreferences.packRarityGroups.get(1).decrement();
        else if (currentPlayer.get("color").equals("rare_gold"))
            AppPreferences.packRarityGroups.get(2).decrement();
        else
            AppPreferences.packRarityGroups.get(3).decrement();

        refreshSquadViews();
    }

    /**
     * Both dialogs keep static views that stay null until they have been opened, so each refresh
     * runs only when its view exists.
     */
    private void refreshSquadViews() {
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
     * Moves the whole stack into the trade: 3 copies at 500 coins take 1500 off both totals.
     * Unlike quickSell it adds no coins and leaves the copy counters and the count map untouched.
     * The player is then sent as JSON through the first trading fragment, and the second trading
     * fragment is shown.
     */
    private void addToTrade() {
        removeFromSquadList();
        DuplicatesFragment.totalPrice -= price.coinCount * duplicateCount;
        AppPreferences.duplicateValue -= price.coinCount * duplicateCount;
        updateChemistryCounts();
        DuplicatesFragment.updateCoinsDisplay();
        TradingSecondFragment.cardOutline.set(currentPlayer);
        dialog.dismiss();
        // Writes into the same map that currentPlayer shares with its caller, so that map keeps
        // the header key afterwards.
        currentPlayer.put("header", TradingSecondFragment.cardOutline.headerPrefix + "_add");
        activity.tradingFirstFragment.sendMessage(new Gson().toJson(currentPlayer, new TypeToken<HashMap<String, Object>>() {
        }.getType()));
        activity.showFragment("TRADING_SECOND_FRAGMENT");
    }

    /**
     * Lights the button while a finger is on it and runs the action only if the finger is lifted
     * inside the bounds taken at press time; sliding out turns the light off and sliding back
     * turns it on again.
     */
    private class QuickSellTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x;
            int y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    quickSellButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    quickSellButtonText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    // Returning true on the press is what makes the view deliver the MOVE and UP
                    // events that follow.
                    return true;
                case MotionEvent.ACTION_UP:
                    quickSellButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                    quickSellButtonText.setTextColor(activity.getResources().getColor(R.color.next_pack_button_gold));
                    // Touch coordinates are relative to the view, so adding its left and top puts
                    // them in the parent's coordinates, the same ones bounds uses.
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (bounds.contains(x, y)) {
                        // The mode is checked again at release time, so the action follows the
                        // trading flag as it is then, even if the label says otherwise.
                        if (TradingSecondFragment.fragmentActive)
                            addToTrade();
                        else
                            quickSell();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (!bounds.contains(x, y)) {
                        quickSellButton.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
                        quickSellButtonText.setTextColor(activity.getResources().getColor(R.color.next_pack_button_gold));
                    } else {
                        quickSellButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        quickSellButtonText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }
}
