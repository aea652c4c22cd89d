/*
 * Runs a two-page promotional dialog that asks the user to follow an Instagram account, using a
 * layout inflated once and kept in static fields so the static show, page and dismiss methods can
 * reach it. createDialog must run before any static method, since they all read dialog, activity
 * and the page views it sets. Page one offers yes, no and "don't show again": yes stores the
 * "is_seen_instagram" flag, adds 100000 coins and slides in page two, while the other two only
 * hide the dialog (the third also stores the flag). Page two's ok button opens the profile and
 * hides the dialog. Each button uses the same touch pattern: record bounds on down, switch between
 * pressed and unpressed looks on move, and act on up only when the finger is still inside.
 */
package com.synotor.fut17draft.customViews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.squad.AppPreferences;

public class InstagramDialog {
    /**
     * Shared by every static method and listener; each createDialog call overwrites these fields,
     * so only the latest dialog is reachable.
     */
    public static MainActivity activity;
    public static AlertDialog.Builder dialogBuilder;
    public static LayoutInflater layoutInflater;
    public static View dialogView;
    public static AlertDialog dialog;
    public static PercentRelativeLayout dialogPageOne,dialogPageTwo,yesButton,noButton,okButton;
    public static AutoResizeTextView yesText,noText,dontShowAgainText,okText;


