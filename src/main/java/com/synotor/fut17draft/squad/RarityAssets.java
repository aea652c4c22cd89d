/*
 * Turns a rarity key string into what is needed to draw a player card: a display label from a
 * static map, and Android drawable or color resource IDs from instance methods that each hold one
 * string switch. The methods keep no state and read no fields, so they can be called in any order
 * on any instance. Each switch method sends an unmatched key into the branch it shares with
 * "rare_gold", so unknown keys get rare-gold assets, while the label map simply has no entry for
 * them. Silver keys are matched by the plain icon and text color methods but not by the synotor
 * icon or confetti methods, where they land in that rare-gold branch. A null key makes any switch
 * method throw NullPointerException.
 */
package com.synotor.fut17draft.squad;

import com.synotor.fut17draft.R;

import java.util.HashMap;
import java.util.Map;

public class RarityAssets {
    // Display label for each rarity key
    public static Map<String, String> labels = new HashMap<String, String>() {{
        // "rare_gold" is also the key whose assets every switch method returns for an unmatched
        // key, so a key missing here but passed to those methods gets a rare-gold icon and no
        // label.
        put("rare_gold", "RARE GOLD");
        put("totw_gold", "TOTW GOLD");
        put("legend", "LEGEND");
        put("hero", "HERO");
        put("toty", "TOTY");
        put("record_breaker", "RECORD BREAKER");
        put("st_patricks", "ST. PATRICK'S");
        put("motm", "MOTM");
        // Labels need not spell out their keys; lookups must use the key, so
        // labels.get("motm_blue") gives "CMOTM" while labels.get("CMOTM") gives null.
        put("motm_blue", "CMOTM");
        put("imotm", "iMOTM");
        put("futties", "FUTTIES");
        put("futties_winner", "FUTTIES WINNER");
        put("pro_player", "PRO PLAYER");
        // The gold and silver TOTS keys get different labels, "TOTS" here and "SILVER TOTS"
        // further down, so the shown text tells the two tiers apart even though both keys start
        // with "tots".
        put("tots_gold", "TOTS");
        put("journey", "JOURNEY");
        put("fut_champions_gold", "FUT CHAMPIONS");
        put("squad_building", "SBC");
        put("squad_building_premium", "SBC PREMIUM");
        put("award_winner", "AWARD WINNER");
        put("otw", "ONES TO WATCH");
        put("mls_all_stars", "FUT BIRTHDAY");
        put("promo", "TEAM OF THE TOURNAMENT");
        put("halloween", "HALLOWEEN");
        put("movember", "MOVEMBER");
        // HashMap keeps no insertion order, so iterating labels does not follow the order of these
        // put calls; anything that needs a fixed order of rarities cannot take it from this map.
        put("gold", "NON-RARE GOLD");

        // The silver keys are labelled here and have their own icons and text colors, but the
        // confetti methods and both synotor icon methods have no silver cases.
        put("rare_silver", "RARE SILVER");
        put("totw_silver", "TOTW SILVER");
        put("tots_silver", "SILVER TOTS");
        put("fut_champions_silver", "SILVER FUT CHAMPIONS");
        put("silver", "NON-RARE SILVER");

        // The two synotor keys are matched by every switch method below, including the confetti
        // ones, so they never fall into the rare-gold branch.
        put("synotor_sbc", "ACME SBC");
        put("synotor_legend", "ACME LEGEND");
    }};

