/*
 * Presents the four quality choices in a dialog and applies the tapped one as the quality filter.
 * createDialog keeps the caller's activity, label and icon, builds the list and installs a key
 * listener; the touch listeners depend on those fields. A row press previews the choice with a
 * gray background and a ticked radio, and scrolling more than 50 pixels cancels the preview. A
 * release sets the label and the matching icon, puts the text in FilterDialog.filterValues under
 * "quality" and dismisses the dialog.
 */
package com.synotor.fut17draft.customViews;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class QualityFilterDialog {

    MainActivity activity;

    AlertDialog.Builder builder;
    AlertDialog dialog;
    LayoutInflater inflater;
    View dialogView;
    /**
     * Row under the last press; a row listener writes it and the list listener reads it.
     */
    public View rowView;
    private QualityAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Shown in this order, and each entry has its own icon in showQualityImage.
     */
    public static String[] qualities = {"ANY", "SILVER", "GOLD", "SPECIAL"};

    public RadioButton selectedRadio;
    public AutoResizeTextView qualityText;
    public ImageView qualityImage;

    public AlertDialog createDialog(MainActivity act, AutoResizeTextView text, ImageView image) {
        activity = act;
        qualityText = text;
        qualityImage = image;
        builder = new AlertDialog.Builder(activity);
        inflater = act.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_filters_scroll, null);
        setupRecycler();
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // Key handling for the dialog goes through QualityKeyListener.
        dialog.setOnKeyListener(new QualityKeyListener());
        Runtime.getRuntime().gc();
        return dialog;
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        // Watches vertical drags on the list so that a press preview can be cancelled.
        recyclerView.setOnTouchListener(new QualityScrollTouchListener());
        adapter = new QualityAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public class QualityScrollTouchListener implements View.OnTouchListener {

        float startY;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = e.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The cancel threshold is 50 pixels in either direction. For example, a down
                    // at 300 followed by a move to 240 covers 60, so the row is reset.
                    if(Math.abs(startY-e.getY()) > 50) {
                        rowView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        if (selectedRadio != ((RadioButton)rowView.findViewById(R.id.radio_button)))
                            ((RadioButton) rowView.findViewById(R.id.radio_button)).setChecked(false);
                    }
                    return false;
            }
            return false;
        }
    }

    public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder> {
        @Override
        public QualityViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filters_scroll_row, parent, false);
            itemView.setOnTouchListener(new QualityRowTouchListener());
            return new QualityViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(QualityViewHolder holder, int position) {
            holder.nameText.setText(qualities[position]);
            // A row is ticked when its text equals the current quality label. Other rows are
            // unticked explicitly because holders are recycled.
            if (qualities[position].equals(FilterDialog.qualityField.getText().toString())) {
                holder.radioButton.setChecked(true);
                selectedRadio = holder.radioButton;
            }
            else
                holder.radioButton.setChecked(false);
        }

        @Override
        public int getItemCount() {
            return qualities.length;
        }

        public class QualityViewHolder extends RecyclerView.ViewHolder {
            public AutoResizeTextView nameText;
            public RadioButton radioButton;

            public QualityViewHolder(View view) {
                super(view);
                nameText = (AutoResizeTextView) view.findViewById(R.id.text);
                nameText.setTypeface(MainActivity.typefaceRegular);
                radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            }
        }

        private class QualityRowTouchListener implements View.OnTouchListener {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A press stores the row and previews it; returning true keeps the release
                        // event for this listener.
                        rowView = v;
                        v.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                        ((RadioButton)v.findViewById(R.id.radio_button)).setChecked(true);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        // The selection is replaced only if one exists and it is a different row.
                        if (selectedRadio != null && selectedRadio != ((RadioButton)v.findViewById(R.id.radio_button))) {
                            selectedRadio.setChecked(false);
                            selectedRadio = (RadioButton) v.findViewById(R.id.radio_button);
                        }
                        qualityText.setText(((AutoResizeTextView) v.findViewById(R.id.text)).getText());
                        showQualityImage(((AutoResizeTextView) v.findViewById(R.id.text)).getText().toString());
                        // Stores the row text, such as "GOLD", as the quality value.
                        FilterDialog.filterValues.put("quality",((AutoResizeTextView)v.findViewById(R.id.text)).getText().toString());
                        dialog.dismiss();
                        return false;
                }
                return false;
            }
        }

        /**
         * Gives one icon for each entry of qualities; any other string leaves the icon unchanged.
         */
        private void showQualityImage(String quality) {
            if (quality.equals("ANY")) {
                qualityImage.setImageResource(R.drawable.ic_filters_quality);
            }
            else if (quality.equals("SILVER")) {
                qualityImage.setImageResource(R.drawable.ic_filters_silver);
            }
            else if (quality.equals("GOLD")) {
                qualityImage.setImageResource(R.drawable.ic_filters_gold);
            }
            else if (quality.equals("SPECIAL")) {
                qualityImage.setImageResource(R.drawable.ic_filters_special);
            }
        }
    }

    /**
     * Returns true for every key, so all keys are consumed. Only back has an effect, which is to
     * dismiss the dialog; other keys are swallowed.
     */
    private class QualityKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent e) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Qualified with the outer class because the parameter named dialog shadows the
                // field.
                QualityFilterDialog.this.dialog.dismiss();
            }
            return true;
        }
    }
}
