/*
 * Shows a modal list of clubs for one league or country filter and writes the tapped club back to
 * the filter screen. show keeps the caller's label and image views, builds the dialog, attaches
 * ClubAdapter and lets loadItems pick a pair of parallel name and id arrays by filterId. Rows are
 * bound from labels and ids, and the row matching FilterDialog.clubField starts checked. Releasing
 * a row updates the label, the club image and the "clubId" entry in FilterDialog.filterValues,
 * then dismisses the dialog. ScrollTouchListener clears a pressed row when the list is dragged,
 * and both listeners share selectedRow and selectedRadio.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.utils.ImageLoader;

/**
 * Each show call reassigns the dialog, views, adapter and data fields, so one picker can be reused
 * for another filter. selectedRow and selectedRadio are not reset by show; they carry over from
 * the last dialog until a row press, release or bind replaces them.
 */
public class ClubPicker {
    /**
     * Supplies the dialog context, the inflater and the colors read by both touch listeners, so
     * show must set it before any touch arrives.
     */
    MainActivity activity;

    private RecyclerView recyclerView;
    private ClubAdapter adapter;

    /**
     * Dialog plumbing rebuilt on every show; dialog is kept as a field so a row release can
     * dismiss it.
     */
    AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    View dialogView;
    AlertDialog dialog;
    /**
     * Caller-owned view whose text is replaced with the released row's label.
     */
    public AutoResizeTextView filterLabel;
    /**
     * Caller-owned image that receives the club bitmap, or the generic club icon for the ANY row.
     */
    public ImageView clubImage;
    /**
     * Row under the latest press, set on ACTION_DOWN by RowTouchListener and read by
     * ScrollTouchListener to undo the highlight, so a drag check needs a row press to have
     * happened first.
     */
    public View selectedRow;
    /**
     * Radio treated as the current choice: set when a bound row's label matches the filter's club
     * text, and moved to the released row when that differs.
     */
    public RadioButton selectedRadio;
    /**
     * League or country id that loadItems maps to one pair of arrays, for example 13 selects the
     * Premier League lists.
     */
    public int filterId;
    /**
     * Created in show before the dialog is displayed, so it already exists by the time any row can
     * be released.
     */
    ImageLoader imageLoader;

    /**
     * Parallel to ids: labels[i] is displayed for the club whose id is ids[i]. Both fields point
     * at one of the static arrays below, so the picker reads those arrays directly.
     */
    public String[] labels;
    public int[] ids;

    /**
     * Order matters here: the views are stored first because the adapter and listeners read them,
     * and loadItems runs before dialog.show because the first layout pass calls getItemCount,
     * which reads labels.length.
     */
    public void show(MainActivity activity, AutoResizeTextView filterLabel, ImageView clubImage, int filterId) {
        this.activity = activity;
        this.filterLabel = filterLabel;
        this.clubImage = clubImage;
        this.filterId = filterId;

        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        // Inflated without a parent because setView hands the view to the AlertDialog, which
        // places it in its own container.
        dialogView = inflater.inflate(R.layout.dialog_filters_scroll, null);

        // The adapter is attached before any data is loaded; that works because nothing is laid
        // out until the dialog is shown below.
        setupRecycler();
        loadItems();

        imageLoader = new ImageLoader(activity);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Touches outside the dialog do not close it; it closes when a row release calls dismiss,
        // or through the standard back-key cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Sized after show from the values kept in ScreenSize: with dialogWidth 1000 and
        // dialogHeight 1600, Math.round gives 900 and 1568, and each long is cast to int for
        // setLayout.
        dialog.getWindow().setLayout((int) Math.round(ScreenSize.dialogWidth * 0.9), (int) Math.round(ScreenSize.dialogHeight * 0.98));

        // Only a request to the runtime; the collector may run now, later or not at all.
        Runtime.getRuntime().gc();
    }

