/*
 * A trading-screen slot that shows either an empty outline or a small card for a chosen player,
 * with a delete button. Tapping the outline stores this slot in TradingSecondFragment.cardOutline
 * and asks the activity to show the duplicates fragment. set fills the slot and reset empties it.
 * remove, run from the delete button, sends a JSON event to the trading fragment, adds coins to
 * static totals, puts the player back into the sorted duplicates list, bumps rating and rarity
 * counters and refreshes any open dialogs. Most of the state it changes lives in static fields of
 * other classes.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.trading.TradingSecondFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.Collections;
import java.util.HashMap;

public class CardOutlined extends LinearLayout {

    MainActivity activity;

    public ImageView outlineView;
    public CardSmall card;
    public ImageView deleteView;
    /**
     * Prefix of the "header" value sent on delete: a prefix "x" sends "x_delete".
     */
    public String headerPrefix = "";

    /**
     * Null until set is first called. reset does not clear it.
     */
    public HashMap<String,Object> player = null;

    public CardOutlined(Context context, AttributeSet attrs) {
        super(context, attrs);

        activity = (MainActivity) context;

        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.card_outlined, this);

        initViews();
    }

    private void initViews() {
        outlineView = (ImageView) findViewById(R.id.outline);
        deleteView = (ImageView) findViewById(R.id.delete);
        card = (CardSmall) findViewById(R.id.card);

        // Light gray is the idle tint; black_ea marks the outline while it is pressed.
        outlineView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));

        outlineView.setOnTouchListener(new OutlineTouchListener());
        deleteView.setOnTouchListener(new DeleteTouchListener());
    }

    public void set(HashMap<String,Object> player) {
        this.player = player;
        card.setCardFromPlayer(player);
        outlineView.setVisibility(View.INVISIBLE);
        card.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
    }

    public void reset() {
        outlineView.setVisibility(View.VISIBLE);
        card.clearCard();
        card.setVisibility(View.INVISIBLE);
        deleteView.setVisibility(View.INVISIBLE);
    }

    /**
     * Rating index is 27 - (rating - 72), that is 99 - rating: 99 maps to 0, 85 to 14 and 72 to
     * 27. Rarity group 0 takes any rating up to 74. Above that, "gold" goes to group 1,
     * "rare_gold" to group 2 and every other color to group 3.
     */
    private void updateSquareCounts() {
        // rating counters
        AppPreferences.ratingGroups.get(27 - (NumberUtils.toInt(player.get("rating")) - 72)).increment();
        // tier counters
        if (NumberUtils.toInt(player.get("rating")) <= 74) {
            AppPreferences.packRarityGroups.get(0).increment();
        } else {
            if (player.get("color").equals("gold")) {
                AppPreferences.packRarityGroups.get(1).increment();
            } else if (player.get("color").equals("rare_gold")){
                AppPreferences.packRarityGroups.get(2).increment();
            } else {
                AppPreferences.packRarityGroups.get(3).increment();
            }
        }
        updateNoTotals();
    }

    /**
     * Each dialog is refreshed only if its static reference is set. Only typeButton1 is checked,
     * and the other three buttons are assumed to exist with it.
     */
    private void updateNoTotals() {
        if (DuplicatesRatingDialog.adapter != null) {
            DuplicatesRatingDialog.adapter.notifyDataSetChanged();
        }
        if (MyCardsTypesDialog.typeButton1 != null) {
            MyCardsTypesDialog.typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
            MyCardsTypesDialog.typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
            MyCardsTypesDialog.typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
            MyCardsTypesDialog.typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
        }
    }

    /**
     * bounds is taken in parent coordinates on DOWN. On MOVE and UP the event's local point is
     * shifted by the view's left and top before the hit test, so a tap counts only if it is
     * released inside the outline.
     */
    private class OutlineTouchListener implements OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    outlineView.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    outlineView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
                    if (bounds.contains(v.getLeft() + (int) e.getX(), v.getTop() + (int) e.getY()) ) {
                        // Stored statically so the duplicates fragment knows which slot to fill.
                        TradingSecondFragment.cardOutline = CardOutlined.this;
                        activity.showFragment("DUPLICATES_FRAGMENT");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) e.getX(), v.getTop() + (int) e.getY()) ) {
                        outlineView.setColorFilter(getContext().getResources().getColor(R.color.light_gray));
                    } else {
                        outlineView.setColorFilter(getContext().getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Returns the player to the owned list and reverses the slot's coin effects; also used for
     * the cards still on the table when a trade is left.
     */
    public void remove() {
        HashMap<String,String> eventParams = new HashMap<String,String>();
        eventParams.put("header",headerPrefix + "_delete");
        activity.tradingFirstFragment.sendMessage(new Gson().toJson(eventParams));

        // pending coins
        int pendingCoins = AppPreferences.duplicateValue;
        // Unit price depends only on rating and color.
        int unitPrice = CardPriceCalculator.calculatePrice(NumberUtils.toInt(player.get("rating")), player.get("color").toString());
        // The credit is the price times that player's id count. If the id has no
        // entry in duplicatesCount, unboxing the null throws.
        AppPreferences.duplicateValue = pendingCoins +(AppPreferences.duplicatesCount.get(player.get("id").toString()) * unitPrice);
        // total price
        int totalPrice = DuplicatesFragment.totalPrice;
        int unitprice = CardPriceCalculator.calculatePrice(NumberUtils.toInt(player.get("rating")), player.get("color").toString());
        // The same product is added here, so a unit price of 500 and a count of 2 raise both
        // totals by 1000.
        DuplicatesFragment.totalPrice = totalPrice + (AppPreferences.duplicatesCount.get(player.get("id").toString()) * unitprice);

        AppPreferences.duplicatePlayers.add(player);
        // Re-sorts by the rating comparator so the inserted player takes its ordered place.
        Collections.sort(AppPreferences.duplicatePlayers, new NumberUtils.CardRatingComparator());
        // Reads player, which reset leaves set, so the counters use this player's rating and
        // color.
        updateSquareCounts();
        DuplicatesFragment.adapter.notifyDataSetChanged();
        reset();
    }

    /**
     * Same release-inside hit test as the outline. The button is dimmed to half alpha while
     * pressed, and remove runs only on a release inside it.
     */
    private class DeleteTouchListener implements OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    deleteView.setAlpha(0.5f);
                    return true;
                case MotionEvent.ACTION_UP:
                    deleteView.setAlpha(1.0f);
                    if (bounds.contains(v.getLeft() + (int) e.getX(), v.getTop() + (int) e.getY()) ) {
                        remove();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) e.getX(), v.getTop() + (int) e.getY())) {
                        deleteView.setAlpha(1.0f);
                    } else {
                        deleteView.setAlpha(0.5f);
                    }
                    return true;
            }
            return false;
        }
    }
}
