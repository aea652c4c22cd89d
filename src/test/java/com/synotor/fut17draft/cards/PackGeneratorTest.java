/*
 * Generates 200 packs for each of six store pack types. Before each PackGenerator call it sets the
 * static PackFragment.packType, which selects the type. Each pack is checked for nine cards with
 * distinct base ids, ratings in non-increasing order, rating and colour limits per type, and at
 * least one card meeting the type's promise. The card left in PackFragment.currentPlayer must also
 * be the featured card.
 */
package com.synotor.fut17draft.cards;

import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.PackGenerator;
import com.synotor.fut17draft.utils.NumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What each store pack promises, over many packs. */
@RunWith(RobolectricTestRunner.class)
public class PackGeneratorTest {

    @Test
    public void packsKeepTheirType() {
        CardsDriver.start();
        // These id sets decide whether a TOTW or ratings refresh pack holds at least one card from
        // its own list.
        Set<Object> totw = ids(AppPreferences.totwPlayers), refresh = ids(AppPreferences.ratingRefreshPlayers);
        for (String type : List.of("TOTS PACK", "SPECIAL STORE PACK", "TOTW PACK", "PREMIUM STORE PACK", "SILVER PACK", "RATINGS REFRESH PACK"))
            for (int n = 0; n < 200; n++) {
                PackFragment.packType = type;
                List<HashMap<String, Object>> pack = new PackGenerator().generatePack();
                assertEquals(9, pack.size());
                Set<Integer> players = new HashSet<>();
                boolean promise = false;
                HashMap<String, Object> featured = null;
                for (int i = 0; i < 9; i++) {
                    HashMap<String, Object> card = pack.get(i);
                    int rating = rating(card);
                    String color = card.get("color").toString();
                    boolean gold = color.equals("gold") || color.equals("rare_gold");
                    // Set.add returns false for a repeated base id, so two versions of the same
                    // player in one pack fail.
                    assertTrue(type, players.add(NumberUtils.toInt(card.get("baseId"))));
                    // Cards must come best first: each rating is at most the previous card's.
                    assertTrue(type, i == 0 || rating <= rating(pack.get(i - 1)));
                    // Cards come best first, so the first non-gold card rated 75 or more is the
                    // best special card.
                    if (featured == null && !gold && rating >= 75)
                        featured = card;
                    // Silver packs hold only cards rated 74 or less whose colour ends in "silver".
                    // Every other pack except TOTW and ratings refresh holds only gold cards rated
                    // 81 or more.
                    if (type.equals("SILVER PACK"))
                        assertTrue(rating <= 74 && color.endsWith("silver"));
                    else if (!type.equals("TOTW PACK") && !type.equals("RATINGS REFRESH PACK"))
                        assertTrue(type, !gold || rating >= 81);
                    // TOTS packs need a tots_gold card and special packs a non-gold card. TOTW and
                    // refresh packs need a card from their own list. Premium and silver packs
                    // count as met, and the |= keeps the flag true once any card qualifies.
                    promise |= type.equals("TOTS PACK") ? color.equals("tots_gold")
                            : type.equals("SPECIAL STORE PACK") ? !gold
                            : type.equals("TOTW PACK") ? totw.contains(card.get("id"))
                            : type.equals("RATINGS REFRESH PACK") ? refresh.contains(card.get("id")) : true;
                }
                assertTrue(type, promise);
                // The top card shown is the best special card, or else the best card.
                assertTrue(type, PackFragment.currentPlayer == (featured != null ? featured : pack.get(0)));
            }
    }

    private static int rating(HashMap<String, Object> card) {
        return NumberUtils.toInt(card.get("rating"));
    }

    /**
     * Ids are kept as the raw map values, so contains(card.get("id")) matches without any
     * conversion.
     */
    private static Set<Object> ids(List<HashMap<String, Object>> cards) {
        Set<Object> ids = new HashSet<>();
        for (HashMap<String, Object> card : cards)
            ids.add(card.get("id"));
        return ids;
    }
}
