/*
 * Lists the requirements of the set picked in SbcFirstAdapter, each as a full-width row. It takes
 * them from DraftSquads.categories by SbcCategoriesFragment.selectedCategory and
 * SbcFirstAdapter.selectedIndex, so both must be set before this adapter is counted or bound. Rows
 * tint gold while pressed, and a release inside a row either shows a toast when that requirement
 * is already completed, or turns on SBC mode, stores the row in the static selectedIndex and
 * switches to the SBC_FRAGMENT screen. A touch listener on the RecyclerView clears the pressed
 * row's tint after a vertical drag of over 50 pixels, sharing pressedHolder with the row
 * listeners.
 */
package com.synotor.fut17draft.adapters;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeMultiLineTextView;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment;
import com.synotor.fut17draft.players.SbcChallenge;
import com.synotor.fut17draft.squad.DraftSquads;

public class SbcSecondAdapter extends RecyclerView.Adapter {

    MainActivity activity;
    RecyclerView recyclerView;
    /**
     * Row that last got ACTION_DOWN, kept so the scroll listener can clear its tint once a drag
     * starts.
     */
    SbcSecondHolder pressedHolder;
    int screenWidth = 0;
    /**
     * Static index of the chosen requirement; it stays -1 until an uncompleted row is released
     * inside its bounds.
     */
    public static int selectedIndex = -1;

    public SbcSecondAdapter(MainActivity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        // Installs the drag listener on the list itself, in place of any touch listener it had.
        recyclerView.setOnTouchListener(new SbcSecondScrollListener());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

    @Override
    public SbcSecondHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sbc_second_button, parent, false);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Rows are shorter than those of SbcFirstAdapter: on a 1080 px wide screen the height is
        // (int) 309.636 = 309 px.
        params.height = (int) (screenWidth * 0.2867);
        params.width = screenWidth;
        view.setLayoutParams(params);
        return new SbcSecondHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder wholeHolder, int position) {
        SbcSecondHolder holder = (SbcSecondHolder) wholeHolder;
        holder.position = position;
        // Rows are indexed straight into requirements, so getRequirementCount() must not exceed
        // the size of that list.
        holder.bindChallenge(DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(position));
    }

    @Override
    public int getItemCount() {
        // With SbcFirstAdapter.selectedIndex still -1 this get call throws, so a set must be
        // tapped before this list is shown.
        return DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).getRequirementCount();
    }

    public class SbcSecondHolder extends RecyclerView.ViewHolder {

        public ImageView background, outerBadge, innerBadge, rewardCardImage, completedTick;
        public AutoResizeTextView rewardCoinsText, rewardCardText;
        public AutoResizeMultiLineTextView nameText, descriptionText;
        /**
         * Adapter position of the bound requirement, read by the touch listener on release.
         */
        int position;

        public SbcSecondHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            completedTick = (ImageView) view.findViewById(R.id.sbc_completed_tick);
            background = (ImageView) view.findViewById(R.id.background);
            outerBadge = (ImageView) view.findViewById(R.id.sbc_outer_badge);
            innerBadge = (ImageView) view.findViewById(R.id.sbc_inner_badge);
            rewardCardImage = (ImageView) view.findViewById(R.id.reward_card_image);
            nameText = (AutoResizeMultiLineTextView) view.findViewById(R.id.sbc_name);
            descriptionText = (AutoResizeMultiLineTextView) view.findViewById(R.id.sbc_description);
            rewardCoinsText = (AutoResizeTextView) view.findViewById(R.id.reward_coins_text);
            rewardCardText = (AutoResizeTextView) view.findViewById(R.id.reward_card_text);
            view.setOnTouchListener(new SbcSecondItemTouchListener());
        }

        private class SbcSecondItemTouchListener implements View.OnTouchListener {

            /**
             * Row rectangle in parent coordinates, saved at ACTION_DOWN.
             */
            Rect bounds;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        pressedHolder = SbcSecondHolder.this;
                        highlight();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Adds the row's left and top to the row-relative event position, so it
                        // can be compared with bounds in the parent frame.
                        if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY()))
                            unhighlight();
                        else
                            highlight();
                        return true;

                    case MotionEvent.ACTION_UP:

                        // Clearing the tint first means the row is restored whether the release
                        // lands inside or outside it.
                        unhighlight();

                        if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {

                            // A completed requirement only gets a toast; selectedIndex and the
                            // mode flag are left unchanged.
                            if (DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(position).completed) {
                                activity.showToast("You have already completed this SBC", Toast.LENGTH_SHORT);
                            }
                            else {
                                // Set before switching fragments, so the opened screen and the
                                // dialogs it shares with the squad builder work in SBC mode.
                                MainActivity.isSbcMode = true;
                                // Recorded before showFragment so the screen being opened can find
                                // which requirement was chosen.
                                selectedIndex = position;
                                activity.showFragment("SBC_FRAGMENT");
                            }

                        }

                        return true;

                    default:
                        return false;

                }

            }

        }

        /**
         * Mirrors unhighlight field for field; this row has no completed-count text to recolour.
         */
        public void highlight() {
            background.setColorFilter(activity.getResources().getColor(R.color.gold));
            nameText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            descriptionText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            rewardCoinsText.setTextColor(activity.getResources().getColor(R.color.black_ea));
            rewardCardText.setTextColor(activity.getResources().getColor(R.color.black_ea));
        }

        public void unhighlight() {
            background.setColorFilter(null);
            nameText.setTextColor(activity.getResources().getColor(R.color.store_white));
            descriptionText.setTextColor(activity.getResources().getColor(R.color.store_white));
            rewardCoinsText.setTextColor(activity.getResources().getColor(R.color.store_white));
            rewardCardText.setTextColor(activity.getResources().getColor(R.color.store_white));
        }

        public void bindChallenge(SbcChallenge challenge) {
            nameText.setText(challenge.name);
            descriptionText.setText(challenge.description);
            // Coin reward with locale grouping, e.g. 5000 becomes "5,000" in an English locale.
            rewardCoinsText.setText(String.format("%,d", challenge.coinReward));
            // outerBadgeRes, innerBadgeRes and rewardCardRes are used as drawable resource ids.
            outerBadge.setImageDrawable(activity.getResources().getDrawable(challenge.outerBadgeRes));
            innerBadge.setImageDrawable(activity.getResources().getDrawable(challenge.innerBadgeRes));
            rewardCardImage.setImageDrawable(activity.getResources().getDrawable(challenge.rewardCardRes));
            // The tick is hidden with INVISIBLE, so its space stays reserved and rows keep one
            // layout.
            if(challenge.completed)
                completedTick.setVisibility(View.VISIBLE);
            else
                completedTick.setVisibility(View.INVISIBLE);
        }

    }

    // Clears the pressed highlight once the list is dragged vertically
    private class SbcSecondScrollListener implements View.OnTouchListener {

        /**
         * Y of the last ACTION_DOWN on the list.
         */
        float startY;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // A drag from y 100 to y 40 moves 60 > 50 pixels and clears the pressed row's
                    // tint; smaller moves keep it.
                    if(Math.abs(startY - event.getY()) > 50) {
                        if (pressedHolder != null)
                            pressedHolder.unhighlight();
                    }
                    // Returning false passes the move on to the RecyclerView to handle.
                    return false;

            }

            return false;

        }

    }

}
