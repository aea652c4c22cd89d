package com.synotor.fut17draft.squadbuilder;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static com.synotor.fut17draft.squadbuilder.SquadSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the builder's jobs rest on: a formation switch, saving and deleting squads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquadRulesTest {

    @Test
    public void formationSwitchMovesPositionsAndKeepsCardsInPlay() throws Exception {
        MainActivity activity = start("600001", "600025"); // two STs
        SquadBuilderFragment builder = openBuilder(activity);
        place(builder, 0);
        switchFormation(builder, "4-4-2");

        tap(builder.squadCards.get(2)); // CAM in 3-4-1-2, LM in 4-4-2
        assertEquals("LM", FilterDialog.filterValues.get("position"));
        assertEquals("LM", FilterDialog.positionField.getText().toString());
        FilterDialog.dialog.dismiss();
        place(builder, 1); // the other ST slot: the placed ST stays out of the search
        assertEquals(1, FilterDialog.filteredPlayers.size());
        assertEquals(600025, builder.squadCards.get(1).getBaseId());

        tap(builder.squadCards.get(0)); // the card placed before the switch still swaps
        tap(builder.squadCards.get(1));
        assertEquals(600025, builder.squadCards.get(0).getBaseId());
        assertEquals(600001, builder.squadCards.get(1).getBaseId());
    }

    @Test
    public void saveKeepsTheBestScoreAndDeleteRemovesOnlyThatSquad() throws Exception {
        MainActivity activity = start("600006", "600001");
        SquadBuilderFragment builder = openBuilder(activity);
        place(builder, 10);
        place(builder, 0);
        int best = 30 + Integer.parseInt(MainActivity.chemistryValue.getText().toString());

        save("");
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertTrue(nameDialog.isShowing());
        assertEquals("   Squad name can't be empty   ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, savedSquads(activity).size());
        ((TextView) nameDialog.findViewById(R.id.edit_text_field)).setText("Both");
        tap(nameDialog.findViewById(R.id.ok_button));

        tap(builder.squadCards.get(0));
        tap(builder.deleteButton);
        save("Keeper");
        assertEquals(best, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SQUADS_SCORE", 0));
        List<HashMap<String, Object>> squads = savedSquads(activity);
        assertEquals(Arrays.asList("Keeper", "Both"), Arrays.asList(squads.get(0).get("squad_name"), squads.get(1).get("squad_name")));
        assertEquals(Arrays.asList(1, 0), Arrays.asList(squads.get(0).get("id"), squads.get(1).get("id")));

        activity.showFragment("MY_SQUADS_FRAGMENT");
        AppDriver.idle(100);
        tap(((ViewGroup) activity.findViewById(R.id.scrollview_linear_layout)).getChildAt(1)); // Both
        menu(R.id.row_2); // DELETE
        confirm();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.scrollview_linear_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("Keeper", ((TextView) rows.getChildAt(0).findViewById(R.id.squad_name)).getText().toString());
        assertEquals(1, savedSquads(activity).size());
        assertEquals(best, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SQUADS_SCORE", 0));
    }
}
