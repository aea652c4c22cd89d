/*
 * Checks which owned cards a squad builder search returns, and how the filter dialog's league and
 * club rows and RESET behave. found writes FilterDialog.filterValues directly, a baseline of ANY
 * values plus the chosen overrides, then runs SEARCH and collects the result ids. Each assertion
 * therefore tests exactly one filter combination, whatever the dialog's fields show. Results are
 * compared as sets, so the order of the results list does not matter.
 */
package com.synotor.fut17draft.squadbuilder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
import java.util.HashSet;
import java.util.Set;

import static com.synotor.fut17draft.squadbuilder.SquadSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The squad builder's filter: which owned cards a search lists, the club row, RESET. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterRulesTest {

    @Test
    public void searchListsOwnedUnusedCardsMatchingEveryFilter() throws Exception {
        // GK; ST (league 10); ST special (league 13, club 10, nation 129); ST (league 13, club 95,
        // nation 129); CF (league 13); LW silver
        MainActivity activity = start("600006", "600001", "20600059", "600025", "600013", "600192");
        SquadBuilderFragment builder = openBuilder(activity);
        // Opens the filter dialog from slot 0; found then overwrites its preset position.
        tap(builder.squadCards.get(0));

        assertEquals(ids("600001", "20600059", "600025"), found("position", "ST"));
        // ATTACKERS takes in the ST, CF and LW cards but not the keeper.
        assertEquals(ids("600001", "20600059", "600025", "600013", "600192"), found("position", "ATTACKERS"));
        assertEquals(ids("20600059"), found("name", "grem"));
        assertEquals(ids("20600059"), found("quality", "SPECIAL"));
        assertEquals(ids("600192"), found("quality", "SILVER"));
        // GOLD leaves out both the special card and the silver LW.
        assertEquals(ids("600006", "600001", "600025", "600013"), found("quality", "GOLD"));
        assertEquals(ids("20600059", "600025"), found("nationId", 129));
        assertEquals(ids("20600059", "600025", "600013"), found("leagueId", 13));
        // Filters combine: league 13 alone gives three cards, and adding club 95 leaves one.
        assertEquals(ids("600025"), found("leagueId", 13, "clubId", 95));

        // RESET clears the values the last found call left, since they would otherwise carry into
        // the next slot's search.
        tap(FilterDialog.dialog.findViewById(R.id.reset_button)); // filters stay set from slot to slot
        FilterDialog.dialog.dismiss();
        // Places the keeper in slot 10, which marks it used and keeps it out of later searches.
        place(builder, 10); // the only GK, now used
        tap(builder.squadCards.get(9));
        // No GK is left to list, so the search shows a toast and no results dialog; search waits
        // for either.
        assertEquals(ids(), found("position", "GK"));
        assertEquals("   No players found   ", ShadowToast.getTextOfLatestToast());
        // With every filter at ANY, each owned card except the used keeper is listed: five ids.
        assertEquals(ids("600001", "20600059", "600025", "600013", "600192"), found());
    }

    @Test
    public void clubWaitsForALeagueAndResetClearsEveryFilter() throws Exception {
        MainActivity activity = start("600006");
        tap(openBuilder(activity).squadCards.get(0));

        // The club row only shows a toast until a league is chosen.
        tap(FilterDialog.dialog.findViewById(R.id.club_row));
        assertEquals("   Choose the League first   ", ShadowToast.getTextOfLatestToast());
        tap(FilterDialog.dialog.findViewById(R.id.league_row));
        // Row 1 of the league picker sets the league id to 13.
        tap(row(1)); // Premier League
        assertEquals("Premier League", FilterDialog.leagueField.getText().toString());
        assertEquals(13, FilterDialog.filterValues.get("leagueId"));
        tap(FilterDialog.dialog.findViewById(R.id.club_row));
        View club = row(1);
        tap(club);
        // The club field takes the row's visible text, and the filter takes the number in the
        // row's id view.
        assertEquals(((TextView) club.findViewById(R.id.text)).getText().toString(), FilterDialog.clubField.getText().toString());
        assertEquals(Integer.valueOf(((TextView) club.findViewById(R.id.id)).getText().toString()), FilterDialog.filterValues.get("clubId"));

        // RESET sets every field back to ANY and filterValues to the same baseline found starts
        // from.
        tap(FilterDialog.dialog.findViewById(R.id.reset_button));
        for (TextView field : Arrays.asList(FilterDialog.positionField, FilterDialog.nationField,
                FilterDialog.leagueField, FilterDialog.clubField, FilterDialog.qualityField)) {
            assertEquals("ANY", field.getText().toString());
        }
        HashMap<String, Object> any = new HashMap<>();
        any.put("name", "");
        any.put("position", "ANY");
        any.put("nationId", -1);
        any.put("leagueId", -1);
        any.put("clubId", -1);
        any.put("quality", "ANY");
        assertEquals(any, FilterDialog.filterValues);
    }

    /** Ids a SEARCH lists with these filters (key, value, ...) and the rest at ANY. */
    private static Set<String> found(Object... filters) {
        // These are the values RESET writes, so any key not passed in matches everything.
        FilterDialog.filterValues.put("name", "");
        FilterDialog.filterValues.put("position", "ANY");
        FilterDialog.filterValues.put("nationId", -1);
        FilterDialog.filterValues.put("leagueId", -1);
        FilterDialog.filterValues.put("clubId", -1);
        FilterDialog.filterValues.put("quality", "ANY");
        // Arguments are read as key, value pairs; an odd count runs past the end of the array.
        for (int i = 0; i < filters.length; i += 2) FilterDialog.filterValues.put((String) filters[i], filters[i + 1]);
        search();
        // A results dialog is dismissed so the filter dialog is on top for the next call; if only
        // a toast appeared, the latest dialog is still the filter and stays open.
        if (ShadowDialog.getLatestDialog() != FilterDialog.dialog) ShadowDialog.getLatestDialog().dismiss();
        Set<String> ids = new HashSet<>();
        // filteredPlayers holds the last search's list, which is empty after the GK search that
        // found nothing.
        for (HashMap<String, Object> player : FilterDialog.filteredPlayers) ids.add(player.get("id").toString());
        return ids;
    }

    private static Set<String> ids(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /** A row of the picker list showing. */
    private static View row(int index) {
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Checked first so a closed picker fails here rather than on a missing child; getChildAt
        // counts only laid-out rows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return list.getChildAt(index);
    }
}
