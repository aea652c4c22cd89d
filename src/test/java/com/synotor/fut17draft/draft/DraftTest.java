/*
 * Plays a whole draft through taps. It opens the draft, picks a captain, checks that FINISH is
 * refused with 22 players missing, and restarts from the options menu to pick a captain again. It
 * then fills all 23 slots with the row 1 player, swaps the first two cards, slides the bench back
 * and finishes to the summary dialog. ScreenSize.currentPosition counts the picks made, and
 * MainActivity's static rating and chemistry views are read as the values on screen.
 */
package com.synotor.fut17draft.draft;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.DraftFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The draft: main menu -> DRAFT, captain, options FINISH and RESTART, 23 picks, a swap, FINISH -> summary. */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    @Test
    public void draftsASquadToItsSummary() throws Exception {
        MainActivity activity = AppDriver.start().get();
        DraftFragment draft = DraftSteps.openDraft(activity);
        assertEquals("CHOOSE A CAPTAIN", DraftSteps.header());
        // The captain rows appear one after another, so the test waits for the fifth before
        // tapping.
        DraftSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.row_5).getVisibility() == View.VISIBLE);
        DraftSteps.pick(R.id.row_1);
        assertEquals(1, ScreenSize.currentPosition);
        // After the captain pick the rating is no longer "0".
        assertNotEquals("0", MainActivity.ratingValue.getText().toString());

        DraftSteps.menu(R.id.row_1);
        MaterialDialog missing = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Options row 1 is FINISH, which reports the 22 missing players; the neutral button closes
        // the message.
        assertTrue(missing.getContentView().getText().toString().contains(" 22 "));
        missing.getActionButton(DialogAction.NEUTRAL).performClick();

        Dialog firstCaptain = ShadowDialog.getLatestDialog();
        // Options row 2 restarts the draft once confirmed, so the position and rating return to 0.
        DraftSteps.menu(R.id.row_2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(0);
        assertEquals(0, ScreenSize.currentPosition);
        assertEquals("0", MainActivity.ratingValue.getText().toString());
        // The restart puts up a new draft fragment, so it is fetched again.
        draft = (DraftFragment) AppDriver.current(activity);
        assertEquals("CHOOSE A CAPTAIN", DraftSteps.header());
        DraftSteps.pick(R.id.row_1);

        DraftSteps.fillSquad(draft);
        assertEquals(23, ScreenSize.currentPosition);
        assertEquals(View.VISIBLE, DraftFragment.finishButton.getVisibility());
        // fillSquad slid the bench in at slot 11, which leaves the button moved up, with a
        // negative translation.
        assertTrue(draft.showSubAndResButton.getTranslationY() < 0);
        // The shown rating must match the fragment's own teamRating.
        assertEquals(String.valueOf(draft.teamRating), MainActivity.ratingValue.getText().toString());

        CardSmall first = draft.allCards.get(0), second = draft.allCards.get(1);
        HashMap<String, Object> firstPlayer = first.player, secondPlayer = second.player;
        // The first card pulses until the second tap: frames wait for the clock meanwhile.
        ShadowChoreographer.setPaused(true);
        // Tapping one card and then another swaps their players, as checked after the bench
        // animation.
        AppDriver.tap(first);
        AppDriver.tap(second);
        ShadowChoreographer.setPaused(false);

        // The bench slides out; a second tap within its half second is not stacked on the first.
        AppDriver.tap(draft.showSubAndResButton);
        AppDriver.tap(draft.showSubAndResButton);
        DraftSteps.advance(600);
        // After 600 ms the bench button is back at rest, within half a pixel.
        assertEquals(0f, draft.showSubAndResButton.getTranslationY(), 0.5f);
        // assertSame checks that the very same player maps traded places.
        assertSame(secondPlayer, first.player);
        assertSame(firstPlayer, second.player);

        AppDriver.tap(DraftFragment.finishButton);
        // 7,000 ms lets the finish sequence run until the summary dialog is up.
        DraftSteps.advance(7000);
        Dialog summary = ShadowDialog.getLatestDialog();
        // Chemistry is capped at 100 before being added, so the summary total is chemistry +
        // rating; for example 100 + 85 = 185.
        int chemistry = Math.min(100, Integer.parseInt(MainActivity.chemistryValue.getText().toString()));
        int rating = Integer.parseInt(MainActivity.ratingValue.getText().toString());
        assertEquals(String.valueOf(chemistry + rating), ((TextView) summary.findViewById(R.id.total_rating_num)).getText().toString());
        // The summary offers the simulation button.
        assertEquals(View.VISIBLE, summary.findViewById(R.id.sim_button).getVisibility());
    }
}