    /**
     * Matches the key exactly and case-sensitively against string cases and returns a drawable
     * resource ID, not a Drawable; the caller resolves it, for example with
     * ImageView.setImageResource. For example "hero" returns R.drawable.hero_small, while "HERO"
     * matches no case and returns R.drawable.rare_gold_small. Each case assigns image and breaks,
     * so exactly one ID is returned per call.
     */
    public int getSmallIcon(String player_rarity) {
        int image;
        // A String switch compares through hashCode and then equals, so a null key throws
        // NullPointerException here before any case is tried.
        switch (player_rarity) {
            case "totw_gold":
                image = R.drawable.totw_gold_small;
                break;
            case "legend":
                image = R.drawable.legend_small;
                break;
            case "hero":
                image = R.drawable.hero_small;
                break;
            case "toty":
                image = R.drawable.toty_small;
                break;
            case "record_breaker":
                image = R.drawable.record_breaker_small;
                break;
            case "st_patricks":
                image = R.drawable.st_patricks_small;
                break;
            case "motm":
                image = R.drawable.motm_small;
                break;
            case "motm_blue":
                image = R.drawable.motm_blue_small;
                break;
            case "imotm":
                image = R.drawable.imotm_small;
                break;
            case "futties":
                image = R.drawable.futties_small;
                break;
            case "futties_winner":
                image = R.drawable.futties_winner_small;
                break;
            // The small synotor method returns this same pro_player_small drawable rather than a
            // suffixed one.
            case "pro_player":
                image = R.drawable.pro_player_small;
                break;
            case "tots_gold":
                image = R.drawable.tots_gold_small;
                break;
            case "journey":
                image = R.drawable.journey_small;
                break;
            case "fut_champions_gold":
                image = R.drawable.fut_champions_gold_small;
                break;
            case "squad_building":
                image = R.drawable.squad_building_small;
                break;
            case "squad_building_premium":
                image = R.drawable.squad_building_premium_small;
                break;
            case "award_winner":
                image = R.drawable.award_winner_small;
                break;
            case "otw":
                image = R.drawable.otw_small;
                break;
            case "mls_all_stars":
                image = R.drawable.mls_all_stars_small;
                break;
            case "promo":
                image = R.drawable.promo_small;
                break;
            case "halloween":
                image = R.drawable.halloween_small;
                break;
            case "movember":
                image = R.drawable.movember_small;
                break;
            case "gold":
                image = R.drawable.gold_small;
                break;

            // Silver keys get their own small icons here; in getSmallSynotorIcon the same keys
            // reach the rare-gold synotor icon instead.
            case "rare_silver":
                image = R.drawable.rare_silver_small;
                break;
            case "totw_silver":
                image = R.drawable.totw_silver_small;
                break;
            case "tots_silver":
                image = R.drawable.tots_silver_small;
                break;
            case "fut_champions_silver":
                image = R.drawable.fut_champions_silver_small;
                break;
            case "silver":
                image = R.drawable.silver_small;
                break;

            // These drawables are also what getSmallSynotorIcon returns for the same two keys.
            case "synotor_sbc":
                image = R.drawable.synotor_sbc_small;
                break;
            case "synotor_legend":
                image = R.drawable.synotor_legend_small;
                break;

            // The explicit "rare_gold" label shares the default branch, so "rare_gold" and any
            // unmatched key give the same result; dropping the label would not change the output,
            // but it lists the key alongside the others.
            case "rare_gold":
            default:
                image = R.drawable.rare_gold_small;
                break;
        }
        // image is definitely assigned on every path because the default branch covers all keys
        // not listed above, which is why no initial value is needed.
        return image;
    }

