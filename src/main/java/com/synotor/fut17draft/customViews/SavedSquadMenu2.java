/*
 * Shows a two-row popup menu for a saved squad and the two confirmation dialogs behind it. The
 * constructor builds a delete dialog and a share dialog once and keeps them for reuse. createPopup
 * inflates the menu and gives each row a touch listener that acts only when the finger lifts
 * inside the row. The share row goes through shareSquad, which shares at once or first shows the
 * dialog that asks for storage permission. The delete row shows the delete dialog, whose OK
 * deletes through the fragment on screen.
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
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.SavedSquadFragment;

public class SavedSquadMenu2 {
    MainActivity activity;
    PopupWindow popupWindow;
    /**
     * Built once in the constructor and shown again on each use, so their text, theme and button
     * sizes are set only there.
     */
    MaterialDialog deleteDialog, shareDialog;

    public SavedSquadMenu2(final MainActivity activity) {
        this.activity = activity;
        // cancelable(false) means the dialog closes only through its OK or Cancel button, not by
        // back or an outside tap.
        deleteDialog = new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete_squad_header))
                .content(activity.getString(R.string.delete_squad_body))
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        // Assumes the fragment in fragment_container is a SavedSquadFragment when
                        // OK is pressed; the cast fails for any other fragment type.
                        SavedSquadFragment savedSquadFragment = (SavedSquadFragment) SavedSquadMenu2.this.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                        savedSquadFragment.deleteSquad();
                    }
                })
                .build();
        // The action buttons exist only once the dialog is built, so their text size is set after
        // build() rather than on the builder.
        deleteDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        deleteDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
        shareDialog = new MaterialDialog.Builder(activity)
                .title(activity.getResources().getString(R.string.share_draft_header))
                .content(activity.getResources().getString(R.string.share_draft_body))
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    // Activity.requestPermissions needs API 23, and this dialog is shown only from
                    // the API 23 branch of shareSquad. The user's answer reaches the activity's
                    // permission result callback under request code 313.
                    @TargetApi(23)
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 313);
                    }
                })
                .build();
        shareDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        shareDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Each call makes a new PopupWindow and overwrites the field, so the row listeners dismiss
     * whichever popup was created last.
     */
    public PopupWindow createPopup() {
        popupWindow = new PopupWindow(activity);

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout size is not applied; the WRAP_CONTENT
        // width and height set below size the popup instead.
        View view = layoutInflater.inflate(R.layout.drop_down_menu_saved_squad, null);

        PercentRelativeLayout row1 = (PercentRelativeLayout) view.findViewById(R.id.row_1);
        PercentRelativeLayout row2 = (PercentRelativeLayout) view.findViewById(R.id.row_2);
        ImageView row1Icon = (ImageView) view.findViewById(R.id.row_1_icon);
        ImageView row2Icon = (ImageView) view.findViewById(R.id.row_2_icon);
        AutoResizeTextView row1Text = (AutoResizeTextView) view.findViewById(R.id.row_1_text);
        AutoResizeTextView row2Text = (AutoResizeTextView) view.findViewById(R.id.row_2_text);

        row1Text.setTypeface(MainActivity.typefaceRegular);
        row2Text.setTypeface(MainActivity.typefaceRegular);

        // The action string picks what the row does on release: SHARE calls shareSquad and DELETE
        // calls showDeleteDialog.
        row1.setOnTouchListener(new MenuRowTouchListener(row1Icon, row1Text, "SHARE"));
        row2.setOnTouchListener(new MenuRowTouchListener(row2Icon, row2Text, "DELETE"));

        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);

        return popupWindow;
    }

    /**
     * Gives a menu row pressed colours (dark background, gold icon and text) while the finger is
     * on it, and fires the row's action when the finger lifts inside the row.
     */
    private class MenuRowTouchListener implements View.OnTouchListener {
        ImageView icon;
        AutoResizeTextView label;
        String action;
        /**
         * Row bounds in parent coordinates, taken at ACTION_DOWN and used by the later MOVE and UP
         * checks.
         */
        Rect touchBounds;

        public MenuRowTouchListener(ImageView icon, AutoResizeTextView label, String action) {
            this.icon = icon;
            this.label = label;
            this.action = action;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getLeft/getTop are relative to the parent while event.getX/getY are relative
                    // to this view, so the later checks add the view's offset to the touch point.
                    // For a row at left 0, top 40 touched at (150, 20), the tested point is (150,
                    // 60), inside the rect.
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    label.setTextColor(activity.getResources().getColor(R.color.gold));

                    // Returning true claims the gesture, so this listener also receives the MOVE
                    // and UP events that follow.
                    return true;
                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    label.setTextColor(activity.getResources().getColor(R.color.black_ea));

                    // A release outside the row only restores the normal colours; the action runs
                    // and the popup closes only for a release inside it.
                    if (touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        switch (action) {
                            case "SHARE":
                                shareSquad();

                                break;
                            case "DELETE":
                                showDeleteDialog();

                                break;
                        }

                        popupWindow.dismiss();
                    }

                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Sliding off the row drops the pressed look and sliding back restores it, so
                    // the colours show whether a release would fire.
                    if (!touchBounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                        label.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    } else {
                        view.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                        label.setTextColor(activity.getResources().getColor(R.color.gold));
                    }

                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Below API 23 storage permission comes with install, so the screenshot is shared directly.
     * From 23 on, it shares directly only when the permission is granted and no rationale is due;
     * otherwise shareDialog explains, and its OK asks for the permission.
     */
    @TargetApi(23)
    public void shareSquad() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Share right away when the permission is granted, otherwise show the dialog that requests it
            if ((android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (!activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                activity.screenshotSharer.shareSquadScreenshot();
            } else {
                shareDialog.show();
            }
        } else {
            activity.screenshotSharer.shareSquadScreenshot();
        }
    }

    public void showDeleteDialog() {
        deleteDialog.show();
    }
}
