package com.synotor.fut17draft.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Shared by the card job tests: seeding the app's preferences, a start and a restart as from a new
 * process, a display that draws every frame, and a toast with a view.
 */
final class CardsDriver {

    private static ActivityController<MainActivity> app;

    private CardsDriver() {
    }

    /** The app's default preferences, to seed before start(); the Instagram offer is marked seen. */
    static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_seen_instagram", true);
    }

    /**
     * Starts the app with frames drawn only as AppDriver.idle(ms) moves the clock: the pack's confetti
     * runs until the top card is tapped, and free-running frames would never let the looper go idle.
     */
    static MainActivity start() {
        freshProcess();
        ShadowChoreographer.setPaused(true);
        app = AppDriver.start();
        for (int frame = 0; frame < 10; frame++)
            AppDriver.idle(16);
        return app.get();
    }

    /** Ends the app as a killed process ends (preferences and files stay) and starts it again. */
    static MainActivity restart() {
        app.pause().stop().destroy();
        return start();
    }

    /**
     * Returns every class of the app to its first state, as in a new process: statics cleared and
     * their initializers run again (Robolectric keeps them as __staticInitializer__ in the classes
     * it instruments; this package's robolectric.properties has it instrument the app).
     */
    private static void freshProcess() {
        try {
            Path root = Paths.get(CardsDriver.class.getClassLoader().getResource("com/synotor/fut17draft/MainActivity.class").toURI()).getParent();
            Path classes = root.getParent().getParent().getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                String name = classes.relativize(file).toString().replace(".class", "").replace('/', '.');
                if (name.equals("com.synotor.fut17draft.R") || name.startsWith("com.synotor.fut17draft.R$"))
                    continue;
                Class<?> type = Class.forName(name, false, CardsDriver.class.getClassLoader());
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, field.getType().isPrimitive() ? ReflectionHelpers.defaultValueForType(field.getType().getName()) : null);
                    }
                }
                for (Method init : type.getDeclaredMethods()) {
                    if (init.getName().equals("__staticInitializer__")) {
                        init.setAccessible(true);
                        init.invoke(null);
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs ms of clock time a frame at a time and draws the window each frame, as a display does:
     * view animations (the pack's flip) advance only while their view is drawn, by the window's
     * drawing time, which Robolectric's window (no surface) leaves unset.
     */
    static void play(MainActivity activity, long ms) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        for (long t = 0; t < ms; t += 16) {
            AppDriver.idle(16);
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
        }
    }

    /** A tap, then ten frames so that a screen it opens is laid out. */
    static void tap(View view) {
        AppDriver.tap(view);
        for (int frame = 0; frame < 10; frame++)
            AppDriver.idle(16);
    }

    /**
     * Robolectric's makeText leaves the toast without the view that a device gives an app targeting
     * API 23; MainActivity.showToast reads that view.
     */
    @Implements(Toast.class)
    public static class ToastWithView extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            Toast toast = ShadowToast.makeText(context, text, duration);
            TextView view = new TextView(context);
            view.setId(android.R.id.message);
            toast.setView(view);
            return toast;
        }
    }
}
