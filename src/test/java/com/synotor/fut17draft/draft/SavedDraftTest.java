/*
 * Drives the draft screens end to end: a full squad is saved under a name after an empty name is
 * refused, then a restarted draft holding only the captain is saved too. The test checks both the
 * serialized saved_squads file and the preference holding the best score. It then walks My Club to
 * the drafts list, checks row order and the rating shown, opens the older draft to compare its
 * cards with the saved player list, and deletes it from the options menu. Static views on
 * MainActivity and the latest-dialog shadow carry state between steps, so the taps must run in
 * this order.
 */
package com.synotor.fut17draft.draft;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.BenchFragment;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.MySquadsFragment;
import com.synotor.fut17draft.squad.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Saved drafts: options SAVE (empty name refused) of a full squad, RESTART and SAVE of the captain alone;
 * My Club -> DRAFTS lists them newest first, a row opens its draft, DELETE removes only that one.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedDraftTest {

    @Test
    public void savesReviewsAndDeletesADraft() throws Exception {
        MainActivity activity = AppDriver.start().get();
        DraftFragment draft = DraftSteps.openDraft(activity);
        DraftSteps.pick(R.id.row_1);
        DraftSteps.fillSquad(draft);
        String rating = MainActivity.ratingValue.getText().toString(), chemistry = MainActivity.chemistryValue.getText().toString();
        // The expected best score is the on-screen rating plus chemistry; for rating 85 and
        // chemistry 100 the preference must hold 185.
        int best = Integer.parseInt(rating) + Integer.parseInt(chemistry);

        DraftSteps.menu(R.id.row_3);
        // The SAVE row opens the name dialog, and getLatestDialog returns it because it is the
        // newest dialog shown.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        EditText name = nameDialog.findViewById(R.id.edit_text_field);
        // Clearing the field first checks the refusal: OK with an empty name must toast and leave
        // the dialog open.
        name.setText("");
        AppDriver.tap(nameDialog.findViewById(R.id.ok_button));
        assertEquals("Squad name can't be empty", ShadowToast.getTextOfLatestToast().trim());
        assertTrue(nameDialog.isShowing());
        name.setText("My draft");
        AppDriver.tap(nameDialog.findViewById(R.id.ok_button));
        assertEquals("Squad saved", ShadowToast.getTextOfLatestToast().trim());
        // Saving the full squad stores its rating plus chemistry as the best score.
        assertEquals(best, AppPreferences.prefs.getInt("DRAFTS_SCORE", 0));

        // The captain alone scores lower: saved in front, he leaves the best score as it is.
        DraftSteps.menu(R.id.row_2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // idle(0) runs the pending work from the positive button, so the restarted draft is the
        // current fragment when it is read below.
        AppDriver.idle(0);
        // The reference is replaced because the restart puts a new DraftFragment in place, and the
        // formation check below reads this new one.
        draft = (DraftFragment) AppDriver.current(activity);
        DraftSteps.pick(R.id.row_1);
        DraftSteps.menu(R.id.row_3);
        nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.edit_text_field)).setText("Captain");
        AppDriver.tap(nameDialog.findViewById(R.id.ok_button));
        // savedDrafts reads the file directly, so these checks see what was written to disk rather
        // than what a screen shows.
        List<HashMap<String, Object>> saved = savedDrafts(activity);
        assertEquals(2, saved.size());
        // Index 0 holds the later save, so the stored list keeps the newest draft first.
        assertEquals("Captain", saved.get(0).get("squad_name"));
        assertEquals("My draft", saved.get(1).get("squad_name"));
        assertEquals(draft.squadManager.formation, saved.get(0).get("squad_formation"));
        // 23 slots, the empty ones null.
        List<HashMap<String, Object>> captainAlone = (List<HashMap<String, Object>>) saved.get(0).get("players");
        assertEquals(23, captainAlone.size());
        // 22 nulls out of 23 slots means only the captain's slot holds a player.
        assertEquals(22, captainAlone.stream().filter(p -> p == null).count());
        // The captain's lower sum must leave the stored best unchanged.
        assertEquals(best, AppPreferences.prefs.getInt("DRAFTS_SCORE", 0));

        // Back returns to the main menu, from which My Club and then Drafts open the list of saved
        // drafts.
        AppDriver.tap(MainActivity.backButton);
        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_drafts));
        assertTrue(AppDriver.current(activity) instanceof MySquadsFragment);
        ViewGroup rows = activity.findViewById(R.id.scrollview_linear_layout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Captain", ((TextView) rows.getChildAt(0).findViewById(R.id.squad_name)).getText().toString());
        assertEquals("My draft", ((TextView) rows.getChildAt(1).findViewById(R.id.squad_name)).getText().toString());
        // The rating column of a row shows the same rating-plus-chemistry sum that was stored as
        // the best score.
        assertEquals(String.valueOf(best), ((TextView) rows.getChildAt(1).findViewById(R.id.squad_team_rating)).getText().toString());

        // Tapping the older row (index 1) loads the full squad into a BenchFragment, whose rating
        // and chemistry must match the values read before saving.
        AppDriver.tap(rows.getChildAt(1));
        assertTrue(AppDriver.current(activity) instanceof BenchFragment);
        assertEquals(rating, MainActivity.ratingValue.getText().toString());
        assertEquals(chemistry, MainActivity.chemistryValue.getText().toString());
        List<HashMap<String, Object>> players = (List<HashMap<String, Object>>) saved.get(1).get("players");
        // The first and last slots, card_1 and card_23, are compared with entries 0 and 22 of the
        // saved list, covering both ends of the 23 slots.
        assertEquals(players.get(0).get("id"), ((CardSmall) activity.findViewById(R.id.card_1)).getPlayer().get("id"));
        assertEquals(players.get(22).get("id"), ((CardSmall) activity.findViewById(R.id.card_23)).getPlayer().get("id"));

        // In the opened draft the second menu row deletes it; after the confirmation the app must
        // be back on the drafts list.
        DraftSteps.menu(R.id.row_2);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(0);
        assertTrue(AppDriver.current(activity) instanceof MySquadsFragment);
        rows = activity.findViewById(R.id.scrollview_linear_layout);
        // Only the opened draft is gone: one row and one file entry remain, and both are the
        // captain.
        assertEquals(1, rows.getChildCount());
        assertEquals("Captain", ((TextView) rows.getChildAt(0).findViewById(R.id.squad_name)).getText().toString());
        assertEquals(1, savedDrafts(activity).size());
        assertEquals("Captain", savedDrafts(activity).get(0).get("squad_name"));
    }

    /**
     * Deserializes the whole saved-drafts list from the app's private "data" directory; the cast
     * assumes the file holds one serialized List of maps, one map per draft, and
     * try-with-resources closes the stream even if readObject throws.
     */
    @SuppressWarnings("unchecked")
    static List<HashMap<String, Object>> savedDrafts(MainActivity activity) throws Exception {
        File file = new File(activity.getDir("data", Context.MODE_PRIVATE), "saved_squads");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (List<HashMap<String, Object>>) in.readObject();
        }
    }
}
