package com.synotor.fut17draft.squadbuilder;

import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowDialog;

import static com.synotor.fut17draft.squadbuilder.SquadSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: My Club, SQUADS, open a saved squad, DELETE it. */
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
        save("Keepers"); // in the starting formation
        tap(MainActivity.backButton);
        tap(AppDriver.current(activity).getView().findViewById(R.id.back_button));

        tap(activity.findViewById(R.id.box_my_club));
        tap(activity.findViewById(R.id.box_squads));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.scrollview_linear_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals("30", ((SquadRowView) rows.getChildAt(0)).getSquadRating());
        tap(rows.getChildAt(0));
        AppDriver.idle(500);
        SavedSquadFragment saved = (SavedSquadFragment) AppDriver.current(activity);
        assertEquals(600006, ((CardSmall) saved.getView().findViewById(R.id.card_11)).getBaseId());
        assertEquals(600001, ((CardSmall) saved.getView().findViewById(R.id.card_1)).getBaseId());
        assertEquals("30", MainActivity.ratingValue.getText().toString());
        assertEquals(chemistry, MainActivity.chemistryValue.getText().toString());
        System.out.println("screenshot: " + AppDriver.screenshot(activity, "saved_squad"));

        menu(R.id.row_1); // SHARE: storage is not granted, so it asks first
        MaterialDialog share = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals(activity.getString(R.string.share_draft_header), share.getTitleView().getText().toString());
        share.dismiss();

        menu(R.id.row_2); // DELETE
        confirm();
        assertTrue(AppDriver.current(activity) instanceof MySquadsFragment2);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.scrollview_linear_layout)).getChildCount());
        assertEquals(0, savedSquads(activity).size());
    }
}
