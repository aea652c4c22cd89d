/*
 * Builds a dialog with a five-column grid that has one cell per entry of
 * AppPreferences.ratingGroups, each cell showing a rating and its card count. Tapping a cell sets
 * the duplicates screen's rating filter and reruns its filtering. show() inflates and wires the
 * views, then returns the created dialog without displaying it, so the caller must show it. The
 * adapter is static so SbcRewardsDialog.refreshCountViews can refresh the counts after duplicates
 * are used up.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.models.DuplicateInfo;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.utils.ImageLoader;

public class DuplicatesRatingDialog {

    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    LayoutInflater layoutInflater;
    View dialogView;
    android.support.v7.app.AlertDialog dialog;
    MainActivity activity;
    DuplicatesFragment parentScreen;
    ImageLoader helper;
    AutoResizeTextView headerText;
    PercentRelativeLayout backButton;
    ImageView backButtonIcon;
    /**
     * Replaced on every setupViews, so it points at the grid of the most recently built dialog; it
     * stays null until one has been built.
     */
    public static DuplicatesAdapter adapter;
    private RecyclerView recyclerView;
    boolean active = false;
    public static String placeholder = "blah";

    public android.support.v7.app.AlertDialog show(MainActivity mainActivity, DuplicatesFragment parentScreen) {
        activity = mainActivity;
        this.parentScreen = parentScreen;
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(mainActivity);
        layoutInflater = mainActivity.getLayoutInflater();
        dialogView = layoutInflater.inflate(R.layout.dialog_duplicates_ratings, null);
        setupViews();
        helper = new ImageLoader(mainActivity);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Touches outside the dialog do not close it; the back button and cell taps do.
        dialog.setCanceledOnTouchOutside(false);
        Runtime.getRuntime().gc();
        return dialog;
    }

    private void setupViews() {
        headerText = (AutoResizeTextView) dialogView.findViewById(R.id.header_text);
        headerText.setTypeface(MainActivity.typefaceRegular);
        backButton = (PercentRelativeLayout) dialogView.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) dialogView.findViewById(R.id.back_button_icon);
        backButton.setOnTouchListener(new BackTouchListener());
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        adapter = new DuplicatesAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        recyclerView.setAdapter(adapter);
    }

    public class DuplicatesAdapter extends RecyclerView.Adapter<DuplicatesAdapter.RatingViewHolder> {

        int itemSize = 0;
        MainActivity activity;

        public DuplicatesAdapter(MainActivity mainActivity) {
            this.activity = mainActivity;
            helper = new ImageLoader(mainActivity);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mainActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // widthPixels / 5 is integer division done before scaling: a 1080-pixel screen gives
            // 216, times 0.9 is 194.4, rounded to 194, so the five cells leave a tenth of the
            // width free.
            itemSize = (int) Math.round(displayMetrics.widthPixels / 5 * 0.9);
        }

        @Override
        public RatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.duplicates_rating, parent, false);
            // Inflating with the parent but without attaching makes RecyclerView build the params
            // through its GridLayoutManager, which is why this cast holds; the cell is then forced
            // to be square.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            v.setLayoutParams(layoutParams);
            return new RatingViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RatingViewHolder holder, int position) {
            // The adapter keeps no copy and reads ratingGroups directly, so any change to that
            // list only appears after notifyDataSetChanged.
            holder.bind(AppPreferences.ratingGroups.get(position));
        }

        @Override
        public int getItemCount() {
            return AppPreferences.ratingGroups.size();
        }

        public class RatingViewHolder extends RecyclerView.ViewHolder {

            AutoResizeTextView ratingText;
            AutoResizeTextView countText;

            public RatingViewHolder(View itemView) {
                super(itemView);
                ratingText = (AutoResizeTextView) itemView.findViewById(R.id.rating);
                countText = (AutoResizeTextView) itemView.findViewById(R.id.count);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rating is recovered by parsing the cell's text, which bind set from
                        // an int. The filter is stored before filterDuplicates runs, so the
                        // filtering sees the new rating.
                        dialog.dismiss();
                        parentScreen.showRating(Integer.valueOf(ratingText.getText().toString()));
                        DuplicatesFragment.filters.put("rating", Integer.valueOf(ratingText.getText().toString()));
                        parentScreen.filterDuplicates();
                        if (DuplicatesFragment.adapter != null) DuplicatesFragment.adapter.notifyDataSetChanged();
                    }
                });
            }

            /**
             * Both texts are set on every bind because recycled holders still carry the previous
             * group's values.
             */
            public void bind(DuplicateInfo rating) {
                ratingText.setText(String.valueOf(rating.getRating()));
                countText.setText(String.valueOf(rating.getCount()));
            }

        }
    }

    /**
     * Gives the back button pressed feedback and dismisses the dialog only when the finger lifts
     * inside the button. Event coordinates are relative to the button, so adding its left and top
     * converts them into the parent coordinates that bounds is stored in.
     */
    private class BackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            boolean handleTouch = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bounds are captured at press time, in the parent's coordinates.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    break;
                // The icon is gold while the finger stays inside and light gray once it slides
                // out, which shows that releasing there will not close the dialog.
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(),view.getTop() + (int) event.getY()))
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    else backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    // Lifting the finger outside only restores the colour and leaves the dialog
                    // open.
                    if (bounds.contains(view.getLeft() + (int) event.getX(),view.getTop() + (int) event.getY())) dialog.dismiss();
                    break;
                default:
                    // Any other action is returned as unconsumed.
                    handleTouch = false;
                    break;
            }
            return handleTouch;
        }
    }

}
