/*
 * A clickable list row for one saved squad. It inflates the squads_row layout into itself and
 * shows the squad name and total rating. The id, team rating, chemistry, formation and players are
 * kept only as fields that the getters return. When tapped, the row highlights itself, publishes
 * itself through ScreenSize.adView, and opens a saved-draft or saved-squad screen depending on
 * which fragment fills the container.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.fragments.MySquadsFragment;

import java.util.HashMap;
import java.util.List;

public class SquadRowView extends LinearLayout {

    MainActivity activity;
    int squadId;
    String squadName;
    String squadRating;
    String squadChemistry;
    String formation;
    List<HashMap<String,Object>> players;
    AutoResizeTextView squadNameView;
    AutoResizeTextView squadRatingView;

    public SquadRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the row to be created with a MainActivity as its context; any other
        // context throws ClassCastException here.
        activity = (MainActivity) context;

        // Inflating with this as root attaches the layout's views to the row, so the findViewById
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.squads_row, this);
        this.squadNameView = (AutoResizeTextView) findViewById(R.id.squad_name);
        this.squadRatingView = (AutoResizeTextView) findViewById(R.id.squad_team_rating);
        squadNameView.setTypeface(MainActivity.typefaceRegular);
        squadRatingView.setTypeface(MainActivity.typefaceRegular);
        this.setOnClickListener(new RowClickListener());
    }

    /**
     * Overrides View.setId, so the value is kept in the squadId field instead of as the view's own
     * id; getId returns that field.
     */
    public void setId(int id) {
        this.squadId = id;
    }

    public void setSquadName(String name) {
        this.squadName = name;
        this.squadNameView.setText(name);
    }

    /**
     * Only updates the visible rating text and stores nothing, unlike setSquadTeamRating, which
     * stores a value that getSquadRating returns but nothing here displays.
     */
    public void setSquadTotalRating(String rating) {
        this.squadRatingView.setText(rating);
    }

    public void setSquadTeamRating(String rating) {
        this.squadRating = rating;
    }

    public void setSquadChemistry(String chem) {
        this.squadChemistry= chem;
    }

    public void setSquadFormation(String formation) {
        this.formation = formation;
    }

    public void setPlayers(List<HashMap<String,Object>> players) {
        this.players = players;
    }

    public int getId() {
        return squadId;
    }

    public String getFormation() {
        return formation;
    }

    public String getSquadRating() {
        return squadRating;
    }

    public String getSquadChemistry() {
        return squadChemistry;
    }

    public List<HashMap<String,Object>> getPlayers() {
        return players;
    }

    private class RowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Highlight the tapped row before navigating. The row itself is handed to
            // ScreenSize.adView, so the next screen reads its stored squad data from
            // there.
            v.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
            squadNameView.setTextColor(activity.getResources().getColor(R.color.gold));
            squadRatingView.setTextColor(activity.getResources().getColor(R.color.gold));
            ScreenSize.adView = SquadRowView.this;
            // Tapping a row while MySquadsFragment fills the container opens the saved-draft
            // screen; any other fragment there, or none, leads to the saved-squad screen.
            if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MySquadsFragment) {
                activity.showFragment("SAVED_DRAFT_FRAGMENT");
            } else {
                activity.showFragment("SAVED_SQUAD_FRAGMENT");
            }
        }
    }

}
