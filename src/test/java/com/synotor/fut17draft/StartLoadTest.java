package com.synotor.fut17draft;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules of the start-up load that the draft, packs and collections rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartLoadTest {

    /** Each band's start/end point at exactly the cards of that band, the bands follow each other and cover the pool. */
    @Test
    public void ratingBandsIndexTheSortedPools() {
        // The start-up load builds the pools and their bands.
        AppDriver.start();
        // Band names in pool order, highest ratings first; goldRatings gives each band's inclusive
        // rating range.
        List<String> gold = Arrays.asList(">92", ">89", "89", "88", "87", "86", "85", "84", "83", "82", "81", "<81");
        int[][] goldRatings = {{93, 99}, {90, 92}, {89, 89}, {88, 88}, {87, 87}, {86, 86}, {85, 85}, {84, 84}, {83, 83}, {82, 82}, {81, 81}, {75, 80}};
        assertBands(AppPreferences.goldCards, AppPreferences.rangeStarts, AppPreferences.rangeEnds, gold, goldRatings);
        // The non-rare gold pool uses three wider bands.
        int[][] lowRatings = {{90, 99}, {85, 89}, {0, 84}};
        assertBands(AppPreferences.nonRareGoldCards, AppPreferences.lowRangeStarts, AppPreferences.lowRangeEnds,
                Arrays.asList(">89", ">84", "<85"), lowRatings);
    }

    /** A later start gives back the owned cards of every pool (each once) and the duplicates of owned cards only. */
    @Test
    public void ownedCardsAndDuplicatesComeBackFromThePreferences() {
        // The first start writes the database into the preferences; destroying the activity ends
        // that run.
        AppDriver.start().pause().stop().destroy();
        // The second striker, which is left out of the owned ids below.
        String notOwned = CardCollection.playersDb.get("ST").get(1).get("id").toString();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance);
        // A rare gold 93 striker, a legend 91, a special reward card, and an id no pool has.
        prefs.edit()
                .putString("my_players_ids", "[\"600001\",\"690001\",\"-2\",\"600001\",\"999999\"]")
                .putString("duplicates_count", "{\"600001\":2,\"690001\":1,\"" + notOwned + "\":4}")
                .commit();
        // A new run is a new process, where these start empty.
        CardCollection.ownedCards.clear();
        AppPreferences.duplicatePlayers.clear();
        AppPreferences.duplicateCount = 0;
        AppPreferences.duplicateValue = 0;

        AppDriver.start();
        // The repeated 600001 counts once, and 999999 is dropped because no pool holds it.
        assertEquals(new HashSet<>(Arrays.asList("600001", "690001", "-2")), ids(CardCollection.ownedCards));
        assertEquals(3, CardCollection.ownedCards.size());
        assertEquals(new HashSet<>(Arrays.asList("600001", "690001")), ids(AppPreferences.duplicatePlayers));
        // Counts of owned cards only: 2 + 1; the 4 of the unowned card is ignored.
        assertEquals(3, AppPreferences.duplicateCount);
        // Each duplicate adds its quick-sell price: twice the rare gold 93 and once the legend 91.
        assertEquals(2 * CardPriceCalculator.calculatePrice(93, "rare_gold") + CardPriceCalculator.calculatePrice(91, "legend"),
                AppPreferences.duplicateValue);
        String count = ((TextView) MainActivity.totalCardsCount.findViewById(R.id.value)).getText().toString();
        // The total view shows the owned count before the slash.
        assertTrue(count, count.startsWith("3 / "));
    }

    private static void assertBands(ArrayList<HashMap<String, Object>> pool, Map<String, Integer> starts,
                                    Map<String, Integer> ends, List<String> bands, int[][] ratings) {
        int next = 0;
        for (int b = 0; b < bands.size(); b++) {
            String band = bands.get(b);
            // The first band starts at 0 and each later one right after the previous end: if ">92"
            // ends at 4, ">89" starts at 5.
            assertEquals(band, next, (int) starts.get(band));
            for (int i = starts.get(band); i <= ends.get(band); i++) {
                int rating = NumberUtils.toInt(pool.get(i).get("rating"));
                assertTrue(band + " holds " + rating, rating >= ratings[b][0] && rating <= ratings[b][1]);
            }
            next = ends.get(band) + 1;
        }
        // The last band ends at the pool's last index.
        assertEquals(pool.size(), next);
    }

    private static HashSet<String> ids(List<HashMap<String, Object>> cards) {
        HashSet<String> ids = new HashSet<>();
        for (HashMap<String, Object> card : cards) ids.add(card.get("id").toString());
        return ids;
    }
}