    /**
     * This is the synotor version of getSmallIcon and keeps the same null and default rules. Not
     * every key here maps to a drawable with the _synotor suffix. pro_player, synotor_sbc and
     * synotor_legend return the same drawables as getSmallIcon. There are no silver cases, so a
     * key such as "silver" or "rare_silver" returns rare_gold_small_synotor.
     */
    public int getSmallSynotorIcon(String player_rarity) {
        int image;
        // Same exact, case-sensitive matching as getSmallIcon, so a key that picks a specific icon
        // there picks the matching specific icon here only if it has a case in this switch as
        // well.
        switch (player_rarity) {
            case "totw_gold":
                image = R.drawable.totw_gold_small_synotor;
                break;
            case "legend":
                image = R.drawable.legend_small_synotor;
                break;
            case "hero":
                image = R.drawable.hero_small_synotor;
                break;
            case "toty":
                image = R.drawable.toty_small_synotor;
                break;
            case "record_breaker":
                image = R.drawable.record_breaker_small_synotor;
                break;
            case "st_patricks":
                image = R.drawable.st_patricks_small_synotor;
                break;
            case "motm":
                image = R.drawable.motm_small_synotor;
                break;
            case "motm_blue":
                image = R.drawable.motm_blue_small_synotor;
                break;
            case "imotm":
                image = R.drawable.imotm_small_synotor;
                break;
            case "futties":
                image = R.drawable.futties_small_synotor;
                break;
            case "futties_winner":
                image = R.drawable.futties_winner_small_synotor;
                break;
            case "pro_player":
                image = R.drawable.pro_player_small;
                break;
            case "tots_gold":
                image = R.drawable.tots_gold_small_synotor;
                break;
            case "journey":
                image = R.drawable.journey_small_synotor;
                break;
            case "fut_champions_gold":
                image = R.drawable.fut_champions_gold_small_synotor;
                break;
            case "squad_building":
                image = R.drawable.squad_building_small_synotor;
                break;
            case "squad_building_premium":
                image = R.drawable.squad_building_premium_small_synotor;
                break;
            case "award_winner":
                image = R.drawable.award_winner_small_synotor;
                break;
            case "otw":
                image = R.drawable.otw_small_synotor;
                break;
            case "mls_all_stars":
                image = R.drawable.mls_all_stars_small_synotor;
                break;
            case "promo":
                image = R.drawable.promo_small_synotor;
                break;
            case "halloween":
                image = R.drawable.halloween_small_synotor;
                break;
            case "movember":
                image = R.drawable.movember_small_synotor;
                break;
            case "gold":
                image = R.drawable.gold_small_synotor;
                break;
            // Both synotor keys return the plain small drawables here, the same ones getSmallIcon
            // returns.
            case "synotor_sbc":
                image = R.drawable.synotor_sbc_small;
                break;
            case "synotor_legend":
                image = R.drawable.synotor_legend_small;
                break;

            // A differently cased key such as "TOTY" reaches this branch and gets the rare-gold
            // synotor icon, not the toty one.
            case "rare_gold":
            default:
                image = R.drawable.rare_gold_small_synotor;
                break;
        }
        return image;
    }

    /**
     * Mirrors getSmallIcon case for case with _big drawables. When a rarity is added, both
     * switches need the case; a key present in only one returns its own icon at one size and the
     * rare-gold icon at the other. For example "journey" gives journey_small and journey_big.
     */
    public int getBigIcon(String player_rarity) {
        int image;
        switch (player_rarity) {
            case "totw_gold":
                image = R.drawable.totw_gold_big;
                break;
            case "legend":
                image = R.drawable.legend_big;
                break;
            case "hero":
                image = R.drawable.hero_big;
                break;
            case "toty":
                image = R.drawable.toty_big;
                break;
            case "record_breaker":
                image = R.drawable.record_breaker_big;
                break;
            case "st_patricks":
                image = R.drawable.st_patricks_big;
                break;
            case "motm":
                image = R.drawable.motm_big;
                break;
            case "motm_blue":
                image = R.drawable.motm_blue_big;
                break;
            case "imotm":
                image = R.drawable.imotm_big;
                break;
            case "futties":
                image = R.drawable.futties_big;
                break;
            case "futties_winner":
                image = R.drawable.futties_winner_big;
                break;
            // getBigSynotorIcon returns this same pro_player_big drawable for "pro_player".
            case "pro_player":
                image = R.drawable.pro_player_big;
                break;
            case "tots_gold":
                image = R.drawable.tots_gold_big;
                break;
            case "journey":
                image = R.drawable.journey_big;
                break;
            case "fut_champions_gold":
                image = R.drawable.fut_champions_gold_big;
                break;
            case "squad_building":
                image = R.drawable.squad_building_big;
                break;
            case "squad_building_premium":
                image = R.drawable.squad_building_premium_big;
                break;
            case "award_winner":
                image = R.drawable.award_winner_big;
                break;
            case "otw":
                image = R.drawable.otw_big;
                break;
            case "mls_all_stars":
                image = R.drawable.mls_all_stars_big;
                break;
            case "promo":
                image = R.drawable.promo_big;
                break;
            case "halloween":
                image = R.drawable.halloween_big;
                break;
            case "movember":
                image = R.drawable.movember_big;
                break;
            case "gold":
                image = R.drawable.gold_big;
                break;

            // As in getSmallIcon, the silver keys have big icons here but none in
            // getBigSynotorIcon.
            case "rare_silver":
                image = R.drawable.rare_silver_big;
                break;
            case "totw_silver":
                image = R.drawable.totw_silver_big;
                break;
            case "tots_silver":
                image = R.drawable.tots_silver_big;
                break;
            case "fut_champions_silver":
                image = R.drawable.fut_champions_silver_big;
                break;
            case "silver":
                image = R.drawable.silver_big;
                break;

            // getBigSynotorIcon returns these same two drawables for the synotor keys.
            case "synotor_sbc":
                image = R.drawable.synotor_sbc_big;
                break;
            case "synotor_legend":
                image = R.drawable.synotor_legend_big;
                break;

            // Unmatched keys, including null-free but misspelt ones such as "rare-gold", fall
            // through to here and get the rare-gold big icon.
            case "rare_gold":
            default:
                image = R.drawable.rare_gold_big;
                break;
        }
        return image;
    }

