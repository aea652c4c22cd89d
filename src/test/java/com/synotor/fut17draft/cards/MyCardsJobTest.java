/*
 * Drives the My Cards screen. Every gold, non-rare gold and silver card id is stored as owned, the
 * app restarts, and the screen is reached through My Club and Cards. The grid is then narrowed by
 * a nation and a league taken from the first row of each filter dialog, then by type, and the
 * filters are cleared one by one. After each change, assertGridIs rebuilds the expected list from
 * CardCollection.ownedCards and compares it with MyCardsFragment.filteredCards and the adapter
 * count. Finally a card is opened in the big card dialog.
 */
package com.synotor.fut17draft.cards;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.MyCardsLeague;
import com.synotor.fut17draft.customViews.MyCardsNation;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog2;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.MyCardsFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cards -> My Cards, filtered by country, league and type, a filter cleared, a card opened. */
@RunWith(RobolectricTestRunner.class)
public class MyCardsJobTest {

    @Test
    public void filterMyCards() {
        CardsDriver.start();
        List<String> owned = CardsDriver.ids(AppPreferences.goldCards);
        owned.addAll(CardsDriver.ids(AppPreferences.nonRareGoldCards));
        owned.addAll(CardsDriver.ids(AppPreferences.silverCards));
        CardsDriver.prefs().putString("my_players_ids", new Gson().toJson(owned)).commit();
        MainActivity activity = CardsDriver.restart();
        CardsDriver.tap(activity.findViewById(R.id.box_my_club));
        CardsDriver.tap(activity.findViewById(R.id.box_cards));
        // The Cards box score shows how many ids were stored as owned.
        assertEquals(String.valueOf(owned.size()), ((TextView) activity.findViewById(R.id.my_cards_score)).getText().toString());
        CardsDriver.tap(activity.findViewById(R.id.my_cards_box));
        View screen = AppDriver.current(activity).getView();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(owned.size(), grid.getAdapter().getItemCount());

        CardsDriver.tap(screen.findViewById(R.id.button_country_text));
        // The cell's view id is later compared against the cards' nationId. The test therefore
        // expects these cells to carry the nation's id as their view id, and the same for leagues.
        MyCardsNation nation = firstCell(R.id.nation_1);
        CardsDriver.tap(nation);
        CardsDriver.tap(screen.findViewById(R.id.button_league_text));
        MyCardsLeague league = firstCell(R.id.league_1);
        CardsDriver.tap(league);
        assertGridIs(grid, nation.getId(), league.getId(), null);

        // Only the country filter is cleared here, so the next check passes -1 for nation but
        // keeps the league.
        screen.findViewById(R.id.country_cross).performClick();
        CardsDriver.tap(screen.findViewById(R.id.button_type_text));
        CardsDriver.tap(MyCardsTypesDialog2.typeButton3);
        // Type button 3 is expected to keep only "rare_gold" cards within the chosen league.
        assertGridIs(grid, -1, league.getId(), "rare_gold");
        screen.findViewById(R.id.league_cross).performClick();
        screen.findViewById(R.id.type_cross).performClick();
        // With every filter cleared, the full owned list comes back.
        assertEquals(owned.size(), grid.getAdapter().getItemCount());

        // Lets the grid lay out its children, so that getChildAt(0) is not null.
        CardsDriver.play(activity, 100);
        CardSmall card = grid.getChildAt(0).findViewById(R.id.card);
        CardsDriver.tap(grid.getChildAt(0));
        assertTrue(MainActivity.alertDialog.isShowing());
        // The big card shown in the alert dialog must carry the same player name as the tapped
        // small card.
        assertEquals(card.getPlayer().get("name"), ((TextView) ((CardBig) MainActivity.loadingView.findViewById(R.id.card)).getName_view()).getText().toString());
    }

    /** The first cell of the filter dialog now showing. */
    private static <T extends View> T firstCell(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so row 0
        // must already be on screen.
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /** The grid lists exactly the owned cards of this nation, league and colour (-1 / null: any). */
    private static void assertGridIs(RecyclerView grid, int nationId, int leagueId, String color) {
        // List equality compares elements in order. The expected list keeps the owned-cards order,
        // so the filtered list must keep that order too.
        List<HashMap<String, Object>> expected = new ArrayList<>();
        for (HashMap<String, Object> card : CardCollection.ownedCards)
            if ((nationId == -1 || NumberUtils.toInt(card.get("nationId")) == nationId)
                    && (leagueId == -1 || NumberUtils.toInt(card.get("leagueId")) == leagueId)
                    && (color == null || card.get("color").equals(color)))
                expected.add(card);
        // Guards against a pass where both lists are empty.
        assertTrue(expected.size() > 0);
        assertEquals(expected, MyCardsFragment.filteredCards);
        assertEquals(expected.size(), grid.getAdapter().getItemCount());
    }
}
