/*
 * Opens a draft, the squad builder, an SBC, a saved draft and a saved squad, and taps SHARE from
 * the options popup on each. With storage not granted, SHARE shows an explanation whose OK
 * requests the permission with code 313; the test feeds back the system's answer. It then expects
 * the overlay title, a square JPEG written to external storage, and a chooser wrapping an
 * ACTION_SEND whose subject is built from rating plus chemistry. Native graphics mode makes the
 * written JPEG decode to a bitmap with real dimensions.
 */
package com.synotor.fut17draft.share;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.BenchFragment;
import com.synotor.fut17draft.fragments.SavedSquadFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a screenshot: SHARE in each screen's options menu asks for storage, writes the square screenshot and sends the chooser. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareScreenshotTest {

    /**
     * The one permission that is both requested and matched in the request intent's extras.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void draftAsksForStorageThenSharesTheSquareScreenshot() throws Exception {
        MainActivity activity = AppDriver.start().get();
        AppDriver.tap(activity.findViewById(R.id.box_draft));
        AppDriver.idle(3000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.row_1));
        AppDriver.idle(1000);

        // Storage is not granted yet, so SHARE first shows the explanation dialog.
        tapMenuRow("SHARE");
        tapOkAndAnswer(activity, PackageManager.PERMISSION_DENIED);
        // The toast keeps its surrounding spaces, so it is compared untrimmed.
        assertEquals("   To share your squad you need to give permission to Storage   ", ShadowToast.getTextOfLatestToast());
        // A denied answer must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shareBothWays(activity, "DRAFT", "#NOBENCH", "FUT Draft");
        // After sharing, the toolbar must be visible.
        assertEquals(View.VISIBLE, activity.toolbar.getVisibility());

        // checkActivities(true) makes starting an activity that nothing resolves fail, so SHARE
        // must report that no app is available.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMenuRow("SHARE");
        assertEquals("No App Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachScreenSharesItsOwnKind() throws Exception {
        MainActivity activity = AppDriver.start().get();
        AppDriver.tap(activity.findViewById(R.id.box_draft));
        AppDriver.idle(3000);
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.row_1));
        AppDriver.idle(1000);
        // Saving the draft here gives the drafts list a row to open later.
        tapMenuRow("SAVE");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        AppDriver.tap(MainActivity.backButton);

        AppDriver.tap(activity.findViewById(R.id.box_squad_builder));
        AppDriver.tap(activity.findViewById(R.id.box_squad_builder));
        shareBothWays(activity, "SQUAD", null, "FUT Squad");
        tapMenuRow("SAVE");
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_button));
        AppDriver.tap(MainActivity.backButton);

        AppDriver.tap(activity.findViewById(R.id.box_sbc));
        AppDriver.tap(activity.findViewById(R.id.cat_1));
        // The first row tap opens the set and the second opens its first challenge.
        AppDriver.tap(((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0));
        AppDriver.tap(((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0));
        shareBothWays(activity, "SBC", SbcFragment.conditions.challengeName.getText().toString(), "FUT Squad");
        // These backs and the back arrow step out of the SBC screens to the main menu.
        for (int i = 0; i < 4; i++) AppDriver.tap(MainActivity.backButton);
        AppDriver.tap(AppDriver.current(activity).getView().findViewById(R.id.back_button));

        AppDriver.tap(activity.findViewById(R.id.box_my_club));
        AppDriver.tap(activity.findViewById(R.id.box_drafts));
        // Row 0 is the draft saved at the start of this test.
        AppDriver.tap(((ViewGroup) activity.findViewById(R.id.scrollview_linear_layout)).getChildAt(0));
        assertTrue(AppDriver.current(activity) instanceof BenchFragment);
        shareBothWays(activity, "DRAFT", "#NOBENCH", "FUT Draft");
        AppDriver.tap(MainActivity.backButton);
        AppDriver.tap(MainActivity.backButton);

        AppDriver.tap(activity.findViewById(R.id.box_squads));
        // Row 0 is the squad saved from the squad builder.
        AppDriver.tap(((ViewGroup) activity.findViewById(R.id.scrollview_linear_layout)).getChildAt(0));
        assertTrue(AppDriver.current(activity) instanceof SavedSquadFragment);
        shareBothWays(activity, "SQUAD", null, "FUT Squad");
    }

    /** Shares once through the storage request, then straight away now that storage is granted. */
    private static void shareBothWays(MainActivity activity, String title, String subtitle, String kind) throws Exception {
        // Denying first makes every screen go through the request path; once granted, the second
        // SHARE skips the explanation.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        tapMenuRow("SHARE");
        tapOkAndAnswer(activity, PackageManager.PERMISSION_GRANTED);
        assertShared(activity, title, subtitle, kind);
        tapMenuRow("SHARE");
        assertShared(activity, title, subtitle, kind);
    }

    /** OK on the explanation asks for storage (request 313); the system's answer comes back to the activity. */
    private static void tapOkAndAnswer(MainActivity activity, int answer) {
        MaterialDialog explanation = (MaterialDialog) ShadowDialog.getLatestDialog();
        AppDriver.tap(explanation.getActionButton(DialogAction.POSITIVE));
        // The activity must have requested with code 313, and the request intent must name exactly
        // STORAGE.
        assertEquals(313, shadowOf(activity).getLastRequestedPermission().requestCode);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(STORAGE, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The grant is applied before the result arrives, so any check of the permission made on
        // receipt agrees with the answer.
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // receiveResult imitates the system permission screen returning its names and results
        // extras to the activity.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{answer}));
        // idle(0) runs the work posted when the result is handled.
        AppDriver.idle(0);
    }

    /** The overlay shows the kind (and the subtitle, where the screen sets one), the square JPEG is written and the chooser carries it with its subject. */
    private static void assertShared(MainActivity activity, String title, String subtitle, String kind) throws Exception {
        assertEquals(title, MainActivity.screenshotTitle.getText().toString());
        if (subtitle != null) assertEquals(subtitle, MainActivity.screenshotSubtitle.getText().toString());
        File image = new File(Environment.getExternalStorageDirectory(), "Android/data/com.synotor.fut17draft/Screenshots/screenshot.jpg");
        Bitmap shared = BitmapFactory.decodeFile(image.getPath());
        // Equal width and height show that the screenshot was cropped square.
        assertEquals(shared.getHeight(), shared.getWidth());
        // Deleting the file confirms that it existed, and makes the next share write it anew.
        assertTrue(image.delete());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Screenshot", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        int points = Integer.parseInt(MainActivity.ratingValue.getText().toString()) + Integer.parseInt(MainActivity.chemistryValue.getText().toString());
        // For rating 80 and chemistry 90 the subject reads "My 170 rated FUT Draft".
        assertEquals("My " + points + " rated " + kind, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The stream must be a file URI pointing at the same image that was checked above.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void tapMenuRow(String label) {
        AppDriver.tap(MainActivity.optionsButton);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ArrayList<View> found = new ArrayList<>();
        popup.getContentView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches any view whose text contains the label, ignoring case; the
        // first match's parent, the popup row, takes the tap.
        AppDriver.tap((View) found.get(0).getParent());
    }
}