    /**
     * This is the large counterpart of getSmallSynotorIcon and has the same exceptions.
     * pro_player, synotor_sbc and synotor_legend return the plain big drawables. Silver keys
     * have no case, so they return rare_gold_big_synotor.
     */
    public int getBigSynotorIcon(String player_rarity) {
        int image;
        // A null key throws NullPointerException at this switch, as in the other icon methods.
        switch (player_rarity) {
            case "totw_gold":
                image = R.drawable.totw_gold_big_synotor;
                break;
            case "legend":
                image = R.drawable.legend_big_synotor;
                break;
            case "hero":
                image = R.drawable.hero_big_synotor;
                break;
            case "toty":
                image = R.drawable.toty_big_synotor;
                break;
            case "record_breaker":
                image = R.drawable.record_breaker_big_synotor;
                break;
            case "st_patricks":
                image = R.drawable.st_patricks_big_synotor;
                break;
            case "motm":
                image = R.drawable.motm_big_synotor;
                break;
            case "motm_blue":
                image = R.drawable.motm_blue_big_synotor;
                break;
            case "imotm":
                image = R.drawable.imotm_big_synotor;
                break;
            case "futties":
                image = R.drawable.futties_big_synotor;
                break;
            case "futties_winner":
                image = R.drawable.futties_winner_big_synotor;
                break;
            case "pro_player":
                image = R.drawable.pro_player_big;
                break;
            case "tots_gold":
                image = R.drawable.tots_gold_big_synotor;
                break;
            case "journey":
                image = R.drawable.journey_big_synotor;
                break;
            case "fut_champions_gold":
                image = R.drawable.fut_champions_gold_big_synotor;
                break;
            case "squad_building":
                image = R.drawable.squad_building_big_synotor;
                break;
            case "squad_building_premium":
                image = R.drawable.squad_building_premium_big_synotor;
                break;
            case "award_winner":
                image = R.drawable.award_winner_big_synotor;
                break;
            case "otw":
                image = R.drawable.otw_big_synotor;
                break;
            case "mls_all_stars":
                image = R.drawable.mls_all_stars_big_synotor;
                break;
            case "promo":
                image = R.drawable.promo_big_synotor;
                break;
            case "halloween":
                image = R.drawable.halloween_big_synotor;
                break;
            case "movember":
                image = R.drawable.movember_big_synotor;
                break;
            case "gold":
                image = R.drawable.gold_big_synotor;
                break;
            // Both synotor keys return the plain big drawables, the same ones getBigIcon returns.
            case "synotor_sbc":
                image = R.drawable.synotor_sbc_big;
                break;
            case "synotor_legend":
                image = R.drawable.synotor_legend_big;
                break;

            // Any key without a case above, silver or misspelt, returns the rare-gold big synotor
            // drawable.
            case "rare_gold":
            default:
                image = R.drawable.rare_gold_big_synotor;
                break;
        }
        return image;
    }

