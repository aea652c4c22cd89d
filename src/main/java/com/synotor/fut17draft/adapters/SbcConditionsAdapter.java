/*
 * Lists the conditions of the currently selected squad-building challenge. Each row shows a
 * condition's description and an icon for completed or not completed. The list is reached through
 * DraftSquads.categories using SbcCategoriesFragment.selectedCategory, then
 * SbcFirstAdapter.selectedIndex, then SbcSecondAdapter.selectedIndex. All three must be set and in
 * range before the count or a bind runs. Tapping any row toggles the conditions button in
 * SbcFragment.
 */
package com.synotor.fut17draft.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeMultiLineTextView;
import com.synotor.fut17draft.players.Requirement;
import com.synotor.fut17draft.sbc.SbcCategoriesFragment;
import com.synotor.fut17draft.sbc.SbcFragment;
import com.synotor.fut17draft.squad.DraftSquads;

public class SbcConditionsAdapter extends RecyclerView.Adapter<SbcConditionsAdapter.ConditionViewHolder> {

    MainActivity activity;
    int cellWidth = 0;

    public SbcConditionsAdapter(MainActivity activity) {
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Rows are 65% of the screen width, so 1080px gives 702px.
        cellWidth = (int) Math.round(metrics.widthPixels*0.65);
    }

    @Override
    public int getItemCount() {
        // Walks the same selection path as bindConditionItem, so both must change together or a
        // position can fall outside the list.
        return DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).requirements.size();
    }

    @Override
    public SbcConditionsAdapter.ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConditionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final SbcConditionsAdapter.ConditionViewHolder holder, final int position) {
        bindConditionItem(holder, position);
    }

    public class ConditionViewHolder extends RecyclerView.ViewHolder {
        AutoResizeMultiLineTextView conditionText;
        ImageView conditionIcon;

        public ConditionViewHolder(View itemView) {
            super(itemView);
            conditionText = (AutoResizeMultiLineTextView) itemView.findViewById(R.id.condition_text);
            conditionIcon = (ImageView) itemView.findViewById(R.id.condition_icon);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any condition toggles the conditions button, regardless of which row
                    // was tapped, unless the panel is still sliding.
                    if (SbcFragment.conditions.isClickable()) SbcFragment.conditionsButton.toggle();
                }
            });
        }
        /**
         * The description and fulfilled flag are read only when the row is bound, so the icon
         * changes only when the adapter rebinds the row.
         */
        public void bindCondition(Requirement requirement) {
            conditionText.setText(requirement.describe());
            if (requirement.fulfilled) {
                conditionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.sbc_conditions_completed));
            } else {
                conditionIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.sbc_conditions_not_completed));
            }

        }
    }

    public ConditionViewHolder createConditionViewHolder(ViewGroup parent, int viewType) {
        Log.i("BLAH", "onCreateViewHolder: ");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_sbc_conditions, parent, false);

        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) v.getLayoutParams();
        // Row height is 12% of the row width, so a 702px width gives 84px after truncation.
        layoutParams.height = (int) ((float) cellWidth * 0.12);
        layoutParams.width = cellWidth;
        v.setLayoutParams(layoutParams);

        final ConditionViewHolder vh = new ConditionViewHolder(v);
        return vh;
    }

    public void bindConditionItem(ConditionViewHolder holder, int position) {
        // Uses the same path as getItemCount. The cast throws ClassCastException if an element of
        // the inner list is not a Requirement.
        Requirement req = (Requirement) DraftSquads.categories.get(SbcCategoriesFragment.selectedCategory).get(SbcFirstAdapter.selectedIndex).requirements.get(SbcSecondAdapter.selectedIndex).requirements.get(position);
        holder.bindCondition(req);
    }

}
