/*
 * Builds the main menu screen: five tappable boxes, four of which pass a different key to
 * MainActivity.showFragment, plus a randomly picked face image on the draft box. The inflated view
 * and its child views are held in fields and reused, so the setup in onCreateView runs only on the
 * first call and onDestroyView detaches the view so it can be returned again. Each box has its own
 * touch listener that shows a pressed drawable and black text on touch down, follows whether the
 * finger stays inside while it moves, and on release inside either dismisses an open banner or
 * navigates; the news box instead calls InstagramDialog.openInstagram.
 */
package com.synotor.fut17draft.fragments;

import android.graphics.Rect;
import android.graphics.Typeface;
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

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainMenuFragment extends Fragment {

    /**
     * Null only before the first onCreateView; that null check decides whether inflation and
     * binding run, so this field must never be reset while the fragment is reused.
     */
    View rootView;
    /**
     * Set only on the first onCreateView, but read on every call at the end of that method, so it
     * relies on the first call having run.
     */
    MainActivity mainActivity;
    Typeface typeface;

    PercentRelativeLayout draftBox;
    PercentRelativeLayout squadBuilderBox;
    PercentRelativeLayout aboutBox;
    PercentRelativeLayout myClubBox;
    PercentRelativeLayout newsBox;
    AutoResizeTextView draftText;
    AutoResizeTextView squadBuilderText;
    AutoResizeTextView aboutText;
    AutoResizeTextView myClubText;
    AutoResizeTextView newsText;
    ImageView draftFace;
    /**
     * Holds fifteen face drawables; onCreateView picks index nextInt(size), which is 0 to 14 here,
     * so adding an entry widens the choice with no other change.
     */
    List<Integer> faceIds = Arrays.asList(
            R.drawable.menu_face_1,
            R.drawable.menu_face_2,
            R.drawable.menu_face_3,
            R.drawable.menu_face_4,
            R.drawable.menu_face_5,
            R.drawable.menu_face_6,
            R.drawable.menu_face_7,
            R.drawable.menu_face_8,
            R.drawable.menu_face_9,
            R.drawable.menu_face_10,
            R.drawable.menu_face_11,
            R.drawable.menu_face_12,
            R.drawable.menu_face_13,
            R.drawable.menu_face_14,
            R.drawable.menu_face_15);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment is shown again
        if (rootView == null) {
            // The host must be a MainActivity, otherwise this cast throws ClassCastException.
            mainActivity = (MainActivity) getActivity();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_main, container, false);

            typeface = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/dinprocond.otf");
            // Must run before the lines below, which use draftFace and the five boxes that it
            // assigns.
            bindViews();
            // The face is chosen once per inflation, so a reused view keeps the same face each
            // time the menu is shown again.
            draftFace.setImageResource(faceIds.get(new Random().nextInt(faceIds.size())));
            // Each box gets its own listener instance, so each keeps its own bounds and touches on
            // different boxes do not share state.
            draftBox.setOnTouchListener(new DraftTouchListener());
            squadBuilderBox.setOnTouchListener(new SquadBuilderTouchListener());
            aboutBox.setOnTouchListener(new AboutTouchListener());
            myClubBox.setOnTouchListener(new MyClubTouchListener());
            newsBox.setOnTouchListener(new NewsTouchListener());
        }
        // Runs on every call, including when the cached view is reused, so the action bar is set
        // each time the menu comes back.
        mainActivity.updateActionBar("MAIN_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach the reused view so it can be attached again later
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    /**
     * Looks up each child once by id; the casts assume the layout declares these view types, and a
     * missing id leaves a null field that fails later when a listener or setter uses it.
     */
    private void bindViews() {
        draftBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_draft);
        squadBuilderBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_squad_builder);
        aboutBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_about);
        myClubBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_my_club);
        newsBox = (PercentRelativeLayout) rootView.findViewById(R.id.box_news);
        draftText = (AutoResizeTextView) rootView.findViewById(R.id.box_draft_text);
        squadBuilderText = (AutoResizeTextView) rootView.findViewById(R.id.box_squad_builder_text);
        aboutText = (AutoResizeTextView) rootView.findViewById(R.id.box_about_text);
        myClubText = (AutoResizeTextView) rootView.findViewById(R.id.box_my_club_text);
        newsText = (AutoResizeTextView) rootView.findViewById(R.id.box_news_text);
        draftFace = (ImageView) rootView.findViewById(R.id.box_draft_face);
    }

    /**
     * Unlike the other four listeners, this one also tints draftFace: gold at rest and black while
     * pressed, matching the text color.
     */
    private class DraftTouchListener implements View.OnTouchListener {
        // Box bounds captured on touch down, used to check whether the finger is still inside
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // event.getX and getY are relative to the box, so adding getLeft and getTop
                    // moves them into the parent coordinates of bounds; for a box at left 100, top
                    // 200, right 300, bottom 260, a touch at (50, 30) becomes (150, 230) and
                    // counts as inside, while (200, 30) becomes (300, 230) and is outside because
                    // Rect.contains excludes the right and bottom edges.
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // While the banner is open, a release inside only dismisses it and no
                        // screen is shown, so a second tap is needed to navigate.
                        if (MainActivity.bannerController.isOpen()) MainActivity.bannerController.dismiss();
                        else ((MainActivity)getActivity()).showFragment("DRAFT_FRAGMENT");
                    }
                    // The resting look is restored on every release, whether or not the finger
                    // ended inside the box.
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft));
                    draftText.setTextColor(getResources().getColor(R.color.white_ea));
                    draftFace.setColorFilter(getResources().getColor(R.color.gold_for_menu));
                    return true;
                case MotionEvent.ACTION_DOWN:
                    // Bounds are taken fresh on each touch down in parent coordinates, so a box
                    // that moved or resized between touches is still tested correctly.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft_pressed));
                    draftText.setTextColor(getResources().getColor(R.color.black_ea));
                    draftFace.setColorFilter(getResources().getColor(R.color.black_ea));
                    // Consuming ACTION_DOWN is what makes Android keep sending the MOVE and UP
                    // events of the same gesture to this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Sliding out reverts to the resting look and sliding back in restores the
                    // pressed look; nothing navigates until the finger lifts.
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft));
                        draftText.setTextColor(getResources().getColor(R.color.white_ea));
                        draftFace.setColorFilter(getResources().getColor(R.color.gold_for_menu));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_draft_pressed));
                        draftText.setTextColor(getResources().getColor(R.color.black_ea));
                        draftFace.setColorFilter(getResources().getColor(R.color.black_ea));

                    }
                    return true;
            }
            // Any other action, such as ACTION_CANCEL, is not handled here and is reported as not
            // consumed.
            return false;
        }
    }

    /**
     * Follows the same press, move and release handling as the draft box but changes only the text
     * color, and a release inside passes SQUAD_BUILDING_MENU_FRAGMENT to showFragment.
     */
    private class SquadBuilderTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Same parent-coordinate test as in the draft listener: the touch offset plus
                    // the box origin must fall inside the bounds taken on touch down.
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        if (MainActivity.bannerController.isOpen()) MainActivity.bannerController.dismiss();
                        else ((MainActivity)getActivity()).showFragment("SQUAD_BUILDING_MENU_FRAGMENT");
                    }
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squad_building));
                    squadBuilderText.setTextColor(getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_DOWN:
                    // Refreshed on every touch down, so the MOVE and UP checks always compare
                    // against the box position at the start of the current gesture.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squad_building_pressed));
                    squadBuilderText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squad_building));
                        squadBuilderText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_squad_building_pressed));
                        squadBuilderText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Same handling as the squad builder box, with its own drawables, and a release inside passes
     * ABOUT_FRAGMENT to showFragment.
     */
    private class AboutTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        if (MainActivity.bannerController.isOpen()) MainActivity.bannerController.dismiss();
                        else ((MainActivity)getActivity()).showFragment("ABOUT_FRAGMENT");
                    }
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about));
                    aboutText.setTextColor(getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about_pressed));
                    aboutText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about));
                        aboutText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_about_pressed));
                        aboutText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Same handling as the squad builder box, with its own drawables, and a release inside passes
     * MY_CLUB_FRAGMENT to showFragment.
     */
    private class MyClubTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        if (MainActivity.bannerController.isOpen()) MainActivity.bannerController.dismiss();
                        else ((MainActivity)getActivity()).showFragment("MY_CLUB_FRAGMENT");
                    }
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_my_club));
                    myClubText.setTextColor(getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_my_club_pressed));
                    myClubText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_my_club));
                        myClubText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_my_club_pressed));
                        myClubText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Same press and move handling as the other boxes, but a release inside does not check or
     * dismiss the banner before acting.
     */
    private class NewsTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // Called as a static method directly, with no MainActivity cast and no
                        // fragment key, so this box never goes through showFragment.
                        com.synotor.fut17draft.customViews.InstagramDialog.openInstagram();

                    }
                    // As with the other boxes, the resting drawable and white text come back on
                    // every release, inside or outside.
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_news));
                    newsText.setTextColor(getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_news_pressed));
                    newsText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_news));
                        newsText.setTextColor(getResources().getColor(R.color.white_ea));
                    } else {
                        view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_box_news_pressed));
                        newsText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

}
