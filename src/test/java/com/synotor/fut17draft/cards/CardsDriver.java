package com.synotor.fut17draft.cards;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.fragments.StoreFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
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
        // The caller must still commit; these preferences are read at the next start.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_seen_instagram", true);
    }

    /**
     * Starts the app as a new process would (see freshProcess), with frames drawn only as the clock
     * moves: the pack's confetti runs until the top card is tapped, so free-running frames would
     * never let the looper go idle.
     */
    static MainActivity start() {
        // Statics are reset before the activity starts, so the load begins from the state of a new
        // process.
        freshProcess();
        // Frames run only inside play(), by the clock.
        ShadowChoreographer.setPaused(true);
        app = AppDriver.start();
        // 160 ms is ten frames of 16 ms, so the first screen gets laid out and drawn.
        play(app.get(), 160);
        return app.get();
    }

    /** A second later, ends the app as a killed process ends (preferences and files stay) and starts it again. */
    static MainActivity restart() {
        AppDriver.idle(1000);
        // The activity is destroyed before start() resets the statics it still uses.
        app.pause().stop().destroy();
        return start();
    }

    /**
     * Returns every class of the app to its first state: statics cleared and their initializers run
     * again (kept as __staticInitializer__ in the classes Robolectric instruments, which this
     * package's robolectric.properties extends to the app).
     */
    private static void freshProcess() {
        try {
            // The folder of MainActivity.class is the app's package root; the classes must be
            // files in a directory that Files.walk can read.
            Path app = Paths.get(CardsDriver.class.getClassLoader().getResource("com/synotor/fut17draft/MainActivity.class").toURI()).getParent();
            List<Path> files;
            try (Stream<Path> walk = Files.walk(app)) {
                // R classes are skipped, so resource ids keep their values.
                files = walk.filter(f -> f.toString().endsWith(".class") && !f.getFileName().toString().matches("R(\\$.*)?\\.class")).collect(Collectors.toList());
            }
            for (Path file : files) {
                // fragments/PackFragment.class gives
                // com.synotor.fut17draft.fragments.PackFragment; nested classes keep their $ and
                // load the same way.
                String name = "com.synotor.fut17draft." + app.relativize(file).toString().replace(".class", "").replace('/', '.');
                // Loading without initializing keeps the class's own static initialization from
                // running here.
                Class<?> type = Class.forName(name, false, CardsDriver.class.getClassLoader());
                for (Field field : type.getDeclaredFields())
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() != String.class) {
                        field.setAccessible(true);
                        field.set(null, field.getType().isPrimitive() ? ReflectionHelpers.defaultValueForType(field.getType().getName()) : null);
                    }
                for (Method init : type.getDeclaredMethods())
                    if (init.getName().equals("__staticInitializer__")) {
                        init.setAccessible(true);
                        init.invoke(null);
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
        // An offscreen canvas the size of the window; the pixels are never read.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(decor, "mAttachInfo");
        // One pass per 16 ms frame: 160 ms gives 10 frames, 8000 ms gives 500.
        for (long t = 0; t < ms; t += 16) {
            AppDriver.idle(16);
            // Each frame's drawing time follows the clock, so the animations move by the time that
            // has passed.
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            decor.draw(canvas);
        }
    }

    /** A tap, then ten frames so that a screen it opens is laid out. */
    static void tap(View view) {
        AppDriver.tap(view);
        // Ten frames of 16 ms.
        play(MainActivity.instance, 160);
    }

    /** The ids of these cards, as the app keeps them in pref my_players_ids. */
    static List<String> ids(List<HashMap<String, Object>> cards) {
        List<String> ids = new ArrayList<>();
        for (HashMap<String, Object> card : cards)
            ids.add(card.get("id").toString());
        return ids;
    }

    /** Main menu -> My Club -> Store: buys the pack of this row, reveals it, shows the nine cards, NEXT. */
    static List<HashMap<String, Object>> buyPack(MainActivity activity, int row) {
        tap(activity.findViewById(R.id.box_my_club));
        tap(activity.findViewById(R.id.box_store));
        tap(activity.findViewById(row).findViewById(R.id.pack_price_button));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Eight seconds of frames for the pack to open and flip.
        play(activity, 8000);
        PackFragment pack = (PackFragment) AppDriver.current(activity);
        // Tapping the top card stops the confetti and shows the cards.
        pack.getView().findViewById(R.id.top_card).performClick();
        play(activity, 1000);
        // Read before NEXT leaves the pack screen.
        List<HashMap<String, Object>> cards = pack.newPlayers;
        tap(pack.getView().findViewById(R.id.next_pack_button));
        return cards;
    }

    /** From the store, or from the main menu: My Club -> Cards -> Duplicates. */
    static View openDuplicates(MainActivity activity) {
        // From the store, the back button returns to My Club.
        tap(AppDriver.current(activity) instanceof StoreFragment ? MainActivity.backButton : activity.findViewById(R.id.box_my_club));
        tap(activity.findViewById(R.id.box_cards));
        tap(activity.findViewById(R.id.duplicates_box));
        return AppDriver.current(activity).getView();
    }
}
