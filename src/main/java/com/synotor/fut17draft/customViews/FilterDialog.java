/*
 * Builds a modal player filter dialog and runs player searches from its selections. createDialog
 * inflates the layout, wires a touch listener to each row and button, builds the four reusable
 * picker dialogs, and fills filterValues with defaults. Tapping a row opens the matching picker.
 * Search copies filterValues into an AsyncTask that scans either the duplicate list (SBC mode) or
 * the owned cards, and skips base ids already in use. Most views, filterValues, filteredPlayers
 * and dialog are public static, so they are shared with other classes, and a later createDialog
 * call replaces them.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one filter dialog's views and listeners; most fields are static, so the latest instance's
 * views are the ones other code sees.
 */
public class FilterDialog {

    /**
     * Static so the back button listener can dismiss whichever dialog createDialog built last.
     */
    public static AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    LayoutInflater layoutInflater;
    View dialogView;
    MainActivity mainActivity;
    
    /**
     * Picker dialogs are built once in setupPickers and reused on every tap, so their contents
     * persist between openings.
     */
    AlertDialog positionDialog;
    AlertDialog nationDialog;
    AlertDialog leagueDialog;
    AlertDialog qualityDialog;

    public static AutoResizeTextView filtersHeaderText;
    public static AutoResizeTextView nameField;
    public static AutoResizeTextView positionField;
    public static AutoResizeTextView positionHint;
    public static AutoResizeTextView nationField;
    public static AutoResizeTextView nationHint;
    public static AutoResizeTextView leagueField;
    public static AutoResizeTextView leagueHint;
    public static AutoResizeTextView clubField;
    public static AutoResizeTextView clubHint;
    public static AutoResizeTextView qualityField;
    public static AutoResizeTextView qualityHint;

    PercentRelativeLayout nameRow;
    PercentRelativeLayout positionRow;
    PercentRelativeLayout nationRow;
    PercentRelativeLayout leagueRow;
    PercentRelativeLayout clubRow;
    PercentRelativeLayout qualityRow;

    public static ImageView nameIcon;
    public static ImageView positionIcon;
    public static ImageView nationIcon;
    public static ImageView leagueIcon;
    public static ImageView clubIcon;
    public static ImageView qualityIcon;

    PercentRelativeLayout resetButton;
    PercentRelativeLayout searchButton;
    public static AutoResizeTextView resetButtonText;
    public static AutoResizeTextView searchButtonText;

    PercentRelativeLayout backButton;
    ImageView backButtonIcon;

    /**
     * Keys are name, position, nationId, leagueId, clubId and quality; "" for name, "ANY" for
     * strings and -1 for ids mean that criterion places no restriction on the search.
     */
    public static HashMap<String, Object> filterValues = new HashMap<>();

    /**
     * Maps a group label to its member position codes; filterPlayers reads it only for position
     * values longer than three characters.
     */
    HashMap<String, List<String>> positionGroups;

    /**
     * Replaced with a new list on each search and left public and static after the search task
     * fills it.
     */
    public static ArrayList<HashMap<String, Object>> filteredPlayers;

