/*
 * Drives the duplicates screen end to end. Owned silver cards are seeded in preferences, then a
 * pack is bought, so the test expects its nine cards to land as duplicates. The first test checks
 * the grid, the quick sell total and the filters against prices summed with CardPriceCalculator.
 * It sells one card, restarts to confirm the change was stored, then sells the rest. The second
 * test also seeds a count of one for each silver id, so buying the pack raises counts to two, and
 * selling takes away one copy only. Both tests read the app's static state directly, so each
 * assert relies on the tap before it having already run.
 */
package com.synotor.fut17draft.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog;
import com.synotor.fut17draft.customViews.QuickSellDialog;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.models.DuplicateInfo;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pack of owned cards books nine duplicates; Cards -> Duplicates: filter, quick sell one, restart, quick sell all. */
@RunWith(RobolectricTestRunner.class)
public class DuplicatesJobTest {

    @Test
    public void bookFilterAndQuickSellDuplicates() {
        CardsDriver.start();
        // Every silver card is stored as owned so that the pack's cards count as duplicates. The
        // coin checks further down only add up if buying the pack spends all 5,000 coins, leaving
        // a balance of zero.
        CardsDriver.prefs().putInt("coins", 5_000).putString("my_players_ids", new Gson().toJson(CardsDriver.ids(AppPreferences.silverCards))).commit();
        // Restarting makes the app load the preferences that were just committed.
        MainActivity activity = CardsDriver.restart();
        List<HashMap<String, Object>> cards = CardsDriver.buyPack(activity, R.id.pack_store_row_5);
        // Expected quick sell total: each pack card's price from its rating and colour, summed
        // over all nine cards.
        int value = 0;
        for (HashMap<String, Object> card : cards)
            value += CardPriceCalculator.calculatePrice(NumberUtils.toInt(card.get("rating")), card.get("color").toString());

        View duplicates = CardsDriver.openDuplicates(activity);
        RecyclerView grid = duplicates.findViewById(R.id.recycler_view);
        // All nine pack cards are listed, because every one of them was already owned.
        assertEquals(9, grid.getAdapter().getItemCount());
        // The total is shown with grouping separators, so 12345 is expected as "12,345".
        assertEquals(String.format("%,d", value), text(duplicates.findViewById(R.id.quick_sell_all_price)));
        // The quick sell all button is hidden until a filter is applied; it must be visible again
        // after the rating filter.
        assertEquals(View.INVISIBLE, duplicates.findViewById(R.id.quick_sell_all_button).getVisibility());

        int rating = NumberUtils.toInt(cards.get(0).get("rating"));
        CardsDriver.tap(duplicates.findViewById(R.id.button_rating_text));
        RecyclerView ratings = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The rating dialog lists ratings downward from 99, so rating r sits at row 99 - r. For
        // example, a card rated 72 is row 27.
        ratings.findViewHolderForAdapterPosition(99 - rating).itemView.performClick();
        // Lets pending UI work run for 100 ms before the filtered static list is read.
        CardsDriver.play(activity, 100);
        // The list cannot be empty, since the picked rating comes from a pack card. Each card left
        // must carry exactly that rating.
        assertTrue(DuplicatesFragment.duplicates.size() > 0);
        for (HashMap<String, Object> card : DuplicatesFragment.duplicates)
            assertEquals(rating, NumberUtils.toInt(card.get("rating")));
        assertEquals(DuplicatesFragment.duplicates.size(), grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, duplicates.findViewById(R.id.quick_sell_all_button).getVisibility());

        // Tapping the first cell opens QuickSellDialog. Its price is read before selling, because
        // the balance after the sale should equal it exactly.
        CardsDriver.tap(grid.getChildAt(0).findViewById(R.id.card));
        int price = QuickSellDialog.price.coinCount;
        CardsDriver.tap(QuickSellDialog.quickSellButton);
        assertEquals(price, AppPreferences.prefs.getInt("coins", -1));

        // After a restart, eight duplicates must remain, and the total must have dropped by the
        // price of the sold card.
        activity = CardsDriver.restart();
        duplicates = CardsDriver.openDuplicates(activity);
        grid = duplicates.findViewById(R.id.recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(String.format("%,d", value - price), text(duplicates.findViewById(R.id.quick_sell_all_price)));
        CardsDriver.tap(duplicates.findViewById(R.id.button_type_text));
        // Choosing the first type in the types dialog is still expected to list all eight cards.
        MyCardsTypesDialog.typeButton1.performClick();
        assertEquals(8, grid.getAdapter().getItemCount());

        CardsDriver.tap(duplicates.findViewById(R.id.quick_sell_all_button));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirmation text carries both the count and the formatted total of what is left.
        assertEquals("Quick sell 8 duplicates for " + String.format("%,d", value - price) + " coins", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(0);
        // The two sales add up to the whole pack: price + (value - price) = value.
        assertEquals(value, AppPreferences.prefs.getInt("coins", -1));
        // Once the last duplicate is sold, the stored count map is an empty JSON object.
        assertEquals("{}", AppPreferences.prefs.getString("duplicates_count", null));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** A pack of players already held as duplicates: second copies are counted on, and sold one at a time. */
    @Test
    public void secondCopiesRaiseCountsAndSellOneAtATime() {
        CardsDriver.start();
        List<String> silver = CardsDriver.ids(AppPreferences.silverCards);
        // A count of one per silver id marks each silver card as already held once as a duplicate.
        Map<String, Integer> once = new HashMap<>();
        for (String id : silver)
            once.put(id, 1);
        CardsDriver.prefs().putInt("coins", 5_000).putString("my_players_ids", new Gson().toJson(silver))
                .putString("duplicates_count", new Gson().toJson(once)).commit();
        MainActivity activity = CardsDriver.restart();
        // Starts from the value the app computed while loading the seeded counts, so only the
        // pack's prices are added below.
        int value = AppPreferences.duplicateValue;

        List<HashMap<String, Object>> cards = CardsDriver.buyPack(activity, R.id.pack_store_row_5);
        for (HashMap<String, Object> card : cards) {
            // Each pack card's count goes from 1 to 2, so the pack cannot hold the same id twice.
            assertEquals(2, (int) AppPreferences.duplicatesCount.get(card.get("id").toString()));
            value += CardPriceCalculator.calculatePrice(NumberUtils.toInt(card.get("rating")), card.get("color").toString());
        }
        // No new players are listed; only their counts rise, so the list still has one entry per
        // silver id.
        assertEquals(silver.size(), AppPreferences.duplicatePlayers.size());
        // duplicateCount counts copies: one per silver id plus the nine pack cards. For example,
        // 40 silver ids give 49.
        assertEquals(silver.size() + 9, AppPreferences.duplicateCount);
        assertEquals(value, AppPreferences.duplicateValue);
        int players = 0;
        // Rating groups count players rather than copies, so their sum is the number of distinct
        // silver ids.
        for (DuplicateInfo rating : AppPreferences.ratingGroups)
            players += rating.getCount();
        assertEquals(silver.size(), players);

        RecyclerView grid = CardsDriver.openDuplicates(activity).findViewById(R.id.recycler_view);
        // RecyclerView only binds positions near the screen, so the card is scrolled into view and
        // laid out before its holder is fetched.
        int position = AppPreferences.duplicatePlayers.indexOf(cards.get(0));
        grid.scrollToPosition(position);
        CardsDriver.play(activity, 100);
        CardsDriver.tap(grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card));
        // The count label shows "2" while two copies are held, and is blank once a single copy is
        // left.
        assertEquals("2", QuickSellDialog.count.getText().toString());
        int price = QuickSellDialog.price.coinCount;
        CardsDriver.tap(QuickSellDialog.quickSellButton);
        assertEquals("", QuickSellDialog.count.getText().toString());
        // The dialog held in cardFilterDialog stays open after selling one of two copies.
        assertTrue(DuplicatesFragment.cardFilterDialog.isShowing());
        assertTrue(AppPreferences.duplicatePlayers.contains(cards.get(0)));
        // The stored JSON map must hold this id with a count of 1 again.
        assertTrue(AppPreferences.prefs.getString("duplicates_count", "").contains("\"" + cards.get(0).get("id") + "\":1"));
        // The balance equals this one price because buying the pack spent every coin.
        assertEquals(price, AppPreferences.prefs.getInt("coins", -1));
    }

    /**
     * Reads the text of the value child inside a coins view.
     */
    private static String text(View coins) {
        return ((TextView) coins.findViewById(R.id.value)).getText().toString();
    }
}