    /**
     * Returns a color resource ID, not an ARGB value, so the caller must resolve it through the
     * resources, for example with ContextCompat.getColor, before passing it to
     * TextView.setTextColor; passing the raw ID would paint an arbitrary color. The three text
     * color methods match the same set of keys, so for a given key all three come from the same
     * rarity or all three from rare gold.
     */
    public int getTopTextColor(String player_rarity) {
        int color;
        switch (player_rarity) {
            case "totw_gold":
                color = R.color.totw_gold_top_text_color;
                break;
            case "legend":
                color = R.color.legend_top_text_color;
                break;
            case "hero":
                color = R.color.hero_top_text_color;
                break;
            case "toty":
                color = R.color.toty_top_text_color;
                break;
            case "record_breaker":
                color = R.color.record_breaker_top_text_color;
                break;
            case "st_patricks":
                color = R.color.st_patricks_top_text_color;
                break;
            case "motm":
                color = R.color.motm_top_text_color;
                break;
            case "motm_blue":
                color = R.color.motm_blue_top_text_color;
                break;
            case "imotm":
                color = R.color.imotm_top_text_color;
                break;
            case "futties":
                color = R.color.futties_top_text_color;
                break;
            case "futties_winner":
                color = R.color.futties_winner_top_text_color;
                break;
            case "pro_player":
                color = R.color.pro_player_top_text_color;
                break;
            case "tots_gold":
                color = R.color.tots_gold_top_text_color;
                break;
            case "journey":
                color = R.color.journey_top_text_color;
                break;
            case "fut_champions_gold":
                color = R.color.fut_champions_gold_top_text_color;
                break;
            case "squad_building":
                color = R.color.squad_building_top_text_color;
                break;
            case "squad_building_premium":
                color = R.color.squad_building_premium_top_text_color;
                break;
            case "award_winner":
                color = R.color.award_winner_top_text_color;
                break;
            case "otw":
                color = R.color.otw_top_text_color;
                break;
            case "mls_all_stars":
                color = R.color.mls_all_stars_top_text_color;
                break;
            case "promo":
                color = R.color.promo_top_text_color;
                break;
            case "halloween":
                color = R.color.halloween_top_text_color;
                break;
            case "movember":
                color = R.color.movember_top_text_color;
                break;
            case "gold":
                color = R.color.gold_top_text_color;
                break;

            // Silver keys have text colors here, matching the silver icons in getSmallIcon and
            // getBigIcon.
            case "rare_silver":
                color = R.color.rare_silver_top_text_color;
                break;
            case "totw_silver":
                color = R.color.totw_silver_top_text_color;
                break;
            case "tots_silver":
                color = R.color.tots_silver_top_text_color;
                break;
            case "fut_champions_silver":
                color = R.color.fut_champions_silver_top_text_color;
                break;
            case "silver":
                color = R.color.silver_top_text_color;
                break;

            case "synotor_sbc":
                color = R.color.synotor_sbc_top_text_color;
                break;
            case "synotor_legend":
                color = R.color.synotor_legend_top_text_color;
                break;

            // For example "motm" returns motm_top_text_color, while "Motm" misses every case and
            // returns rare_gold_top_text_color.
            case "rare_gold":
            default:
                color = R.color.rare_gold_top_text_color;
                break;
        }
        return color;
    }