    /**
     * Builds the dialog around a freshly inflated layout and wires the touch listeners; the dialog
     * is returned but not shown, and showDialog displays it later.
     */
    public AlertDialog createDialog(MainActivity ac) {
        activity = ac;
        dialogBuilder = new AlertDialog.Builder(ac);
        layoutInflater = ac.getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_instagram,null);
        dialogBuilder.setView(dialogView);
        // Views are bound on the inflated layout before create(), so the listeners are attached to
        // the same view tree the dialog will display.
        bindViews();
        dialog = dialogBuilder.create();
        // Only the buttons can close the dialog; a tap outside it does nothing.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // The transparent window background lets the layout's own shapes and page animations show
        // without the default dialog frame around them.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wlp);
        // Only asks the runtime for a collection; the JVM may ignore it.
        System.gc();
        return dialog;
    }


    /**
     * Looks up the pages, buttons and labels by id; the casts require these ids to be the listed
     * view types in dialog_instagram.
     */
    private void bindViews() {
        dialogPageOne = (PercentRelativeLayout) dialogView.findViewById(R.id.dialog_1);
        dialogPageTwo = (PercentRelativeLayout) dialogView.findViewById(R.id.dialog_2);
        yesButton = (PercentRelativeLayout) dialogView.findViewById(R.id.yes_button);
        noButton = (PercentRelativeLayout) dialogView.findViewById(R.id.no_button);
        okButton = (PercentRelativeLayout) dialogView.findViewById(R.id.ok_button);
        yesText = (AutoResizeTextView) dialogView.findViewById(R.id.yes_text);
        noText = (AutoResizeTextView) dialogView.findViewById(R.id.no_text);
        okText = (AutoResizeTextView) dialogView.findViewById(R.id.ok_text);
        dontShowAgainText = (AutoResizeTextView) dialogView.findViewById(R.id.dont_show_again);

        yesButton.setOnTouchListener(new YesButtonListener());
        noButton.setOnTouchListener(new NoButtonListener());
        okButton.setOnTouchListener(new OkButtonListener());
        dontShowAgainText.setOnTouchListener(new DontShowAgainListener());
    }


    /**
     * Shows the dialog and animates page one in over 600 ms, overriding the duration in the
     * animation resource.
     */
    public static void showDialog() {
        dialog.show();
        // The size is applied after show() so the window that is actually on screen takes the
        // ScreenSize dimensions.
        dialog.getWindow().setLayout(ScreenSize.dialogWidth,ScreenSize.dialogHeight);
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.bottom_up);
        animation.setDuration(600);
        dialogPageOne.startAnimation(animation);
        dialogPageOne.setVisibility(PercentRelativeLayout.VISIBLE);
    }


    /**
     * Moves from page one to page two in sequence: page one plays the top_down animation, and page
     * two only starts its own animation once that one has ended.
     */
    public static void showPageTwo() {
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.top_down);
        animation.setDuration(600);
        // Fill-after keeps page one in the animation's final state instead of snapping back when
        // it ends.
        animation.setFillAfter(true);
        dialogPageOne.startAnimation(animation);
        dialogPageOne.setVisibility(PercentRelativeLayout.VISIBLE);
        // The listener is attached after startAnimation, which still works because onAnimationEnd
        // fires only once the 600 ms run has ended.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation pageTwoAnimation = AnimationUtils.loadAnimation(activity,R.anim.bottom_up);
                pageTwoAnimation.setDuration(600);
                dialogPageTwo.startAnimation(pageTwoAnimation);
                dialogPageTwo.setVisibility(PercentRelativeLayout.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Animates page one out and hides the dialog when the animation ends, so the window stays open
     * for the full 600 ms.
     */
    public static void dismissDialog() {
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.top_down);
        animation.setDuration(600);
        animation.setFillAfter(true);
        dialogPageOne.startAnimation(animation);
        dialogPageOne.setVisibility(PercentRelativeLayout.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hide() keeps the dialog object, so showDialog can display it again without
                // rebuilding it.
                dialog.hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Same as dismissDialog but animates page two, the page visible after the user tapped yes.
     */
    public static void dismissPageTwo() {
        Animation animation = AnimationUtils.loadAnimation(activity,R.anim.top_down);
        animation.setDuration(600);
        animation.setFillAfter(true);
        dialogPageTwo.startAnimation(animation);
        dialogPageTwo.setVisibility(PercentRelativeLayout.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialog.hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    // Opens the profile in the Instagram app, falling back to any other viewer.
    public static void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/exampleaccount");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            // With the package set, this only resolves if the Instagram app is installed;
            // otherwise ActivityNotFoundException sends control to the plain web link below.
            MainActivity.instance.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/exampleaccount")));
        }
    }



    /**
     * Handles the yes button; touchBounds holds the button's frame in parent coordinates and is
     * set on each ACTION_DOWN, which the up and move branches rely on.
     */
    private class YesButtonListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean eventConsumed = true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Captured at press time so the up and move checks compare against where the
                    // button was when the touch began.
                    touchBounds = new Rect( view.getLeft(), view.getTop(), view.getRight(), view.getBottom() );
                    yesButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_pressed));
                    yesText.setTextColor(activity.getResources().getColor(R.color.instagram_gray));
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    yesButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_unpressed));
                    yesText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    // Event coordinates are relative to the view, so adding left and top converts
                    // them to the parent coordinates of touchBounds. Example: bounds
                    // (100,50)-(300,130) and an up at x=20, y=10 gives (120,60), which is inside;
                    // x=250 gives 350, which is outside, so the tap is ignored.
                    Point touchPoint = new Point(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                    if (touchBounds.contains(touchPoint.x, touchPoint.y)) {
                        // The flag is written before coins are granted; apply() persists
                        // asynchronously.
                        AppPreferences.editor.putBoolean("is_seen_instagram", true);
                        AppPreferences.editor.apply();
                        MainActivity.coins.addCoins(100000);
                        // Removing the listener stops a second tap from granting the 100000 coins
                        // again while page two animates in.
                        yesButton.setOnTouchListener(null);
                        showPageTwo();
                    }
                    break;
                }
                // Gives live feedback: the pressed look is shown only while the finger stays over
                // the button.
                case MotionEvent.ACTION_MOVE: {
                    Point touchPoint = new Point( view.getLeft() + (int)motionEvent.getX(), view.getTop() + (int)motionEvent.getY() );
                    if ( !touchBounds.contains(touchPoint.x, touchPoint.y) ) {
                        yesButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_unpressed));
                        yesText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    }
                    else {
                        yesButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_pressed));
                        yesText.setTextColor(activity.getResources().getColor(R.color.instagram_gray));
                    }
                    break;
                }
                // Other actions, such as cancel, are reported as not consumed and leave the
                // current look as it is.
                default:
                    eventConsumed = false;
            }
            return eventConsumed;
        }
    }


    /**
     * Same touch pattern as the yes button, but a completed tap only hides the dialog and stores
     * nothing.
     */
    private class NoButtonListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean eventConsumed = true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchBounds = new Rect( view.getLeft(), view.getTop(), view.getRight(), view.getBottom() );
                    noButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_pressed));
                    noText.setTextColor(activity.getResources().getColor(R.color.instagram_gray));
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    noButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_unpressed));
                    noText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    Point touchPoint = new Point(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                    if (touchBounds.contains(touchPoint.x, touchPoint.y)) {
                        dismissDialog();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Point touchPoint = new Point( view.getLeft() + (int)motionEvent.getX(), view.getTop() + (int)motionEvent.getY() );
                    if ( !touchBounds.contains(touchPoint.x, touchPoint.y) ) {
                        noButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_unpressed));
                        noText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    }
                    else {
                        noButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_pressed));
                        noText.setTextColor(activity.getResources().getColor(R.color.instagram_gray));
                    }
                    break;
                }
                default:
                    eventConsumed = false;
            }
            return eventConsumed;
        }
    }


    /**
     * Same touch pattern on page two's ok button; a completed tap opens the profile first, then
     * animates page two out and hides the dialog.
     */
    private class OkButtonListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean eventConsumed = true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchBounds = new Rect( view.getLeft(), view.getTop(), view.getRight(), view.getBottom() );
                    okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_pressed));
                    okText.setTextColor(activity.getResources().getColor(R.color.instagram_gray));
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_unpressed));
                    okText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    Point touchPoint = new Point(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                    if (touchBounds.contains(touchPoint.x, touchPoint.y)) {
                        openInstagram();
                        dismissPageTwo();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Point touchPoint = new Point( view.getLeft() + (int)motionEvent.getX(), view.getTop() + (int)motionEvent.getY() );
                    if ( !touchBounds.contains(touchPoint.x, touchPoint.y) ) {
                        okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_unpressed));
                        okText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    }
                    else {
                        okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_instagram_button_pressed));
                        okText.setTextColor(activity.getResources().getColor(R.color.instagram_gray));
                    }
                    break;
                }
                default:
                    eventConsumed = false;
            }
            return eventConsumed;
        }
    }


    /**
     * Touch pattern for the text link: the pressed state is black text and the resting state very
     * light gray, with no background change.
     */
    private class DontShowAgainListener implements View.OnTouchListener {
        Rect touchBounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean eventConsumed = true;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchBounds = new Rect( view.getLeft(), view.getTop(), view.getRight(), view.getBottom() );
                    dontShowAgainText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    break;
                }
                case MotionEvent.ACTION_UP:
                {
                    dontShowAgainText.setTextColor(activity.getResources().getColor(R.color.instagram_very_light_gray));
                    Point touchPoint = new Point(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY());
                    if (touchBounds.contains(touchPoint.x, touchPoint.y)) {
                        // Stores the same flag as the yes button, so the prompt is marked seen
                        // without granting coins.
                        AppPreferences.editor.putBoolean("is_seen_instagram", true);
                        AppPreferences.editor.apply();
                        dismissDialog();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    Point touchPoint = new Point( view.getLeft() + (int)motionEvent.getX(), view.getTop() + (int)motionEvent.getY() );
                    if ( !touchBounds.contains(touchPoint.x, touchPoint.y) ) {
                        dontShowAgainText.setTextColor(activity.getResources().getColor(R.color.instagram_very_light_gray));
                    }
                    else {
                        dontShowAgainText.setTextColor(activity.getResources().getColor(R.color.instagram_black));
                    }
                    break;
                }
                default:
                    eventConsumed = false;
            }
            return eventConsumed;
        }
    }

}
