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
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9: a pack of owned cards books nine duplicates; Cards -> Duplicates: filter, quick sell one, restart, quick sell all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DuplicatesJobTest {

    @Test
    public void bookFilterAndQuickSellDuplicates() throws Exception {
        CardsDriver.start();
        List<String> silver = new ArrayList<>();
        for (HashMap<String, Object> card : AppPreferences.silverCards)
            silver.add(card.get("id").toString());
        CardsDriver.prefs().putInt("coins", 5_000).putString("my_players_ids", new Gson().toJson(silver)).commit();
        MainActivity activity = CardsDriver.restart();

        CardsDriver.tap(activity.findViewById(R.id.box_my_club));
        CardsDriver.tap(activity.findViewById(R.id.box_store));
        CardsDriver.tap(AppDriver.current(activity).getView().findViewById(R.id.pack_store_row_5).findViewById(R.id.pack_price_button));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        CardsDriver.play(activity, 8000);
        View pack = AppDriver.current(activity).getView();
        pack.findViewById(R.id.top_card).performClick();
        CardsDriver.play(activity, 1000);
        List<HashMap<String, Object>> cards = ((PackFragment) AppDriver.current(activity)).newPlayers;
        int value = 0;
        for (HashMap<String, Object> card : cards)
            value += CardPriceCalculator.calculatePrice(NumberUtils.toInt(card.get("rating")), card.get("color").toString());
        CardsDriver.tap(pack.findViewById(R.id.next_pack_button));

        View duplicates = openDuplicates(activity, true);
        RecyclerView grid = duplicates.findViewById(R.id.recycler_view);
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals(String.format("%,d", value), text(duplicates.findViewById(R.id.quick_sell_all_price)));
        assertEquals(View.INVISIBLE, duplicates.findViewById(R.id.quick_sell_all_button).getVisibility());
        AppDriver.screenshot(activity, "j9_duplicates");

        int rating = NumberUtils.toInt(cards.get(0).get("rating"));
        CardsDriver.tap(duplicates.findViewById(R.id.button_rating_text));
        RecyclerView ratings = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        ratings.findViewHolderForAdapterPosition(99 - rating).itemView.performClick();
        CardsDriver.play(activity, 100);
        assertTrue(DuplicatesFragment.duplicates.size() > 0);
        for (HashMap<String, Object> card : DuplicatesFragment.duplicates)
            assertEquals(rating, NumberUtils.toInt(card.get("rating")));
        assertEquals(DuplicatesFragment.duplicates.size(), grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, duplicates.findViewById(R.id.quick_sell_all_button).getVisibility());

        CardsDriver.tap(grid.getChildAt(0).findViewById(R.id.card));
        int price = QuickSellDialog.price.coinCount;
        CardsDriver.tap(QuickSellDialog.quickSellButton);
        assertEquals(price, AppPreferences.prefs.getInt("coins", -1));

        activity = CardsDriver.restart();
        duplicates = openDuplicates(activity, false);
        grid = duplicates.findViewById(R.id.recycler_view);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(String.format("%,d", value - price), text(duplicates.findViewById(R.id.quick_sell_all_price)));
        CardsDriver.tap(duplicates.findViewById(R.id.button_type_text));
        MyCardsTypesDialog.typeButton1.performClick();
        assertEquals(8, grid.getAdapter().getItemCount());

        CardsDriver.tap(duplicates.findViewById(R.id.quick_sell_all_button));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quick sell 8 duplicates for " + String.format("%,d", value - price) + " coins", confirm.getContentView().getText().toString());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(0);
        assertEquals(value, AppPreferences.prefs.getInt("coins", -1));
        assertEquals("{}", AppPreferences.prefs.getString("duplicates_count", null));
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    /** Main menu or store -> My Club -> Cards -> Duplicates. */
    private static View openDuplicates(MainActivity activity, boolean fromStore) {
        if (fromStore)
            CardsDriver.tap(MainActivity.backButton);
        else
            CardsDriver.tap(activity.findViewById(R.id.box_my_club));
        CardsDriver.tap(activity.findViewById(R.id.box_cards));
        CardsDriver.tap(activity.findViewById(R.id.duplicates_box));
        assertTrue(AppDriver.current(activity) instanceof DuplicatesFragment);
        return AppDriver.current(activity).getView();
    }

    private static String text(View coins) {
        return ((TextView) coins.findViewById(R.id.value)).getText().toString();
    }
}
