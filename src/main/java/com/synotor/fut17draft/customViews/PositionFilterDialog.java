/*
 * Shows a dialog of player position choices and applies the tapped one as the position filter.
 * createDialog records the caller's activity, label and icon and builds the list; the row
 * listeners then rely on those fields and on the dialog. Pressing a row grays it and ticks its
 * radio, and a scroll of more than 50 pixels on the list reverses that. Releasing copies the text
 * to the label, picks a group icon, stores the text in FilterDialog.filterValues under "position"
 * and closes the dialog.
 */
package com.synotor.fut17draft.customViews;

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

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class PositionFilterDialog {

    MainActivity activity;

    AlertDialog.Builder builder;
    AlertDialog dialog;
    LayoutInflater inflater;
    View dialogView;
    /**
     * Last row pressed, shared between the row listener that sets it and the list listener that
     * resets it.
     */
    public View rowView;
    /**
     * Static, so it refers to the adapter of the latest dialog built.
     */
    public static PositionAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Entries appear in this order: the "ANY" choice, the three group choices, then single
     * positions. Each entry has a branch in showPositionImage.
     */
    public static String[] positions = {"ANY", "DEFENDERS", "MIDFIELDERS", "ATTACKERS", "GK", "CB", "LB", "LWB", "RB", "RWB", "CDM", "CM", "CAM", "LM", "LW", "RM", "RW", "CF", "ST"};

    /**
     * Radio of the row whose text matches the current position filter; it is updated on release.
     */
    public RadioButton selectedRadio;
    public AutoResizeTextView positionText;
    public ImageView positionImage;

    public AlertDialog createDialog(MainActivity act, AutoResizeTextView text, ImageView image) {
        activity = act;
        positionText = text;
        positionImage = image;
        builder = new AlertDialog.Builder(activity);
        inflater = act.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_filters_scroll, null);
        setupRecycler();
        builder.setView(dialogView);
        dialog = builder.create();
        // Outside touches are ignored, so the dialog closes through a row release.
        dialog.setCanceledOnTouchOutside(false);
        Runtime.getRuntime().gc();
        return dialog;
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        // This list-level listener only clears a pending row press when the user scrolls.
        recyclerView.setOnTouchListener(new PositionScrollTouchListener());
        adapter = new PositionAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public class PositionScrollTouchListener implements View.OnTouchListener {

        float startY;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = e.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // For example, a down at y 100 followed by a move to y 151 clears the pressed
                    // row, while the current selection keeps its tick.
                    if(Math.abs(startY-e.getY()) > 50) {
                        rowView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        if (selectedRadio != ((RadioButton)rowView.findViewById(R.id.radio_button)))
                            ((RadioButton) rowView.findViewById(R.id.radio_button)).setChecked(false);
                    }
                    // Returning false lets the list keep its own scroll handling for moves.
                    return false;
            }
            return false;
        }
    }

    public class PositionAdapter extends RecyclerView.Adapter<PositionAdapter.PositionViewHolder> {
        @Override
        public PositionViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filters_scroll_row, parent, false);
            itemView.setOnTouchListener(new PositionRowTouchListener());
            return new PositionViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PositionViewHolder holder, int position) {
            holder.nameText.setText(positions[position]);
            // Rows are matched against the filter label's text. Unmatched rows are unticked
            // because reused holders keep their old state.
            if (positions[position].equals(FilterDialog.positionField.getText().toString())) {
                holder.radioButton.setChecked(true);
                selectedRadio = holder.radioButton;
            }
            else
                holder.radioButton.setChecked(false);
        }

        @Override
        public int getItemCount() {
            // One row for each entry in positions.
            return positions.length;
        }

        public class PositionViewHolder extends RecyclerView.ViewHolder {
            public AutoResizeTextView nameText;
            public RadioButton radioButton;

            public PositionViewHolder(View view) {
                super(view);
                nameText = (AutoResizeTextView) view.findViewById(R.id.text);
                nameText.setTypeface(MainActivity.typefaceRegular);
                radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            }
        }

        private class PositionRowTouchListener implements View.OnTouchListener {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The row is remembered for the list listener, and its gray background and
                        // ticked radio preview the choice until release.
                        rowView = v;
                        v.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                        ((RadioButton)v.findViewById(R.id.radio_button)).setChecked(true);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        // The selection is swapped only when a previous one exists and belongs to
                        // another row.
                        if (selectedRadio != null && selectedRadio != ((RadioButton)v.findViewById(R.id.radio_button))) {
                            selectedRadio.setChecked(false);
                            selectedRadio = (RadioButton) v.findViewById(R.id.radio_button);
                        }
                        positionText.setText(((AutoResizeTextView) v.findViewById(R.id.text)).getText());
                        showPositionImage(((AutoResizeTextView) v.findViewById(R.id.text)).getText().toString());
                        // The stored filter value is the row text itself, such as "CDM" or
                        // "DEFENDERS". It is recorded on every release, just before dismissing.
                        FilterDialog.filterValues.put("position", ((AutoResizeTextView) v.findViewById(R.id.text)).getText().toString());
                        dialog.dismiss();
                        return false;
                }
                return false;
            }
        }

        /**
         * Maps a position string to a group icon, with each single position falling under its
         * group. For example, "LWB" gives the defender icon and "CAM" the midfielder one. A string
         * that matches no branch leaves the current image as it was.
         */
        public void showPositionImage(String position) {
            if (position.equals("ANY")) {
                positionImage.setImageResource(R.drawable.ic_filters_all_players);
            }
            else if (position.equals("GK")) {
                positionImage.setImageResource(R.drawable.ic_filters_goalkeeper);
            }
            else if (position.equals("DEFENDERS") || position.equals("LWB") || position.equals("LB") || position.equals("CB") || position.equals("RB") || position.equals("RWB")) {
                positionImage.setImageResource(R.drawable.ic_filters_defender);
            }
            else if (position.equals("MIDFIELDERS") || position.equals("CAM") || position.equals("LM") || position.equals("CM") || position.equals("RM") || position.equals("CDM")) {
                positionImage.setImageResource(R.drawable.ic_filters_midfielder);
            }
            else if (position.equals("ATTACKERS") || position.equals("ST") || position.equals("LW") || position.equals("RW") || position.equals("CF")) {
                positionImage.setImageResource(R.drawable.ic_filters_attacker);
            }
        }
    }
}
