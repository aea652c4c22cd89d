package com.synotor.fut17draft.squadbuilder;

import android.app.Dialog;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.synotor.fut17draft.AppDriver;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.FilterDialog;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** The squad builder's taps, shared by the tests of this package. */
final class SquadSteps {

    private SquadSteps() {
    }

    /**
     * Starts the app as a later run finds it (bundled database saved in prefs) owning these
     * cards, with the statics a new process has. Frames then run only as the clock moves, so a
     * selected card's endless pulse cannot hold the looper.
     */
    static MainActivity start(String... ownedIds) throws Exception {
        // These statics outlive a test in the same JVM. Without the reset, cards, used ids or a
        // stale dialog from an earlier test would carry over.
        CardCollection.ownedCards.clear();
        SquadBuilderFragment.usedCardIds = new HashSet<>();
        FilterDialog.dialog = null;
        // commit() writes synchronously, so the activity started below reads these values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("v2_is_first_use", false)
                .putString("players_db", asset("db.json"))
                .putString("legends_db", asset("db_legends.json"))
                .putString("players_ratings_refresh", JsonParser.parseString(asset("db_rating_refresh.json")).getAsJsonObject().get("PLAYERS").toString())
                .putString("players_totw", JsonParser.parseString(asset("db_totw_29.json")).getAsJsonObject().get("TOTW").toString())
                .putString("my_players_ids", new Gson().toJson(Arrays.asList(ownedIds)))
                .commit();
        MainActivity activity = AppDriver.start().get();
        ShadowChoreographer.setPaused(true);
        AppDriver.idle(100);
        return activity;
    }

    private static String asset(String name) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            // "\\A" makes the whole stream a single token. An empty asset makes next() throw
            // NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A tap, then the frames that lay out what it opened. */
    static void tap(View view) {
        AppDriver.tap(view);
        AppDriver.idle(100);
    }

    /** Main menu: SQUAD BUILDING, then SQUAD BUILDER. */
    static SquadBuilderFragment openBuilder(MainActivity activity) {
        tap(activity.findViewById(R.id.box_squad_builder));
        tap(activity.findViewById(R.id.box_squad_builder));
        return (SquadBuilderFragment) AppDriver.current(activity);
    }

    /** SEARCH in the open filter; waits for the results dialog or the toast. */
    static void search() {
        Dialog before = ShadowDialog.getLatestDialog();
        int toasts = ShadowToast.shownToastCount();
        tap(FilterDialog.dialog.findViewById(R.id.search_button));
        // Twenty seconds of uptime. The loop ends only because idle advances the clock.
        long end = SystemClock.uptimeMillis() + 20000;
        // A search ends either with a new latest dialog (the results) or with one more toast.
        while (ShadowDialog.getLatestDialog() == before && ShadowToast.shownToastCount() == toasts) {
            if (SystemClock.uptimeMillis() > end) throw new AssertionError("search gave neither results nor toast");
            AppDriver.idle(50);
        }
        // Lets the frames lay out whatever appeared.
        AppDriver.idle(100);
    }

    /** Taps the first card of the results dialog. */
    static void pickFirstResult() {
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The first row holds the best match, and its card_1 is the card that takes the click.
        list.getChildAt(0).findViewById(R.id.card_1).performClick();
        AppDriver.idle(100);
    }

    /** Taps an empty slot, searches with its preset filter and places the best owned card. */
    static void place(SquadBuilderFragment builder, int slot) {
        tap(builder.squadCards.get(slot));
        search();
        pickFirstResult();
    }

    /** FORMATION, then the row of that name. */
    static void switchFormation(SquadBuilderFragment builder, String formation) {
        tap(builder.formationButton);
        ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.formations_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Names must match exactly.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.formation_text)).getText().toString().equals(formation)) {
                rows.getChildAt(i).performClick();
                AppDriver.idle(100);
                return;
            }
        }
        throw new AssertionError("no formation " + formation);
    }

    /** The action bar's options button, then a row of the menu it drops down. */
    static void menu(int rowId) {
        tap(MainActivity.optionsButton);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId));
    }

    /** OK on the confirmation dialog showing. */
    static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppDriver.idle(100);
    }

    /** SAVE in the options menu, a name, OK. */
    static void save(String name) {
        menu(R.id.row_2);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.edit_text_field)).setText(name);
        tap(nameDialog.findViewById(R.id.ok_button));
    }

    /** The squads the app has saved, newest first. */
    @SuppressWarnings("unchecked")
    static List<HashMap<String, Object>> savedSquads(MainActivity activity) throws Exception {
        // No file means nothing has been saved yet, so the result is an empty list.
        File file = new File(activity.getDir("data", 0), "saved_squads_not_drafts");
        if (!file.exists()) return new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The file holds a Java-serialized list of maps; the cast is unchecked.
            return (List<HashMap<String, Object>>) in.readObject();
        }
    }
}