    /**
     * Same key set and fallback as getTopTextColor, returning the middle text color resource ID;
     * if a rarity is added to one text color method but not another, that rarity's card would mix
     * its own colors with rare-gold ones.
     */
    public int getMiddleTextColor(String player_rarity) {
        int color;
        switch (player_rarity) {
            case "totw_gold":
                color = R.color.totw_gold_middle_text_color;
                break;
            case "legend":
                color = R.color.legend_middle_text_color;
                break;
            case "hero":
                color = R.color.hero_middle_text_color;
                break;
            case "toty":
                color = R.color.toty_middle_text_color;
                break;
            case "record_breaker":
                color = R.color.record_breaker_middle_text_color;
                break;
            case "st_patricks":
                color = R.color.st_patricks_middle_text_color;
                break;
            case "motm":
                color = R.color.motm_middle_text_color;
                break;
            case "motm_blue":
                color = R.color.motm_blue_middle_text_color;
                break;
            case "imotm":
                color = R.color.imotm_middle_text_color;
                break;
            case "futties":
                color = R.color.futties_middle_text_color;
                break;
            case "futties_winner":
                color = R.color.futties_winner_middle_text_color;
                break;
            case "pro_player":
                color = R.color.pro_player_middle_text_color;
                break;
            case "tots_gold":
                color = R.color.tots_gold_middle_text_color;
                break;
            case "journey":
                color = R.color.journey_middle_text_color;
                break;
            case "fut_champions_gold":
                color = R.color.fut_champions_gold_middle_text_color;
                break;
            case "squad_building":
                color = R.color.squad_building_middle_text_color;
                break;
            case "squad_building_premium":
                color = R.color.squad_building_premium_middle_text_color;
                break;
            case "award_winner":
                color = R.color.award_winner_middle_text_color;
                break;
            case "otw":
                color = R.color.otw_middle_text_color;
                break;
            case "mls_all_stars":
                color = R.color.mls_all_stars_middle_text_color;
                break;
            case "promo":
                color = R.color.promo_middle_text_color;
                break;
            case "halloween":
                color = R.color.halloween_middle_text_color;
                break;
            case "movember":
                color = R.color.movember_middle_text_color;
                break;
            case "gold":
                color = R.color.gold_middle_text_color;
                break;

            case "rare_silver":
                color = R.color.rare_silver_middle_text_color;
                break;
            case "totw_silver":
                color = R.color.totw_silver_middle_text_color;
                break;
            case "tots_silver":
                color = R.color.tots_silver_middle_text_color;
                break;
            case "fut_champions_silver":
                color = R.color.fut_champions_silver_middle_text_color;
                break;
            case "silver":
                color = R.color.silver_middle_text_color;
                break;

            case "synotor_sbc":
                color = R.color.synotor_sbc_middle_text_color;
                break;
            case "synotor_legend":
                color = R.color.synotor_legend_middle_text_color;
                break;

            // Unmatched keys reach here and get the rare-gold middle text color ID.
            case "rare_gold":
            default:
                color = R.color.rare_gold_middle_text_color;
                break;
        }
        return color;
    }

