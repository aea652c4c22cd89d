/*
 * Saves two squads in one builder session, checks their order, ids and the stored best score, then
 * goes back to the main menu and into My Club's squad list. There it opens the older squad, checks
 * its cards, rating and chemistry, and deletes it through the options menu. The list, the
 * saved-squads file and SQUADS_SCORE are checked again afterwards.
 */
package com.synotor.fut17draft.squadbuilder;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.SquadRowView;
import com.synotor.fut17draft.fragments.MySquadsFragment2;
import com.synotor.fut17draft.fragments.SavedSquadFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.synotor.fut17draft.squadbuilder.SquadSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved squads: two saves go newest first and keep the best score; My Club, SQUADS, open a saved squad, DELETE removes only that one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedSquadsJobTest {

    @Test
    public void opensSavedSquadAndDeletesIt() throws Exception {
        MainActivity activity = start("600006", "600001");
        SquadBuilderFragment builder = openBuilder(activity);
        place(builder, 10);
        place(builder, 0);
        String chemistry = MainActivity.chemistryValue.getText().toString();
        // The best score is the rating, 30, plus the two-card squad's chemistry.
        int best = 30 + Integer.parseInt(chemistry);
        save("Both"); // in the starting formation
        tap(builder.squadCards.get(0));
        tap(builder.deleteButton);
        // The keeper-only save leaves SQUADS_SCORE at the first sum.
        save("Keeper");
        assertEquals(best, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SQUADS_SCORE", 0));
        List<HashMap<String, Object>> squads = savedSquads(activity);
        assertEquals(Arrays.asList("Keeper", "Both"), Arrays.asList(squads.get(0).get("squad_name"), squads.get(1).get("squad_name")));
        // Ids follow save order, 0 then 1, while the list itself puts the newest first.
        assertEquals(Arrays.asList(1, 0), Arrays.asList(squads.get(0).get("id"), squads.get(1).get("id")));
        // Back out of the builder, then out of the squad-building menu, to reach the main menu.
        tap(MainActivity.backButton);
        tap(AppDriver.current(activity).getView().findViewById(R.id.back_button));

        tap(activity.findViewById(R.id.box_my_club));
        tap(activity.findViewById(R.id.box_squads));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.scrollview_linear_layout);
        assertEquals(2, rows.getChildCount());
        // Rows follow the saved order, so child 1 is "Both".
        assertEquals("30", ((SquadRowView) rows.getChildAt(1)).getSquadRating());
        tap(rows.getChildAt(1)); // Both
        // Waits longer here so the saved squad fragment can finish loading.
        AppDriver.idle(500);
        SavedSquadFragment saved = (SavedSquadFragment) AppDriver.current(activity);
        // The saved squad's views are numbered card_1 to card_11, so builder slot 10 is card_11
        // and slot 0 is card_1.
        assertEquals(600006, ((CardSmall) saved.getView().findViewById(R.id.card_11)).getBaseId());
        assertEquals(600001, ((CardSmall) saved.getView().findViewById(R.id.card_1)).getBaseId());
        assertEquals("30", MainActivity.ratingValue.getText().toString());
        assertEquals(chemistry, MainActivity.chemistryValue.getText().toString());

        // In this fragment's menu row_2 is DELETE, whereas the builder's row_2 is SAVE.
        menu(R.id.row_2); // DELETE
        confirm();
        assertTrue(AppDriver.current(activity) instanceof MySquadsFragment2);
        rows = (ViewGroup) activity.findViewById(R.id.scrollview_linear_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("Keeper", ((TextView) rows.getChildAt(0).findViewById(R.id.squad_name)).getText().toString());
        assertEquals(1, savedSquads(activity).size());
        // Deleting does not lower SQUADS_SCORE, though the squad that set it is gone.
        assertEquals(best, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SQUADS_SCORE", 0));
    }
}
