/*
 * Builds a dialog that lists nations, each row showing a name and its numeric id, and turns a tap
 * on a row into a nation filter choice. createDialog stores the caller's activity, label and icon,
 * inflates the layout and wires the list. It must run before any touch, because the listeners read
 * those fields and the dialog. A press highlights the row and ticks its radio button as a preview,
 * and a scroll of more than 50 pixels undoes that preview. A release copies the name to the label,
 * shows a flag, records the id in FilterDialog.filterValues under "nationId" and closes the
 * dialog.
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

public class NationFilterDialog {

    MainActivity activity;

    AlertDialog.Builder builder;
    AlertDialog dialog;
    LayoutInflater inflater;
    View dialogView;
    /**
     * Row that was pressed last. A row listener sets it on touch-down, and the scroll listener
     * reads it to undo the preview highlight. It stays null until a row is pressed.
     */
    public View rowView;
    ImageLoader imageLoader;
    /**
     * Static, so it holds whichever adapter the most recent createDialog built.
     */
    public static NationAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Parallel to nationIds: the id for a name sits at the same index. Index 0 is the "ANY" choice
     * with id -1. The short list before the alphabetical one repeats names, so Argentina at index
     * 1 and again at index 15 both map to 52.
     */
    public static String[] nationNames =
            {"ANY","Argentina", "Brazil", "England", "France", "Germany", "Italy", "Netherlands", "Portugal", "Spain", "Afghanistan", "Albania",
                    "Algeria", "Angola", "Antigua and Barbuda", "Argentina", "Armenia", "Aruba", "Australia", "Austria", "Azerbaijan",
                    "Barbados", "Belarus", "Belgium", "Belize", "Benin", "Bermuda", "Bolivia", "Bosnia and Herzegovina", "Brazil",
                    "Bulgaria", "Burkina Faso", "Cameroon", "Canada", "Cape Verde Islands", "Central African Republic", "Chad",
                    "Chile", "China PR", "Colombia", "Comoros", "Congo", "Congo DR", "Costa Rica", "Croatia", "Cuba", "Curaçao",
                    "Cyprus", "Czech Republic", "Côte d'Ivoire", "Denmark", "Dominican Republic", "Ecuador", "Egypt", "El Salvador",
                    "England", "Equatorial Guinea", "Eritrea", "Estonia", "Ethiopia", "FYR Macedonia", "Faroe Islands", "Fiji",
                    "Finland", "France", "Gabon", "Gambia", "Georgia", "Germany", "Ghana", "Gibraltar", "Greece", "Grenada", "Guam",
                    "Guatemala", "Guinea", "Guinea-Bissau", "Guyana", "Haiti", "Netherlands", "Honduras", "Hungary", "Iceland",
                    "India", "Iran", "Iraq", "Israel", "Italy", "Jamaica", "Japan", "Kazakhstan", "Kenya", "Korea DPR", "Korea Republic",
                    "Kosovo", "Kuwait", "Kyrgyzstan", "Latvia", "Lebanon", "Liberia", "Libya", "Liechtenstein", "Lithuania", "Luxembourg",
                    "Madagascar", "Mali", "Malta", "Mauritania", "Mauritius", "Mexico", "Moldova", "Montenegro", "Montserrat",
                    "Morocco", "Mozambique", "Namibia", "New Caledonia", "New Zealand", "Niger", "Nigeria", "Northern Ireland", "Norway",
                    "Oman", "Palestine", "Panama", "Papua New Guinea", "Paraguay", "Peru", "Philippines", "Poland", "Portugal",
                    "Puerto Rico", "Qatar", "Republic of Ireland", "Romania", "Russia", "Saudi Arabia", "Scotland", "Senegal",
                    "Serbia", "Sierra Leone", "Slovakia", "Slovenia", "Somalia", "South Africa", "Spain", "St. Kitts and Nevis",
                    "St. Lucia", "St. Vincent and the Grenadines", "Sudan", "Suriname", "Sweden", "Switzerland", "Syria", "Tajikistan",
                    "Tanzania", "Timor-Leste", "Togo", "Trinidad and Tobago", "Tunisia", "Turkey", "Uganda", "Ukraine", "United States",
                    "Uruguay", "Uzbekistan", "Venezuela", "Vietnam", "Wales", "Zambia", "Zimbabwe"};

    public static int[] nationIds =
            {-1,52, 54, 14, 18, 21, 27, 34, 38, 45, 149, 1, 97, 98, 63, 52, 3, 64, 195, 4, 5, 66, 6, 7, 67, 99, 68, 53, 8, 54, 9, 101, 103, 70, 104, 105,
                    106, 55, 155, 56, 214, 107, 110, 72, 10, 73, 85, 11, 12, 108, 13, 207, 57, 111, 76, 14, 112, 113, 208, 114, 19, 16, 197, 17, 18, 115, 116, 20,
                    21, 117, 205, 22, 77, 157, 78, 118, 119, 79, 80, 34, 81, 23, 24, 159, 161, 162, 26, 27, 82, 163, 165, 120, 166, 167, 219, 168, 169, 28,
                    171, 122, 123, 29, 30, 31, 124, 126, 32, 127, 128, 83, 33, 15, 84, 129, 130, 131, 215, 198, 132, 133, 35, 36, 178, 180, 87, 199, 58, 59, 181,
                    37, 38, 88, 182, 25, 39, 40, 183, 42, 136, 51, 138, 43, 44, 139, 140, 45, 89, 90, 91, 141, 92, 46, 47, 186, 187, 143, 212, 144, 93, 145, 48, 146,
                    49, 95, 60, 191, 61, 192, 50, 147, 148};

    /**
     * Radio button of the row that matches the current filter. It is found while binding and moves
     * to the tapped row on release.
     */
    public RadioButton selectedRadio;
    public AutoResizeTextView nationText;
    public ImageView nationImage;

    public AlertDialog createDialog(MainActivity act, AutoResizeTextView text, ImageView image) {
        activity = act;
        nationText = text;
        nationImage = image;
        builder = new AlertDialog.Builder(activity);
        inflater = act.getLayoutInflater();
        // Inflated without a parent, because builder.setView places it in the dialog.
        dialogView = inflater.inflate(R.layout.dialog_filters_scroll, null);
        setupRecycler();
        // Only a row release uses the loader, so it is ready before any flag is requested.
        imageLoader = new ImageLoader(activity);
        builder.setView(dialogView);
        dialog = builder.create();
        // Touches outside the dialog do not close it; a row release dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        // Only requests a garbage collection after the views are built; the runtime may ignore it.
        Runtime.getRuntime().gc();
        return dialog;
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        // The list itself gets a listener so that scrolling can cancel a row's press preview.
        recyclerView.setOnTouchListener(new NationScrollTouchListener());
        adapter = new NationAdapter();
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public class NationScrollTouchListener implements View.OnTouchListener {

        float startY;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = e.getY();
                    // Returning true on the down event keeps later events from this gesture coming
                    // to this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A vertical drift of more than 50 pixels from the down point counts as a
                    // scroll. The pressed row loses its gray highlight and its radio is unticked
                    // unless it is the current selection. For example, a move from y 200 to 260
                    // cancels the preview, but a move to 240 does not.
                    if(Math.abs(startY-e.getY()) > 50) {
                        rowView.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        if (selectedRadio != ((RadioButton)rowView.findViewById(R.id.radio_button)))
                            ((RadioButton) rowView.findViewById(R.id.radio_button)).setChecked(false);
                    }
                    // Returning false passes the move on to the RecyclerView's own handling, so
                    // the list still scrolls.
                    return false;
            }
            return false;
        }
    }

    public class NationAdapter extends RecyclerView.Adapter<NationAdapter.NationViewHolder> {
        @Override
        public NationViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.filters_scroll_row, parent, false);
            itemView.setOnTouchListener(new NationRowTouchListener());
            return new NationViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(NationViewHolder holder, int position) {
            holder.nameText.setText(nationNames[position]);
            holder.idText.setText(String.valueOf(nationIds[position]));
            // The else branch is needed because holders are reused, and a recycled row ticked for
            // an earlier position would otherwise stay ticked. Because names repeat, both rows of
            // a repeated name in the filter get ticked, and selectedRadio ends on whichever was
            // bound last.
            if (nationNames[position].equals(FilterDialog.nationField.getText().toString())) {
                holder.radioButton.setChecked(true);
                selectedRadio = holder.radioButton;
            }
            else
                holder.radioButton.setChecked(false);
        }

        @Override
        public int getItemCount() {
            // The count comes from the names, and nationIds is indexed with the same positions.
            return nationNames.length;
        }

        public class NationViewHolder extends RecyclerView.ViewHolder {
            public AutoResizeTextView nameText;
            public TextView idText;
            public RadioButton radioButton;

            public NationViewHolder(View view) {
                super(view);
                nameText = (AutoResizeTextView) view.findViewById(R.id.text);
                nameText.setTypeface(MainActivity.typefaceRegular);
                idText = (TextView) view.findViewById(R.id.id);
                radioButton = (RadioButton) view.findViewById(R.id.radio_button);
            }
        }

        private class NationRowTouchListener implements View.OnTouchListener {

            /**
             * Holds the last bitmap loaded, which one release uses to choose between the large and
             * small flag.
             */
            Bitmap bitmap;

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Down remembers the row for the scroll listener, grays it and ticks its
                        // radio as a preview. Returning true keeps the release coming to this
                        // listener.
                        rowView = v;
                        v.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                        ((RadioButton)v.findViewById(R.id.radio_button)).setChecked(true);
                        return true;
                    case MotionEvent.ACTION_UP:
                        v.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        // The previous selection is unticked and replaced only when one exists and
                        // differs from this row. The tapped radio is already ticked from the down
                        // event.
                        if (selectedRadio != null && selectedRadio != ((RadioButton)v.findViewById(R.id.radio_button))) {
                            selectedRadio.setChecked(false);
                            selectedRadio = (RadioButton) v.findViewById(R.id.radio_button);
                        }
                        nationText.setText(((AutoResizeTextView) v.findViewById(R.id.text)).getText());
                        // "ANY" has no flag, so the generic nation icon is shown instead.
                        if (((AutoResizeTextView) v.findViewById(R.id.text)).getText().toString().equals("ANY")) {
                            nationImage.setImageResource(R.drawable.ic_filters_nation);
                        }
                        else {
                            // prefer the large flag, fall back to the small one
                            bitmap = imageLoader.loadBitmap("", "nation_" + ((TextView) v.findViewById(R.id.id)).getText(), "Large_Nations");
                            // Both lookups build the name "nation_" plus the row's id text, for
                            // example "nation_14" for id 14.
                            if (bitmap != null)
                                nationImage.setImageBitmap(bitmap);
                            else
                                nationImage.setImageBitmap(imageLoader.loadBitmap("", "nation_" + ((TextView) v.findViewById(R.id.id)).getText(), "Nations"));
                        }
                        // Parses the id text back to an int, so "ANY" stores -1. This runs on
                        // every release, after the label and image are set.
                        FilterDialog.filterValues.put("nationId",Integer.valueOf(((TextView)v.findViewById(R.id.id)).getText().toString()));
                        dialog.dismiss();
                        // Returning false after dismissing leaves the release to the row's default
                        // handling.
                        return false;
                }
                return false;
            }
        }
    }
}
