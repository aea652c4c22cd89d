/*
 * Saves the current draft squad to a private serialized file. saveSquad loads any existing list
 * and puts a new record at its front. The record is built from the on-screen rating, chemistry,
 * formation and cards. saveSquad then rewrites the whole file and shows a toast. Records are
 * HashMaps keyed by fixed strings, and ids come from a counter in AppPreferences. Building a
 * record also raises the stored best draft score. savedSquads is the shared list that loadSquads
 * replaces and writeSquads writes, and storageError carries a write failure to the toast.
 */
package com.synotor.fut17draft.squad;

import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.DraftFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DraftSquadSaver {
    MainActivity activity;
    public ArrayList<HashMap<String,Object>> savedSquads = new ArrayList<>();
    File saveFile;
    private boolean storageError;

    public DraftSquadSaver(MainActivity activity) {
        this.activity = activity;
    }

    public void saveSquad(String squadName) {
        prepareSaveFile();
        // Index 0 keeps the newest squad first. The load in prepareSaveFile must come before this
        // insert, so the file's earlier squads are kept rather than overwritten by a one-item
        // list.
        savedSquads.add(0, buildSquadRecord(squadName));
        writeSquads();
        Toast toast = Toast.makeText(activity, storageError ? "   Squad not saved   " : "   Squad saved   ",
                Toast.LENGTH_SHORT);
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if( v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    public void prepareSaveFile() {
        // Mode 0 is Context.MODE_PRIVATE. When the file is absent, savedSquads keeps whatever it
        // already holds, which is empty on a new instance.
        saveFile = new File(activity.getDir("data", 0), "saved_squads");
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
        // Both casts need the fragment in fragment_container to be a DraftFragment, otherwise they
        // throw ClassCastException.
        squadRecord.put("squad_formation", (((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).squadManager.formation));
        squadRecord.put("players", collectPlayers(((DraftFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).allCards));

        int currentScoreBest = AppPreferences.prefs.getInt("DRAFTS_SCORE", 0);
        // Both texts must parse as integers or Integer.valueOf throws. A rating of 85 with
        // chemistry 100 gives 185, which is stored only if above the saved best (0 when none is
        // saved).
        int newScore = Integer.valueOf(MainActivity.ratingValue.getText().toString()) + Integer.valueOf(MainActivity.chemistryValue.getText().toString());
        if (newScore > currentScoreBest) {
            AppPreferences.editor.putInt("DRAFTS_SCORE", newScore);
            AppPreferences.editor.apply();
        }

        return squadRecord;
    }

    public int nextSquadId() {
        // Returns the stored counter and saves it plus one, so the first id is 0 and the next is
        // 1. The apply call writes asynchronously.
        int idToReturn = AppPreferences.prefs.getInt("saved_squads_id", 0);
        AppPreferences.editor.putInt("saved_squads_id", idToReturn + 1);
        AppPreferences.editor.apply();
        return idToReturn;
    }

    /**
     * Gives one entry per card in list order, so positions in players match slot order.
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
            // The whole in-memory list is replaced by the file's list. On any exception the old
            // list stays and only a log line is written.
            savedSquads = (ArrayList) in.readObject();
            in.close();
            Runtime.getRuntime().gc();
        }  catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
        }
    }

    /**
     * Overwrites the whole file with the full list. A failure is logged and recorded for
     * saveSquad.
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
