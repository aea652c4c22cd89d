/*
 * Turns a rating and a rarity string into a price using one straight line per case. Gold,
 * rare_gold and legend each have their own line. Any other rarity is split on whether the rating
 * is at most 74. Every result is integer-divided by divisor, and a null rarity throws because
 * equals is called on it.
 */
package com.synotor.fut17draft.squad;

public class CardPriceCalculator {
    static int divisor = 1;

    public static int calculatePrice(int rating, String rarity) {
        if (rarity.equals("gold")) {
            // Gold at rating 80 gives (300 + 4 * 5) / 1 = 320.
            return (300 + 4 * (rating - 75)) / divisor;
        } else if (rarity.equals("rare_gold")) {
            return (600 + 8 * (rating - 75)) / divisor;
        } else if (rarity.equals("legend")) {
            return (25800 + 300 * (rating - 86)) / divisor;
        } else {
            if (rating <= 74) {
                if (rarity.equals("silver")) {
                    return (98 + 2 * (rating - 65)) / divisor;
                } else if (rarity.equals("rare_silver")) {
                    return (228 + 3 * (rating - 65)) / divisor;
                } else {
                    return (2550 + 70 * (rating - 65)) / divisor;
                }
            } else {
                // Above 74 this one line serves every rarity not matched above, so rating 80 gives
                // 9150 + 122 * 5 = 9760.
                return (9150 + 122 * (rating - 75)) / divisor;
            }
        }
    }
}
