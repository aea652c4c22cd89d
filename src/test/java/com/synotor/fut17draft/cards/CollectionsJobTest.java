package com.synotor.fut17draft.cards;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.collections.CollectionsCardsFragment;
import com.synotor.fut17draft.collections.CollectionsClubsFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cards -> Collections -> Clubs (another league, a club's x/y cards and players, a card) and
 * -> Cards (a card set's progress). Owned: a gold card and the TOTW card of the same player.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsJobTest {

    @Test
    public void checkClubAndCardCollections() {
        // The first start writes the default preferences; the owned ids are then seeded, and the
        // restart loads them.
        CardsDriver.start();
        CardsDriver.prefs().putString("my_players_ids", new Gson().toJson(Arrays.asList("600028", "30600028"))).commit();
        MainActivity activity = CardsDriver.restart();
        CardsDriver.tap(activity.findViewById(R.id.box_my_club));
        CardsDriver.tap(activity.findViewById(R.id.box_cards));
        CardsDriver.tap(activity.findViewById(R.id.collections_box));
        CardsDriver.tap(activity.findViewById(R.id.clubs_button));
        assertEquals("PREMIER LEAGUE", text(activity, R.id.league_name));

        CardsDriver.tap(activity.findViewById(R.id.change_league_button));
        CardsDriver.tap(cell(activity, 1));
        assertEquals("LALIGA SANTANDER", text(activity, R.id.league_name));
        // The club with id 243, wherever it sits in the league's grid.
        CardsDriver.tap(cell(activity, CollectionsClubsFragment.availableLeagueIds.indexOf(243)));
        int cards = 0;
        Set<Integer> players = new HashSet<>();
        for (HashMap<String, Object> card : AppPreferences.allPlayers)
            if (NumberUtils.toInt(card.get("clubId")) == 243) {
                cards++;
                players.add(NumberUtils.toInt(card.get("baseId")));
            }
        assertEquals("REAL MADRID", MainActivity.packScoreText.getText().toString());
        // Both owned cards belong to club 243: the gold card and the TOTW card.
        assertEquals("2/" + cards + " CARDS", text(activity, R.id.cards_num));
        // The two cards share a baseId, so they count as one player.
        assertEquals("1/" + players.size() + " PLAYERS", text(activity, R.id.players_num));
        int owned = 0;
        // Walks to the owned TOTW card's position in the club's list; with no such card the loop
        // runs past the end and throws.
        while (!AppPreferences.clubPlayers.get(243).get(owned).get("id").equals("30600028"))
            owned++;
        CardsDriver.tap(cell(activity, owned));
        // Tapping an owned card opens its card dialog.
        assertTrue(MainActivity.alertDialog.isShowing());
        MainActivity.alertDialog.dismiss();

        // Two steps back lead to the screen with the Cards button.
        CardsDriver.tap(MainActivity.backButton);
        CardsDriver.tap(MainActivity.backButton);
        CardsDriver.tap(activity.findViewById(R.id.cards_button));
        CardsDriver.tap(cell(activity, CollectionsCardsFragment.collectionNames.indexOf("totw_gold")));
        int totw = 0;
        for (HashMap<String, Object> card : AppPreferences.allPlayers)
            if (card.get("color").equals("totw_gold"))
                totw++;
        // Only the TOTW card of the owned pair counts in this set.
        assertEquals("1/" + totw + " CARDS", text(activity, R.id.cards_num));
    }

    /** The grid cell at this position, scrolled into view as a user would. */
    private static View cell(MainActivity activity, int position) {
        RecyclerView grid = AppDriver.current(activity).getView().findViewById(R.id.recycler_view);
        // The cell has no view holder until it is scrolled in and laid out by the frames below.
        grid.scrollToPosition(position);
        CardsDriver.play(activity, 100);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) AppDriver.current(activity).getView().findViewById(id)).getText().toString();
    }
}
