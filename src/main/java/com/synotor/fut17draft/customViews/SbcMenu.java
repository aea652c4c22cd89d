/*
 * Builds the drop-down menu used over the SbcFragment as a PopupWindow with a restart row and a
 * share row, together with the confirmation and permission dialogs those rows open. The
 * constructor prepares both dialogs once, and createPopup inflates the layout and binds one touch
 * listener per row. A row's action runs only when the finger lifts inside that row, and then the
 * popup closes. A confirmed restart asks the SbcFragment in the fragment container to reset its
 * squad, and sharing goes through the activity's screenshot sharer.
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
import com.synotor.fut17draft.sbc.SbcFragment;

import static com.afollestad.materialdialogs.GravityEnum.CENTER;

public class SbcMenu {

    MainActivity activity;

    /**
     * Set by each createPopup call; the row listeners dismiss this latest popup after an action
     * fires.
     */
    PopupWindow popup;

    MaterialDialog restartDialog;
    MaterialDialog shareDialog;

    /**
     * The restart dialog calls restartSquad only from its callback. Cancel just closes the dialog,
     * since cancelable(false) keeps it from being dismissed by tapping outside.
     */
    public SbcMenu(MainActivity mainActivity) {
        // Stored first because both dialog builders below read the activity's resources.
        activity = mainActivity;

        restartDialog = new MaterialDialog.Builder(activity)
                .title("RESTART")
                .content(activity.getResources().getString(R.string.restart_squad_body))
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(CENTER)
                .contentGravity(CENTER)
                .buttonsGravity(CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        restartSquad();
                    }
                })
                .build();
        // Text size 18 is applied to the built dialog's OK and Cancel buttons.
        restartDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        restartDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);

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
                    // that level or higher.
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Requests storage write access with request code 313; the activity's
                        // permission callback receives the result, and no share starts here.
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 313);
                    }
                })
                .build();
        shareDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        shareDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Each call makes a new layout and popup and overwrites the popup field; no ad is loaded here.
     */
    public PopupWindow createPopup() {
        popup = new PopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.drop_down_menu_sbc, null);
        PercentRelativeLayout row1 = (PercentRelativeLayout) layout.findViewById(R.id.row_1);
        PercentRelativeLayout row2 = (PercentRelativeLayout) layout.findViewById(R.id.row_2);
        ImageView icon1 = (ImageView) layout.findViewById(R.id.row_1_icon);
        ImageView icon2 = (ImageView) layout.findViewById(R.id.row_2_icon);

        // The casts assume drop_down_menu_sbc holds these ids with these view types.
        AutoResizeTextView label1 = (AutoResizeTextView) layout.findViewById(R.id.row_1_text);
        AutoResizeTextView label2 = (AutoResizeTextView) layout.findViewById(R.id.row_2_text);

        label1.setTypeface(MainActivity.typefaceRegular);
        label2.setTypeface(MainActivity.typefaceRegular);

        // Action strings must equal the case labels in SbcMenuTouchListener; row 1 restarts and
        // row 2 shares.
        row1.setOnTouchListener(new SbcMenuTouchListener(icon1, label1, "RESTART"));
        row2.setOnTouchListener(new SbcMenuTouchListener(icon2, label2, "SHARE"));

        // Focusable gives the popup input focus, and wrap-content width and height size it to its
        // layout.
        popup.setFocusable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);
        return popup;
    }

    /**
     * Per-row touch handler that gives pressed feedback and runs its action only for a release
     * inside the row.
     */
    private class SbcMenuTouchListener implements View.OnTouchListener {

        /**
         * Captured on ACTION_DOWN in parent coordinates; null before the first DOWN, which MOVE
         * and UP rely on.
         */
        Rect rect;
        ImageView icon;
        AutoResizeTextView label;
        String action;

        public SbcMenuTouchListener(ImageView icon, AutoResizeTextView label, String action) {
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
                    // True on DOWN keeps the MOVE and UP events of this gesture coming to this
                    // listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    label.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    // Converts the row-relative touch point to parent space before testing.
                    // Example: bounds (0, 60, 250, 120) and a release at (30, 20) test (30, 80),
                    // which is inside, so the action runs and the popup is dismissed.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        switch (action) {
                            case "RESTART":
                                showRestartDialog();
                                break;
                            case "SHARE":
                                shareWithPermission();
                                break;
                        }
                        popup.dismiss();
                    }
                    return true;
                // MOVE updates the highlight to show whether a release at the current point would
                // fire the action.
                case MotionEvent.ACTION_MOVE:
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
                    // Unhandled actions such as ACTION_CANCEL are not consumed and change no
                    // colours.
                    return false;
            }
        }
    }

    /**
     * Shows the dialog built once in the constructor; repeated calls reuse it.
     */
    public void showRestartDialog() {
        restartDialog.show();
    }

    /**
     * On API 23 and above, shows the explaining dialog if write access is missing or a rationale
     * is wanted, and otherwise shares the screenshot at once; on older versions it shares without
     * any check.
     */
    @TargetApi(23)
    public void shareWithPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareDialog.show();
            } else {
                activity.screenshotSharer.shareSbcOrSquadScreenshot();
            }
        } else {
            activity.screenshotSharer.shareSbcOrSquadScreenshot();
        }
    }

    /**
     * Assumes the fragment in fragment_container is an SbcFragment; the cast throws otherwise.
     */
    public void restartSquad() {
        ((SbcFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).resetSquad();
    }
}
