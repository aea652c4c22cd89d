/*
 * Lists saved squads as rows built from a serialized file and keeps the stored DRAFTS_SCORE at the
 * highest team rating plus chemistry total seen. onCreateView inflates a fresh layout each time,
 * calls loadSquads to fill the squads list, adds one row per squad, then writes the running
 * maximum back.
 */
package com.synotor.fut17draft.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.SquadRowView;
import com.synotor.fut17draft.squad.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySquadsFragment extends Fragment {
    View rootView;
    LinearLayout scrollLayout;
    SquadRowView squadView;
    ArrayList<HashMap<String,Object>> squads;
    int itemHeight;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        rootView=inflater.inflate(R.layout.fragment_my_squads,container,false);
        ((MainActivity) getActivity()).updateActionBar("MY_SQUADS_FRAGMENT");

        scrollLayout=(LinearLayout) rootView.findViewById(R.id.scrollview_linear_layout);
        // Converts 50 dp to pixels with rounding; at density 2.625 that is 131.25 plus 0.5,
        // truncated to 131.
        itemHeight = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5f);

        loadSquads();
        // Starts from the stored value, so the saved maximum never drops below what was already
        // saved.
        int highestTotal = AppPreferences.prefs.getInt("DRAFTS_SCORE", 0);
        // squads stays null when loadSquads failed, leaving the list empty while the score is
        // still written back unchanged.
        if (squads!=null){
            for (HashMap<String, Object> squad: squads){
                int teamRating = Integer.parseInt(squad.get("squad_team_rating").toString());
                int chemistry = Integer.parseInt(squad.get("squad_chemistry").toString());
                // Both values are stored as objects and parsed from their string form; for example
                // rating 85 and chemistry 100 give a row total of 185.
                int total = teamRating + chemistry;
                highestTotal = (total > highestTotal) ? total : highestTotal;

                squadView=new SquadRowView(getActivity(), null);
                // -1 is MATCH_PARENT, so each row spans the full width at the fixed itemHeight.
                squadView.setLayoutParams(new FrameLayout.LayoutParams(-1,itemHeight));
                squadView.setId((int)squad.get("id"));
                squadView.setSquadName(squad.get("squad_name").toString());
                squadView.setSquadTotalRating(String.valueOf(total));
                squadView.setSquadTeamRating(String.valueOf(teamRating));
                squadView.setSquadChemistry(String.valueOf(chemistry));
                squadView.setSquadFormation(squad.get("squad_formation").toString());
                List<HashMap<String,Object>> players = (List<HashMap<String,Object>>) squad.get("players");
                squadView.setPlayers(players);
                scrollLayout.addView(squadView);
            }
        }

        AppPreferences.editor.putInt("DRAFTS_SCORE", highestTotal);
        AppPreferences.editor.apply();

        return rootView;
    }

    /**
     * Reads the whole squad list from the file saved_squads in the app-private data directory; any
     * exception, including a missing file or a class mismatch, leaves squads unchanged and shows a
     * centred toast instead.
     */
    public void loadSquads() {
        File file = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "saved_squads");
        try {
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(file));
            squads = (ArrayList<HashMap<String,Object>>) inputStream.readObject();
            inputStream.close();
            System.gc();
        } catch (Exception e) {
            Log.i("blah","Error during loading from local storage." + e.getMessage());
            Toast toast = Toast.makeText(getActivity(),"   You don't have any saved squads   ",Toast.LENGTH_SHORT);
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            if( v != null) v.setGravity(Gravity.CENTER);
            toast.show();
        }
    }
}
