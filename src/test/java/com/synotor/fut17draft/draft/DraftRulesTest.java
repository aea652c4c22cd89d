/*
 * Checks the rules under the draft screen with direct calls rather than taps. It tests
 * SquadPicker's pick bands against a made-up keeper pool, and the chemistry and rating shown after
 * made-up players are placed. It also tests the coins MatchCoinsDialog pays for set scores, and
 * the bracket that DraftSimulationTask writes into MainActivity's static lists. The helpers
 * player, fill and recalculate build players from a copy of a real keeper entry. After each change
 * they rerun the same recalculation steps.
 */
package com.synotor.fut17draft.draft;

import android.os.AsyncTask;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.MatchCoinsDialog;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.SimDraftGameFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.SquadPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the draft jobs rest on: pick quality, chemistry and rating, match coins, the bracket. */
@RunWith(RobolectricTestRunner.class)
public class DraftRulesTest {

    @Test
    public void eachPickTypeOffersFivePlayersFromItsBand() {
        DraftFragment draft = DraftSteps.openDraft(AppDriver.start().get());
        SquadPicker picker = new SquadPicker(draft.pitchManager);
        // There are 23 pick types, one per slot; the first two are always "best", and every type
        // comes from the five named bands.
        assertEquals(23, picker.pickTypes.size());
        assertEquals(Arrays.asList("best", "best"), picker.pickTypes.subList(0, 2));
        assertTrue(Arrays.asList("silver", "bad", "normal", "good", "best").containsAll(picker.pickTypes));

        // 80 gold keepers rated 94 down to 75, then 20 silver rated 74 down to 70; no legends.
        ArrayList<HashMap<String, Object>> pool = new ArrayList<>();
        // Integer division gives four keepers per rating, so index equals rank. For example, i =
        // 0..3 is rated 94 and i = 79 is 75, while i = 80 is 74 and i = 99 is 70.
        for (int i = 0; i < 100; i++) pool.add(player(i, "GK", i, i < 80 ? 94 - i / 4 : 74 - (i - 80) / 4));
        draft.pitchManager.squadPlayers.put("GK", pool);
        // Swapping in the pool and emptying the cache makes the picker draw from these 100 keepers
        // only.
        draft.pitchManager.cachedPlayers = new HashMap<>();
        for (String type : Arrays.asList("best", "good", "normal", "bad", "silver")) {
            // The type of the slot now being picked is overwritten, so each band is tried in turn.
            picker.pickTypes.set(ScreenSize.currentPosition, type);
            HashSet<Object> baseIds = new HashSet<>();
            for (HashMap<String, Object> offered : picker.pickCardsForPosition("GK")) {
                baseIds.add(offered.get("baseId"));
                // Five picks shrink the list by at most four before the last draw.
                int index = pool.indexOf(offered);
                // The band is widened on both sides. The lower bound is scaled by 96/100 in
                // integer maths, so 20 gives 19, and the upper bound gets four more.
                int lower = CardCollection.packProbabilities.get(type).get("lower") * 96 / 100;
                int upper = CardCollection.packProbabilities.get(type).get("upper") + 4;
                // Silver picks must come from the silver tail. Bad picks must come from at or
                // above the lower bound, but still from the gold keepers.
                if (type.equals("silver")) assertTrue(index >= 80);
                else if (type.equals("bad")) assertTrue(index >= lower && index < 80);
                else assertTrue(type + " " + index, index >= lower && index <= upper);
            }
            // The five offered players must all be different players.
            assertEquals(5, baseIds.size());
        }
    }

    @Test
    public void chemistryAndRatingOfTheSquad() {
        DraftFragment draft = DraftSteps.openDraft(AppDriver.start().get());
        // Each starter gets a different club, and so a different league and nation, since player
        // sets all three to the same number.
        for (int i = 0; i < 11; i++) fill(draft, i, 100 + i, 80);
        assertEquals("44", MainActivity.chemistryValue.getText().toString());
        assertEquals("80", MainActivity.ratingValue.getText().toString());

        CardSmall first = draft.startingCards.get(0);
        // The replacement is put out of position: a striker in a keeper slot, or a keeper anywhere
        // else. Its 91 rating lifts the average: (10 × 80 + 91) / 11 = 81.
        HashMap<String, Object> outOfPosition = player(0, "GK".equals(draft.squadManager.positionsByCard.get(first)) ? "ST" : "GK", 100, 91);
        first.setCardFromPlayer(outOfPosition);
        recalculate(draft);
        assertEquals("41", MainActivity.chemistryValue.getText().toString());
        assertEquals("81", MainActivity.ratingValue.getText().toString());

        for (int i = 0; i < 11; i++) fill(draft, i, 1, 80);
        // With all eleven starters from club 1, chemistry reaches 100.
        assertEquals("100", MainActivity.chemistryValue.getText().toString());
        // The seven substitutes count towards the rating, the five reserves do not.
        for (int i = 11; i < 23; i++) fill(draft, i, 1, i < 18 ? 70 : 99);
        // The 99-rated reserves would raise the rating if they counted. The expected 78 sits below
        // the starters' 80, pulled down by the 70-rated substitutes.
        assertEquals("78", MainActivity.ratingValue.getText().toString());
    }

