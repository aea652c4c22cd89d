/*
 * Shows four category tiles. Each tile gets its own touch listener that highlights it while
 * pressed and clears the highlight when the finger leaves it. A release inside the tile stores
 * that tile's label text in a static field and asks the activity to show the first SBC screen. The
 * root view is inflated once and cached on the fragment. onDestroyView detaches it from its old
 * parent so later onCreateView calls can hand the same tree back.
 */
package com.synotor.fut17draft.sbc;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeTextView;

public class SbcCategoriesFragment extends Fragment {
    // Name of the category last tapped, read by the next SBC screen
    public static String selectedCategory = "";
    /**
     * Inflated once and kept across view recreation, so the tile fields below stay bound to the
     * same views.
     */
    View rootView;
    MainActivity activity;

    PercentRelativeLayout cat1, cat2, cat3, cat4;
    ImageView cat1Background, cat2Background, cat3Background, cat4Background;
    AutoResizeTextView cat1Name, cat2Name, cat3Name, cat4Name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and wires listeners, so a returning fragment keeps one
        // listener per tile instead of stacking new ones.
        if (rootView == null) {
            activity = (MainActivity)getActivity();

            rootView = inflater.inflate(
                    R.layout.fragment_sbc_categories, container, false);

            initViews();
        }

        ((MainActivity)getActivity()).updateActionBar("SBC_CATEGORIES_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach the cached root view so it can be attached again later
        if(rootView.getParent() != null)
        {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Looks up each tile with its own background image and label by id and pairs them in one
     * listener. A layout whose views are of other types makes these casts throw
     * ClassCastException.
     */
    private void initViews() {
        cat1 = (PercentRelativeLayout)rootView.findViewById(R.id.cat_1);
        cat2 = (PercentRelativeLayout)rootView.findViewById(R.id.cat_2);
        cat3 = (PercentRelativeLayout)rootView.findViewById(R.id.cat_3);
        cat4 = (PercentRelativeLayout)rootView.findViewById(R.id.cat_4);
        cat1Background = (ImageView)rootView.findViewById(R.id.cat_background_1);
        cat2Background = (ImageView)rootView.findViewById(R.id.cat_background_2);
        cat3Background = (ImageView)rootView.findViewById(R.id.cat_background_3);
        cat4Background = (ImageView)rootView.findViewById(R.id.cat_background_4);
        cat1Name = (AutoResizeTextView)rootView.findViewById(R.id.cat_name_1);
        cat2Name = (AutoResizeTextView)rootView.findViewById(R.id.cat_name_2);
        cat3Name = (AutoResizeTextView)rootView.findViewById(R.id.cat_name_3);
        cat4Name = (AutoResizeTextView)rootView.findViewById(R.id.cat_name_4);

        cat1.setOnTouchListener(new CategoryTouchListener(cat1Background, cat1Name));
        cat2.setOnTouchListener(new CategoryTouchListener(cat2Background, cat2Name));
        cat3.setOnTouchListener(new CategoryTouchListener(cat3Background, cat3Name));
        cat4.setOnTouchListener(new CategoryTouchListener(cat4Background, cat4Name));
    }

    /**
     * One instance per tile, so each keeps its own press bounds and colours only its own
     * background and label.
     */
    private class CategoryTouchListener implements View.OnTouchListener {
        ImageView background;
        AutoResizeTextView nameText;
        /**
         * Set on ACTION_DOWN and read by MOVE and UP, so those cases rely on a DOWN having reached
         * this listener first.
         */
        Rect bounds;

        public CategoryTouchListener(ImageView background, AutoResizeTextView nameText) {
            this.background = background;
            this.nameText = nameText;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bounds are in the parent's coordinates, while event x/y are relative to
                    // v. Adding getLeft/getTop puts both in the same space. For a tile at left
                    // 100, top 200, right 300, bottom 400, a touch at x 50, y 250 maps to (150,
                    // 450), which lies outside because 450 is not below the bottom of 400.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    background.setColorFilter(activity.getResources().getColor(R.color.gold));
                    nameText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    // Returning true claims the gesture, so the later MOVE and UP events come to
                    // this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Highlight only while the finger stays inside the pressed view
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        background.setColorFilter(null);
                        nameText.setTextColor(activity.getResources().getColor(R.color.store_white));
                    } else {
                        background.setColorFilter(activity.getResources().getColor(R.color.gold));
                        nameText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // The highlight is cleared first, whether or not the release lands inside the
                    // tile.
                    background.setColorFilter(null);
                    nameText.setTextColor(activity.getResources().getColor(R.color.store_white));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // The visible label text itself becomes the selection key for the next
                        // screen.
                        selectedCategory = nameText.getText().toString();
                        activity.showFragment("SBC_FIRST_FRAGMENT");
                    }
                    return true;
            }
            // Other actions, such as cancel, are not consumed and leave the colours as they are.
            return false;
        }
    }
}
