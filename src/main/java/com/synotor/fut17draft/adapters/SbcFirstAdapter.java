/*
 * Shows the squad-building challenge sets of the category chosen in SbcCategoriesFragment as
 * full-width rows, reading them from DraftSquads.categories on every count and bind. Each row's
 * touch listener tints the row gold while a finger is on it. On a release inside the row, it
 * records the row in the static selectedIndex, which SbcSecondAdapter reads to pick the set whose
 * requirements it lists. A release on a completed set whose done flag is still false marks it done
 * and shows the reward dialog instead of opening the next screen. A listener on the RecyclerView
 * itself clears the pressed row's tint once a drag passes 50 pixels; pressedHolder is the state
 * the two listeners share.
 */
package com.synotor.fut17draft.adapters;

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
import com.synotor.fut17draft.customViews.AutoResizeMultiLineTextView;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.SbcRewardsDialog;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment;
import com.synotor.fut17draft.players.Challenge;
import com.synotor.fut17draft.squad.DraftSquads;

public class SbcFirstAdapter extends RecyclerView.Adapter {

    MainActivity activity;
    RecyclerView recyclerView;
    /**
     * Row that last got ACTION_DOWN, so the list's scroll listener can clear its tint when the
     * touch turns into a drag.
     */
    SbcFirstHolder pressedHolder;
    /**
     * Display width in pixels, taken once in the constructor and used to size every row.
     */
    int screenWidth = 0;
    /**
     * Static so that SbcSecondAdapter can read which set was tapped; it stays -1 until a row is
     * released inside its bounds.
     */
    public static int selectedIndex = -1;

