package com.synotor.fut17draft.cards;

import com.synotor.fut17draft.squad.CardPriceCalculator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Quick-sell prices, one per pricing rule. */
public class CardPriceCalculatorTest {

    @Test
    public void pricesFollowRarityAndRating() {
        // At rating 80 the rare gold card is worth twice the gold one: 640 against 320.
        assertEquals(320, CardPriceCalculator.calculatePrice(80, "gold"));
        assertEquals(640, CardPriceCalculator.calculatePrice(80, "rare_gold"));
        assertEquals(27000, CardPriceCalculator.calculatePrice(90, "legend"));
        assertEquals(112, CardPriceCalculator.calculatePrice(72, "silver"));
        assertEquals(252, CardPriceCalculator.calculatePrice(73, "rare_silver"));
        assertEquals(2900, CardPriceCalculator.calculatePrice(70, "totw_silver"));
        assertEquals(10248, CardPriceCalculator.calculatePrice(84, "totw_gold"));
    }
}