    @Test
    public void aMatchPaysForGoalsAndTheResult() {
        MainActivity activity = AppDriver.start().get();
        // Each row holds player goals, opponent goals and the coins expected: a 2-2 draw pays
        // 3,600 and a 1-3 loss pays 700.
        int[][] matches = {{2, 2, 3600}, {1, 3, 700}};
        for (int[] match : matches) {
            SimDraftGameFragment.playerScore = match[0];
            SimDraftGameFragment.opponentScore = match[1];
            // The balance is read before each dialog, so each payout is measured as a difference.
            int coins = AppPreferences.prefs.getInt("coins", 0);
            new MatchCoinsDialog(activity).show();
            assertEquals(coins + match[2], AppPreferences.prefs.getInt("coins", 0));
        }
    }

    @Test
    public void theBracketPairsNeighboursRoundByRound() {
        DraftFragment draft = DraftSteps.openDraft(AppDriver.start().get());
        for (int i = 0; i < 11; i++) fill(draft, i, 1, 85);
        // Set before the task starts, so it simulates this squad and strength.
        MainActivity.smallCards = draft.startingCards;
        MainActivity.squadStrength = 185;
        final DraftFragment.DraftSimulationTask task = draft.new DraftSimulationTask();
        task.execute(new Void[0]);
        // execute runs in the background, so the test idles until the task reports FINISHED.
        DraftSteps.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);

        List<List<Integer>> rounds = Arrays.asList(MainActivity.firstRoundTeams, MainActivity.quarterFinalTeams,
                MainActivity.semiFinalTeams, MainActivity.finalTeams, MainActivity.championTeams);
        assertEquals(16, rounds.get(0).size());
        // -1 marks the user's team. An even index puts it first in its pair.
        assertTrue(rounds.get(0).indexOf(-1) % 2 == 0);
        assertTrue(CardCollection.teams.size() >= 16);
        int match = 0;
        for (int r = 0; r < 4; r++) {
            List<Integer> from = rounds.get(r), to = rounds.get(r + 1);
            assertEquals(from.size() / 2, to.size());
            for (int j = 0; j < to.size(); j++) {
                // Teams at 2j and 2j+1 meet; the winner must be one of them. Only matches that
                // include -1 are recorded, in the order walked here, which the match counter
                // follows.
                List<Integer> pair = from.subList(2 * j, 2 * j + 2);
                assertTrue(pair.contains(to.get(j)));
                if (!pair.contains(-1)) continue;
                // The recorded opponent is the other team in the pair, and a win is recorded
                // exactly when -1 goes through.
                assertEquals(pair.get(pair.get(0) == -1 ? 1 : 0), MainActivity.opponentTeams.get(match));
                assertEquals(to.get(j) == -1, MainActivity.matchWins.get(match));
                List<Integer> minutes = MainActivity.goalMinutes.get(match);
                // The number of distinct minutes equals the total goals, so no two goals share a
                // minute. The winner must score more, so there are no draws.
                assertEquals(MainActivity.winnerGoals.get(match) + MainActivity.loserGoals.get(match), new HashSet<>(minutes).size());
                assertTrue(MainActivity.winnerGoals.get(match) > MainActivity.loserGoals.get(match));
                for (int minute : minutes) assertTrue(MainActivity.scorersByMinute.get(match).get(minute) != null && minute >= 1 && minute <= 90);
                match++;
            }
        }
        // Every recorded match was matched to a pair holding -1, with none left over.
        assertEquals(match, MainActivity.opponentTeams.size());
    }

    /**
     * Copies a real keeper entry so that every other field is valid, then overrides the rest. The
     * id is stored as a string and baseId as an int, both 900000 + id. One club number also serves
     * as league and nation.
     */
    static HashMap<String, Object> player(int id, String position, int club, int rating) {
        HashMap<String, Object> player = new HashMap<>(CardCollection.playersDb.get("GK").get(0));
        player.put("id", String.valueOf(900000 + id));
        player.put("baseId", 900000 + id);
        player.put("position", position);
        player.put("clubId", club);
        player.put("leagueId", club);
        player.put("nationId", club);
        player.put("rating", rating);
        return player;
    }

    /** Puts a player in his slot's own position on card i and recounts as a pick does. */
    static void fill(DraftFragment draft, int i, int club, int rating) {
        // Slots 0 to 10 keep their own position, while every bench slot gets "CM".
        CardSmall card = draft.allCards.get(i);
        String position = draft.squadManager.positionsByCard.get(card);
        card.setCardFromPlayer(player(i, i < 11 ? position : "CM", club, rating));
        recalculate(draft);
    }

    /**
     * Reruns chemistry, draft totals and rating in this order after cards were set directly rather
     * than through a pick dialog.
     */
    static void recalculate(DraftFragment draft) {
        draft.teamManager.refreshAllChemistry();
        draft.draftManager.recalculate();
        draft.squadController.updateRating();
    }
}
