package com.synotor.fut17draft;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity as its host does, waits for the start-up load, and draws the screen to a PNG. */
public final class AppDriver {

    private AppDriver() {
    }

    public static ActivityController<MainActivity> start() {
        // setup() runs create, start and resume before the loading dialog is looked up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Each pass advances the clock 50 ms and sleeps 50 ms, so the 120000 ms limit allows about
        // two minutes of real waiting.
        long end = SystemClock.uptimeMillis() + 120000;
        // With no dialog at all there is nothing to wait for.
        while (loading != null && loading.isShowing()) {
            idle(50);
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("start-up load did not finish");
            }
        }
        // Runs whatever closing the dialog posted.
        idle(0);
        return controller;
    }

    /** Runs the main looper for ms of clock time, letting background threads post their results. */
    public static void idle(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the tasks already due before any waiting.
        looper.idle();
        if (ms > 0) {
            try {
                // The sleep comes first, so the results background threads post during it run in
                // the idleFor below.
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Moves the clock on, so delayed tasks such as a periodic check also run.
            looper.idleFor(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** A finger down and up in the middle of the view, as its touch listeners expect. */
    public static void tap(View view) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down, so the gesture is a tap and not a long press.
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // A click is posted after the up and runs only here.
        idle(0);
    }

    /** The screen the activity shows now. */
    public static Fragment current(MainActivity activity) {
        // A screen whose replacement was just committed would otherwise still be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Draws the activity's window, and any dialog showing on top, to target/screenshots/name.png. */
    public static File screenshot(MainActivity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent; black makes undrawn areas visible in the PNG.
        canvas.drawColor(Color.BLACK);
        decor.draw(canvas);
        // Dialogs have windows of their own, which are not drawn with the activity's decor view.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                View dialogDecor = dialog.getWindow().getDecorView();
                canvas.save();
                // The dialog is centred: a 400x300 dialog on a 480x800 window is drawn at (40,
                // 250).
                canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
                dialogDecor.draw(canvas);
                canvas.restore();
            }
        }
        // The path is relative to the working directory of the run.
        File file = new File("target/screenshots", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
