/*
 * Saves the squad-builder squad to its own serialized file. A separate file name, id counter and
 * best-score key keep it apart from draft squads. saveSquad loads any earlier list into
 * savedSquads and inserts a new record at the front. The record is built from the on-screen
 * rating, chemistry, formation button and squad cards. saveSquad then rewrites the whole file and
 * toasts the result, and storageError passes a write failure from writeSquads to that toast.
 */
package com.synotor.fut17draft.squad;

import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SquadSaver {
    MainActivity activity;
    public ArrayList<HashMap<String,Object>> savedSquads = new ArrayList<>();
    File saveFile;
    private boolean storageError;

    public SquadSaver(MainActivity activity) {
        this.activity = activity;
    }

    public void saveSquad(String squadName) {
        prepareSaveFile();
        // The load in prepareSaveFile has to precede this insert, or writing would replace earlier
        // squads with a one-item list. Index 0 puts the newest squad first.
        savedSquads.add(0, buildSquadRecord(squadName));
        writeSquads();
        Toast toast = Toast.makeText(activity, storageError ? "   Squad not saved   " : "   Squad saved   ",
                Toast.LENGTH_SHORT);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if( v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    public void prepareSaveFile() {
        // The file lives in the app-private data directory (mode 0 is MODE_PRIVATE). A missing
        // file leaves savedSquads as it is, which is empty on a fresh instance.
        saveFile = new File(activity.getDir("data", 0), "saved_squads_not_drafts");
        if (saveFile.exists()) {
            loadSquads();
        }
    }

    public HashMap<String,Object> buildSquadRecord(String squadName) {
        HashMap<String,Object> squadRecord = new HashMap<>();
        squadRecord.put("id", nextSquadId());
        squadRecord.put("squad_name", squadName);
        squadRecord.put("squad_team_rating", MainActivity.ratingValue.getText());
        squadRecord.put("squad_chemistry", MainActivity.chemistryValue.getText());
        // Both lookups cast the fragment in fragment_container to SquadBuilderFragment and throw
        // ClassCastException if another fragment is shown.
        squadRecord.put("squad_formation", (((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).formationButton.getFormation()));
        squadRecord.put("players", collectPlayers(((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).squadCards));

        int currentScoreBest = AppPreferences.prefs.getInt("SQUADS_SCORE", 0);
        // Rating and chemistry text must be plain integers, or Integer.valueOf throws
        // NumberFormatException. For example, 83 and 95 sum to 178, which replaces SQUADS_SCORE
        // only when it is larger.
        int newScore = Integer.valueOf(MainActivity.ratingValue.getText().toString()) + Integer.valueOf(MainActivity.chemistryValue.getText().toString());
        if (newScore > currentScoreBest) {
            AppPreferences.editor.putInt("SQUADS_SCORE", newScore);
            AppPreferences.editor.apply();
        }

        return squadRecord;
    }

    public int nextSquadId() {
        // The first call returns 0 and stores 1. Each later call returns the stored value and
        // advances it by one.
        int idToReturn = AppPreferences.prefs.getInt("saved_squads_id_not_drafts", 0);
        AppPreferences.editor.putInt("saved_squads_id_not_drafts", idToReturn + 1);
        AppPreferences.editor.apply();
        return idToReturn;
    }

    /**
     * Keeps list order with one entry per card, so the stored players line up with the slots.
     */
    private List<HashMap<String,Object>> collectPlayers(List<CardSmall> cards) {
        List<HashMap<String,Object>> result = new ArrayList<>();
        for (CardSmall card: cards) {
            // a club id of -1 marks an empty slot, stored as null
            if (card.getClubId() == -1) {
                result.add(null);
            } else {
                result.add(card.getPlayer());
            }
        }
        return result;
    }

    public void loadSquads() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(saveFile));
            // Replaces the in-memory list outright, with an unchecked cast. Any exception leaves
            // the previous list in place and writes only a log line.
            savedSquads = (ArrayList) in.readObject();
            in.close();
            Runtime.getRuntime().gc();
        }  catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
        }
    }

    /**
     * Rewrites the complete list each time. A failure is logged and recorded for saveSquad.
     */
    public void writeSquads() {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(saveFile));
            out.writeObject(savedSquads);
            out.flush();
            out.close();
            Runtime.getRuntime().gc();
        }  catch (Exception e) {
            storageError = true;
            Log.i("blah", "Error during saving to local storage." + e.getMessage());
        }
    }
}
