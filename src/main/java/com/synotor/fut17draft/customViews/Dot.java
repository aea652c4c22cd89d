/*
 * A view that records its own position once, after its first layout. A global layout listener
 * removes itself and stores getX and getY, so the getters return 0 until that layout pass has run.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class Dot extends View {

    View view = this;
    float viewX, viewY;

    public Dot(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16 on; older versions only have
                    // the deprecated spelling.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    // getX and getY are relative to the parent and include any translation at that
                    // moment; later moves are not recorded.
                    viewX = view.getX();
                    viewY = view.getY();
                }
            });
        }
    }

    public float getViewX() { return viewX; }

    public float getViewY() { return viewY; }
}
