/*
 * An ImageView for a club badge that records its own size and position once the first layout pass
 * completes. It also exposes the bitmap it shows. The getters return nothing meaningful until that
 * pass has run, and the Integer fields are null before it, so height and width cannot be read
 * early.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class SimDraftClub extends ImageView {

    Integer width;
    Integer height;
    float x;
    float y;
    View view = this;

    public SimDraftClub(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= 16) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    height = view.getHeight();
                    width = view.getWidth();
                    // getX and getY include any translation, so these are the on-screen offsets
                    // within the parent at that moment.
                    x = view.getX();
                    y = view.getY();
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

    public float getViewX() {
        return x;
    }

    public float getViewY() {
        return y;
    }

    /**
     * Assumes the image was set from a bitmap; any other drawable type fails the cast.
     */
    public Bitmap getClubBitmap() {
        return ((BitmapDrawable)this.getDrawable()).getBitmap();
    }

}