    /**
     * The order is required: setupViews must run before setupPickers because the pickers receive
     * the field and icon views it looks up, and positionGroups must exist before any search reads
     * it.
     */
    public AlertDialog createDialog(MainActivity m) {
        mainActivity = m;
        dialogBuilder = new AlertDialog.Builder(m);
        layoutInflater = m.getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_filters, null);
        setupViews();
        setupPickers();
        setupPositionGroups();
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Touches outside the dialog do not close it, so it closes through the back button path,
        // which also restores the selected card's base id.
        dialog.setCanceledOnTouchOutside(false);
        // Asks the VM to run a garbage collection once the dialog and its pickers exist.
        Runtime.getRuntime().gc();
        return dialog;
    }

    /**
     * Looks up every view, attaches one listener per row and button, then applies default filters;
     * resetFilters needs the views found first.
     */
    private void setupViews() {
        filtersHeaderText = (AutoResizeTextView) dialogView.findViewById(R.id.filters_header_text);
        nameField = (AutoResizeTextView) dialogView.findViewById(R.id.name_field);
        positionField = (AutoResizeTextView) dialogView.findViewById(R.id.position_field);
        positionHint = (AutoResizeTextView) dialogView.findViewById(R.id.position_hint);
        nationField = (AutoResizeTextView) dialogView.findViewById(R.id.nation_field);
        nationHint = (AutoResizeTextView) dialogView.findViewById(R.id.nation_hint);
        leagueField = (AutoResizeTextView) dialogView.findViewById(R.id.league_field);
        leagueHint = (AutoResizeTextView) dialogView.findViewById(R.id.league_hint);
        clubField = (AutoResizeTextView) dialogView.findViewById(R.id.club_field);
        clubHint = (AutoResizeTextView) dialogView.findViewById(R.id.club_hint);
        qualityField = (AutoResizeTextView) dialogView.findViewById(R.id.quality_field);
        qualityHint = (AutoResizeTextView) dialogView.findViewById(R.id.quality_hint);
        nameRow = (PercentRelativeLayout) dialogView.findViewById(R.id.name_row);
        positionRow = (PercentRelativeLayout) dialogView.findViewById(R.id.position_row);
        nationRow = (PercentRelativeLayout) dialogView.findViewById(R.id.nation_row);
        leagueRow = (PercentRelativeLayout) dialogView.findViewById(R.id.league_row);
        clubRow = (PercentRelativeLayout) dialogView.findViewById(R.id.club_row);
        qualityRow = (PercentRelativeLayout) dialogView.findViewById(R.id.quality_row);
        nameIcon = (ImageView) dialogView.findViewById(R.id.name_icon);
        positionIcon = (ImageView) dialogView.findViewById(R.id.position_icon);
        nationIcon = (ImageView) dialogView.findViewById(R.id.nation_icon);
        leagueIcon = (ImageView) dialogView.findViewById(R.id.league_icon);
        clubIcon = (ImageView) dialogView.findViewById(R.id.club_icon);
        qualityIcon = (ImageView) dialogView.findViewById(R.id.quality_icon);
        resetButton = (PercentRelativeLayout) dialogView.findViewById(R.id.reset_button);
        searchButton = (PercentRelativeLayout) dialogView.findViewById(R.id.search_button);
        resetButtonText = (AutoResizeTextView) dialogView.findViewById(R.id.reset_button_text);
        searchButtonText = (AutoResizeTextView) dialogView.findViewById(R.id.search_button_text);
        backButton = (PercentRelativeLayout) dialogView.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) dialogView.findViewById(R.id.back_button_icon);

        backButton.setOnTouchListener(new BackButtonTouchListener());
        nameRow.setOnTouchListener(new FilterRowTouchListener("NAME"));
        positionRow.setOnTouchListener(new FilterRowTouchListener("POSITION"));
        nationRow.setOnTouchListener(new FilterRowTouchListener("NATION"));
        leagueRow.setOnTouchListener(new FilterRowTouchListener("LEAGUE"));
        clubRow.setOnTouchListener(new FilterRowTouchListener("CLUB"));
        qualityRow.setOnTouchListener(new FilterRowTouchListener("QUALITY"));
        resetButton.setOnTouchListener(new ResetButtonTouchListener());
        searchButton.setOnTouchListener(new SearchButtonTouchListener());

        resetFilters();
    }

    /**
     * The league picker receives both the league and club views, while each of the other pickers
     * gets only its own field and icon.
     */
    private void setupPickers() {
        positionDialog = new PositionFilterDialog().createDialog(mainActivity, positionField, positionIcon);
        nationDialog = new NationFilterDialog().createDialog(mainActivity, nationField, nationIcon);
        leagueDialog = new LeaguePicker().show(mainActivity, leagueField, leagueIcon, clubField, clubIcon);
        qualityDialog = new QualityFilterDialog().createDialog(mainActivity, qualityField, qualityIcon);
    }

    // Group names in the position filter that stand for several positions
    private void setupPositionGroups() {
        // Each key is longer than three characters while single codes such as "CAM" are not, which
        // is how filterPlayers tells a group from one position.
        positionGroups = new HashMap<>();
        positionGroups.put("DEFENDERS", Arrays.asList("LWB", "LB", "CB", "RB", "RWB"));
        positionGroups.put("MIDFIELDERS", Arrays.asList("CAM", "LM", "CM", "RM", "CDM"));
        positionGroups.put("ATTACKERS", Arrays.asList("ST", "LW", "RW", "CF"));
    }

    /**
     * Sets each filter to "no restriction" and restores each row's default text and icon; runs at
     * setup and again from the reset button.
     */
    private void resetFilters() {
        filterValues.put("name", "");
        filterValues.put("position", "ANY");
        filterValues.put("nationId", -1);
        filterValues.put("leagueId", -1);
        filterValues.put("clubId", -1);
        filterValues.put("quality", "ANY");

        nameField.setText("SEARCH BY NAME");
        positionField.setText("ANY");
        nationField.setText("ANY");
        leagueField.setText("ANY");
        clubField.setText("ANY");
        qualityField.setText("ANY");

        positionIcon.setImageResource(R.drawable.ic_filters_all_players);
        nationIcon.setImageResource(R.drawable.ic_filters_nation);
        leagueIcon.setImageResource(R.drawable.ic_filters_league);
        clubIcon.setImageResource(R.drawable.ic_filters_club);
        qualityIcon.setImageResource(R.drawable.ic_filters_quality);
    }

    /**
     * Gives a filter row press feedback and opens that row's picker only when the finger is lifted
     * inside the row.
     */
    private class FilterRowTouchListener implements View.OnTouchListener {

        /**
         * One of NAME, POSITION, NATION, LEAGUE, CLUB or QUALITY, selecting the branch taken on
         * release.
         */
        String filterType;
        /**
         * Row bounds in parent coordinates, captured on ACTION_DOWN; move and up events assume a
         * down event set them first.
         */
        Rect touchBounds;

        public FilterRowTouchListener(String filterType) {
            this.filterType = filterType;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // getLeft/getTop are relative to the parent, so the rectangle is in the same
                    // space as the converted touch points below.
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundColor(mainActivity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    // Event X/Y are relative to the row, so adding the row's left/top converts
                    // them to parent space; with bounds (20,100,220,160), a touch at (50,30)
                    // becomes (70,130) and opens the picker, while (-5,30) becomes (15,130) and
                    // only clears the highlight.
                    if (touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        switch (filterType) {
                            case "NAME":
                                new NamePicker().show(mainActivity);
                                break;
                            case "POSITION":
                                // Refreshes every position row before showing, so the picker
                                // redraws with current state.
                                PositionFilterDialog.adapter.notifyItemRangeChanged(0, PositionFilterDialog.positions.length);
                                positionDialog.show();
                                // Sized after show(): 90% of ScreenSize.dialogWidth by 98% of
                                // dialogHeight, e.g. 1000 by 1500 gives 900 by 1470.
                                positionDialog.getWindow().setLayout((int) Math.round(ScreenSize.dialogWidth * 0.9), (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;
                            case "NATION":
                                NationFilterDialog.adapter.notifyItemRangeChanged(0, NationFilterDialog.nationNames.length);
                                nationDialog.show();
                                nationDialog.getWindow().setLayout((int) Math.round(ScreenSize.dialogWidth * 0.9), (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;
                            case "LEAGUE":
                                LeaguePicker.leagueAdapter.notifyItemRangeChanged(0, LeaguePicker.leagueNames.length);
                                leagueDialog.show();
                                leagueDialog.getWindow().setLayout((int) Math.round(ScreenSize.dialogWidth * 0.9), (int) Math.round(ScreenSize.dialogHeight * 0.98));
                                break;
                            case "CLUB":
                                // The gate reads the league field's displayed text, while the club
                                // picker is given the stored leagueId, so both must stay in step
                                // when a league is picked.
                                if (leagueField.getText().toString().equals("ANY")) {
                                    Toast toast = Toast.makeText(mainActivity, "   Choose the League first   ", Toast.LENGTH_SHORT);
                                    TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                                    if (v != null) v.setGravity(Gravity.CENTER);
                                    toast.show();
                                } else {
                                    // leagueId must be stored as an Integer for this cast to
                                    // succeed.
                                    new ClubPicker().show(mainActivity, clubField, clubIcon, (Integer) filterValues.get("leagueId"));
                                }
                                break;
                            case "QUALITY":
                                qualityDialog.show();
                                // Quality keeps the same 90% width but its height wraps its
                                // content.
                                qualityDialog.getWindow().setLayout((int) Math.round(ScreenSize.dialogWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                                break;
                        }
                    }
                    // Runs after every release, inside or outside, so the highlight never outlasts
                    // the touch.
                    view.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moving off the row drops the highlight and moving back on restores it; the
                    // pick is decided only on release.
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        view.setBackgroundColor(mainActivity.getResources().getColor(R.color.transparent));
                    } else {
                        view.setBackgroundColor(mainActivity.getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            // Other actions, such as ACTION_CANCEL, are not handled here.
            return false;
        }
    }

    /**
     * Same press-and-release pattern as the rows: pressed drawable and dark text while the finger
     * is inside, and a reset only if it lifts inside.
     */
    private class ResetButtonTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    resetButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button_pressed));
                    resetButtonText.setTextColor(mainActivity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        resetFilters();
                    }
                    resetButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button));
                    resetButtonText.setTextColor(mainActivity.getResources().getColor(R.color.filters_light_gray));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        resetButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button));
                        resetButtonText.setTextColor(mainActivity.getResources().getColor(R.color.filters_light_gray));
                    } else {
                        resetButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button_pressed));
                        resetButtonText.setTextColor(mainActivity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Same pattern as the reset button, but a release inside starts a search and the idle text
     * color is simdraft_gold.
     */
    private class SearchButtonTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    searchButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button_pressed));
                    searchButtonText.setTextColor(mainActivity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // A new task is created per search because an AsyncTask instance can be
                        // executed only once.
                        new FilterSearchTask().execute();
                    }
                    searchButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button));
                    searchButtonText.setTextColor(mainActivity.getResources().getColor(R.color.simdraft_gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        searchButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button));
                        searchButtonText.setTextColor(mainActivity.getResources().getColor(R.color.simdraft_gold));
                    } else {
                        searchButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.filters_button_pressed));
                        searchButtonText.setTextColor(mainActivity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Runs the filter scan on a background thread and shows the outcome on the UI thread; params
     * and the result string carry no search data.
     */
    private class FilterSearchTask extends AsyncTask<String, Integer, String> {

        /**
         * Working copies of filterValues, taken at the start of each scan so every card is checked
         * against the same values.
         */
        String nameFilter;
        String position;
        int nationId;
        int leagueId;
        int clubId;
        String quality;

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread, so filterPlayers must not touch views.
            return filterPlayers(params);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // filterPlayers never publishes progress, so this path is not reached in the shown
            // code.
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where showing toasts and dialogs is allowed.
            showResults(result);
        }

        // Collects every player matching all current filters, skipping base ids already taken
        protected String filterPlayers(String... params) {
            // A fresh list means results from a previous search never carry over.
            filteredPlayers = new ArrayList<>();
            // SBC mode searches AppPreferences.duplicatePlayers and excludes SbcFragment.baseIds;
            // otherwise it searches CardCollection.ownedCards and excludes
            // SquadBuilderFragment.usedCardIds.
            if (MainActivity.isSbcMode) {
                // With no duplicates, no filter is read and the list stays empty, which
                // showResults reports as "No duplicates found".
                if (!AppPreferences.duplicatePlayers.isEmpty()) {
                    // Lower-cased here and on each card name, so the name match ignores case.
                    nameFilter = filterValues.get("name").toString().toLowerCase();
                    position = filterValues.get("position").toString();
                    // Ids must be stored as Integer; the cast unboxes them, and -1 means any.
                    nationId = (int) filterValues.get("nationId");
                    leagueId = (int) filterValues.get("leagueId");
                    clubId = (int) filterValues.get("clubId");
                    quality = filterValues.get("quality").toString();
                    if (AppPreferences.duplicatePlayers != null) {
                        for (HashMap<String, Object> p : AppPreferences.duplicatePlayers) {
                            // Matches on "ANY", on an exact code, or on membership of a group; for
                            // example "MIDFIELDERS" admits a card whose position is "CDM", and
                            // "CB" admits only "CB".
                            if (position.equals("ANY") || p.get("position").toString().equals(position) || (position.length() > 3 && positionGroups.get(position).contains(p.get("position").toString()))) {
                                // NumberUtils.toInt converts each card's stored id before
                                // comparing it with the int filter.
                                if (nationId == -1 || NumberUtils.toInt(p.get("nationId")) == nationId) {
                                    if (leagueId == -1 || NumberUtils.toInt(p.get("leagueId")) == leagueId) {
                                        if (clubId == -1 || NumberUtils.toInt(p.get("clubId")) == clubId) {
                                            // SILVER admits "silver" and "rare_silver", GOLD
                                            // admits "gold" and "rare_gold", and SPECIAL admits
                                            // every other color; for example a "rare_gold" card
                                            // fails SPECIAL.
                                            if (quality.equals("ANY") || (quality.equals("SILVER") && (p.get("color").toString().equals("rare_silver") || p.get("color").toString().equals("silver"))) || (quality.equals("GOLD") && (p.get("color").toString().equals("rare_gold") || p.get("color").toString().equals("gold"))) || (quality.equals("SPECIAL") && !(p.get("color").toString().equals("rare_silver") || p.get("color").toString().equals("silver") || p.get("color").toString().equals("rare_gold") || p.get("color").toString().equals("gold")))) {
                                                // Substring match: a filter of "ro" admits any name
                                                // containing "ro" in any case, and an empty filter
                                                // admits all.
                                                if (nameFilter.equals("") || p.get("name").toString().toLowerCase().contains(nameFilter)) {
                                                    // A card is skipped if its base id is already in
                                                    // SbcFragment.baseIds, so one base id is not offered
                                                    // twice.
                                                    if (!SbcFragment.baseIds.contains(NumberUtils.toInt(p.get("baseId"))))
                                                        filteredPlayers.add(p);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        for (HashMap<String, Object> p : AppPreferences.duplicatePlayers) {
                            if (position.equals("ANY") || p.get("position").toString().equals(position) || (position.length() > 3 && positionGroups.get(position).contains(p.get("position").toString()))) {
                                if (nationId == -1 || NumberUtils.toInt(p.get("nationId")) == nationId) {
                                    if (leagueId == -1 || NumberUtils.toInt(p.get("leagueId")) == leagueId) {
                                        if (clubId == -1 || NumberUtils.toInt(p.get("clubId")) == clubId) {
                                            if (quality.equals("ANY") || (quality.equals("SILVER") && (p.get("color").toString().equals("rare_silver") || p.get("color").toString().equals("silver"))) || (quality.equals("GOLD") && (p.get("color").toString().equals("rare_gold") || p.get("color").toString().equals("gold"))) || (quality.equals("SPECIAL") && !(p.get("color").toString().equals("rare_silver") || p.get("color").toString().equals("silver") || p.get("color").toString().equals("rare_gold") || p.get("color").toString().equals("gold")))) {
                                                if (nameFilter.equals("") || p.get("name").toString().toLowerCase().contains(nameFilter)) {
                                                    if (!SbcFragment.baseIds.contains(NumberUtils.toInt(p.get("baseId"))))
                                                        filteredPlayers.add(p);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // When ownedCards is null, no filter is read and the list stays empty, leading to
                // "No players found".
                if (CardCollection.ownedCards != null) {
                    nameFilter = filterValues.get("name").toString().toLowerCase();
                    position = filterValues.get("position").toString();
                    nationId = (int) filterValues.get("nationId");
                    leagueId = (int) filterValues.get("leagueId");
                    clubId = (int) filterValues.get("clubId");
                    quality = filterValues.get("quality").toString();
                    if (!CardCollection.ownedCards.isEmpty()) {
                        for (HashMap<String, Object> p : CardCollection.ownedCards) {
                            // Same criteria chain as the SBC branch, applied to owned cards.
                            if (position.equals("ANY") || p.get("position").toString().equals(position) || (position.length() > 3 && positionGroups.get(position).contains(p.get("position").toString()))) {
                                if (nationId == -1 || NumberUtils.toInt(p.get("nationId")) == nationId) {
                                    if (leagueId == -1 || NumberUtils.toInt(p.get("leagueId")) == leagueId) {
                                        if (clubId == -1 || NumberUtils.toInt(p.get("clubId")) == clubId) {
                                            if (quality.equals("ANY") || (quality.equals("SILVER") && (p.get("color").toString().equals("rare_silver") || p.get("color").toString().equals("silver"))) || (quality.equals("GOLD") && (p.get("color").toString().equals("rare_gold") || p.get("color").toString().equals("gold"))) || (quality.equals("SPECIAL") && !(p.get("color").toString().equals("rare_silver") || p.get("color").toString().equals("silver") || p.get("color").toString().equals("rare_gold") || p.get("color").toString().equals("gold")))) {
                                                if (nameFilter.equals("") || p.get("name").toString().toLowerCase().contains(nameFilter)) {
                                                    // This mode excludes base ids already used in the
                                                    // squad.
                                                    if (!SquadBuilderFragment.usedCardIds.contains(NumberUtils.toInt(p.get("baseId"))))
                                                        filteredPlayers.add(p);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The caller ignores this string; showResults decides only from filteredPlayers.
            return "Done";
        }

        protected void updateProgress(Integer... progress) {}

        protected void showResults(String result) {
            // An empty result shows a toast whose text depends on the mode; the SBC message
            // replaces the default one.
            if (filteredPlayers.size() == 0) {
                Toast toast = Toast.makeText(mainActivity, "   No players found   ", Toast.LENGTH_SHORT);
                if (MainActivity.isSbcMode) toast = Toast.makeText(mainActivity, "   No duplicates found   ", Toast.LENGTH_SHORT);
                // Centers the text only when the toast's default view has the standard message
                // TextView.
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if(v != null) v.setGravity(Gravity.CENTER);
                toast.show();
            } else {
                // Results exist in filteredPlayers at this point, since onPostExecute runs after
                // the scan finishes.
                new FilterResultsDialog().show(mainActivity);
            }
        }
    }

    /**
     * Tints the back icon gold while pressed; a release inside puts the selected card's base id
     * back into the mode's excluded set and closes the dialog.
     */
    private class BackButtonTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    backButtonIcon.setColorFilter(mainActivity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    // Tint is cleared before the bounds check, so the icon returns to gray whether
                    // or not the release lands inside.
                    backButtonIcon.setColorFilter(mainActivity.getResources().getColor(R.color.filters_light_gray));
                    if (touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // Put the currently selected card's base id back into the excluded set before closing
                        if (!MainActivity.isSbcMode && SquadBuilderFragment.selectedCard.getBaseId() != -1)
                            SquadBuilderFragment.usedCardIds.add(SquadBuilderFragment.selectedCard.getBaseId());
                        // SBC mode does the same with SbcFragment's selected card and its baseIds
                        // set; -1 means no card is selected, so nothing is added.
                        if (MainActivity.isSbcMode && SbcFragment.selectedCard.getBaseId() != -1)
                            SbcFragment.baseIds.add(SbcFragment.selectedCard.getBaseId());
                        // Closes the static dialog, the one created by the latest createDialog
                        // call.
                        dialog.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Icon tint follows the finger in and out of the button, as the other
                    // listeners do with their backgrounds.
                    if (!touchBounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        backButtonIcon.setColorFilter(mainActivity.getResources().getColor(R.color.filters_light_gray));
                    } else {
                        backButtonIcon.setColorFilter(mainActivity.getResources().getColor(R.color.gold));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
