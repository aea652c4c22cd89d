/*
 * Draws a straight line between the bottom centres of two views, reading their positions within
 * their parent on every draw so the line follows them as they move. The colour is fixed at
 * construction and the stroke is 8 pixels wide, and the two getters expose the endpoint views.
 */
package com.synotor.fut17draft.customViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class ConnectorLine extends View {

    Paint paint = new Paint();
    View startView;
    View endView;

    public ConnectorLine(Context context, View startView, View endView, int color) {
        super(context);
        paint.setColor(color);
        paint.setStrokeWidth(8);
        this.startView = startView;
        this.endView = endView;
    }

    // Draws from the bottom centre of the start view to the bottom centre of the end view
    @SuppressLint("NewApi")
    @Override
    public void onDraw(Canvas canvas) {
        // getWidth() / 2 is integer division, so an odd width such as 101 gives an offset of 50.
        float sx = startView.getX() + startView.getWidth() / 2;
        float sy1 = startView.getY() + startView.getHeight() / 2;
        float sy = startView.getY() + startView.getHeight();
        float ex = endView.getX() + endView.getWidth() / 2;
        float ey1 = endView.getY() + endView.getHeight() / 2;
        float ey = endView.getY() + endView.getHeight();
        canvas.drawLine(sx, sy, ex, ey, paint);
    }

    public View getStartView() {
        return startView;
    }

    public View getEndView() {
        return endView;
    }

}
