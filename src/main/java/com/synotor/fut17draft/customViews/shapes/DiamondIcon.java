/*
 * Draws a filled diamond of one colour into a new square ARGB_8888 bitmap; a single static Paint
 * is shared by every call, and each call sets its colour first.
 */
package com.synotor.fut17draft.customViews.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class DiamondIcon {

    private static final Paint paint;

    static {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

        public static Bitmap createDiamondBitmap(int color, int size) {
        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        paint.setColor(color);

        Path path = new Path();

        // Points run top centre, 90% right, bottom centre, 10% left; size 100 gives (50,0),
        // (90,50), (50,100), (10,50).
        path.moveTo(size/2, 0);
        path.lineTo(size*0.90f, size/2);
        path.lineTo(size/2, size);
        path.lineTo(size*0.10f, size/2);
        path.close();

        canvas.drawPath(path, paint);

        return bitmap;
    }
}
