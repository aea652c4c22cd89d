/*
 * Shows a full-screen promotion overlay that is attached to the activity's content frame when
 * shown and detached after it slides away. The view inflates its own layout as children, then
 * wires two actions: tapping the dialog marks the promotion seen and opens a store listing, and
 * the close button marks it seen only from the second close onward, tracked by "closed_before".
 * shouldShow combines a per-instance flag with the stored "seen_promotion" preference, and isOpen
 * reports whether the view is currently attached.
 */
package com.synotor.fut17draft.customViews;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.squad.AppPreferences;

public class PromotionView extends LinearLayout {

    FrameLayout contentFrame;
    PercentRelativeLayout dialogLayout;
    ImageView closeButton;
    /**
     * Set by show(), so after the first show this instance's shouldShow returns false even if the
     * promotion was never marked seen.
     */
    boolean dismissed = false;

    public PromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The content frame is taken from MainActivity.instance, so that activity must already
        // exist and have its content set when this view is constructed.
        contentFrame = (FrameLayout) MainActivity.instance.findViewById(android.R.id.content);

        LayoutInflater factory = LayoutInflater.from(context);
        factory.inflate(R.layout.dialog_promotion, this);

        initViews();
    }

    public void initViews() {
        //init views
        dialogLayout = (PercentRelativeLayout) findViewById(R.id.dialog);
        closeButton = (ImageView) findViewById(R.id.close);

        dialogLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markSeen();
                dismiss();
                try {
                    MainActivity.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.fut18draft")));
                } catch (ActivityNotFoundException e) {
                    // No app can open this link.
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first close only "closed_before" is set and the promotion can appear
                // again later; on any later close the stored flag is already true, so it is marked
                // seen.
                if (AppPreferences.prefs.getBoolean("closed_before", false)) {
                    markSeen();
                }
                AppPreferences.editor.putBoolean("closed_before", true);
                AppPreferences.editor.apply();
                dismiss();
            }
        });

    }

    public void show() {
        dismissed = true;

        PercentRelativeLayout backgroundLayout = (PercentRelativeLayout) findViewById(R.id.background);

        //add to frame if not attached yet
        if (this.getParent() == null) {
            contentFrame.addView(this);
        }

        // The dialog stays invisible until the background fade (200 ms) finishes and the delayed
        // runnable starts the slide.
        dialogLayout.setAlpha(0);
        backgroundLayout.animate().alpha(1).setStartDelay(0).setDuration(200).start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogLayout.setAlpha(1);
                // Slides from one parent height below its place (y delta 1.0) up to its place (0)
                // over 300 ms.
                Animation slideUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
                slideUpAnim.setDuration(300);
                slideUpAnim.setInterpolator(new DecelerateInterpolator());
                dialogLayout.startAnimation(slideUpAnim);
            }
        }, 200);


    }

    public void dismiss() {
        // The reverse slide, from its place down one parent height over 300 ms; removal is delayed
        // by the same 300 ms so the view leaves only after the slide ends.
        Animation slideUpAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1);
        slideUpAnim.setDuration(300);
        slideUpAnim.setInterpolator(new DecelerateInterpolator());
        dialogLayout.startAnimation(slideUpAnim);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //remove from frame
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(PromotionView.this);
                }
            }
        }, 300);
    }

    /**
     * Stays true during the 300 ms slide-out, since removal only happens after that delay.
     */
    public boolean isOpen() {
        return getParent() != null;
    }

    public boolean shouldShow() {
        return !dismissed && !AppPreferences.prefs.getBoolean("seen_promotion", false);
    }

    private void markSeen() {
        AppPreferences.editor.putBoolean("seen_promotion", true);
        AppPreferences.editor.apply();
    }

}
