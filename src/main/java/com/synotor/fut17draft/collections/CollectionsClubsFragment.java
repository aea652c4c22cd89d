/*
 * Shows the clubs of the league held in selectedLeagueId as a four-column grid through
 * ClubCollectionsAdapter, above a header with the league's name, logo and an animated completion
 * percentage. Each onCreateView rebuilds the static availableLeagueIds and availableLeagueNames
 * from AppPreferences.teamsByLeague, keeping only entries whose clubStats cards_total is above
 * zero. After that it restarts both progress animators and then refreshes the grid. The
 * change-league button opens the league chooser when it is released inside its bounds. The views
 * and animators are created once and reused because the view is cached.
 */
package com.synotor.fut17draft.collections;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.adapters.ClubCollectionsAdapter;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionsClubsFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;

    private RecyclerView recyclerView;
    private ClubCollectionsAdapter adapter;

    private ImageLoader imageLoader;

    ProgressBar progressBar;
    ImageView leagueLogo;
    AutoResizeTextView percentText, leagueNameText;
    Button changeLeagueButton;
    ValueAnimator valueAnimator;
    ObjectAnimator progressAnimator;

    /**
     * Must be present in leagueIdTable and must be a key in both AppPreferences.leagueStats and
     * AppPreferences.teamsByLeague, since showLeagueProgress and filterAvailableLeagues look it up
     * with no null check.
     */
    public static int selectedLeagueId = 13;
    /**
     * Parallel to leagueIdTable, with 35 entries each: the name at index i belongs to the id at
     * index i, so adding a league means inserting into both lists at the same position.
     */
    List<String> leagueNameTable = Arrays.asList("Alka Superliga", "Allsvenskan", "Belgium Pro League", "Bundesliga", "Bundesliga 2", "Calcio A", "Calcio B", "Scotiabank", "Dawry Jameel", "Domino\u2019s Ligue 2", "EFL Championship", "Eredivisie", "Hellas Liga", "Hyundai A-League", "K LEAGUE Classic", "LIGA Bancomer MX", "LaLiga 1 I 2 I 3", "LaLiga Santander", "Legends", "Liga Dimayor", "Liga NOS", "Ligue 1", "MLS", "J1 League", "Premier League", "Primera Divisi\u00f3n", "Raiffeisen", "Scottish Premiership", "Russian League", "South African FL", "S\u00fcper Lig", "Tippeligaen", "T-Mobile Ekstraklasa", "Ukrayina Liha", "\u00d6sterreichische");
    /**
     * An id not in this list gives indexOf -1, and the name lookup in showLeagueProgress then
     * throws; for example, 13 sits at index 24, so the name shown is entry 24 of leagueNameTable.
     */
    List<Integer> leagueIdTable = Arrays.asList(1, 56, 4, 19, 20, 31, 32, 335, 350, 17, 14, 10, 63, 351, 83, 341, 54, 53, 2118, 336, 308, 16, 39, 349, 13, 353, 189, 50, 67, 347, 68, 41, 66, 332, 80);
    /**
     * Both lists are static and are replaced with new lists on each filter rather than cleared, so
     * code that held the old references keeps the old contents.
     */
    public static List<String> availableLeagueNames = new ArrayList<>();
    public static List<Integer> availableLeagueIds = new ArrayList<>();

    public CollectionsClubsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_collections_clubs, container, false);

            setupViews();
        }

        // Runs before notifyDataSetChanged so the rebuilt lists are in place when the grid
        // redraws.
        filterAvailableLeagues();

        // Runs on every visit, so returning from the league chooser shows the newly selected
        // league and replays the animation from 0.
        showLeagueProgress();

        adapter.notifyDataSetChanged();
        mainActivity.updateActionBar("COLLECTIONS_CLUBS_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void setupViews() {
        adapter = new ClubCollectionsAdapter(mainActivity);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(mainActivity, 4));
        recyclerView.setAdapter(adapter);

        imageLoader = new ImageLoader(mainActivity);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        percentText = (AutoResizeTextView) rootView.findViewById(R.id.percent);
        leagueNameText = (AutoResizeTextView) rootView.findViewById(R.id.league_name);
        leagueLogo = (ImageView) rootView.findViewById(R.id.league_logo);
        changeLeagueButton = (Button) rootView.findViewById(R.id.change_league_button);


        changeLeagueButton.setOnTouchListener(new ChangeLeagueTouchListener());

        //Progress bar
        valueAnimator = new ValueAnimator();
        // The end value set here is overwritten in showLeagueProgress before each start.
        valueAnimator.setObjectValues(0, 70);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shows the current animated value as the percentage text, for example 35 becomes
                // "35%".
                percentText.setText((Integer) animation.getAnimatedValue() + "%");
            }
        });

        // Drives ProgressBar.setProgress over the same 1000 ms as the text animator so that the
        // bar and the number rise together.
        progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 70);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
    }

    private void showLeagueProgress() {
        // Converts count and total to float before dividing so the result is not truncated to 0 by
        // integer division: count 7 and total 20 give 0.35 * 100 = 35. A total of 0 makes the
        // float quotient NaN or Infinity before the int cast.
        int percent = (int) (((Integer) AppPreferences.leagueStats.get(selectedLeagueId).get("count")).floatValue() / ((Integer) AppPreferences.leagueStats.get(selectedLeagueId).get("total")).floatValue() * 100.0);
        valueAnimator.setObjectValues(0, percent);
        // Both animators are re-targeted to 0..percent so that the text and the bar end at the
        // same value.
        progressAnimator.setIntValues(0, percent);
        leagueNameText.setText(leagueNameTable.get(leagueIdTable.indexOf(selectedLeagueId)).toUpperCase());
        // The bitmap is loaded by the name "league_" plus the id, for example "league_13", from
        // the "Leagues" group.
        leagueLogo.setImageBitmap(imageLoader.loadBitmap("", "league_" + selectedLeagueId, "Leagues"));

        valueAnimator.start();
        progressAnimator.start();
    }

    private void filterAvailableLeagues() {
        // Fresh lists replace the previous league's results, so nothing carries over between
        // selections.
        availableLeagueIds = new ArrayList<>();
        availableLeagueNames = new ArrayList<>();
        // Keep only entries whose collection has at least one card
        for (int i = 0; i < ((List<?>) AppPreferences.teamsByLeague.get(selectedLeagueId).get("ids")).size(); i++) {
            int leagueId = (Integer) ((List<?>) AppPreferences.teamsByLeague.get(selectedLeagueId).get("ids")).get(i);
            String leagueName = (String) ((List<?>) AppPreferences.teamsByLeague.get(selectedLeagueId).get("names")).get(i);
            // Each id is used as a clubStats key, so an id with no clubStats entry makes get
            // return null and throws here.
            if (NumberUtils.toInt(AppPreferences.clubStats.get(leagueId).get("cards_total")) > 0) {
                availableLeagueIds.add(leagueId);
                availableLeagueNames.add(leagueName);
            }
        }
    }

    /**
     * Gives press feedback by dimming the button, and navigates only when the finger is lifted
     * inside the bounds recorded at press time.
     */
    private class ChangeLeagueTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in the parent's coordinates, while event x/y are relative to the
                    // view, so later checks add getLeft/getTop to compare in the same space.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    changeLeagueButton.setAlpha(0.5f);
                    return true;
                case MotionEvent.ACTION_UP:
                    changeLeagueButton.setAlpha(1f);
                    // For example, with the view at left 100 and the touch at x 20, the check uses
                    // 120 against the recorded bounds.
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        mainActivity.showFragment("COLLECTIONS_CHOOSE_LEAGUE_FRAGMENT");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The dimming follows the finger, so sliding off the button restores full
                    // alpha and sliding back dims it again.
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        changeLeagueButton.setAlpha(0.5f);
                    } else {
                        changeLeagueButton.setAlpha(1f);
                    }
                    return true;
                // Other actions are not consumed.
                default:
                    return false;
            }
        }
    }

}
