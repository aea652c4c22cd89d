/*
 * Builds a nine-card pack for the label held in PackFragment.packType. generatePack first turns
 * that label into band weights, a rare-pick rate and one-shot static flags. It then converts the
 * weights into cumulative band counts and draws each card from either a rare price range or a
 * rating band of the AppPreferences gold lists, redrawing until the card's baseId is new to the
 * pack. Silver packs skip the weights and are filled from shuffled silver lists. The pack is
 * sorted by rating, one card is recorded in PackFragment as the featured card, and every static
 * flag is cleared before returning.
 */
package com.synotor.fut17draft.squad;

import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PackGenerator {

    ArrayList<HashMap<String, Object>> pack;
    ArrayList<Integer> baseIds;

    /**
     * These static flags are shared by all instances. The rate setters raise them, generatePack
     * consumes them, and generatePack clears all of them before returning so that one pack's flags
     * do not carry into the next call.
     */
    public static boolean forceRarePick = false;
    public static boolean extendedRange = false;
    public static boolean forceTotwCard = false;
    public static boolean premiumExtendedRange = false;
    public static boolean forceRatingsRefreshCard = false;
    public static boolean silverPackFlag = false;
    public static boolean forceTotsCard = false;

    /**
     * A card is rare when it draws exactly 1 from 1..rareOdds*9. The count fields are band sizes
     * that computeBucketCounts derives from the weight fields.
     */
    int rareOdds;
    int count92, countOver89, count89, count88, count87, count86, count85, count84, count83, count82, count81;
    int countBelow81;
    int totalWeight = 100000;
    int weight92, weightOver89, weight89, weight88, weight87, weight86, weight85, weight84, weight83, weight82, weight81;
    /**
     * These percentages split a rare pick into the >89, >84 and <85 price ranges.
     */
    int over89Chance, over84Chance, lowerChance;

    public ArrayList<HashMap<String, Object>> generatePack() {
        // Order matters here: applyPackType must set the weights before computeBucketCounts reads
        // them. An unrecognised label sets nothing, so the weights left on this instance by the
        // previous call are used, or zero on a new instance.
        applyPackType();
        computeBucketCounts();
        pack = new ArrayList<>();
        baseIds = new ArrayList<>();
        if (silverPackFlag) {
            fillSilverPack();
        } else {
            for (int i = 0; i < 9; i++) {
                // With rareOdds 5 (gold) the draw is from 1..45. forceRarePick affects only the
                // first card, because it is cleared as soon as it is used.
                int isRare = NumberUtils.randomInt(1, rareOdds * 9);

                if (forceRarePick) {
                    forceRarePick = false;
                    isRare = 1;
                }
                if (isRare == 1) {
                    // Example with over89Chance 10 and over84Chance 30: an rn2 of 1 to 10 gives
                    // >89, 11 to 40 gives >84, and 41 to 100 gives <85.
                    int rn2 = NumberUtils.randomInt(1, 100);
                    String priceRange;
                    if (rn2 <= over89Chance) {
                        priceRange = ">89";
                    } else if (rn2 <= over89Chance + over84Chance) {
                        priceRange = ">84";
                    } else {
                        priceRange = "<85";
                    }
                    int index2 = NumberUtils.randomInt(AppPreferences.lowRangeStarts.get(priceRange), AppPreferences.lowRangeEnds.get(priceRange));
                    // The index is redrawn until the card's baseId is not yet in the pack, so the
                    // loop ends only if the range still holds an unused baseId.
                    while (baseIds.contains(NumberUtils.toInt(AppPreferences.nonRareGoldCards.get(index2).get("baseId")))) {
                        index2 = NumberUtils.randomInt(AppPreferences.lowRangeStarts.get(priceRange), AppPreferences.lowRangeEnds.get(priceRange));
                    }
                    // The first rare slot consumes forceTotwCard; for TOTW packs forceRarePick
                    // makes that the first card. The card then comes from
                    // AppPreferences.totwPlayers instead of the price range.
                    if (forceTotwCard) {
                        forceTotwCard = false;
                        int index3 = NumberUtils.randomInt(0, AppPreferences.totwPlayers.size() - 1);
                        HashMap<String, Object> card = AppPreferences.totwPlayers.get(index3);
                        int baseId = NumberUtils.toInt(card.get("baseId"));
                        pack.add(card);
                        baseIds.add(baseId);
                    } else if (forceTotsCard) {
                        forceTotsCard = false;
                        // Turning premiumExtendedRange on here makes every later non-rare slot of
                        // this pack draw only from the listed rating bands, never from <81.
                        premiumExtendedRange = true;
                        int index4 = NumberUtils.randomInt(0, AppPreferences.totsPools.get("tots_gold").size() - 1);
                        HashMap<String, Object> card = AppPreferences.totsPools.get("tots_gold").get(index4);
                        int baseId = NumberUtils.toInt(card.get("baseId"));
                        pack.add(card);
                        baseIds.add(baseId);
                    } else {
                        pack.add(AppPreferences.nonRareGoldCards.get(index2));
                        baseIds.add(NumberUtils.toInt(AppPreferences.nonRareGoldCards.get(index2).get("baseId")));
                    }
                } else {
                    // Gold example: the band counts sum to 6989, so on a 1..100000 draw anything
                    // above 6989 falls through to <81, which is about 93% of non-rare cards.
                    int rn1 = NumberUtils.randomInt(1, totalWeight);
                    // Extended range limits the draw to the sum of the band counts, so the final
                    // <81 branch cannot be reached and the bands keep their relative sizes. For a
                    // premium store pack the counts sum to 13379, and >92 (count 56) comes up 56
                    // times in 13379.
                    if (extendedRange || premiumExtendedRange) {
                        rn1 = NumberUtils.randomInt(1, count92 + countOver89 + count89 + count88 + count87 + count86 + count85 + count84 + count83 + count82 + count81);
                    }
                    String ratingRange;
                    // Bands are tested from the best down, and each test adds the next band's
                    // count to the running total.
                    if (rn1 <= count92) {
                        ratingRange = ">92";
                    } else if (rn1 <= count92 + countOver89) {
                        ratingRange = ">89";
                    } else if (rn1 <= count92 + countOver89 + count89) {
                        ratingRange = "89";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88) {
                        ratingRange = "88";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87) {
                        ratingRange = "87";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87 + count86) {
                        ratingRange = "86";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87 + count86 + count85) {
                        ratingRange = "85";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87 + count86 + count85 + count84) {
                        ratingRange = "84";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87 + count86 + count85 + count84 + count83) {
                        ratingRange = "83";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87 + count86 + count85 + count84 + count83 + count82) {
                        ratingRange = "82";
                    } else if (rn1 <= count92 + countOver89 + count89 + count88 + count87 + count86 + count85 + count84 + count83 + count82 + count81) {
                        ratingRange = "81";
                    } else {
                        ratingRange = "<81";
                    }
                    int index1 = NumberUtils.randomInt(AppPreferences.rangeStarts.get(ratingRange), AppPreferences.rangeEnds.get(ratingRange));
                    while (baseIds.contains(NumberUtils.toInt(AppPreferences.goldCards.get(index1).get("baseId")))) {
                        index1 = NumberUtils.randomInt(AppPreferences.rangeStarts.get(ratingRange), AppPreferences.rangeEnds.get(ratingRange));
                    }
                    // The first non-rare slot consumes forceRatingsRefreshCard, and that slot need
                    // not be the first card. Its card comes from
                    // AppPreferences.ratingRefreshPlayers.
                    if (forceRatingsRefreshCard) {
                        forceRatingsRefreshCard = false;
                        int index2 = NumberUtils.randomInt(0, AppPreferences.ratingRefreshPlayers.size() - 1);
                        HashMap<String, Object> card = AppPreferences.ratingRefreshPlayers.get(index2);
                        int baseId = NumberUtils.toInt(card.get("baseId"));
                        pack.add(card);
                        baseIds.add(baseId);
                    } else {
                        pack.add(AppPreferences.goldCards.get(index1));
                        baseIds.add(NumberUtils.toInt(AppPreferences.goldCards.get(index1).get("baseId")));
                    }
                }
            }
        }

        // Sorting puts the highest rating first, so the scan below features the best-rated card
        // that meets its condition.
        Collections.sort(pack, new RatingComparator());

        // Feature the first card whose colour does not match its rating band, else the top card
        boolean found = false;
        // Nine cards are always present here, since both fill paths stop at nine. A card qualifies
        // when it is rated 75 or more without a gold colour, or 74 or less without a silver
        // colour.
        for (int i = 0; i < 9; i++) {
            if ((!pack.get(i).get("color").toString().equals("rare_gold")
                    && !pack.get(i).get("color").toString().equals("gold")
                    && NumberUtils.toInt(pack.get(i).get("rating")) >= 75)
                    || (!pack.get(i).get("color").toString().equals("rare_silver")
                    && !pack.get(i).get("color").toString().equals("silver")
                    && NumberUtils.toInt(pack.get(i).get("rating")) <= 74)) {
                PackFragment.currentPlayer = pack.get(i);
                PackFragment.selectedCardIndex = i;
                found = true;
                break;
            }
        }
        // When no card qualifies, the highest-rated card at index 0 is featured.
        if (!found) {
            PackFragment.currentPlayer = pack.get(0);
            PackFragment.selectedCardIndex = 0;
        }
        forceRarePick = false;
        extendedRange = false;
        forceTotwCard = false;
        premiumExtendedRange = false;
        forceRatingsRefreshCard = false;
        silverPackFlag = false;
        forceTotsCard = false;
        return pack;
    }

    private void applyPackType() {
        // For a silver pack this only raises silverPackFlag and leaves the weights unchanged.
        switch (PackFragment.packType) {
            case "SILVER PACK":
                silverPackFlag = true;
                break;
            case "GOLD PACK":
                setGoldRates();
                break;
            case "PREMIUM PACK":
                setPremiumRates();
                break;
            case "SPECIAL PACK":
                setSpecialRates();
                break;
            case "SPECIAL STORE PACK":
                setSpecialStoreRates();
                break;
            case "TOTW PACK":
                setTotwRates();
                break;
            case "PREMIUM STORE PACK":
                setPremiumStoreRates();
                break;
            case "RATINGS REFRESH PACK":
                setRatingsRefreshRates();
                break;
            case "TOTS PACK":
                setTotsRates();
                break;
        }
    }

    /**
     * Gold rates use no forced cards and the full 1..100000 draw. Because counts vary inversely
     * with weight, the low-weighted bands such as 81 get the largest counts.
     */
    private void setGoldRates() {
        rareOdds = 5;
        weight92 = 140;
        weightOver89 = 120;
        weight89 = 90;
        weight88 = 80;
        weight87 = 30;
        weight86 = 25;
        weight85 = 20;
        weight84 = 15;
        weight83 = 10;
        weight82 = 10;
        weight81 = 5;
        over89Chance = 10;
        over84Chance = 30;
        lowerChance = 60;
    }

    private void setPremiumRates() {
        rareOdds = 3;
        weight92 = 100;
        weightOver89 = 70;
        weight89 = 40;
        weight88 = 40;
        weight87 = 15;
        weight86 = 15;
        weight85 = 10;
        weight84 = 10;
        weight83 = 5;
        weight82 = 5;
        weight81 = 1;
        over89Chance = 10;
        over84Chance = 40;
        lowerChance = 50;
    }

    /**
     * These rates match gold in shape, but forceRarePick guarantees a rare first card, and
     * rareOdds 2 makes each later card rare on a draw of 1 from 1..18.
     */
    private void setSpecialRates() {
        forceRarePick = true;
        rareOdds = 2;
        weight92 = 120;
        weightOver89 = 100;
        weight89 = 80;
        weight88 = 70;
        weight87 = 30;
        weight86 = 25;
        weight85 = 20;
        weight84 = 15;
        weight83 = 10;
        weight82 = 10;
        weight81 = 5;
        over89Chance = 20;
        over84Chance = 30;
        lowerChance = 50;
    }

    /**
     * A guaranteed rare first card is combined with extendedRange, so no non-rare card falls into
     * <81.
     */
    private void setSpecialStoreRates() {
        extendedRange = true;
        forceRarePick = true;
        rareOdds = 2;
        weight92 = 100;
        weightOver89 = 70;
        weight89 = 40;
        weight88 = 40;
        weight87 = 15;
        weight86 = 15;
        weight85 = 10;
        weight84 = 10;
        weight83 = 5;
        weight82 = 5;
        weight81 = 1;
        over89Chance = 10;
        over84Chance = 50;
        lowerChance = 40;
    }

    /**
     * This pack uses extended range without a forced rare, and rareOdds 15 makes a rare pick a
     * draw of 1 from 1..135.
     */
    private void setPremiumStoreRates() {
        premiumExtendedRange = true;
        rareOdds = 15;
        weight92 = 200;
        weightOver89 = 170;
        weight89 = 140;
        weight88 = 120;
        weight87 = 90;
        weight86 = 15;
        weight85 = 10;
        weight84 = 10;
        weight83 = 5;
        weight82 = 5;
        weight81 = 2;
        over89Chance = 10;
        over84Chance = 30;
        lowerChance = 60;
    }

    /**
     * The guaranteed rare first slot is filled from the TOTW list, and the other slots use the
     * full 1..100000 draw.
     */
    private void setTotwRates() {
        forceTotwCard = true;
        forceRarePick = true;
        rareOdds = 15;
        weight92 = 200;
        weightOver89 = 170;
        weight89 = 140;
        weight88 = 120;
        weight87 = 90;
        weight86 = 15;
        weight85 = 10;
        weight84 = 10;
        weight83 = 5;
        weight82 = 5;
        weight81 = 2;
        over89Chance = 10;
        over84Chance = 30;
        lowerChance = 60;
    }

    /**
     * There is no forced rare here; the ratings-refresh card goes into the first non-rare slot.
     */
    private void setRatingsRefreshRates() {
        forceRatingsRefreshCard = true;
        rareOdds = 15;
        weight92 = 200;
        weightOver89 = 170;
        weight89 = 140;
        weight88 = 120;
        weight87 = 90;
        weight86 = 40;
        weight85 = 30;
        weight84 = 25;
        weight83 = 20;
        weight82 = 15;
        weight81 = 10;
        over89Chance = 10;
        over84Chance = 30;
        lowerChance = 60;
    }

    /**
     * The guaranteed rare first slot takes a tots_gold card, and that card also switches on
     * extended range for the rest of the pack.
     */
    private void setTotsRates() {
        forceTotsCard = true;
        forceRarePick = true;
        rareOdds = 2;
        weight92 = 100;
        weightOver89 = 70;
        weight89 = 40;
        weight88 = 40;
        weight87 = 15;
        weight86 = 15;
        weight85 = 10;
        weight84 = 10;
        weight83 = 5;
        weight82 = 5;
        weight81 = 1;
        over89Chance = 10;
        over84Chance = 50;
        lowerChance = 40;
    }

    private void fillSilverPack() {
        // Shuffling works in place on the shared AppPreferences lists, so their new order is what
        // every later reader sees.
        Collections.shuffle(AppPreferences.silverCards);
        Collections.shuffle(AppPreferences.rareSilverCards);
        int i3 = 0;
        while (pack.size() < 9) {
            // A draw of 0 from 0..18 takes a rare silver card; any other draw takes a plain one.
            // Both lists are read at the same index i3, which advances even when a duplicate is
            // skipped, so each list must hold at least as many entries as the iterations taken.
            if (NumberUtils.randomInt(0, 18) == 0) {
                if (!baseIds.contains(NumberUtils.toInt(AppPreferences.rareSilverCards.get(i3).get("baseId")))) {
                    pack.add(AppPreferences.rareSilverCards.get(i3));
                    baseIds.add(NumberUtils.toInt(AppPreferences.rareSilverCards.get(i3).get("baseId")));
                }
            } else {
                if (!baseIds.contains(NumberUtils.toInt(AppPreferences.silverCards.get(i3).get("baseId")))) {
                    pack.add(AppPreferences.silverCards.get(i3));
                    baseIds.add(NumberUtils.toInt(AppPreferences.silverCards.get(i3).get("baseId")));
                }
            }
            i3++;
        }
    }

    // Each bucket's share of totalWeight is inversely proportional to its weight
    private void computeBucketCounts() {
        // Example: a gold weight92 of 140 gives 100000 / 1260 = 79.4, rounded to 79, and a
        // weight81 of 5 gives 2222. A zero weight, as left by a silver pack on a new instance,
        // makes Math.round of infinity return Integer.MAX_VALUE, but the silver path never reads
        // the counts.
        count92 = Math.round((float) totalWeight / (weight92 * 9));
        countOver89 = Math.round((float) totalWeight / (weightOver89 * 9));
        count89 = Math.round((float) totalWeight / (weight89 * 9));
        count88 = Math.round((float) totalWeight / (weight88 * 9));
        count87 = Math.round((float) totalWeight / (weight87 * 9));
        count86 = Math.round((float) totalWeight / (weight86 * 9));
        count85 = Math.round((float) totalWeight / (weight85 * 9));
        count84 = Math.round((float) totalWeight / (weight84 * 9));
        count83 = Math.round((float) totalWeight / (weight83 * 9));
        count82 = Math.round((float) totalWeight / (weight82 * 9));
        count81 = Math.round((float) totalWeight / (weight81 * 9));
        countBelow81 = totalWeight - count92 - countOver89 - count89 - count88 - count87 - count86 - count85 - count84 - count83 - count82 - count81;
    }

    /**
     * Cards are ordered by descending rating because b's rating is compared to a's. Because
     * Collections.sort is stable, ties keep their order.
     */
    private class RatingComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            return compareKeys((HashMap) a, (HashMap) b);
        }

        public int compareKeys(HashMap<String, Object> a, HashMap<String, Object> b) {
            return Integer.valueOf(NumberUtils.toInt(b.get("rating"))).compareTo(
                    NumberUtils.toInt(a.get("rating")));
        }
    }

}
