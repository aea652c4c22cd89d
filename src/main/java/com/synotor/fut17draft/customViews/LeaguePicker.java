/*
 * Builds, but does not show, a dialog that lists leagueNames with a radio button on each row; the
 * caller shows the AlertDialog it returns. show keeps the filter screen's league and club text and
 * image views, and initList attaches a LeagueAdapter whose rows carry a league name and the id
 * from leagueIds at the same index. Lifting a finger on a row writes its name and logo to the
 * league views, stores its id in FilterDialog.filterValues under leagueId and resets the club
 * filter to ANY with clubId -1. selectedRow and selectedRadio are shared by the row listener, the
 * adapter and LeagueScrollListener to track the pressed row and the checked radio.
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
import com.synotor.fut17draft.utils.ImageLoader;

public class LeaguePicker {
    AlertDialog dialog;
    AlertDialog.Builder builder;
    View dialogView;
    LayoutInflater inflater;
    MainActivity activity;
    ImageLoader helper;

    public AutoResizeTextView leagueText;
    public ImageView leagueImage;
    public AutoResizeTextView clubText;
    public ImageView clubImage;

    private RecyclerView recyclerView;
    public static LeagueAdapter leagueAdapter;

    /**
     * Row under the last ACTION_DOWN; LeagueScrollListener clears its highlight when the list
     * scrolls.
     */
    public View selectedRow;
    /**
     * Radio that is currently checked; bindRow sets it for the row whose name matches
     * FilterDialog.leagueField.
     */
    public RadioButton selectedRadio;

    /**
     * Index 0, ANY, is paired with id -1. getItemCount uses this array's length while bindRow
     * indexes leagueIds by the same position, so both arrays need the same length.
     */
    public static String[] leagueNames = new String[] {
            "ANY", "Premier League", "LaLiga Santander", "Calcio A", "Bundesliga", "Ligue 1",
            "Alka Superliga", "Allsvenskan", "Belgium Pro League", "Bundesliga", "Bundesliga 2",
            "Calcio A", "Calcio B", "Camp. Scotiabank", "Dawry Jameel", "Domino’s Ligue 2",
            "EFL Championship", "EFL League One", "Eredivisie", "Finnliiga", "Hellas Liga",
            "Hyundai A-League", "K LEAGUE Classic", "LIGA Bancomer MX", "LaLiga 1 I 2 I 3",
            "LaLiga Santander", "Legends", "Liga Dimayor", "Liga NOS", "Ligue 1",
            "Major League Soccer", "Meiji Yasuda J1 League", "Premier League", "Primera División",
            "Raiffeisen Super League", "Scottish Premiership", "Russian League", "South African FL",
            "Süper Lig", "T-Mobile Ekstraklasa", "Tippeligaen", "Ukrayina Liha"
    };
    // League ids, index-aligned with leagueNames
    public static int[] leagueIds = new int[] {
            -1, 13, 53, 31, 19, 16, 1, 56, 4, 19, 20, 31, 32, 335, 350, 17, 14, 60, 10, 322, 63,
            351, 83, 341, 54, 53, 2118, 336, 308, 16, 39, 349, 13, 353, 189, 50, 67, 347, 68, 66,
            41, 332
    };

    /**
     * The dialog is returned without being shown. The views passed in belong to the filter screen
     * and are written when a row is picked.
     */
    public AlertDialog show(MainActivity contextActivity, AutoResizeTextView leagueText, ImageView
            leagueImage, AutoResizeTextView clubText, ImageView clubImage) {
        activity = contextActivity;
        this.leagueText = leagueText;
        this.leagueImage = leagueImage;
        this.clubText = clubText;
        this.clubImage = clubImage;
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_filters_scroll, null);
        initList();
        helper = new ImageLoader(activity);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        Runtime.getRuntime().gc();
        return dialog;
    }

    private void initList() {
        // LeagueScrollListener returns false on moves, so it only watches for a drag of over 50
        // pixels to undo a row's pressed state.
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);       recyclerView.setOnTouchListener(new LeagueScrollListener());
        leagueAdapter = new LeagueAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(leagueAdapter);
    }

    public class LeagueAdapter extends RecyclerView.Adapter {

        /**
         * ACTION_DOWN highlights the row and checks its radio at once. Returning true there keeps
         * the ACTION_UP of the same gesture coming to this listener.
         */
        private class RowTouchListener implements View.OnTouchListener {
            Bitmap logo;

            @Override
            public boolean onTouch(View row, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectedRow = row;
                        row.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                        ((RadioButton) row.findViewById(R.id.radio_button)).setChecked(true);
                        return true;
                    case MotionEvent.ACTION_UP:
                        row.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        // The radio checked before is unchecked and the new one is remembered.
                        // When selectedRadio is null, nothing is unchecked and it stays null.
                        if (selectedRadio != null) {
                            if (selectedRadio != ((RadioButton) row.findViewById(R.id.radio_button))) {
                                selectedRadio.setChecked(false);
                                selectedRadio = (RadioButton) row.findViewById(R.id.radio_button);
                            }
                        }
                        leagueText.setText((((AutoResizeTextView) row.findViewById(R.id.text)).getText()));
                        // Picking ANY shows the default league icon without a lookup.
                        if (((AutoResizeTextView) row.findViewById(R.id.text)).getText().toString().equals("ANY")) {
                            leagueImage.setImageResource(R.drawable.ic_filters_league);
                        }
                        else {
                            // Asks ImageLoader for league_ plus the row's id text, for example
                            // league_13 for the row with id 13, with Leagues as the third
                            // argument; a null result falls back to the default icon.
                            logo = helper.loadBitmap("", "league_" + ((TextView) row.findViewById(R.id.id)).getText(), "Leagues");
                            if (logo != null) {
                                leagueImage.setImageBitmap(logo);
                            }
                            else {
                                leagueImage.setImageResource(R.drawable.ic_filters_league);
                            }
                        }
                        // The id is parsed from the row's id TextView, which bindRow filled from
                        // leagueIds, so the text is always a number; ANY stores -1.
                        FilterDialog.filterValues.put("leagueId", Integer.valueOf(((TextView) row.findViewById(R.id.id)).getText().toString()));
                        // Changing the league resets the club filter
                        clubText.setText("ANY");
                        clubImage.setImageResource(R.drawable.ic_filters_club);
                        FilterDialog.filterValues.put("clubId", -1);
                        dialog.dismiss();
                        return false;
                }
                return false;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRow(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow((LeagueAdapter.LeagueRowHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return leagueNames.length;
        }

        public class LeagueRowHolder extends RecyclerView.ViewHolder {

            public AutoResizeTextView nameText;
            public TextView idText;
            public RadioButton radio;

            public LeagueRowHolder(View itemView) {
                super(itemView);
                nameText = (AutoResizeTextView) itemView.findViewById(R.id.text); nameText.setTypeface(MainActivity.typefaceRegular);
                idText = (TextView) itemView.findViewById(R.id.id);
                radio = (RadioButton) itemView.findViewById(R.id.radio_button);
            }

        }

        public LeagueRowHolder createRow(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View row = layoutInflater.inflate(R.layout.filters_scroll_row, parent, false);
            row.setOnTouchListener(new RowTouchListener());
            return new LeagueRowHolder(row);
        }

        /**
         * Rows are recycled, so every bind sets the radio, checked only when the league name
         * equals the current text of FilterDialog.leagueField.
         */
        public void bindRow(LeagueRowHolder holder, int position) {
            holder.nameText.setText(leagueNames[position]);
            holder.idText.setText(String.valueOf(leagueIds[position]));
            if (leagueNames[position].equals(FilterDialog.leagueField.getText().toString())) {
                holder.radio.setChecked(true);
                selectedRadio = holder.radio;
            }
            else {
                holder.radio.setChecked(false);
            }
        }

    }

    /**
     * Only vertical distance counts, with a 50-pixel threshold. Past it, the pressed row loses its
     * highlight and its radio is unchecked unless it is the remembered selectedRadio, which undoes
     * the check from ACTION_DOWN.
     */
    public class LeagueScrollListener implements View.OnTouchListener {
        float startY;

        @Override
        public boolean onTouch(View row, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = motionEvent.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A scroll undoes the press highlight on the touched row
                    if (Math.abs(startY-motionEvent.getY()) > 50) {
                        selectedRow.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        if (selectedRadio != ((RadioButton) selectedRow.findViewById(R.id.radio_button))) {
                            ((RadioButton) selectedRow.findViewById(R.id.radio_button)).setChecked(false);
                        }
                    }
                    break;

            }
            return false;
        }
    }
}
