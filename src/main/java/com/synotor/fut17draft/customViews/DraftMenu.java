/*
 * Builds the in-draft drop-down menu as a PopupWindow with four rows (finish, restart, save,
 * share), plus the dialogs those rows open. The constructor prepares the summary, restart and
 * share dialogs once. createPopup inflates the menu layout, attaches one touch listener per row
 * and starts loading an interstitial ad. A row's action fires only when the finger lifts inside
 * that row, and the popup is then dismissed. A restart either shows the loaded interstitial, whose
 * close callback does the reset, or at once resets the DraftFragment's managers and the activity's
 * rating and chemistry displays.
 */
package com.synotor.fut17draft.customViews;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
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
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.DraftFragment;

import static com.afollestad.materialdialogs.GravityEnum.CENTER;

public class DraftMenu {

    /**
     * Host activity; it supplies the resources, fragment manager, screenshot sharer and permission
     * requests that every action uses.
     */
    MainActivity activity;

    /**
     * Set by each createPopup call; the row listeners dismiss whichever popup was created last.
     */
    PopupWindow popup;

    /**
     * Its content is left empty here and is filled in by showSummary before each display.
     */
    MaterialDialog summaryDialog;
    MaterialDialog restartDialog;
    MaterialDialog shareDialog;

    public DraftMenu(MainActivity mainActivity) {
        activity = mainActivity;

        summaryDialog = new MaterialDialog.Builder(activity)
                .title("DRAFT SUMMARY")
                .content("")
                .neutralText("OK")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(CENTER)
                .contentGravity(CENTER)
                .buttonsGravity(CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .build();
        // Enlarges the neutral button's text to 18 on the built dialog; the other dialogs do the
        // same for their buttons.
        summaryDialog.getActionButton(DialogAction.NEUTRAL).setTextSize(18);

        restartDialog = new MaterialDialog.Builder(activity)
                .title("RESTART DRAFT")
                .content(activity.getResources().getString(R.string.restart_draft_body))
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
                        // OK runs restartDraft; Cancel only closes the dialog, and
                        // cancelable(false) keeps an outside tap from closing it.
                        restartDraft();
                    }
                })
                .build();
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
                    // Annotated for API 23 because requestPermissions on the activity exists only
                    // from that level; shareWithPermission shows this dialog only on 23 and above.
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Requests storage write access with request code 313, so the result
                        // reaches the activity's permission callback with that code; this callback
                        // shares nothing itself.
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 313);
                    }
                })
                .build();
        shareDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        shareDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Creates a new popup on each call and replaces the field, then loads a fresh interstitial
     * through loadAd before returning; the caller positions and shows the window.
     */
    public PopupWindow createPopup() {

        popup = new PopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.drop_down_menu_draft, null);
        PercentRelativeLayout row1 = (PercentRelativeLayout) layout.findViewById(R.id.row_1);
        PercentRelativeLayout row2 = (PercentRelativeLayout) layout.findViewById(R.id.row_2);
        PercentRelativeLayout row3 = (PercentRelativeLayout) layout.findViewById(R.id.row_3);
        PercentRelativeLayout row4 = (PercentRelativeLayout) layout.findViewById(R.id.row_4);
        ImageView icon1 = (ImageView) layout.findViewById(R.id.row_1_icon);
        ImageView icon2 = (ImageView) layout.findViewById(R.id.row_2_icon);
        ImageView icon3 = (ImageView) layout.findViewById(R.id.row_3_icon);
        ImageView icon4 = (ImageView) layout.findViewById(R.id.row_4_icon);
        // The casts assume the layout holds these ids with these view types; a wrong type throws
        // ClassCastException, and a missing id yields null and fails on the calls below.
        AutoResizeTextView label1 = (AutoResizeTextView) layout.findViewById(R.id.row_1_text);
        AutoResizeTextView label2 = (AutoResizeTextView) layout.findViewById(R.id.row_2_text);
        AutoResizeTextView label3 = (AutoResizeTextView) layout.findViewById(R.id.row_3_text);
        AutoResizeTextView label4 = (AutoResizeTextView) layout.findViewById(R.id.row_4_text);

        label1.setTypeface(MainActivity.typefaceRegular);
        label2.setTypeface(MainActivity.typefaceRegular);
        label3.setTypeface(MainActivity.typefaceRegular);
        label4.setTypeface(MainActivity.typefaceRegular);


        // Action strings must match the case labels in DraftMenuTouchListener.onTouch exactly; an
        // unknown string fires nothing but still dismisses the popup on a release inside the row.
        row1.setOnTouchListener(new DraftMenuTouchListener(icon1, label1, "FINISH"));
        row2.setOnTouchListener(new DraftMenuTouchListener(icon2, label2, "RESTART"));
        row3.setOnTouchListener(new DraftMenuTouchListener(icon3, label3, "SAVE"));
        row4.setOnTouchListener(new DraftMenuTouchListener(icon4, label4, "SHARE"));

        // Focusable lets the popup take input focus while shown; wrap-content sizes it to the
        // inflated layout.
        popup.setFocusable(true);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(layout);

        // Each popup creation replaces MainActivity.interstitialAd with a new instance, and
        // restartDraft then works with the ad loaded here.
        loadAd();

        return popup;
    }

    /**
     * Gives a row pressed feedback and fires its action only for a press released inside that row;
     * one instance per row holds that row's icon, label and action name.
     */
    private class DraftMenuTouchListener implements View.OnTouchListener {

        /**
         * Row bounds in the parent's coordinates, captured on ACTION_DOWN; null until the first
         * press, so UP and MOVE depend on a DOWN coming first.
         */
        Rect rect;
        ImageView icon;
        AutoResizeTextView label;
        String action;

        public DraftMenuTouchListener(ImageView icon, AutoResizeTextView label, String action) {
            this.icon = icon;
            this.label = label;
            this.action = action;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getLeft and getTop are relative to the parent, so this rect and the
                    // converted touch points below share that coordinate space.
                    rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    label.setTextColor(activity.getResources().getColor(R.color.gold));
                    // Returning true on DOWN claims the gesture, so the later MOVE and UP events
                    // reach this listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(activity.getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    label.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    // getX and getY are relative to the row, so adding the row's left and top
                    // moves the point into the rect's space. Example: bounds (0, 40, 200, 80) with
                    // a release at x=50, y=10 test (50, 50), which is inside, so the action runs;
                    // a release at y=-5 tests (50, 35), which is outside, so nothing fires.
                    if (rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        switch (action) {
                            case "FINISH":
                                showSummary();
                                break;
                            case "RESTART":
                                showRestartDialog();
                                break;
                            case "SHARE":
                                shareWithPermission();
                                break;
                            case "SAVE":
                                saveDraft();
                                break;
                        }
                        // The popup is dismissed only after a release inside the row; a release
                        // outside leaves it open with the row back in normal colours.
                        popup.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Highlight follows the finger: gold on dark while inside the rect captured on
                    // DOWN, normal once outside, matching what a release at that point would do.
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
                    // Actions not handled above, such as ACTION_CANCEL, are not consumed and leave
                    // the colours as they are.
                    return false;
            }
        }
    }

    /**
     * Puts a new interstitial in the static MainActivity.interstitialAd, attaches a listener and
     * starts the first load; that listener is where an ad-gated restart actually resets the draft.
     */
    public void loadAd() {
        MainActivity.interstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        MainActivity.interstitialAd.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_unit_id));
        MainActivity.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                // After the ad closes, a new ad is requested for the next restart, and the draft
                // is then reset the same way as in restartDraft's no-ad branch; this assumes the
                // container still holds a DraftFragment.
                loadAdRequest();
                ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initManagers();
                ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).squadController.showRatingStars(0);
                MainActivity.ratingValue.setText("0");
                MainActivity.chemistryProgressBar.setProgress(0);
                MainActivity.chemistryValue.setText("0");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load is retried after 5000 ms on a Handler bound to the creating
                // thread's looper, and this repeats for as long as loads keep failing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loadAdRequest();
                    }
                }, 5000);
            }
        });
        loadAdRequest();
    }

    /**
     * Each call sends a new default request to whichever ad the static field holds now; a later
     * loadAd call replaces that ad.
     */
    private void loadAdRequest() {
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        MainActivity.interstitialAd.loadAd(adRequest);
    }

    /**
     * While ScreenSize.currentPosition is below 23, the local dialog puts the count still missing
     * between two string resources, so position 18 shows 23 - 18 = 5. At 23 or above, the
     * DraftFragment's own summaryDialog is shown instead.
     */
    public void showSummary() {
        if (ScreenSize.currentPosition < 23) {
            summaryDialog.setContent(activity.getResources().getString(R.string.finish_draft_body_1) + " "
                    + (23 - ScreenSize.currentPosition) + " " + activity.getResources().getString(R.string.finish_draft_body_2));
            summaryDialog.show();
        } else {
            ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).summaryDialog.show();
        }
    }

    public void showRestartDialog() {
        restartDialog.show();
    }

    /**
     * Opens a new SquadNameDialog against the activity on each call.
     */
    public void saveDraft() {
        new SquadNameDialog().show(activity);
    }

    /**
     * On API 23 and above, the explaining dialog appears when write access is missing or the
     * platform wants a rationale, and only otherwise does the draft screenshot share start at
     * once. Below 23 the check is skipped and sharing starts directly.
     */
    @TargetApi(23)
    public void shareWithPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                shareDialog.show();
            } else {
                activity.screenshotSharer.shareDraftScreenshot();
            }
        } else {
            activity.screenshotSharer.shareDraftScreenshot();
        }
    }

    /**
     * Counts every restart in ScreenSize.refreshCount, whether or not an ad shows. With a loaded
     * interstitial, showing it defers the reset to onAdClosed; otherwise the reset runs here.
     * Needs MainActivity.interstitialAd to be set, which loadAd does.
     */
    public void restartDraft() {
        ScreenSize.refreshCount++;
        if (MainActivity.interstitialAd.isLoaded()) {
            MainActivity.interstitialAd.show();
        } else {
            ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).initManagers();
            ((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).squadController.showRatingStars(0);
            MainActivity.ratingValue.setText("0");
            MainActivity.chemistryProgressBar.setProgress(0);
            MainActivity.chemistryValue.setText("0");
        }
    }
}
