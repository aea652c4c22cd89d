/*
 * Drives one whole squad builder session on an app owning three cards: it places a keeper and a
 * striker, switches formation, moves and deletes cards, fills a slot, swaps two cards, saves and
 * restarts. Each step is a SquadSteps helper that taps and then lets frames run. Assertions read
 * the static views on MainActivity and FilterDialog, the saved-squads file and the SQUADS_SCORE
 * preference.
 */
package com.synotor.fut17draft.squadbuilder;

import android.preference.PreferenceManager;
import android.view.View;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static com.synotor.fut17draft.squadbuilder.SquadSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The squad builder: build a squad from owned cards, change its formation, swap and delete cards, save it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuildSquadJobTest {

    @Test
    public void buildsSwitchesFormationSavesAndRestarts() throws Exception {
        MainActivity activity = start("600006", "600001", "600025"); // a GK and two STs
        SquadBuilderFragment builder = openBuilder(activity);
        // The builder opens in 3-4-1-2, so slot indices until the switch follow that formation:
        // slot 10 is the keeper and slot 0 a striker.
        assertEquals("3-4-1-2", builder.formationButton.getFormation());

        place(builder, 10); // the GK slot
        // Tapping a slot presets the filter's position to that slot's position, so place's search
        // lists only keepers here.
        assertEquals("GK", FilterDialog.filterValues.get("position"));
        place(builder, 0); // a ST slot: the best ST
        assertEquals(600006, builder.squadCards.get(10).getBaseId());
        assertEquals(600001, builder.squadCards.get(0).getBaseId());
        assertEquals("30", MainActivity.ratingValue.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.star1Half.getVisibility());
        // Chemistry is kept so it can be compared after the formation switch.
        String chemistry = MainActivity.chemistryValue.getText().toString();

        // Cards keep their slot indices across the switch, and slots 10 and 0 keep positions they
        // fit in 4-4-2, so rating and chemistry stay the same.
        switchFormation(builder, "4-4-2");
        assertEquals("4-4-2", builder.formationButton.getFormation());
        assertEquals(600006, builder.squadCards.get(10).getBaseId());
        assertEquals(600001, builder.squadCards.get(0).getBaseId());
        assertEquals("30", MainActivity.ratingValue.getText().toString());
        assertEquals(chemistry, MainActivity.chemistryValue.getText().toString()); // both still in position
        // The same slot index now presets the new formation's position, shown in both filterValues
        // and the dialog's position field.
        tap(builder.squadCards.get(2)); // CAM in 3-4-1-2, LM in 4-4-2
        assertEquals("LM", FilterDialog.filterValues.get("position"));
        assertEquals("LM", FilterDialog.positionField.getText().toString());
        // Dismissed without a search so the next taps reach the squad.
        FilterDialog.dialog.dismiss();

        // Tapping a filled card selects it; tapping an empty slot next moves the card there and
        // leaves -1, the empty marker, behind.
        tap(builder.squadCards.get(10)); // select the GK, then an empty slot: it moves there
        tap(builder.squadCards.get(1));
        assertEquals(600006, builder.squadCards.get(1).getBaseId());
        assertEquals(-1, builder.squadCards.get(10).getBaseId());
        tap(builder.squadCards.get(1)); // select it again and delete it
        tap(builder.deleteButton);
        assertEquals(-1, builder.squadCards.get(1).getBaseId());
        assertEquals("16", MainActivity.ratingValue.getText().toString());
        // The ST search lists just one card: of the two owned STs, 600001 already sits in slot 0
        // and is left out.
        place(builder, 1); // the other ST slot: the placed ST stays out of the search
        assertEquals(1, FilterDialog.filteredPlayers.size());
        assertEquals(600025, builder.squadCards.get(1).getBaseId());
        // With a card selected, tapping another filled slot swaps the two.
        tap(builder.squadCards.get(0)); // the card placed before the switch still swaps
        tap(builder.squadCards.get(1));
        assertEquals(600025, builder.squadCards.get(0).getBaseId());
        assertEquals(600001, builder.squadCards.get(1).getBaseId());
        assertEquals("30", MainActivity.ratingValue.getText().toString());

        save("Cup side");
        assertEquals("   Squad saved   ", ShadowToast.getTextOfLatestToast());
        List<HashMap<String, Object>> squads = savedSquads(activity);
        assertEquals(1, squads.size());
        assertEquals("Cup side", squads.get(0).get("squad_name"));
        assertEquals("4-4-2", squads.get(0).get("squad_formation"));
        // The saved players list is indexed by slot and stores ids as strings; slot 0 holds 600025
        // after the swap.
        assertEquals("600025", ((List<HashMap<String, Object>>) squads.get(0).get("players")).get(0).get("id"));
        // The emptied keeper slot is saved as null.
        assertNull(((List<?>) squads.get(0).get("players")).get(10));
        // The score stored on save is the rating plus the chemistry shown, here 30 plus that
        // chemistry.
        int score = 30 + Integer.parseInt(MainActivity.chemistryValue.getText().toString());
        assertEquals(score, PreferenceManager.getDefaultSharedPreferences(activity).getInt("SQUADS_SCORE", 0));

        // RESTART empties every slot and zeroes both rating and chemistry.
        menu(R.id.row_1); // RESTART
        confirm();
        assertEquals(-1, builder.squadCards.get(0).getBaseId());
        assertEquals("0", MainActivity.ratingValue.getText().toString());
        assertEquals("0", MainActivity.chemistryValue.getText().toString());
    }
}