    /**
     * Builds the list. The recycler gets one touch listener that watches drags, while each row
     * gets its own listener in onCreateViewHolder.
     */
    private void setupRecycler() {
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        recyclerView.setOnTouchListener(new ScrollTouchListener());

        adapter = new ClubAdapter();
        // LinearLayoutManager's default orientation is vertical, which matches ScrollTouchListener
        // measuring only the Y distance.
        LinearLayoutManager manager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Chooses the arrays by exact match on filterId, and each branch assigns both fields together,
     * so labels and ids always come from the same league. An id not listed leaves both fields
     * unchanged: they keep the previous show's arrays, or null on first use.
     */
    private void loadItems() {
        // The ids tested in this chain are all distinct, so the order of the branches does not
        // change which one is taken.
        if (filterId == 1) { // Denmark
            labels = danishClubNames;
            ids = danishClubIds;
        } else if (filterId == 66) { // Poland
            labels = polishClubNames;
            ids = polishClubIds;
        } else if (filterId == 67) { // Russia
            labels = russianClubNames;
            ids = russianClubIds;
        } else if (filterId == 68) { // Turkey
            labels = turkishClubNames;
            ids = turkishClubIds;
        } else if (filterId == 2118) { // Legends
            labels = legendsNames;
            ids = legendsIds;
        } else if (filterId == 10) { // Netherlands
            labels = dutchClubNames;
            ids = dutchClubIds;
        } else if (filterId == 332) { // Ukraine
            labels = ukrainianClubNames;
            ids = ukrainianClubIds;
        } else if (filterId == 13) { // Premier League
            labels = premierLeagueNames;
            ids = premierLeagueIds;
        } else if (filterId == 14) { // Championship
            labels = championshipNames;
            ids = championshipIds;
        } else if (filterId == 335) { // Chile
            labels = chileanClubNames;
            ids = chileanClubIds;
        } else if (filterId == 80) { // Austria
            labels = austrianClubNames;
            ids = austrianClubIds;
        } else if (filterId == 17) { // Ligue 2
            labels = ligue2Names;
            ids = ligue2Ids;
        } else if (filterId == 19) { // Bundesliga
            labels = bundesligaNames;
            ids = bundesligaIds;
        } else if (filterId == 20) { // Bundesliga 2
            labels = bundesliga2Names;
            ids = bundesliga2Ids;
        } else if (filterId == 341) { // Liga MX
            labels = ligaMxNames;
            ids = ligaMxIds;
        } else if (filterId == 4) { // Belgium
            labels = belgianClubNames;
            ids = belgianClubIds;
        } else if (filterId == 347) { // Safa
            labels = safaClubNames;
            ids = safaClubIds;
        } else if (filterId == 349) { // JLeague
            labels = jLeagueNames;
            ids = jLeagueIds;
        } else if (filterId == 350) { // Saudi
            labels = saudiClubNames;
            ids = saudiClubIds;
        } else if (filterId == 31) { // Serie A (Italy)
            labels = serieANames;
            ids = serieAIds;
        } else if (filterId == 32) { // Serie B
            labels = serieBNames;
            ids = serieBIds;
        } else if (filterId == 353) { // Argentina
            labels = argentineClubNames;
            ids = argentineClubIds;
        } else if (filterId == 16) { // Ligue 1
            labels = ligue1Names;
            ids = ligue1Ids;
        } else if (filterId == 39) { // Mls
            labels = mlsNames;
            ids = mlsIds;
        } else if (filterId == 322) { // Finland
            labels = finnishClubNames;
            ids = finnishClubIds;
        } else if (filterId == 41) { // Norway
            labels = norwegianClubNames;
            ids = norwegianClubIds;
        } else if (filterId == 336) { // Colombia
            labels = colombianClubNames;
            ids = colombianClubIds;
        } else if (filterId == 50) { // Scotland
            labels = scottishClubNames;
            ids = scottishClubIds;
        } else if (filterId == 83) { // Kleague
            labels = kLeagueNames;
            ids = kLeagueIds;
        } else if (filterId == 308) { // Portugal
            labels = portugueseClubNames;
            ids = portugueseClubIds;
        } else if (filterId == 53) { // LaLiga
            labels = laLigaNames;
            ids = laLigaIds;
        } else if (filterId == 54) { // LaLiga 2
            labels = segundaNames;
            ids = segundaIds;
        } else if (filterId == 56) { // Allsvenskan
            labels = allsvenskanNames;
            ids = allsvenskanIds;
        } else if (filterId == 351) { // A-League
            labels = aLeagueNames;
            ids = aLeagueIds;
        } else if (filterId == 60) { // League One
            labels = leagueOneNames;
            ids = leagueOneIds;
        } else if (filterId == 189) { // Switzerland
            labels = swissClubNames;
            ids = swissClubIds;
        } else if (filterId == 63) { // Greece
            labels = greekClubNames;
            ids = greekClubIds;
        }
    }

    /**
     * Holds no data of its own: counts and row contents come straight from the picker's labels and
     * ids, so those must be assigned before the list asks for items.
     */
    public class ClubAdapter extends RecyclerView.Adapter<ClubAdapter.ClubHolder> {

        @Override
        public ClubHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            // Passing the parent still gives the row layout params suited to the list.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.filters_scroll_row, parent, false);
            // One listener per created row, not per position. A recycled row keeps its listener,
            // which looks up the row's child views on every touch, so it acts on whichever club
            // the row currently shows.
            row.setOnTouchListener(new RowTouchListener());
            return new ClubHolder(row);
        }

        /**
         * Fills a reused holder for a position. In the Premier League lists, position 5 shows
         * "Chelsea" with the id text "5".
         */
        @Override
        public void onBindViewHolder(ClubHolder holder, int position) {
            holder.nameText.setText(labels[position]);
            holder.idText.setText(String.valueOf(ids[position]));
            // Matches by display label against the filter screen's club field, so the current
            // choice opens checked; a field reading "Ajax" checks the Ajax row in the Dutch list
            // and records its radio as selectedRadio.
            if (labels[position].equals(FilterDialog.clubField.getText().toString())) {
                holder.radioButton.setChecked(true);
                selectedRadio = holder.radioButton;
            } else {
                // Unchecking is needed because holders are reused; without it, a recycled row
                // would keep the check left over from the club it showed before.
                holder.radioButton.setChecked(false);
            }
        }

        /**
         * The list length comes from labels alone, so ids must be at least as long for every bound
         * position to find its id. Each pair of arrays below has equal lengths.
         */
        @Override
        public int getItemCount() {
            return labels.length;
        }

        /**
         * Looks up the three child views once per row so binding does not repeat the searches. The
         * id view holds the club id as text, which the touch listener parses back into a number.
         */
        public class ClubHolder extends RecyclerView.ViewHolder {

            public AutoResizeTextView nameText;
            public TextView idText;
            public RadioButton radioButton;

            public ClubHolder(View view) {
                super(view);
                nameText = (AutoResizeTextView) view.findViewById(R.id.text);
                // The typeface is set once at creation and stays with the view through recycling.
                nameText.setTypeface(MainActivity.typefaceRegular);
                idText = (TextView) view.findViewById(R.id.id);
                radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            }
        }

        /**
         * A press highlights and checks the row; the release commits the choice to the filter
         * screen and closes the dialog.
         */
        private class RowTouchListener implements View.OnTouchListener {
            /**
             * Keeps the large-image result so the null check below can decide whether the small
             * image is loaded instead.
             */
            Bitmap clubBitmap;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any action other than down and up, such as a move or a cancel, returns false
                // without touching the row.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Recorded so ScrollTouchListener can undo this highlight if the press
                        // turns into a drag.
                        selectedRow = view;
                        view.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                        ((RadioButton) view.findViewById(R.id.radio_button)).setChecked(true);
                        // Returning true claims the gesture, so the same row receives the matching
                        // ACTION_UP.
                        return true;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        // An earlier choice is unchecked and replaced only when one is known. With
                        // selectedRadio null, it stays null, and this row's radio, checked on
                        // press, simply stays on.
                        if (selectedRadio != null) {
                            // Reference comparison: releasing the row that is already chosen skips
                            // the uncheck, so its radio stays on.
                            if (selectedRadio != (RadioButton) view.findViewById(R.id.radio_button)) {
                                selectedRadio.setChecked(false);
                                selectedRadio = (RadioButton) view.findViewById(R.id.radio_button);
                            }
                        }
                        // The filter screen shows the short display name taken from the row, such
                        // as "Man Utd", not the id.
                        filterLabel.setText(((AutoResizeTextView) view.findViewById(R.id.text)).getText());
                        // The ANY row has no club image, so the generic club icon is used rather
                        // than building the name from its id of -1.
                        if (((AutoResizeTextView) view.findViewById(R.id.text)).getText().toString().equals("ANY")) {
                            clubImage.setImageResource(R.drawable.ic_filters_club);
                        } else {
                            // prefer the large club image, fall back to the small one
                            clubBitmap = imageLoader.loadBitmap("", "club_" + ((TextView) view.findViewById(R.id.id)).getText(), "Large_Clubs");
                            // Worked example: releasing Chelsea reads the id text "5" and builds
                            // "club_5"; this null check decides whether the second lookup runs.
                            if (clubBitmap != null) {
                                clubImage.setImageBitmap(clubBitmap);
                            } else {
                                // Whatever this second lookup returns is passed to the image
                                // without a further check.
                                clubImage.setImageBitmap(imageLoader.loadBitmap("", "club_" + ((TextView) view.findViewById(R.id.id)).getText(), "Clubs"));
                            }
                        }
                        // Parses the row's id text back into an Integer and stores it under
                        // "clubId". The ANY row stores -1, and Chelsea stores 5.
                        FilterDialog.filterValues.put("clubId", Integer.valueOf(((TextView) view.findViewById(R.id.id)).getText().toString()));
                        // Dismissing after the writes means the filter screen already holds the
                        // new label, image and id when the dialog closes.
                        dialog.dismiss();
                        return false;
                }
                return false;
            }
        }

    }

    /**
     * Watches vertical drags over the list, so that a press which turns into a scroll does not
     * leave its row highlighted or checked.
     */
    public class ScrollTouchListener implements View.OnTouchListener {

        /**
         * Y position of the latest down event on the list, in the list view's own pixel
         * coordinates.
         */
        float startY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A listener that returns true consumes the event, so the recycler's own
                    // onTouchEvent does not see this down event.
                    startY = motionEvent.getY();
                    return true;
                // Runs on every move sample, so the check below repeats for as long as the finger
                // stays past the threshold.
                case MotionEvent.ACTION_MOVE:
                    // a scroll cancels the pressed row's highlight
                    if (Math.abs(startY - motionEvent.getY()) > 50) {
                        // Worked example: a down at y 300 and a move to 240 give 60, above 50, so
                        // the row turns white again; a move to 260 gives 40 and nothing changes.
                        // selectedRow must already be set by a row press.
                        selectedRow.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        // The radio is unchecked only when it is not the current choice, so
                        // dragging off the already chosen row keeps its check.
                        if (selectedRadio != (RadioButton) selectedRow.findViewById(R.id.radio_button)) {
                            ((RadioButton) selectedRow.findViewById(R.id.radio_button)).setChecked(false);
                        }
                    }
                    // Returning false passes the move on to RecyclerView's own touch handling, so
                    // the list still scrolls.
                    return false;
            }
            // Up and cancel events on the list fall through to false with no change.
            return false;
        }
    }

    // Denmark
    public static String[] danishClubNames = new String[] {
            "ANY",
            "Aalborg",
            "Aarhus",
            "Brøndby",
            "Esbjerg",
            "København",
            "Lyngby",
            "Midtjyl.",
            "Odense",
            "Randers",
            "Sønderjys."};
    /**
     * Each id array pairs by position with the names array declared just above it, and index 0
     * always pairs "ANY" with -1. Here there are 11 entries each; index 3 pairs Brøndby with 269,
     * which is stored as clubId 269 and loaded as club_269.
     */
    public static int[] danishClubIds = new int[] {
            -1,
            820,
            271,
            269,
            1445,
            819,
            15001,
            1516,
            272,
            1786,
            1447};

    // Poland
    public static String[] polishClubNames = new String[] {
            "ANY",
            "Cracovia",
            "Gdańsk",
            "Jagiellonia",
            "Legia",
            "Poznań",
            "Szczecin",
            "Wisła Kra.",
            "Wrocław"};
    /**
     * Selected when filterId is 66. There are 9 entries, so Legia at index 4 maps to 1871.
     */
    public static int[] polishClubIds = new int[] {
            -1,
            110747,
            111091,
            110745,
            1871,
            873,
            110746,
            1873,
            111092};

    // Russia
    public static String[] russianClubNames = new String[] {
            "ANY",
            "Amkar",
            "Anzhi",
            "CSKA",
            "FC Rostov",
            "K. Sovetov",
            "Krasnodar",
            "Lokomotiv",
            "Orenburg",
            "R. Kazan",
            "Spartak",
            "Terek",
            "Tomsk",
            "Ufa",
            "Ural",
            "Zenit"};
    /**
     * Filter id 67, with 16 pairs; the last is Zenit at index 15 with 100769. A new club must be
     * inserted at the same index in both arrays, or every later row reports the wrong id.
     */
    public static int[] russianClubIds = new int[] {
            -1,
            110234,
            100766,
            315,
            110231,
            100764,
            112218,
            100765,
            112261,
            110227,
            100767,
            110109,
            110233,
            110822,
            111264,
            100769};

    // Turkey
    public static String[] turkishClubNames = new String[] {
            "ANY",
            "Adanaspor",
            "Akhisarspor",
            "Alanyaspor",
            "Antalyaspor",
            "Başakşehir",
            "Beşiktaş",
            "Bursaspor",
            "Fenerbahçe",
            "Galatasar.",
            "Gaziantep.",
            "Gençlerbi.",
            "Karabükspor",
            "Kasimpaşa",
            "Kayserispor",
            "Konyaspor",
            "Osmanlıspor",
            "Rizespor",
            "Trabzon."};
    /**
     * Filter id 68, with 19 pairs. Names are display abbreviations such as "Trabzon.", and because
     * onBindViewHolder matches by label, the club field must hold exactly this text for the row to
     * open checked.
     */
    public static int[] turkishClubIds = new int[] {
            -1,
            110401,
            111340,
            113142,
            741,
            101014,
            327,
            742,
            326,
            325,
            101024,
            101025,
            112122,
            111339,
            101020,
            101033,
            112958,
            101037,
            436};

    // Legends
    public static String[] legendsNames = new String[] {
            "ANY",
            "Legends"};
    /**
     * Filter id 2118 gives a two-row list: ANY with -1, or Legends with 112658.
     */
    public static int[] legendsIds = new int[] {
            -1,
            112658};

    // Netherlands
    public static String[] dutchClubNames = new String[] {
            "ANY",
            "ADO",
            "AZ",
            "Ajax",
            "Excelsior",
            "Feyenoord",
            "Groningen",
            "Heerenveen",
            "Heracles",
            "PEC Zwolle",
            "PSV",
            "Roda JC",
            "Twente",
            "Utrecht",
            "Vitesse",
            "Willem II"};
    /**
     * Filter id 10, with 16 pairs; Ajax sits at index 3 with 245.
     */
    public static int[] dutchClubIds = new int[] {
            -1,
            650,
            1906,
            245,
            1971,
            246,
            1915,
            1913,
            100634,
            1914,
            247,
            1902,
            1908,
            1903,
            1909,
            1907};

    // Ukraine
    public static String[] ukrainianClubNames = new String[] {
            "ANY",
            "Shakhtar"};
    /**
     * Filter id 332; like Legends, it has only one club besides ANY.
     */
    public static int[] ukrainianClubIds = new int[] {
            -1,
            101059};

    // Premier League
    public static String[] premierLeagueNames = new String[] {
            "ANY",
            "Arsenal",
            "Burnley",
            "B’mouth",
            "C. Palace",
            "Chelsea",
            "Everton",
            "Hull City",
            "Leicester",
            "Liverpool",
            "Man City",
            "Man Utd",
            "M’boro",
            "So’ton",
            "Spurs",
            "Stoke City",
            "Sunderland",
            "Swansea",
            "Watford",
            "West Brom",
            "West Ham"};
    /**
     * Filter id 13, with 21 pairs. Ids do not follow list order: Chelsea at index 5 has id 5, but
     * Everton at index 6 has id 7.
     */
    public static int[] premierLeagueIds = new int[] {
            -1,
            1,
            1796,
            1943,
            1799,
            5,
            7,
            1952,
            95,
            9,
            10,
            11,
            12,
            17,
            18,
            1806,
            106,
            1960,
            1795,
            109,
            19};

    // Championship
    public static String[] championshipNames = new String[] {
            "ANY",
            "A. Villa",
            "Birmingham",
            "Blackburn",
            "Brentford",
            "Brighton",
            "Bristol C.",
            "Burton",
            "Cardiff",
            "Derby",
            "Fulham",
            "Hudd'field",
            "Ipswich",
            "Leeds",
            "N'm Forest",
            "Newcastle",
            "Norwich",
            "Preston",
            "QPR",
            "Reading",
            "Rotherham",
            "Sheff Wed",
            "Wigan",
            "Wolves"};
    /**
     * Filter id 14, with 24 pairs; Leeds at index 13 has id 8.
     */
    public static int[] championshipIds = new int[] {
            -1,
            2,
            88,
            3,
            1925,
            1808,
            1919,
            15015,
            1961,
            91,
            144,
            1939,
            94,
            8,
            14,
            13,
            1792,
            1801,
            15,
            1793,
            1797,
            1807,
            1917,
            110};

    // Chile
    public static String[] chileanClubNames = new String[] {
            "ANY",
            "Antofagas.",
            "Audax",
            "Católica",
            "Cobresal",
            "Colo-Colo",
            "Concepción",
            "Española",
            "Everton",
            "Huachipato",
            "Iquique",
            "O'Higgins",
            "Palestino",
            "San Luis",
            "Temuco",
            "U. Chile"};
    /**
     * Filter id 335, with 16 pairs. Everton here has id 112584, separate from the Premier League
     * Everton's 7, so the stored clubId and the image name follow the id rather than the label.
     */
    public static int[] chileanClubIds = new int[] {
            -1,
            112533,
            101097,
            110975,
            110978,
            110980,
            112534,
            110977,
            112584,
            111327,
            112531,
            112116,
            111328,
            112668,
            112709,
            15029};

    // Austria
    public static String[] austrianClubNames = new String[] {
            "ANY",
            "Austria",
            "Rapid",
            "Salzburg",
            "Sturm Graz"};
    /**
     * Filter id 80, with 5 pairs; Salzburg at index 3 has 191.
     */
    public static int[] austrianClubIds = new int[] {
            -1,
            256,
            254,
            191,
            209};

    // Ligue 2
    public static String[] ligue2Names = new String[] {
            "ANY",
            "AC Ajaccio",
            "AJ Auxerre",
            "Brest",
            "Chamois FC",
            "Clermont",
            "ESTAC",
            "FCSM",
            "Gaz Ajaccio",
            "Havre AC",
            "Nîmes OL",
            "RC Lens",
            "Red Star",
            "Reims",
            "Strasbourg",
            "US Orléans",
            "VAFC"};
    /**
     * Filter id 17, with 17 pairs including ANY.
     */
    public static int[] ligue2Ids = new int[] {
            -1,
            614,
            57,
            378,
            1813,
            1815,
            294,
            226,
            110316,
            1738,
            224,
            64,
            111273,
            379,
            76,
            112276,
            110456};

    // Bundesliga
    public static String[] bundesligaNames = new String[] {
            "ANY",
            "Augsburg",
            "Bayern",
            "Berlin",
            "Bremen",
            "Darmstadt",
            "Dortmund",
            "Frankfurt",
            "Freiburg",
            "Hamburg",
            "Hoffenheim",
            "Ingolstadt",
            "Köln",
            "Leverkusen",
            "M'gladbach",
            "Mainz",
            "RB Leipzig",
            "Schalke",
            "Wolfsburg"};
    /**
     * Filter id 19, with 19 pairs; Bayern at index 2 has 21.
     */
    public static int[] bundesligaIds = new int[] {
            -1,
            100409,
            21,
            166,
            38,
            110502,
            22,
            1824,
            25,
            28,
            10029,
            111239,
            31,
            32,
            23,
            169,
            112172,
            34,
            175};

    // Bundesliga2
    public static String[] bundesliga2Names = new String[] {
            "ANY",
            "Bielefeld",
            "Braunschw.",
            "Düsseldorf",
            "Erzge. Aue",
            "Fuerth",
            "Hannover",
            "Heidenheim",
            "K'lautern",
            "Karlsruhe",
            "Nürnberg",
            "Sandhausen",
            "St. Pauli",
            "Stuttgart",
            "TSV 1860",
            "Union Ber.",
            "VfL Bochum",
            "Würzburg"};
    /**
     * Filter id 20, with 18 pairs.
     */
    public static int[] bundesliga2Ids = new int[] {
            -1,
            159,
            110500,
            110636,
            506,
            165,
            485,
            111235,
            29,
            1832,
            171,
            110178,
            110329,
            36,
            33,
            1831,
            160,
            110197};

    // Liga Mx
    public static String[] ligaMxNames = new String[] {
            "ANY",
            "América",
            "Atlas",
            "Chiapas",
            "Cruz Azul",
            "Guadalaja.",
            "León",
            "Monarcas",
            "Monterrey",
            "Necaxa",
            "Pachuca",
            "Puebla",
            "Querétaro",
            "Santos",
            "Tigres",
            "Tijuana",
            "Toluca",
            "U.N.A.M.",
            "Veracruz"};
    /**
     * Filter id 341, with 19 pairs.
     */
    public static int[] ligaMxIds = new int[] {
            -1,
            1879,
            101114,
            112679,
            1878,
            1880,
            110781,
            1028,
            1032,
            101121,
            110147,
            110152,
            110150,
            110144,
            1970,
            111678,
            1882,
            1881,
            110145};

    // Belgium
    public static String[] belgianClubNames = new String[] {
            "ANY",
            "Anderlecht",
            "Charleroi",
            "Cl. Brugge",
            "Eupen",
            "Genk",
            "Gent",
            "Kortrijk",
            "Lokeren",
            "Mechelen",
            "Mouscron",
            "Oostende",
            "St. Truiden",
            "Standard",
            "W. Beveren",
            "Waregem",
            "Westerlo"};
    /**
     * Filter id 4, with 17 pairs.
     */
    public static int[] belgianClubIds = new int[] {
            -1,
            229,
            670,
            231,
            2013,
            673,
            674,
            100081,
            2007,
            110724,
            111560,
            682,
            680,
            232,
            110913,
            15005,
            681};

    // Safa
    public static String[] safaClubNames = new String[] {
            "ANY",
            "Chiefs",
            "Pirates"};
    /**
     * Filter id 347, with three rows in all.
     */
    public static int[] safaClubIds = new int[] {
            -1,
            110929,
            110930};

    // JLeague
    public static String[] jLeagueNames = new String[] {
            "ANY",
            "F.C. Tokyo",
            "G-Osaka",
            "Hiroshima",
            "Iwata",
            "Kashima",
            "Kashiwa",
            "Kawasaki",
            "Kobe",
            "Kofu",
            "Nagoya",
            "Niigata",
            "Shonan",
            "Tosu",
            "Urawa",
            "Yokohama"};
    /**
     * Filter id 349, with 16 pairs.
     */
    public static int[] jLeagueIds = new int[] {
            -1,
            101150,
            112093,
            113157,
            101144,
            101147,
            101145,
            111730,
            101146,
            113162,
            112092,
            112906,
            113161,
            113160,
            111575,
            101151};

    // Saudi
    public static String[] saudiClubNames = new String[] {
            "ANY",
            "Al Ahli",
            "Al Fateh",
            "Al Hilal",
            "Al Ittihad",
            "Al Nassr",
            "Al Shabab",
            "Al Taawoun",
            "Ettifaq"};
    /**
     * Filter id 350, with 9 pairs.
     */
    public static int[] saudiClubIds = new int[] {
            -1,
            112387,
            112390,
            605,
            607,
            112139,
            111674,
            112393,
            112096};

    // Serie A
    public static String[] serieANames = new String[] {
            "ANY",
            "Atalanta",
            "Bologna",
            "Cagliari",
            "Cesena",
            "Chievo",
            "Crotone",
            "Empoli",
            "Fiorentina",
            "Genoa",
            "Inter",
            "Juventus",
            "Lazio",
            "Milan",
            "Napoli",
            "Palermo",
            "Pescara",
            "Roma",
            "Sampdoria",
            "Sassuolo",
            "Torino",
            "Udinese"};
    /**
     * Filter id 31, with 22 pairs; Juventus at index 11 has 45.
     */
    public static int[] serieAIds = new int[] {
            -1,
            39,
            189,
            1842,
            110915,
            192,
            110734,
            1746,
            110374,
            110556,
            44,
            45,
            46,
            47,
            48,
            1843,
            200,
            52,
            1837,
            111974,
            54,
            55};

    // Serie B
    public static String[] serieBNames = new String[] {
            "ANY",
            "Ascoli",
            "Avellino",
            "Bari",
            "Benevento",
            "Brescia",
            "Carpi",
            "Chiavari",
            "Ferrara",
            "Frosinone",
            "La Spezia",
            "Latina",
            "Novara",
            "Perugia",
            "Pisa",
            "Salerno",
            "Terni",
            "Trapani",
            "Vercelli",
            "Verona",
            "Vicenza"};
    /**
     * Filter id 32, with 21 pairs.
     */
    public static int[] serieBIds = new int[] {
            -1,
            1847,
            2038,
            1848,
            112026,
            190,
            112409,
            113147,
            112791,
            111657,
            110741,
            112487,
            112225,
            199,
            110738,
            110373,
            570,
            112410,
            112398,
            206,
            112954
    };

    // Argentina
    public static String[] argentineClubNames = new String[] {
            "ANY",
            "Arsenal",
            "Banfield",
            "Belgrano",
            "Boca Jrs.",
            "Colón",
            "Defensa",
            "Estudiantes",
            "Gimnasia",
            "Godoy Cruz",
            "Huracán",
            "Independ.",
            "Lanús",
            "Liniers",
            "Newell's",
            "Olimpo",
            "Patronato",
            "Quilmes",
            "R. Central",
            "Racing Club",
            "Rafaela",
            "River Plate",
            "San Lorenzo",
            "San Martín",
            "Talleres",
            "Unión",
            "Victoria"};
    /**
     * Filter id 353. At 27 pairs this is the longest list, and its Arsenal is 110394, not the
     * Premier League's 1.
     */
    public static int[] argentineClubIds = new int[] {
            -1,
            110394,
            110404,
            111022,
            1877,
            110406,
            111710,
            101083,
            101084,
            111706,
            111711,
            110093,
            110395,
            101088,
            110396,
            110398,
            110581,
            110554,
            110580,
            101085,
            110392,
            1876,
            1013,
            111713,
            112670,
            111716,
            111715
    };

    // Ligue 1
    public static String[] ligue1Names = new String[] {
            "ANY",
            "AS Monaco",
            "ASNL",
            "ASSE",
            "Angers SCO",
            "Dijon FCO",
            "EAG",
            "FC Lorient",
            "FC Metz",
            "FC Nantes",
            "Girondins",
            "LOSC Lille",
            "MHSC",
            "OGC Nice",
            "OL-Lyon",
            "OM",
            "Paris",
            "SC Bastia",
            "SM Caen",
            "SRFC",
            "TFC"
    };
    /**
     * Filter id 16, with 21 pairs; Paris at index 16 has 73.
     */
    public static int[] ligue1Ids = new int[] {
            -1,
            69,
            1823,
            1819,
            1530,
            110569,
            62,
            217,
            68,
            71,
            59,
            65,
            70,
            72,
            66,
            219,
            73,
            58,
            210,
            74,
            1809
    };

    // Mls
    public static String[] mlsNames = new String[] {
            "ANY",
            "Chicago",
            "Colorado",
            "Columbus",
            "D.C. United",
            "FC Dallas",
            "Houston",
            "Impact",
            "LA Galaxy",
            "N. England",
            "NYCFC",
            "New York",
            "Orlando",
            "Phl. Union",
            "Salt Lake",
            "San Jose",
            "Seattle",
            "Sporting",
            "Timbers",
            "Toronto FC",
            "Whitecaps"
    };
    /**
     * Filter id 39, with 21 pairs. Sporting here is 696, while the Portuguese Sporting is 237.
     */
    public static int[] mlsIds = new int[] {
        -1,
        693,
        694,
        687,
        688,
        695,
        698,
        111139,
        697,
        691,
        112828,
        689,
        112606,
        112134,
        111065,
        111928,
        111144,
        696,
        111140,
        111651,
        101112
    };

    // Finland
    public static String[] finnishClubNames = new String[] {
            "ANY",
            "HJK"
    };
    /**
     * Filter id 322, with two rows.
     */
    public static int[] finnishClubIds = new int[] {
        -1,
        100325
    };

    // Norway
    public static String[] norwegianClubNames = new String[] {
            "ANY",
            "Aalesund",
            "Brann",
            "Molde",
            "ODD",
            "Rosenborg",
            "Stabæk",
            "Strømsgod.",
            "Vålerenga"
    };
    /**
     * Filter id 41, with 9 pairs.
     */
    public static int[] norwegianClubIds = new int[] {
            -1,
            1755,
            919,
            417,
            1456,
            298,
            917,
            922,
            920
    };

    // Colombia
    public static String[] colombianClubNames = new String[] {
            "ANY",
            "Cali",
            "Cortuluá",
            "Fortaleza",
            "Junior",
            "Medellín",
            "Millonar.",
            "Nacional",
            "O. Caldas",
            "Patriotas",
            "Petrolera",
            "R. Águilas",
            "Santa Fe",
            "Tolima"
    };
    /**
     * Filter id 336, with 14 pairs. Nacional here is 101100, while the Portuguese Nacional is
     * 1891.
     */
    public static int[] colombianClubIds = new int[] {
            -1,
            101102,
            112934,
            112834,
            101101,
            101103,
            101105,
            101100,
            101106,
            112527,
            112579,
            112578,
            101104,
            111722
    };

    // Scotland
    public static String[] scottishClubNames = new String[] {
            "ANY",
            "Aberdeen",
            "Celtic",
            "Hamilton",
            "Hearts",
            "Inverness",
            "Motherwell",
            "Rangers"
    };
    /**
     * Filter id 50, with 8 pairs.
     */
    public static int[] scottishClubIds = new int[] {
        -1,
        77,
        78,
        184,
        80,
        620,
        83,
        86
    };

    // K League
    public static String[] kLeagueNames = new String[] {
            "ANY",
            "Incheon",
            "Jeju",
            "Jeonbuk",
            "Pohang",
            "Seongnam",
            "Seoul",
            "Suwon",
            "Ulsan"
    };
    /**
     * Filter id 83, with 9 pairs.
     */
    public static int[] kLeagueIds = new int[] {
            -1,
            110765,
            1478,
            1477,
            1474,
            981,
            982,
            983,
            1473
    };

    // Portugal
    public static String[] portugueseClubNames = new String[] {
            "ANY",
            "Arouca",
            "Belenenses",
            "Benfica",
            "Boavista",
            "Braga",
            "Chaves",
            "Estoril",
            "F. Santa",
            "Guimarães",
            "Marítimo",
            "Moreirense",
            "Nacional",
            "Paços F.",
            "Porto",
            "Rio Ave",
            "Setúbal",
            "Sporting",
            "Tondela"
    };
    /**
     * Filter id 308, with 19 pairs.
     */
    public static int[] portugueseClubIds = new int[] {
            -1,
            112513,
            1889,
            234,
            1898,
            1896,
            518,
            10020,
            10019,
            1887,
            1893,
            1900,
            1891,
            1892,
            236,
            744,
            665,
            237,
            112516
    };

    // La Liga
    public static String[] laLigaNames = new String[] {
            "ANY",
            "Alavés",
            "At. Madrid",
            "Barcelona",
            "Betis",
            "Bilbao",
            "Celta Vigo",
            "Deportivo",
            "Eibar",
            "Espanyol",
            "Gijón",
            "Granada",
            "Las Palmas",
            "Leganés",
            "Málaga",
            "Osasuna",
            "R. Madrid",
            "R.Sociedad",
            "Sevilla",
            "Valencia",
            "Villarreal"
    };
    /**
     * Filter id 53, with 21 pairs; Barcelona at index 3 has 241.
     */
    public static int[] laLigaIds = new int[] {
        -1,
        463,
        240,
        241,
        449,
        448,
        450,
        242,
        467,
        452,
        459,
        110832,
        472,
        100888,
        573,
        479,
        243,
        457,
        481,
        461,
        483
    };

    // Segunda
    public static String[] segundaNames = new String[] {
            "ANY",
            "Alcorcón",
            "Almería",
            "Cádiz",
            "Córdoba",
            "Elche",
            "Getafe",
            "Girona",
            "Huesca",
            "Levante",
            "Lugo",
            "Mallorca",
            "Mirandés",
            "Numancia",
            "Nàstic",
            "Oviedo",
            "Reus",
            "Sevilla At.",
            "Tenerife",
            "UCAM",
            "Valladolid",
            "Vallecano",
            "Zaragoza"
    };
    /**
     * Filter id 54, with 23 pairs.
     */
    public static int[] segundaIds = new int[] {
        -1,
        100831,
        1861,
        1968,
        1867,
        468,
        1860,
        110062,
        110839,
        1853,
        110831,
        453,
        110069,
        477,
        15019,
        110827,
        110854,
        110714,
        260,
        113216,
        462,
        480,
        244
    };

    // Allsvenskan
    public static String[] allsvenskanNames = new String[] {
            "ANY",
            "AIK",
            "Djurgården",
            "Elfsborg",
            "Göteborg",
            "Hammarby",
            "Häcken",
            "Kalmar",
            "Malmö",
            "Norrköping"
    };
    /**
     * Filter id 56, with 10 pairs.
     */
    public static int[] allsvenskanIds = new int[] {
        -1,
        433,
        710,
        700,
        319,
        708,
        711,
        1439,
        320,
        702
    };

    // A League
    public static String[] aLeagueNames = new String[] {
            "ANY",
            "Adelaide",
            "Brisbane",
            "M. Victory",
            "Melb. City",
            "Perth",
            "Sydney",
            "Wellington"
    };
    /**
     * Filter id 351, with 8 pairs.
     */
    public static int[] aLeagueIds = new int[] {
        -1,
        111393,
        111395,
        111397,
        112224,
        111399,
        111400,
        111766
    };

    // League One
    public static String[] leagueOneNames = new String[] {
            "ANY",
            "Bolton",
            "Bury",
            "Charlton",
            "Coventry",
            "Port Vale",
            "Sheff Utd"
    };
    /**
     * Filter id 60, with 7 pairs.
     */
    public static int[] leagueOneIds = new int[] {
        -1,
        4,
        1945,
        89,
        1800,
        1928,
        1794
    };

    // Swiss
    public static String[] swissClubNames = new String[] {
            "ANY",
            "Basel",
            "Grasshopp.",
            "Lausanne",
            "Luzern",
            "Sion",
            "St. Gallen",
            "Vaduz",
            "Young Boys"
    };
    /**
     * Filter id 189, with 9 pairs.
     */
    public static int[] swissClubIds = new int[] {
        -1,
        896,
        322,
        1862,
        897,
        110770,
        898,
        286,
        900
    };

    // Greek
    public static String[] greekClubNames = new String[] {
            "ANY",
            "Olympiacos",
            "PAOK",
            "Panathin."
    };
    /**
     * Filter id 63, with 4 pairs.
     */
    public static int[] greekClubIds = new int[] {
        -1,
        280,
        393,
        1884
    };
}
