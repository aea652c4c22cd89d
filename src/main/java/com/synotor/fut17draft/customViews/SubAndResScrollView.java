/*
 * A container for the substitutes and reserves list that starts hidden below its position. After
 * the first layout pass it stores its measured size and slides down by its own height. Height and
 * width stay null until that pass, so the getters must not be called earlier.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.synotor.fut17draft.R;

public class SubAndResScrollView extends LinearLayout {

    View view;
    Integer width;
    Integer height;
    public SubAndResScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sub_reserve_scrollview, this);
        view = this;
        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so the relative slide runs once. A second call
                    // would push it down a second full height.
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    height = view.getHeight();
                    width = view.getWidth();
                    // slide down by its own height so it starts hidden
                    view.animate().translationYBy(height).start();
                }
            });
        }
    }

    public int getViewHeight() {
        return height;
    }

    public int getViewWidth() {
        return width;
    }

}
