package com.synotor.fut17draft.draft;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.DraftFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The taps the three draft jobs share: open the draft, pick from the player dialog, use the options menu. */
final class DraftSteps {

    /**
     * Holds static helpers only.
     */
    private DraftSteps() {
    }

    /** Main menu -> DRAFT; returns the draft screen with its captain dialog up. */
    static DraftFragment openDraft(MainActivity activity) {
        AppDriver.tap(activity.findViewById(R.id.box_draft));
        // Lets the fragment transaction and the captain dialog settle.
        AppDriver.idle(0);
        return (DraftFragment) AppDriver.current(activity);
    }

    /** Waits for the latest pick dialog's rows to show and take taps, then taps the given row. */
    static void pick(int rowId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        final View row = dialog.findViewById(rowId);
        // Rows animate in, and a tap before they are clickable and visible would be lost.
        waitFor(() -> row.isClickable() && row.getVisibility() == View.VISIBLE);
        AppDriver.tap(row);
    }

    /** Fills every empty slot, sliding the bench in for the reserves. */
    static void fillSquad(DraftFragment draft) {
        for (int i = 0; i < draft.allCards.size(); i++) {
            CardSmall card = draft.allCards.get(i);
            if (card.player != null) continue;
            // Slot 11 is the first bench card. The bench must slide in first, and 600 ms covers
            // its half-second move.
            if (i == 11) {
                AppDriver.tap(draft.showSubAndResButton);
                advance(600);
            }
            AppDriver.tap(card);
            pick(R.id.row_1);
        }
    }

    static String header() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.choose_player_header_text)).getText().toString();
    }

    /** Options button -> the given row of the popup it opens. */
    static void menu(int rowId) {
        AppDriver.tap(MainActivity.optionsButton);
        // The options popup is the latest popup window the application opened.
        AppDriver.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId));
    }

    /** Moves the main looper's clock (animations, postDelayed) without waiting. */
    static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Idles until a background task has posted what the condition looks for. */
    static void waitFor(BooleanSupplier condition) {
        // Idles at most 500 × 20 ms = 10 s, then asserts, so a timeout fails instead of passing
        // silently.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) AppDriver.idle(20);
        assertTrue(condition.getAsBoolean());
    }
}
