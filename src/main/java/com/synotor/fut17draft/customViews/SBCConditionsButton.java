/*
 * A tab-like button that opens the SBC conditions panel, and the slide animation shared by open
 * and close. showConditions and hideConditions move the button and SbcFragment.conditions by the
 * panel's measured height in opposite directions over 300 ms, and record the state in the static
 * expanded flag. Both lock clicks on the button and the panel for 700 ms, so a tap during the
 * slide is ignored. The panel must already be laid out, since its height is read at call time.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.sbc.SbcFragment;

public class SBCConditionsButton extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView conditionsText;
    AutoResizeTextView sbcText;
    ImageView expandIcon;

    public SBCConditionsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.sbc_conditions_button, this);
        conditionsText = (AutoResizeTextView) findViewById(R.id.conditions_text);
        sbcText = (AutoResizeTextView) findViewById(R.id.sbc_text);
        expandIcon = (ImageView) findViewById(R.id.expand_icon);
        super.setOnTouchListener(new ButtonTouchListener());
        // disableClicksBriefly clears this while a slide runs; the touch listener reads it.
        setClickable(true);
    }

    /**
     * Takes a colour resource id, not a colour value, and applies it to both labels and the icon.
     */
    public void setTint(int color) {
        conditionsText.setTextColor(activity.getResources().getColor(color));
        sbcText.setTextColor(activity.getResources().getColor(color));
        expandIcon.setColorFilter(activity.getResources().getColor(color));
    }

    /**
     * Offsets are relative. With a 560 px panel, the panel rises 560 px from its hidden offset
     * while the button drops 560 px, and hideConditions undoes exactly that.
     */
    public void showConditions() {
        disableClicksBriefly();
        final int viewHeight = SbcFragment.conditions.getViewHeight();
        SbcFragment.conditions.setMinimumHeight(viewHeight * 2);
        SbcFragment.conditions.setVisibility(VISIBLE);
        animate().setDuration(300).translationYBy(viewHeight).start();
        SbcFragment.conditions.animate().setDuration(300).translationYBy(viewHeight * -1).start();
        expanded = true;
    }

    public void hideConditions() {
        disableClicksBriefly();
        final int viewHeight = SbcFragment.conditions.getViewHeight();
        SbcFragment.conditions.setMinimumHeight(viewHeight * 2);
        SbcFragment.conditions.setVisibility(VISIBLE);
        animate().setDuration(300).translationYBy(viewHeight * -1).start();
        SbcFragment.conditions.animate().setDuration(300).translationYBy(viewHeight).start();
        expanded = false;
    }

    /**
     * Picks the direction from expanded, so repeated calls alternate.
     */
    public void toggle() {
        if (expanded) hideConditions();
        else showConditions();
    }

    /**
     * Static, so it is shared by every instance and readable without one.
     */
    public static boolean expanded = false;

    /**
     * Same press-and-drag colour feedback as the panel's submit button, using gold and white_ea
     * tints.
     */
    private class ButtonTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    setTint(R.color.gold);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    setTint(R.color.white_ea);
                    // The button opens the panel only on a release inside it and not while a slide
                    // runs; closing happens through the panel's own listener.
                    if (isClickable() && bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        showConditions();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        setTint(R.color.gold);
                    } else {
                        setTint(R.color.white_ea);
                    }
                    break;
                }
                default:
                    return false;
            }
            return true;
        }
    }

    // blocks clicks on the button and the panel while the slide animation runs
    public void disableClicksBriefly() {
        setClickable(false);
        SbcFragment.conditions.setClickable(false);
        // The Handler posts to the current thread's looper. 700 ms outlasts the 300 ms slide, so
        // clicks come back only after the motion ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setClickable(true);
                SbcFragment.conditions.setClickable(true);
            }
        }, 700);
    }

}
