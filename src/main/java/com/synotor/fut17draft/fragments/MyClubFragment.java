/*
 * Builds a club menu screen of five touchable boxes and a back button, each box captioned with a
 * figure such as a card total, a stored score, a coin count or a duplicate count. The inflated
 * view and its looked-up children are created once and reused on later creations, while the
 * figures are rewritten every time the view is requested. Each touch listener tracks one press: it
 * highlights on down, follows the finger on move, restores the normal look on up and, if the
 * finger is still inside, asks MainActivity to show another screen by its string key.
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
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.squad.AppPreferences;

public class MyClubFragment extends Fragment {
    /**
     * Cached once when the view is first built; only the trading listener uses it, while the other
     * listeners cast getActivity() at the moment of the touch.
     */
    MainActivity mainActivity;
    AutoResizeTextView squadsText;
    AutoResizeTextView cardsText;
    AutoResizeTextView storeText;
    AutoResizeTextView tradingText;
    AutoResizeTextView draftsScoreText;
    AutoResizeTextView draftsBoxText;
    AutoResizeTextView squadsScoreText;
    AutoResizeTextView cardsScoreText;
    AutoResizeTextView storeScoreText;
    AutoResizeTextView tradingScoreText;
    PercentRelativeLayout backButton;
    PercentRelativeLayout draftsBox;
    PercentRelativeLayout squadsBox;
    PercentRelativeLayout cardsBox;
    PercentRelativeLayout storeBox;
    PercentRelativeLayout tradingBox;
    ImageView backButtonIcon;
    Typeface font;
    /**
     * Survives between view creations; when it is non-null, onCreateView skips inflation and
     * listener setup and only refreshes the action bar and the figures.
     */
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // Inflation passes attachToRoot false because the fragment manager adds the returned view
        // to the container itself; attaching it here as well would give the view two parents.
        if(rootView==null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_my_club, container, false);
            font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/dinprocond.otf");
            initViews();
        }
        ((MainActivity) getActivity()).updateActionBar("MY_CLUB_FRAGMENT");

        // Runs on every creation, not just the first, so returning from a screen that changed
        // coins, cards or scores shows the new values.
        updateScores();

        return rootView;
    }

    // The root view is kept between creations, so it is detached from its old parent here
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ((ViewGroup) rootView.getParent()!=null){
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Looks up every box, caption and figure text by id in rootView and gives each box its own
     * listener; it must run before updateScores, which writes into the figure texts found here.
     */
    private void initViews(){
        draftsBox=(PercentRelativeLayout) rootView.findViewById(R.id.box_drafts);
        squadsBox=(PercentRelativeLayout) rootView.findViewById(R.id.box_squads);
        cardsBox=(PercentRelativeLayout) rootView.findViewById(R.id.box_cards);
        storeBox=(PercentRelativeLayout) rootView.findViewById(R.id.box_store);
        tradingBox=(PercentRelativeLayout) rootView.findViewById(R.id.box_trading);
        draftsBoxText=(AutoResizeTextView) rootView.findViewById(R.id.box_drafts_text);
        squadsText=(AutoResizeTextView) rootView.findViewById(R.id.box_squads_text);
        cardsText=(AutoResizeTextView) rootView.findViewById(R.id.box_cards_text);
        storeText=(AutoResizeTextView) rootView.findViewById(R.id.box_store_text);
        tradingText=(AutoResizeTextView) rootView.findViewById(R.id.box_trading_text);
        draftsScoreText=(AutoResizeTextView) rootView.findViewById(R.id.drafts_score_text);
        squadsScoreText=(AutoResizeTextView) rootView.findViewById(R.id.squads_score_text);
        cardsScoreText=(AutoResizeTextView) rootView.findViewById(R.id.cards_score_text);
        storeScoreText=(AutoResizeTextView) rootView.findViewById(R.id.store_score_text);
        tradingScoreText=(AutoResizeTextView) rootView.findViewById(R.id.trading_score_text);
        backButton=(PercentRelativeLayout) rootView.findViewById(R.id.back_button);
        backButtonIcon=(ImageView) rootView.findViewById(R.id.back_button_icon);
        // Each box gets a separate listener instance, so the bounds recorded by one press never
        // affect another box.
        backButton.setOnTouchListener(new BackButtonTouchListener());
        draftsBox.setOnTouchListener(new DraftsTouchListener());
        squadsBox.setOnTouchListener(new SquadsTouchListener());
        cardsBox.setOnTouchListener(new CardsTouchListener());
        storeBox.setOnTouchListener(new StoreTouchListener());
        tradingBox.setOnTouchListener(new TradingTouchListener());

        }

    /**
     * Fills the five figure texts from shared state: the owned card list size, the ints stored
     * under DRAFTS_SCORE and SQUADS_SCORE (0 when absent), the current coin count and the number
     * of duplicate players.
     */
    private void updateScores() {
        cardsScoreText.setText("TOTAL: "+String.valueOf(CardCollection.ownedCards.size()));
        draftsScoreText.setText("HIGHEST: "+String.valueOf(AppPreferences.prefs.getInt("DRAFTS_SCORE",0)));
        squadsScoreText.setText("HIGHEST: "+String.valueOf(AppPreferences.prefs.getInt("SQUADS_SCORE",0)));
        // The %,d pattern inserts the default locale's grouping separator, so 1234567 coins show
        // as COINS: 1,234,567 in an English locale.
        storeScoreText.setText("COINS: "+String.format("%,d",MainActivity.coins.coinCount));
        tradingScoreText.setText("DUPLICATES: "+ AppPreferences.duplicatePlayers.size());
        // Also refreshes the card counter held statically by MainActivity each time the figures
        // are redrawn.
        MainActivity.totalCardsCount.updateCount();
    }

    /**
     * Colours the back arrow gold while the finger is down and within the button, black otherwise,
     * and returns to the main screen on a release inside the button.
     */
    private class BackButtonTouchListener implements View.OnTouchListener{
        /**
         * Set on ACTION_DOWN in the parent's coordinates; move and up events read it, so they
         * depend on a down having reached this listener first.
         */
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Captured from the view's current position in its parent, matching the
                    // conversion used by the later contains checks.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    return true;
                }
                // Unlike the box listeners, the arrow colour is reset before the inside check, so
                // it is already black when the screen switches.
                case MotionEvent.ACTION_UP: {
                    backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                    // getX and getY are relative to the view, so adding getLeft and getTop
                    // converts them to the parent coordinates of bounds; with left 20 and width
                    // 100, a release at x 30 tests 50, which lies inside 20 to 120. Rect.contains
                    // treats the right and bottom edges as outside.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("MAIN_FRAGMENT");
                    }
                    // Returning true consumes the gesture even when the release falls outside, so
                    // nothing underneath reacts to it.
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    // Re-evaluated on every move so the highlight goes off when the finger slides
                    // out and comes back if it slides in again before release.
                    if (!bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())){
                        backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                    }
                    else{
                        backButtonIcon.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                    }
                    return true;
                }
            }
            // Any other action is left unconsumed.
            return false;
        }
    }

    /**
     * Same press-tracking pattern as the back button, but swaps the box background between its
     * normal and pressed drawables and darkens both its caption and its figure; a release inside
     * opens the drafts list.
     */
    private class DraftsTouchListener implements View.OnTouchListener{
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts_pressed));
                    draftsBoxText.setTextColor(getResources().getColor(R.color.black_ea));
                    draftsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    // Navigation is requested before the normal look is restored; the restore
                    // below runs whether or not the release was inside.
                    if (bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        ((MainActivity) getActivity()).showFragment("MY_DRAFTS_FRAGMENT");
                    }
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts));
                    draftsBoxText.setTextColor(getResources().getColor(R.color.white_ea));
                    // The figure's resting colour is my_club_gold, unlike the caption's white_ea,
                    // so each restore sets the two separately.
                    draftsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    if (!bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())){
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts));
                        draftsBoxText.setTextColor(getResources().getColor(R.color.white_ea));
                        draftsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else {
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_drafts_pressed));
                        draftsBoxText.setTextColor(getResources().getColor(R.color.black_ea));
                        draftsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Squads box counterpart of DraftsTouchListener, using the squads drawables and texts and
     * opening the saved squads list on a release inside.
     */
    private class SquadsTouchListener implements View.OnTouchListener{
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads_pressed));
                    squadsText.setTextColor(getResources().getColor(R.color.black_ea));
                    squadsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        ((MainActivity) getActivity()).showFragment("MY_SQUADS_FRAGMENT");
                    }
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads));
                    squadsText.setTextColor(getResources().getColor(R.color.white_ea));
                    squadsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    if (!bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())){
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads));
                        squadsText.setTextColor(getResources().getColor(R.color.white_ea));
                        squadsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else{
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_squads_pressed));
                        squadsText.setTextColor(getResources().getColor(R.color.black_ea));
                        squadsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Cards box counterpart, whose drawables are the players variants; a release inside opens the
     * card collection screen.
     */
    private class CardsTouchListener implements View.OnTouchListener{
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_players_pressed));
                    cardsText.setTextColor(getResources().getColor(R.color.black_ea));
                    cardsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        ((MainActivity) getActivity()).showFragment("CARDS_FRAGMENT");
                    }
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_players));
                    cardsText.setTextColor(getResources().getColor(R.color.white_ea));
                    cardsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    if (!bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())){
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_players));
                        cardsText.setTextColor(getResources().getColor(R.color.white_ea));
                        cardsScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else{
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_players_pressed));
                        cardsText.setTextColor(getResources().getColor(R.color.black_ea));
                        cardsScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Store box counterpart; a release inside opens the store screen.
     */
    private class StoreTouchListener implements View.OnTouchListener{
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_store_pressed));
                    storeText.setTextColor(getResources().getColor(R.color.black_ea));
                    storeScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        ((MainActivity) getActivity()).showFragment("STORE_FRAGMENT");
                    }
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_store));
                    storeText.setTextColor(getResources().getColor(R.color.white_ea));
                    storeScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    if (!bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())){
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_store));
                        storeText.setTextColor(getResources().getColor(R.color.white_ea));
                        storeScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else{
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_store_pressed));
                        storeText.setTextColor(getResources().getColor(R.color.black_ea));
                        storeScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Trading box counterpart, except that the release chooses among three screens from stored
     * preferences instead of opening a fixed one.
     */
    private class TradingTouchListener implements View.OnTouchListener{
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_trading_pressed));
                    tradingText.setTextColor(getResources().getColor(R.color.black_ea));
                    tradingScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    if (bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        // First match wins: if the agreement flag is absent or false the agreement
                        // screen is shown; once it is accepted, a trading_club_id still at its -1
                        // default leads to the tutorial; only with both set does the main trading
                        // screen open.
                        if (!AppPreferences.prefs.getBoolean("is_user_agreement_accepted", false)) {
                            // Uses the cached mainActivity rather than casting getActivity() as
                            // the other listeners do.
                            mainActivity.showFragment("TRADING_USER_AGREEMENT_FRAGMENT");
                        }
                        else if (AppPreferences.prefs.getInt("trading_club_id",-1)==-1){
                            mainActivity.showFragment("TRADING_TUTORIAL_FRAGMENT");
                        }
                        else {
                            mainActivity.showFragment("TRADING_FIRST_FRAGMENT");
                        }
                    }
                    v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_trading));
                    tradingText.setTextColor(getResources().getColor(R.color.white_ea));
                    tradingScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    return true;
                }
                case MotionEvent.ACTION_MOVE:{
                    if (!bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())){
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_trading));
                        tradingText.setTextColor(getResources().getColor(R.color.white_ea));
                        tradingScoreText.setTextColor(getResources().getColor(R.color.my_club_gold));
                    }
                    else{
                        v.setBackgroundDrawable(getResources().getDrawable(R.drawable.my_club_menu_box_trading_pressed));
                        tradingText.setTextColor(getResources().getColor(R.color.black_ea));
                        tradingScoreText.setTextColor(getResources().getColor(R.color.black_ea));
                    }
                    return true;
                }
            }
            return false;
        }
    }
}