    public SbcFirstAdapter(MainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Replaces any touch listener already on the RecyclerView, and gets every touch that
        // reaches the list itself.
        recyclerView.setOnTouchListener(new SbcFirstScrollListener());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public SbcFirstHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sbc_first_button, parent, false);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Keeps each row at a fixed aspect ratio: on a 1080 px wide screen the height is (int)
        // 481.68 = 481 px.
        params.height = (int) (screenWidth * 0.446);
        params.width = screenWidth;
        view.setLayoutParams(params);
        return new SbcFirstHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder wholeHolder, int position) {
        SbcFirstHolder holder = (SbcFirstHolder) wholeHolder;
        // The touch listener reads this index on release, so it must match the row now bound to
        // this holder.
        holder.position = position;
        holder.bindSet(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(position));
    }

    @Override
    public int getItemCount() {
        // Throws if the selected category has no entry in DraftSquads.categories, so a category
        // must be chosen before this list is shown.
        return DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).size();
    }

    public class SbcFirstHolder extends RecyclerView.ViewHolder {

        public ImageView background, groupBadge, rewardCardImage;
        public AutoResizeTextView completedText, rewardCoinsText, rewardCardText;
        public AutoResizeMultiLineTextView nameText, descriptionText;
        public PercentRelativeLayout completedBand;
        public int position;

        public SbcFirstHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            completedBand = (PercentRelativeLayout) view.findViewById(R.id.sbc_completed_band);
            background = (ImageView) view.findViewById(R.id.background);
            groupBadge = (ImageView) view.findViewById(R.id.sbc_group_badge);
            nameText = (AutoResizeMultiLineTextView) view.findViewById(R.id.sbc_name);
            descriptionText = (AutoResizeMultiLineTextView) view.findViewById(R.id.sbc_description);
            completedText = (AutoResizeTextView) view.findViewById(R.id.num_completed_text);
            rewardCoinsText = (AutoResizeTextView) view.findViewById(R.id.reward_coins_text);
            rewardCardText = (AutoResizeTextView) view.findViewById(R.id.reward_card_text);
            rewardCardImage = (ImageView) view.findViewById(R.id.reward_card_image);
            view.setOnTouchListener(new SbcFirstItemTouchListener());
        }

        private class SbcFirstItemTouchListener implements View.OnTouchListener {

            /**
             * Row rectangle in parent coordinates, captured at ACTION_DOWN so later events are
             * tested against where the row was when pressed.
             */
            Rect bounds;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        pressedHolder = SbcFirstHolder.this;
                        highlight();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Event coordinates are relative to the row, so adding its left and top
                        // moves them into the parent frame of bounds. For a row at top 300, a
                        // touch at y 100 is tested as y 400.
                        if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY()))
                            unhighlight();
                        else
                            highlight();
                        return true;

                    case MotionEvent.ACTION_UP:

                        // The tint is cleared on every release, whether or not the finger ended
                        // inside the row.
                        unhighlight();

                        if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {

                            selectedIndex = position;

                            // A completed set whose reward has not been claimed yet shows the reward instead
                            if (!DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(position).isComplete() || DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(position).done)
                                activity.showFragment("SBC_SECOND_FRAGMENT");
                            else {
                                // Setting done before the dialog makes a later tap on this same
                                // completed set open the requirement list rather than the reward
                                // again.
                                DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(position).done = true;
                                SbcRewardsDialog.showReward(false);
                            }

                        }

                        return true;

                    default:
                        return false;

                }

            }

        }

        /**
         * Every field changed here is restored in unhighlight, so the two must be edited together.
         */
        public void highlight() {
            background.setColorFilter(activity.getResources().getColor(R.color.gold));
            nameText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            descriptionText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            completedText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            rewardCoinsText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            rewardCardText.setTextColor(activity.getResources().getColor(R.color.black_ea));
        }

        public void unhighlight() {
            background.setColorFilter(null);
            nameText.setTextColor(activity.getResources().getColor(R.color.store_white));
            descriptionText.setTextColor(activity.getResources().getColor(R.color.store_white));
            completedText.setTextColor(activity.getResources().getColor(R.color.store_white));
            rewardCoinsText.setTextColor(activity.getResources().getColor(R.color.store_white));
            rewardCardText.setTextColor(activity.getResources().getColor(R.color.store_white));
        }

        public void bindSet(Challenge challenge) {
            nameText.setText(challenge.name);
            descriptionText.setText(challenge.description);
            // Shows the value returned by updateCompletedCount() against the requirement count,
            // e.g. "2 / 3 COMPLETED".
            completedText.setText(challenge.updateCompletedCount() + " / " + challenge.getRequirementCount() + " COMPLETED");
            // Grouping separators come from the default locale, so 25000 shows as "25,000" in an
            // English locale.
            rewardCoinsText.setText(String.format("%,d", challenge.bonus));
            // The int fields points and maxCount are passed straight to getDrawable, so they must
            // hold drawable resource ids.
            groupBadge.setImageDrawable(activity.getResources().getDrawable(challenge.points));
            rewardCardImage.setImageDrawable(activity.getResources().getDrawable(challenge.maxCount));
            // INVISIBLE rather than GONE keeps the band's space in the layout, so rows with and
            // without it have the same layout.
            if(challenge.isComplete())
                completedBand.setVisibility(View.VISIBLE);
            else
                completedBand.setVisibility(View.INVISIBLE);
        }

    }

    // Clears the pressed highlight once the list is dragged vertically
    private class SbcFirstScrollListener implements View.OnTouchListener {

        /**
         * Y of the last ACTION_DOWN seen by the list, the reference for measuring the drag.
         */
        float startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Returning true here keeps later events of this gesture coming to this
                    // listener.
                    startY = event.getY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // For example, a finger that goes down at y 200 and moves to y 260 has
                    // travelled 60 > 50, so the pressed row loses its tint.
                    if(Math.abs(startY - event.getY()) > 50) {
                        if (pressedHolder != null)
                            pressedHolder.unhighlight();
                    }
                    // Returning false leaves the move for the RecyclerView to handle.
                    return false;

            }

            return false;

        }

    }

}
