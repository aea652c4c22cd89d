/*
 * Drop-down menu for the squad screen with restart, save and share rows. Each row has a touch
 * listener that lights it while pressed and runs its action when released inside it. The
 * constructor builds the restart and share confirmation dialogs in advance. createPopupWindow
 * builds the popup and calls setupAds, which loads the interstitial ad stored in
 * MainActivity.interstitialAdBackup; onSaveClicked reads that ad, so createPopupWindow has to run
 * before any menu action. Save ends in SquadNameDialog either after the ad closes or at once.
 * Share checks storage permission first on Android M and later, and restart resets the SBC
 * fragment or the squad builder fragment according to MainActivity.isSbcMode.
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
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

public class SquadMenu {

    PopupWindow popupWindow;
    MainActivity activity;
    MaterialDialog restartDialog;
    MaterialDialog shareDialog;

    public SquadMenu(MainActivity activity) {
        this.activity = activity;

        // Not cancelable, so only its buttons close it; only the positive button has a callback,
        // and that callback resets the squad.
        restartDialog = new MaterialDialog.Builder(activity)
                .title("RESTART")
                .content(activity.getResources().getString(R.string.restart_squad_body))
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        restartSquad();
                    }
                })
                .build();
        // The action buttons exist only after build, so their text size is set here rather than in
        // the builder.
        restartDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        restartDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);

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
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only reached through the Android M and later branch of onShareClicked,
                        // since requestPermissions on an activity needs API 23. This class shares
                        // nothing after the grant; the request comes back to the activity's
                        // permission result callback with code 313.
                        SquadMenu.this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 313);
                    }
                })
                .build();
        shareDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        shareDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Each call builds a new popup and a new ad. The popupWindow field is replaced, so the
     * listeners dismiss the newest popup.
     */
    public PopupWindow createPopupWindow() {
        this.popupWindow = new PopupWindow(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.drop_down_menu_squad_builder, null);

        PercentRelativeLayout itemRestart = (PercentRelativeLayout) popupView.findViewById(R.id.row_1);
        PercentRelativeLayout itemSave = (PercentRelativeLayout) popupView.findViewById(R.id.row_2);
        PercentRelativeLayout itemShare = (PercentRelativeLayout) popupView.findViewById(R.id.row_3);

        ImageView restartIcon = (ImageView) popupView.findViewById(R.id.row_1_icon);
        ImageView saveIcon = (ImageView) popupView.findViewById(R.id.row_2_icon);
        ImageView shareIcon = (ImageView) popupView.findViewById(R.id.row_3_icon);

        AutoResizeTextView restart = (AutoResizeTextView) popupView.findViewById(R.id.row_1_text);
        AutoResizeTextView save = (AutoResizeTextView) popupView.findViewById(R.id.row_2_text);
        AutoResizeTextView share = (AutoResizeTextView) popupView.findViewById(R.id.row_3_text);
        restart.setTypeface(MainActivity.typefaceRegular);
        save.setTypeface(MainActivity.typefaceRegular);
        share.setTypeface(MainActivity.typefaceRegular);

        itemRestart.setOnTouchListener(new MenuItemTouchListener(restartIcon, restart, "RESTART"));
        itemSave.setOnTouchListener(new MenuItemTouchListener(saveIcon, save, "SAVE"));
        itemShare.setOnTouchListener(new MenuItemTouchListener(shareIcon, share, "SHARE"));

        // Focusable lets the popup take key events such as back instead of passing them to the
        // screen below it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);

        setupAds();

        return popupWindow;
    }

    /**
     * The listener is set before the first load so a failed first load is retried too. Closing the
     * ad loads the next one and then opens the name dialog, so the save flow goes on after the ad.
     */
    public void setupAds() {
        MainActivity.interstitialAdBackup = new InterstitialAd(activity);
        MainActivity.interstitialAdBackup.setAdUnitId(activity.getResources().getString(R.string.interstitial_ad_unit_id));

        MainActivity.interstitialAdBackup.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdRequest();
                new SquadNameDialog().show(activity);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Every failure schedules another attempt 5000 ms later, so retries go on until a
                // load succeeds. The Handler posts to the looper of the thread that receives the
                // callback.
                super.onAdFailedToLoad(errorCode);
                // Retry loading the ad after a short delay
                new Handler().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                loadAdRequest();
                            }
                        }, 5000);
            }

        });

        loadAdRequest();
    }

    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        MainActivity.interstitialAdBackup.loadAd(adRequest);
    }

    public void showRestartDialog() {
        restartDialog.show();
    }

    /**
     * Both branches end at SquadNameDialog; with a loaded ad the dialog opens only once the ad is
     * closed.
     */
    public void onSaveClicked() {
        if (MainActivity.interstitialAdBackup.isLoaded())
            MainActivity.interstitialAdBackup.show();
        else
            new SquadNameDialog().show(activity);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onShareClicked() {
        // Below Android M storage permission is granted at install time, so the screenshot is
        // shared straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Share right away when storage access is granted, otherwise explain and ask for it
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MainActivity.screenshotSharer.shareSbcOrSquadScreenshot();
            } else {
                shareDialog.show();
            }
        } else {
            MainActivity.screenshotSharer.shareSbcOrSquadScreenshot();
        }
    }

    /**
     * The fragment cast depends on the isSbcMode flag. If the container holds the other
     * fragment type, this throws ClassCastException; if the container is empty, it throws
     * NullPointerException.
     */
    public void restartSquad() {
        if (MainActivity.isSbcMode) {
            SbcFragment fragment = (SbcFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment.resetSquad();
        } else {
            SquadBuilderFragment fragment = (SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            fragment.reset();
        }

    }


    /**
     * One listener per row. The action string picks which of the three handlers runs on release; a
     * string matching none runs nothing but still dismisses the popup. Pressed rows show a black
     * background with gold icon and text, and released rows show white with black.
     */
    private class MenuItemTouchListener implements View.OnTouchListener {
        ImageView icon;
        AutoResizeTextView label;
        Rect bounds;
        String action;

        public MenuItemTouchListener(ImageView icon, AutoResizeTextView label, String action) {
            this.icon = icon;
            this.label = label;
            this.action = action;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x;
            int y;
            switch (event.getAction()) {
                // Bounds are taken at press time in the parent's coordinates; returning true keeps
                // the MOVE and UP events coming to this listener.
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundColor(SquadMenu.this.activity.getResources().getColor(R.color.black_ea));
                    icon.setColorFilter(SquadMenu.this.activity.getResources().getColor(R.color.gold));
                    label.setTextColor(SquadMenu.this.activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundColor(SquadMenu.this.activity.getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(SquadMenu.this.activity.getResources().getColor(R.color.black_ea));
                    label.setTextColor(SquadMenu.this.activity.getResources().getColor(R.color.black_ea));
                    // Touch coordinates are relative to the row, so adding its left and top
                    // matches them with bounds.
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (bounds.contains(x, y)) {
                        switch (action) {
                            case "RESTART":
                                showRestartDialog();
                                break;
                            case "SAVE":
                                onSaveClicked();
                                break;
                            case "SHARE":
                                onShareClicked();
                                break;
                        }
                        // The popup closes only on a release inside the row; lifting the finger
                        // outside leaves the menu open with nothing run.
                        popupWindow.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (!bounds.contains(x, y)) {
                        v.setBackgroundColor(SquadMenu.this.activity.getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(SquadMenu.this.activity.getResources().getColor(R.color.black_ea));
                        label.setTextColor(SquadMenu.this.activity.getResources().getColor(R.color.black_ea));
                    } else {
                        v.setBackgroundColor(SquadMenu.this.activity.getResources().getColor(R.color.black_ea));
                        icon.setColorFilter(SquadMenu.this.activity.getResources().getColor(R.color.gold));
                        label.setTextColor(SquadMenu.this.activity.getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            return false;
        }
    }
}
