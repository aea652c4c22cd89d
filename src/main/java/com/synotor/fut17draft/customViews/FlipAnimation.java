/*
 * Rotates two views about their vertical centre axis so that one seems to turn over into the
 * other. In the first half of the run the front view turns edge-on while it is pushed away from
 * the camera. After that the front is hidden, the back is shown, and the back turns in from the
 * opposite edge. The turn is mirrored until flip() is first called, which also swaps which view
 * counts as front and which as back.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private View front, back;
    private float centerX, centerY;
    private Camera camera;
    private boolean reversed = true;

    public FlipAnimation(View frontView, View backView, int duration, int delay) {
        front = frontView;
        back = backView;
        // The run is 100 ms shorter than the duration passed in, so 500 gives 400.
        setDuration(duration-100);
        setStartOffset(delay);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void flip() {
        reversed = false;
        View temp = back;
        back = front;
        front = temp;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Integer division, so an odd width of 301 puts the pivot at 150.
        this.centerX = width/2;
        this.centerY = height/2;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // angle: 0 -> 180
        double radians = interpolatedTime * Math.PI;
        float angle = (float) (radians * 180 / Math.PI);

        // past halfway, swap which view is shown
        if(interpolatedTime>=0.5f) {
            // At time 0.5 the angle is 90 and becomes -90, so the second half turns from -90 back
            // to 0 and the depth push shrinks with it.
            angle -=180;
            front.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
        }
        if (reversed) angle = -angle;
        camera.save();
        Matrix matrix = t.getMatrix();
        camera.translate(0.0f, 0.0f, Math.abs(angle)*2);  //push the view back while it turns
        camera.getMatrix(matrix);
        camera.rotateY(angle); //rotate around the y axis
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