    /**
     * Same key set and fallback as the other two text color methods, returning the bottom text
     * color resource ID; the caller resolves it before use.
     */
    public int getBottomTextColor(String player_rarity) {
        int color;
        switch (player_rarity) {
            case "totw_gold":
                color = R.color.totw_gold_bottom_text_color;
                break;
            case "legend":
                color = R.color.legend_bottom_text_color;
                break;
            case "hero":
                color = R.color.hero_bottom_text_color;
                break;
            case "toty":
                color = R.color.toty_bottom_text_color;
                break;
            case "record_breaker":
                color = R.color.record_breaker_bottom_text_color;
                break;
            case "st_patricks":
                color = R.color.st_patricks_bottom_text_color;
                break;
            case "motm":
                color = R.color.motm_bottom_text_color;
                break;
            case "motm_blue":
                color = R.color.motm_blue_bottom_text_color;
                break;
            case "imotm":
                color = R.color.imotm_bottom_text_color;
                break;
            case "futties":
                color = R.color.futties_bottom_text_color;
                break;
            case "futties_winner":
                color = R.color.futties_winner_bottom_text_color;
                break;
            case "pro_player":
                color = R.color.pro_player_bottom_text_color;
                break;
            case "tots_gold":
                color = R.color.tots_gold_bottom_text_color;
                break;
            case "journey":
                color = R.color.journey_bottom_text_color;
                break;
            case "fut_champions_gold":
                color = R.color.fut_champions_gold_bottom_text_color;
                break;
            case "squad_building":
                color = R.color.squad_building_bottom_text_color;
                break;
            case "squad_building_premium":
                color = R.color.squad_building_premium_bottom_text_color;
                break;
            case "award_winner":
                color = R.color.award_winner_bottom_text_color;
                break;
            case "otw":
                color = R.color.otw_bottom_text_color;
                break;
            case "mls_all_stars":
                color = R.color.mls_all_stars_bottom_text_color;
                break;
            case "promo":
                color = R.color.promo_bottom_text_color;
                break;
            case "halloween":
                color = R.color.halloween_bottom_text_color;
                break;
            case "movember":
                color = R.color.movember_bottom_text_color;
                break;
            case "gold":
                color = R.color.gold_bottom_text_color;
                break;

            case "rare_silver":
                color = R.color.rare_silver_bottom_text_color;
                break;
            case "totw_silver":
                color = R.color.totw_silver_bottom_text_color;
                break;
            case "tots_silver":
                color = R.color.tots_silver_bottom_text_color;
                break;
            case "fut_champions_silver":
                color = R.color.fut_champions_silver_bottom_text_color;
                break;
            case "silver":
                color = R.color.silver_bottom_text_color;
                break;

            case "synotor_sbc":
                color = R.color.synotor_sbc_bottom_text_color;
                break;
            case "synotor_legend":
                color = R.color.synotor_legend_bottom_text_color;
                break;

            // Unmatched keys reach here and get the rare-gold bottom text color ID.
            case "rare_gold":
            default:
                color = R.color.rare_gold_bottom_text_color;
                break;
        }
        return color;
    }

    /**
     * Returns a color resource ID for the left confetti color; the caller resolves it before use.
     * It has no silver cases, so getConfettiLeftColor("rare_silver") misses every case and returns
     * rare_gold_confetti_left_color, even though that key gets its own icon and text colors
     * elsewhere.
     */
    public int getConfettiLeftColor(String player_rarity) {
        int color;
        switch (player_rarity) {
            case "totw_gold":
                color = R.color.totw_gold_confetti_left_color;
                break;
            case "legend":
                color = R.color.legend_confetti_left_color;
                break;
            case "hero":
                color = R.color.hero_confetti_left_color;
                break;
            case "toty":
                color = R.color.toty_confetti_left_color;
                break;
            case "record_breaker":
                color = R.color.record_breaker_confetti_left_color;
                break;
            case "st_patricks":
                color = R.color.st_patricks_confetti_left_color;
                break;
            case "motm":
                color = R.color.motm_confetti_left_color;
                break;
            case "motm_blue":
                color = R.color.motm_blue_confetti_left_color;
                break;
            case "imotm":
                color = R.color.imotm_confetti_left_color;
                break;
            case "futties":
                color = R.color.futties_confetti_left_color;
                break;
            case "futties_winner":
                color = R.color.futties_winner_confetti_left_color;
                break;
            // pro_player has its own confetti colors here even though both synotor icon methods
            // give it the plain icons.
            case "pro_player":
                color = R.color.pro_player_confetti_left_color;
                break;
            case "tots_gold":
                color = R.color.tots_gold_confetti_left_color;
                break;
            case "journey":
                color = R.color.journey_confetti_left_color;
                break;
            case "fut_champions_gold":
                color = R.color.fut_champions_gold_confetti_left_color;
                break;
            case "squad_building":
                color = R.color.squad_building_confetti_left_color;
                break;
            case "squad_building_premium":
                color = R.color.squad_building_premium_confetti_left_color;
                break;
            case "award_winner":
                color = R.color.award_winner_confetti_left_color;
                break;
            case "otw":
                color = R.color.otw_confetti_left_color;
                break;
            case "mls_all_stars":
                color = R.color.mls_all_stars_confetti_left_color;
                break;
            case "promo":
                color = R.color.promo_confetti_left_color;
                break;
            case "halloween":
                color = R.color.halloween_confetti_left_color;
                break;
            case "movember":
                color = R.color.movember_confetti_left_color;
                break;
            case "gold":
                color = R.color.gold_confetti_left_color;
                break;

            // The two synotor keys have their own confetti colors even though the silver keys
            // have none.
            case "synotor_sbc":
                color = R.color.synotor_sbc_confetti_left_color;
                break;
            case "synotor_legend":
                color = R.color.synotor_legend_confetti_left_color;
                break;

            // Every unmatched key, including the silver ones, ends here with the rare-gold left
            // confetti color ID.
            case "rare_gold":
            default:
                color = R.color.rare_gold_confetti_left_color;
                break;
        }
        return color;
    }

