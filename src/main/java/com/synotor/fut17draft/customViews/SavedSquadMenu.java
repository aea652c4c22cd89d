/*
 * Builds the drop-down menu for a saved squad as a PopupWindow with a share row and a delete row,
 * plus the dialogs they open. The constructor prepares a delete confirmation and a
 * share-permission dialog, and createPopup inflates the layout and attaches one touch listener per
 * row. A row's action fires only when the finger lifts inside that row, after which the popup is
 * dismissed. Deletion goes to the BenchFragment in the fragment container, and sharing uses the
 * activity's screenshot sharer for the bench screenshot.
 */
package com.synotor.fut17draft.customViews;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.BenchFragment;

import static com.afollestad.materialdialogs.GravityEnum.CENTER;

public class SavedSquadMenu {

    MainActivity activity;

    /**
     * Replaced on each createPopup call; the listeners dismiss the most recently created popup.
     */
    PopupWindow popup;

    MaterialDialog deleteDialog;
    MaterialDialog shareDialog;

    public SavedSquadMenu(MainActivity mainActivity) {
        activity = mainActivity;

        deleteDialog = new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete_squad_header))
                .content(activity.getString(R.string.delete_squad_body))
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(CENTER)
                .contentGravity(CENTER)
                .buttonsGravity(CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // OK hands deletion to the BenchFragment now in fragment_container, so the
                    // cast fails if another fragment is shown; Cancel just closes the dialog.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ((BenchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deleteDraft();
                    }
                })
                .build();
        deleteDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        deleteDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);

        shareDialog = new MaterialDialog.Builder(activity)
                .title(activity.getResources().getString(R.string.share_draft_header))
                .content(activity.getResources().getString(R.string.share_draft_body))
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(CENTER)
                .contentGravity(CENTER)
                .buttonsGravity(CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Annotated for API 23 because shareWithPermission shows this dialog only at
                    // that level or higher, where requestPermissions exists.
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Requests storage write access with request code 313; the result goes to
                        // the activity's permission callback, and nothing is shared from here.
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 313);
                    }
                })
                .build();
        shareDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        shareDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Each call inflates a fresh layout into a new popup and stores that popup in the field.
     */
    public PopupWindow createPopup() {
        popup = new PopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.drop_down_menu_saved_squad, null);
        PercentRelativeLayout row1 = (PercentRelativeLayout) layout.findViewById(R.id.row_1);
        PercentRelativeLayout row2 = (PercentRelativeLayout) layout.findViewById(R.id.row_2);
        ImageView icon1 = (ImageView) layout.findViewById(R.id.row_1_icon);
        ImageView icon2 = (ImageView) layout.findViewById(R.id.row_2_icon);
        AutoResizeTextView label1 = (AutoResizeTextView) layout.findViewById(R.id.row_1_text);
        AutoResizeTextView label2 = (AutoResizeTextView) layout.findViewById(R.id.row_2_text);

        label1.setTypeface(MainActivity.typefaceRegular);
        label2.setTypeface(MainActivity.typefaceRegular);

        // Action names must match the switch cases in SavedSquadTouchListener; row 1 shares and
        // row 2 deletes.
        row1.setOnTouchListener(new SavedSquadTouchListener(icon1, label1, "SHARE"));
        row2.setOnTouchListener(new SavedSquadTouchListener(icon2, label2, "DELETE"));

        // Focusable gives the popup input focus, and wrap-content sizes it to the inflated layout.
        popup.setFocusable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);
        return popup;
    }

    /**
     * Per-row listener that highlights the row while pressed, fires its action on a release inside
     * the row's bounds and then dismisses the popup.
     */
    private class SavedSquadTouchListener implements View.OnTouchListener {

        /**
         * Bounds in parent coordinates captured on ACTION_DOWN; MOVE and UP read them, so they
         * rely on a DOWN arriving first.
         */
        Rect rect;
        ImageView icon;
        AutoResizeTextView label;
        String action;

        public SavedSquadTouchListener(ImageView icon, AutoResizeTextView label, String action) {
            this.icon = icon;
            this.label = label;
            this.action = action;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    label.setTextColor(activity.getResources().getColor(R.color.gold));
                    // Returning true on DOWN makes this listener receive the rest of the gesture.
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    label.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    // The touch point is relative to the row, so the row's left and top are added
                    // before comparing with the parent-space rect. Example: bounds (0, 0, 300, 60)
                    // and a release at (120, 70) test (120, 70), below the row, so nothing fires
                    // and the popup stays open.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        switch (action) {
                            case "SHARE":
                                shareWithPermission();
                                break;
                            case "DELETE":
                                showDeleteDialog();
                                break;
                        }
                        // Dismissal happens only after a release inside the row; a release outside
                        // just restores the colours.
                        popup.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Highlight follows the finger: on while inside the bounds captured on DOWN,
                    // off once outside.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                        label.setTextColor(activity.getResources().getColor(R.color.gold));
                    } else {
                        v.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                        label.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                default:
                    // Events not handled above, such as ACTION_CANCEL, are left unconsumed with no
                    // colour change.
                    return false;
            }
        }
    }

    /**
     * On API 23 and above, the explaining dialog appears if write access is missing or a rationale
     * is wanted, and otherwise the bench screenshot is shared right away; below 23 it shares
     * directly.
     */
    @TargetApi(23)
    public void shareWithPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareDialog.show();
            } else {
                activity.screenshotSharer.shareBenchDraftScreenshot();
            }
        } else {
            activity.screenshotSharer.shareBenchDraftScreenshot();
        }
    }

    /**
     * Shows the prepared confirmation; deletion happens only if the user presses OK.
     */
    public void showDeleteDialog() {
        deleteDialog.show();
    }
}
