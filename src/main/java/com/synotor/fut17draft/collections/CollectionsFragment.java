/*
 * Entry screen for collections, with two image buttons: one opens the clubs screen and the other
 * opens the cards screen. Each button has its own touch listener that swaps to a pressed
 * background on touch and tracks whether the finger stays inside the button. It navigates only
 * when the finger is lifted inside. The layout is inflated and the listeners are attached once;
 * later visits reuse the view and only set the action bar.
 */
package com.synotor.fut17draft.collections;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class CollectionsFragment extends Fragment {

    View rootView;
    MainActivity mainActivity;

    ImageView clubsButton, cardsButton;

    public CollectionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are attached only when the view is first built, which is enough because the
        // same view is reused.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_collections, container, false);

            setupButtons();
        }

        mainActivity.updateActionBar("COLLECTIONS_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached view so that the next onCreateView can return it to a new container.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void setupButtons() {
        clubsButton = (ImageView) rootView.findViewById(R.id.clubs_button);
        cardsButton = (ImageView) rootView.findViewById(R.id.cards_button);

        clubsButton.setOnTouchListener(new ClubsButtonTouchListener());
        cardsButton.setOnTouchListener(new CardsButtonTouchListener());
    }

    /**
     * Shows the pressed drawable while the finger is on the button and opens the clubs screen only
     * on a release inside the bounds captured at press.
     */
    private class ClubsButtonTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The view's edges are in parent coordinates, so the event's view-relative x/y
                    // are shifted by getLeft/getTop in the later checks.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    clubsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_clubs_button_pressed));
                    return true;
                case MotionEvent.ACTION_UP:
                    // The normal drawable is restored before the bounds test, so the button
                    // un-presses whether or not navigation follows.
                    clubsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_clubs_button));
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        mainActivity.showFragment("COLLECTIONS_CLUBS_FRAGMENT");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Keeps the pressed look in step with whether the finger is still inside, for
                    // example after a drag off the edge.
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        clubsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_clubs_button_pressed));
                    } else {
                        clubsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_clubs_button));
                    }
                    return true;
                default:
                    // Actions other than down, up and move are not consumed.
                    return false;
            }
        }
    }

    /**
     * Same press-tracking logic as the clubs listener, with the cards drawables and the cards
     * screen as the target.
     */
    private class CardsButtonTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    cardsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_cards_button_pressed));
                    return true;
                case MotionEvent.ACTION_UP:
                    cardsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_cards_button));
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // Navigates only when the release point lies inside the button.
                        mainActivity.showFragment("COLLECTIONS_CARDS_FRAGMENT");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        cardsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_cards_button_pressed));
                    } else {
                        cardsButton.setBackgroundDrawable(mainActivity.getResources().getDrawable(R.drawable.collections_cards_button));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