    /**
     * Holds the same cases as getConfettiLeftColor, so a key gets both confetti colors from its
     * own rarity or both from rare gold. A key added to only one of the two would return one color
     * of its own and one rare-gold color, for example a new key in the left method alone.
     */
    public int getConfettiRightColor(String player_rarity) {
        int color;
        switch (player_rarity) {
            case "totw_gold":
                color = R.color.totw_gold_confetti_right_color;
                break;
            case "legend":
                color = R.color.legend_confetti_right_color;
                break;
            case "hero":
                color = R.color.hero_confetti_right_color;
                break;
            case "toty":
                color = R.color.toty_confetti_right_color;
                break;
            case "record_breaker":
                color = R.color.record_breaker_confetti_right_color;
                break;
            case "st_patricks":
                color = R.color.st_patricks_confetti_right_color;
                break;
            case "motm":
                color = R.color.motm_confetti_right_color;
                break;
            case "motm_blue":
                color = R.color.motm_blue_confetti_right_color;
                break;
            case "imotm":
                color = R.color.imotm_confetti_right_color;
                break;
            case "futties":
                color = R.color.futties_confetti_right_color;
                break;
            case "futties_winner":
                color = R.color.futties_winner_confetti_right_color;
                break;
            case "pro_player":
                color = R.color.pro_player_confetti_right_color;
                break;
            case "tots_gold":
                color = R.color.tots_gold_confetti_right_color;
                break;
            case "journey":
                color = R.color.journey_confetti_right_color;
                break;
            case "fut_champions_gold":
                color = R.color.fut_champions_gold_confetti_right_color;
                break;
            case "squad_building":
                color = R.color.squad_building_confetti_right_color;
                break;
            case "squad_building_premium":
                color = R.color.squad_building_premium_confetti_right_color;
                break;
            case "award_winner":
                color = R.color.award_winner_confetti_right_color;
                break;
            case "otw":
                color = R.color.otw_confetti_right_color;
                break;
            case "mls_all_stars":
                color = R.color.mls_all_stars_confetti_right_color;
                break;
            case "promo":
                color = R.color.promo_confetti_right_color;
                break;
            case "halloween":
                color = R.color.halloween_confetti_right_color;
                break;
            case "movember":
                color = R.color.movember_confetti_right_color;
                break;
            // The switch goes from gold straight to the synotor keys, so silver keys have no case
            // here and take the default.
            case "gold":
                color = R.color.gold_confetti_right_color;
                break;

            case "synotor_sbc":
                color = R.color.synotor_sbc_confetti_right_color;
                break;
            case "synotor_legend":
                color = R.color.synotor_legend_confetti_right_color;
                break;

            // Unmatched keys, silver ones included, get the rare-gold right confetti color ID
            // here, pairing with the rare-gold left color they get from getConfettiLeftColor.
            case "rare_gold":
            default:
                color = R.color.rare_gold_confetti_right_color;
                break;
        }
        // color is definitely assigned because the default branch catches every key not listed
        // above, so the method returns one resource ID per call for any non-null key.
        return color;
    }
}
