/*
 * Finishes a full draft, starts the simulated tournament from the summary dialog, and plays
 * matches one at a time, checking after each that the coin balance grew by the match reward. The
 * loop stops once the three-pack reward dialog is both the latest dialog and showing; one pack is
 * then opened and the rest declined. The remaining rounds are simulated until the final score
 * shows. Finishing the same draft a second time must then leave SIM hidden.
 */
package com.synotor.fut17draft.draft;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.ThreePacksDialog;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.fragments.SimDraftFragment;
import com.synotor.fut17draft.fragments.SimDraftGameFragment;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tournament: summary SIM -> bracket, PLAY each match for coins until the reward packs come, a pack, the bracket to its end; no second SIM. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest {

    @Test
    public void playsTheBracketForCoinsAndPacks() throws Exception {
        MainActivity activity = AppDriver.start().get();
        DraftFragment draft = DraftSteps.openDraft(activity);
        DraftSteps.pick(R.id.row_1);
        DraftSteps.fillSquad(draft);
        AppDriver.tap(DraftFragment.finishButton);
        // Waits past the finish so the summary dialog holding SIM is the latest dialog when it is
        // read.
        DraftSteps.advance(7000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.sim_button));
        DraftSteps.advance(500);
        assertTrue(AppDriver.current(activity) instanceof SimDraftFragment);

        // The user plays until a round is lost or the final is won; then the reward packs come.
        while (ShadowDialog.getLatestDialog() != ThreePacksDialog.dialog || !ThreePacksDialog.dialog.isShowing()) {
            AppDriver.tap(activity.findViewById(R.id.simdraft_play_button));
            assertTrue(AppDriver.current(activity) instanceof SimDraftGameFragment);
            View start = activity.findViewById(R.id.simdraft_finish_button);
            AppDriver.tap(start);
            DraftSteps.advance(10500);
            // The score text separates the two sides with two spaces, a dash and two spaces, so "2
            // -  1" gives 2 goals for and 1 against.
            String[] score = ((TextView) activity.findViewById(R.id.score)).getText().toString().split("  -  ");
            int goals = Integer.parseInt(score[0]), against = Integer.parseInt(score[1]);
            int coins = AppPreferences.prefs.getInt("coins", 0);
            // The second tap on the same button collects the played match, and that is when the
            // coins are paid.
            AppDriver.tap(start);
            // The reward is 300 per goal plus 3000 for a win or draw, or 400 for a loss: a 2-1 win
            // adds 600 + 3000 = 3600, and a 0-1 loss adds 400.
            assertEquals(coins + 300 * goals + (goals >= against ? 3000 : 400), AppPreferences.prefs.getInt("coins", 0));
            // Clicking the result dialog's background closes it and returns to the bracket, which
            // the next check expects.
            ShadowDialog.getLatestDialog().findViewById(R.id.background).performClick();
            DraftSteps.advance(3000);
            assertTrue(AppDriver.current(activity) instanceof SimDraftFragment);
        }

        Dialog packs = ThreePacksDialog.dialog;
        // Only the first pack is opened; after it, the next-pack button returns to the bracket
        // with the packs dialog still up, so the rest are declined.
        AppDriver.tap(packs.findViewById(R.id.pack_1));
        assertTrue(AppDriver.current(activity) instanceof PackFragment);
        DraftSteps.advance(600);
        AppDriver.tap(activity.findViewById(R.id.top_card_cover));
        DraftSteps.advance(6000);
        AppDriver.tap(activity.findViewById(R.id.top_card));
        DraftSteps.advance(1000);
        AppDriver.tap(activity.findViewById(R.id.next_pack_button));
        DraftSteps.advance(500);
        assertTrue(AppDriver.current(activity) instanceof SimDraftFragment);
        assertTrue(packs.isShowing());
        AppDriver.tap(packs.findViewById(R.id.no_thanks_button));

        View finalScore = activity.findViewById(R.id.final_score);
        // At most four more rounds are simulated, stopping early once the final score becomes
        // visible.
        for (int round = 0; round < 4 && finalScore.getVisibility() != View.VISIBLE; round++) {
            AppDriver.tap(activity.findViewById(R.id.simdraft_play_button));
            DraftSteps.advance(3000);
        }
        assertEquals(View.VISIBLE, finalScore.getVisibility());
        AppDriver.tap(activity.findViewById(R.id.simdraft_finish_button));
        assertTrue(AppDriver.current(activity) instanceof DraftFragment);
        AppDriver.tap(DraftFragment.finishButton);
        DraftSteps.advance(7000);
        // After a second finish of the same draft, the SIM button is invisible, so a draft can be
        // simulated only once.
        assertEquals(View.INVISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.sim_button).getVisibility());
    }
}
