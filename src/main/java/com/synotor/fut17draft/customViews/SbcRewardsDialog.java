/*
 * Presents the reward for the selected SBC requirement or for its parent challenge, grants a
 * reward player and coins, and for a requirement also consumes the duplicates placed in
 * SbcFragment.cards. show() must run first, because it builds the dialog and fills the static view
 * fields that the static showReward() later fills from the indices held by SbcCategoriesFragment,
 * SbcFirstAdapter and SbcSecondAdapter. Tapping anywhere in the dialog closes it, opens the SBC
 * pack screen and credits rewardCoins. Used duplicates are taken out of counts, totals, lists and
 * saved preferences, and any built count views are refreshed.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.adapters.SbcFirstAdapter;
import com.synotor.fut17draft.adapters.SbcSecondAdapter;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment;
import com.synotor.fut17draft.sbc.SbcPackFragment;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.players.Challenge;
import com.synotor.fut17draft.players.SbcChallenge;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.squad.DraftSquads;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SbcRewardsDialog {

    /**
     * This is static so that showReward, which is itself static, can reach the dialog and views
     * built by the latest show().
     */
    public static android.support.v7.app.AlertDialog dialog;
    public static MainActivity activity;
    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    LayoutInflater layoutInflater;
    ImageLoader rewardHelper;
    View dialogView;
    public static PercentRelativeLayout bandLayout;
    public static PercentRelativeLayout bottomBar;
    public static ImageView rewardCardImage;
    public static ImageView outerBadge;
    public static ImageView innerBadge;
    public static String placeholder = "blah";
    public static AutoResizeTextView sbcNameText;
    public static AutoResizeTextView rewardCoinsText;
    /**
     * Set by showReward and credited on tap, so the amount granted is the one last shown.
     */
    public static int rewardCoins = 0;
    /**
     * Holds the ids whose last copy was used in the latest removeUsedDuplicates call; it is reset
     * at the start of each call.
     */
    public static Set<String> removedIds = new HashSet<>();

    public void show(MainActivity mainActivity) {
        activity = mainActivity;
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(mainActivity);
        layoutInflater = mainActivity.getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_sbc_rewards, null);
        bindViews();
        rewardHelper = new ImageLoader(mainActivity);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Runtime.getRuntime().gc();
    }

    private void bindViews() {
        bandLayout = (PercentRelativeLayout) dialogView.findViewById(R.id.band);
        bottomBar = (PercentRelativeLayout) dialogView.findViewById(R.id.bottom_bar);
        rewardCardImage = (ImageView) dialogView.findViewById(R.id.reward_card_image);
        outerBadge = (ImageView) dialogView.findViewById(R.id.outer_badge);
        innerBadge = (ImageView) dialogView.findViewById(R.id.inner_badge);
        sbcNameText = (AutoResizeTextView) dialogView.findViewById(R.id.sbc_name);
        rewardCoinsText = (AutoResizeTextView) dialogView.findViewById(R.id.reward_coins_text);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSbcPackFragment();
            }
        });
    }

    private void openSbcPackFragment() {
        dialog.dismiss();
        activity.showFragment("SBC_PACK_FRAGMENT");
        MainActivity.coins.addCoins(rewardCoins);
    }

    public static void showReward(boolean firstReward) {
        // The band and bottom bar start invisible and fade to full opacity over 1.5 seconds once
        // the content is filled in.
        bandLayout.setAlpha(0);
        bottomBar.setAlpha(0);
        pickRewardCard(firstReward);
        if (firstReward) {
            // The three static indices select the category, challenge and requirement. The
            // requirement is marked completed here and saved with the categories below, and only
            // this branch consumes the duplicates that were used.
            SbcChallenge sbcRequirement = DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex);
            sbcRequirement.completed = true;
            String requirementName = sbcRequirement.name;
            sbcNameText.setText(requirementName);
            // %,d groups thousands with the default locale's separator; for example, 5000 is shown
            // as 5,000.
            rewardCoinsText.setText(String.format("%,d", sbcRequirement.coinReward));
            rewardCoins = sbcRequirement.coinReward;
            rewardCardImage.setImageDrawable(activity.getResources().getDrawable(sbcRequirement.rewardCardRes));
            innerBadge.setVisibility(View.VISIBLE);
            outerBadge.setImageDrawable(activity.getResources().getDrawable(R.drawable.sbc_outer_badge));
            innerBadge.setImageDrawable(activity.getResources().getDrawable(sbcRequirement.innerBadgeRes));
            removeUsedDuplicates();
        } else {
            Challenge sbcChallenge = DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex);
            String challengeName = sbcChallenge.name;
            sbcNameText.setText(challengeName);
            rewardCoinsText.setText(String.format("%,d", sbcChallenge.bonus));
            rewardCoins = sbcChallenge.bonus;
            rewardCardImage.setImageDrawable(activity.getResources().getDrawable(sbcChallenge.maxCount));
            // Challenge rewards have no inner badge, and INVISIBLE keeps the badge's space in the
            // layout.
            innerBadge.setVisibility(View.INVISIBLE);
            outerBadge.setImageDrawable(activity.getResources().getDrawable(sbcChallenge.points));
        }
        // Saves every category as JSON under sbc_categories, so the completed flag persists along
        // with the id order that pickRewardCard shuffled.
        AppPreferences.editor.putString("sbc_categories", new Gson().toJson(DraftSquads.categories)).apply();
        bandLayout.animate().alpha(1).setStartDelay(0).setDuration(1500).start();
        bottomBar.animate().alpha(1).setStartDelay(0).setDuration(1500).start();
        dialog.show();
        // The window is sized after it is shown: full dialog width and 98% of the dialog height,
        // so a height of 1000 becomes 980.
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
    }

    // Prefers a reward player not owned yet, then any known reward player, else a random player
    private static void pickRewardCard(boolean firstReward) {
        // The pending list and the current player are reset so that an earlier reward cannot carry
        // over.
        SbcPackFragment.pendingCards = new ArrayList<>();
        SbcPackFragment.currentPlayer = null;
        List<String> sbcTags;
        if (firstReward) {
            sbcTags = DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).rewardPlayerIds;
        } else {
            sbcTags = DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).tags;
        }
        // Shuffles the stored list in place, so each pick is random among the eligible ids and the
        // list's order inside the categories changes.
        Collections.shuffle(sbcTags);
        for (String sbcTag : sbcTags) {
            if (AppPreferences.playersById.get(sbcTag) != null && !CardCollection.myPlayersIds.contains(sbcTag)) {
                SbcPackFragment.currentPlayer = AppPreferences.playersById.get(sbcTag);
                addToOwnedPlayers();
                return;
            }
        }
        boolean playerNotAdded = true;
        // This loop is reached only when every known id is already owned, so it takes the first
        // known id after the shuffle, which addToOwnedPlayers then records as a duplicate.
        for (String sbcTag : sbcTags) {
            if (AppPreferences.playersById.get(sbcTag) != null) {
                SbcPackFragment.currentPlayer = AppPreferences.playersById.get(sbcTag);
                addToOwnedPlayers();
                playerNotAdded = false;
                break;
            }
        }
        if (playerNotAdded) {
            // With no known id at all, a player is taken from allPlayers whether it is owned or
            // not.
            SbcPackFragment.currentPlayer = AppPreferences.allPlayers.get(NumberUtils.randomInt(0,
                    AppPreferences.allPlayers.size() - 1));
            addToOwnedPlayers();
        }
    }

    private static void addToOwnedPlayers() {
        // A new player sets isPremium and joins myPlayersIds, while an owned one clears isPremium
        // and is queued in pendingCards; the id set is saved in either case.
        if (!CardCollection.myPlayersIds.contains(SbcPackFragment.currentPlayer.get("id").toString())) {
            SbcPackFragment.isPremium = true;
            CardCollection.myPlayersIds.add(SbcPackFragment.currentPlayer.get("id").toString());
        } else {
            SbcPackFragment.isPremium = false;
            SbcPackFragment.pendingCards.add(SbcPackFragment.currentPlayer);
        }
        AppPreferences.editor.putString("my_players_ids", new Gson().toJson(CardCollection.myPlayersIds)).apply();
    }

    public static void removeUsedDuplicates() {
        ArrayList<HashMap<String, Object>> selectedCards = new ArrayList<>();
        removedIds = new HashSet<>();
        for (CardSmall selectedCard : SbcFragment.cards) {
            if (selectedCard.player != null) selectedCards.add(selectedCard.player);
        }
        for (HashMap<String, Object> removedPlayer : selectedCards) {
            String playerId = removedPlayer.get("id").toString();
            int playerRating = NumberUtils.toInt(removedPlayer.get("rating"));
            String playerColor = removedPlayer.get("color").toString();
            // The stored count is read before it changes so the code below can decide whether the
            // id drops out.
            int playerCount = AppPreferences.duplicatesCount.get(playerId);
            AppPreferences.duplicateCount--;
            DuplicatesFragment.totalCount--;
            // Each used card lowers both price totals by the same calculated price and both
            // counters by one.
            DuplicatesFragment.totalPrice -= CardPriceCalculator.calculatePrice(playerRating, playerColor);
            AppPreferences.duplicateValue -= CardPriceCalculator.calculatePrice(playerRating, playerColor);
            updateRatingCounts(removedPlayer);
            // A count of 1 or less means this was the last copy, so the entry becomes null and the
            // id is queued for removal from the lists; otherwise a count of 3, for example,
            // becomes 2.
            if (playerCount <= 1) {
                AppPreferences.duplicatesCount.put(playerId, null);
                removedIds.add(playerId);
            } else {
                AppPreferences.duplicatesCount.put(playerId, playerCount - 1);
            }
        }
        // The lists, count views and saved counts are updated only after the whole loop, so
        // removedIds is complete first.
        removeDuplicatesFromLists();
        refreshCountViews();
        AppPreferences.editor.putString("duplicates_count", new Gson().toJson(AppPreferences.duplicatesCount)).apply();
        Collections.sort(AppPreferences.duplicatePlayers, new NumberUtils.CardRatingComparator());
    }

    public static void removeDuplicatesFromLists() {
        if (!AppPreferences.duplicatePlayers.isEmpty()) {
            // Walks backwards so that removing an index does not shift entries that are still to
            // be checked.
            for (int i = AppPreferences.duplicatePlayers.size() - 1; i >= 0 ; i--) {
                if (removedIds.contains(AppPreferences.duplicatePlayers.get(i).get("id").toString())) AppPreferences.duplicatePlayers.remove(i);
            }
        }
        // DuplicatesFragment.duplicates is pruned only while a rating filter other than -1 or a
        // type filter other than the string null is set.
        if (!DuplicatesFragment.duplicates.isEmpty() && (NumberUtils.toInt(DuplicatesFragment.filters.get("rating")) != -1 || !DuplicatesFragment.filters.get("type").equals("null"))) {
            for (int i = DuplicatesFragment.duplicates.size() - 1; i >= 0 ; i--) {
                if (removedIds.contains(DuplicatesFragment.duplicates.get(i).get("id").toString())) DuplicatesFragment.duplicates.remove(i);
            }
        }
        if (DuplicatesFragment.adapter != null) DuplicatesFragment.adapter.notifyDataSetChanged();
    }

    // Rating counts are ordered from 99 down to 72
    public static void updateRatingCounts(HashMap<String, Object> p) {
        // Index 27 - (rating - 72) puts a rating of 99 at 0, 85 at 14 and 72 at 27. Ratings of 74
        // or below count in group 0 whatever their colour; above that, gold goes to group 1,
        // rare_gold to group 2 and any other colour to group 3, the same order as
        // MyCardsTypesDialog's four buttons.
        AppPreferences.ratingGroups.get(27 - (NumberUtils.toInt(p.get("rating")) - 72)).decrement();
        if (NumberUtils.toInt(p.get("rating")) <= 74) {
            AppPreferences.packRarityGroups.get(0).decrement();
        } else if (p.get("color").equals("gold")) {
            AppPreferences.packRarityGroups.get(1).decrement();
        } else if (p.get("color").equals("rare_gold")) {
            AppPreferences.packRarityGroups.get(2).decrement();
        } else {
            AppPreferences.packRarityGroups.get(3).decrement();
        }
    }

    public static void refreshCountViews() {
        // Each dialog's static views stay null until that dialog has been built once, so both are
        // checked; typeButton1 alone stands for all four because setupViews assigns them together.
        if (DuplicatesRatingDialog.adapter != null) DuplicatesRatingDialog.adapter.notifyDataSetChanged();
        if (MyCardsTypesDialog.typeButton1 != null) {
            MyCardsTypesDialog.typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
            MyCardsTypesDialog.typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
            MyCardsTypesDialog.typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
            MyCardsTypesDialog.typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
        }
    }

}
