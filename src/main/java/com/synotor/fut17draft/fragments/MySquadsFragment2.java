/*
 * Shows the user's saved squads as a scrolling list of rows and keeps a best-score preference up
 * to date. onCreateView inflates the layout and calls loadSquads, which deserializes the saved
 * list from private storage into the squads field. It then builds one SquadRowView per squad and
 * appends it to the scroll layout. Along the way it tracks the highest team rating plus chemistry
 * and stores it in AppPreferences if it beats the stored value.
 */
package com.synotor.fut17draft.fragments;

import android.content.Context;
import android.os.Bundle;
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

public class MySquadsFragment2 extends android.support.v4.app.Fragment {
    LinearLayout squadsLayout;
    View rootView;

    int cardHeight;

    /**
     * Set only by loadSquads and stays null when nothing could be read, which onCreateView checks
     * before looping; each map carries the keys read below, such as squad_name, squad_team_rating
     * and players.
     */
    ArrayList<HashMap<String,Object>> squads;
    SquadRowView squadCard;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_my_squads,viewGroup,false);
        ((MainActivity) getActivity()).updateActionBar("MY_SQUADS_FRAGMENT");

        squadsLayout = (LinearLayout) rootView.findViewById(R.id.scrollview_linear_layout);
        // 50dp converted to pixels
        cardHeight = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5f);

        loadSquads();
        // Starts from the stored best so the value can only rise: with 180 stored and one squad
        // rated 85 with 100 chemistry, 185 is written back; with no squads the stored value is
        // rewritten unchanged.
        int score = AppPreferences.prefs.getInt("SQUADS_SCORE",0);
        if (squads != null) for (HashMap<String,Object> squad : squads) {
            // Ratings go through toString and parseInt, so the map may hold them as either strings
            // or numbers.
            int squadTeamRating = Integer.parseInt(squad.get("squad_team_rating").toString());
            int squadChemistry = Integer.parseInt(squad.get("squad_chemistry").toString());
            if (squadTeamRating + squadChemistry > score) {
                score = squadTeamRating + squadChemistry;
            }
            squadCard = new SquadRowView(getActivity(),null);
            squadCard.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,cardHeight));
            // The id must be stored as an Integer, since the cast unboxes it directly.
            squadCard.setId((int) squad.get("id"));
            squadCard.setSquadName(squad.get("squad_name").toString());
            squadCard.setSquadTotalRating(String.valueOf(squadTeamRating + squadChemistry));
            squadCard.setSquadTeamRating(String.valueOf(squadTeamRating));
            squadCard.setSquadChemistry(String.valueOf(squadChemistry));
            squadCard.setSquadFormation(squad.get("squad_formation").toString());
            squadCard.setPlayers((List) squad.get("players"));
            squadsLayout.addView(squadCard);
        }

        AppPreferences.editor.putInt("SQUADS_SCORE",score);
        AppPreferences.editor.apply();

        return rootView;
    }

    public void loadSquads() {
        // Reads from the app-private data directory; any failure, such as a missing file or an
        // unexpected class, lands in the catch block and leaves squads as it was.
        File saveFile = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "saved_squads_not_drafts");
        try {
            ObjectInputStream br= new ObjectInputStream(new FileInputStream(saveFile));
            squads = (ArrayList<HashMap<String,Object>>) br.readObject();
            br.close();
            Runtime.getRuntime().gc();
        }
        catch (Exception e) {
            Log.i("blah","Error during loading from local storage." + e.getMessage());
            Toast toast = Toast.makeText(getActivity(),"   You don't have any saved squads   ",Toast.LENGTH_SHORT);
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            // findViewById can return null here, in which case the text is shown without centring.
            if( v != null) v.setGravity(Gravity.CENTER);
            toast.show();
        }
    }
}
