/*
 * Runs the draft screen. It holds 23 card views: 11 starters on the pitch and 12 bench cards in a
 * sliding scroll panel. Taps on cards go to a player picker and a card swapper, and the squad's
 * chemistry and rating are shown in the activity header. The finish button opens SummaryDialog,
 * which builds a results dialog from the cards and fades its sections in on a fixed timeline.
 * Opening that dialog also starts DraftSimulationTask, a 16-entry knockout bracket that includes
 * the user's squad and writes opponents, results, scores, goal minutes and scorers into static
 * lists on MainActivity. The simulation reads MainActivity.smallCards and squadStrength, so show()
 * must set both before it executes the task.
 */
package com.synotor.fut17draft.fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.ShowSubAndResButton;
import com.synotor.fut17draft.customViews.SubAndResScrollView;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardSwapper;
import com.synotor.fut17draft.squad.ChemistryCalculator;
import com.synotor.fut17draft.squad.FormationChemistry;
import com.synotor.fut17draft.squad.PlayerPickerDialog;
import com.synotor.fut17draft.squad.RatingUpdater;
import com.synotor.fut17draft.squad.SquadManager;
import com.synotor.fut17draft.squad.SquadPositions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DraftFragment extends Fragment {

    /**
     * Created in initManagers and used only by SummaryDialog.setTopLeagues to load badge images
     * for the most common leagues, clubs and nations.
     */
    public ImageLoader bitmapLoader;
    public SummaryDialog summaryDialog;

    /**
     * card1 to card11 are the pitch cards that bindViews finds directly in rootView; together they
     * make up startingCards.
     */
    public CardSmall card1;
    public CardSmall card2;
    public CardSmall card3;
    public CardSmall card4;
    public CardSmall card5;
    public CardSmall card6;
    public CardSmall card7;
    public CardSmall card8;
    public CardSmall card9;
    public CardSmall card10;
    public CardSmall card11;
    /**
     * Bench cards card12 to card23 are looked up inside this scroll view, so it has to be found
     * before them in bindViews.
     */
    public SubAndResScrollView subAndResScrollView;
    public CardSmall card12;
    public CardSmall card13;
    public CardSmall card14;
    public CardSmall card15;
    public CardSmall card16;
    public CardSmall card17;
    public CardSmall card18;
    public CardSmall card19;
    public CardSmall card20;
    public CardSmall card21;
    public CardSmall card22;
    public CardSmall card23;
    /**
     * Fixed-size list from Arrays.asList in card1 to card11 order. The summary dialog hands this
     * same list to the simulation as MainActivity.smallCards, so index order decides which cards
     * can be picked as the user's scorers.
     */
    public List<CardSmall> startingCards;
    /**
     * All 23 cards in card1 to card23 order. setTopLeagues counts every entry, while
     * computeAverages stops five short of the end and reads only the first 18.
     */
    public List<CardSmall> allCards;
    public ShowSubAndResButton showSubAndResButton;
    public AutoResizeTextView bottomRightSign;
    public AutoResizeTextView bottomLeftSign;
    /**
     * Static, so it is shared by every instance of this fragment. initManagers hides the current
     * one before a new session, and the dialog buttons put a fresh FinishButtonTouchListener back
     * on it.
     */
    public static PercentFrameLayout finishButton;
    public AutoResizeTextView finishButtonText;
    /**
     * The action bar's options button and icon, hidden while a screenshot is taken.
     */
    public View menuButton, shareButton;

    /**
     * Direction of the next bench toggle: false means the next tap slides the panel up, true means
     * it slides back down.
     */
    boolean subAndResExpanded = false;

    MainActivity mainActivity;
    public View rootView;
    public Typeface typeface;
    public ViewGroup container;

    /**
     * While true, tapping a card shows a toast instead of opening the player picker.
     */
    public Boolean emptySlotSelected = false;

    /**
     * Built together in initManagers, each given this fragment and/or the hosting MainActivity,
     * and replaced whenever initManagers runs again.
     */
    public SquadManager squadManager;
    public PlayerPickerDialog pitchManager;
    public FormationChemistry teamManager;
    public SquadPositions positionController;
    public ChemistryCalculator draftManager;
    public RatingUpdater squadController;
    public CardSwapper swapController;

    /**
     * Squad totals read by updateTeamStats and by the summary dialog; SummaryDialog.show caps
     * teamChemistry at 100 in place before using it.
     */
    public int teamRating = 0;
    public int teamChemistry = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("blah","onCreate: fragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // rootView is null only on the first call. Later calls reuse the same view and managers,
        // so the squad built so far survives leaving and returning to this fragment.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();

            // attachToRoot is false, so the container does not receive the view here; the fragment
            // framework attaches the returned view itself.
            rootView = inflater.inflate(R.layout.layout_empty, container, false);

            this.container = container;
            menuButton = MainActivity.optionsButton;
            shareButton = MainActivity.optionsButtonIcon;

            initManagers();
        }

        // Runs on every call, cached view or not, so the header reflects this screen and the
        // current totals each time the fragment is shown.
        mainActivity.updateActionBar("DRAFT_FRAGMENT");
        updateTeamStats();

        // A view can have only one parent, and the framework throws when adding a view that is
        // still attached elsewhere. The cached rootView may still sit in an old container, so it
        // is detached first.
        if ((ViewGroup)rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);

        return rootView;
    }

    public void updateTeamStats() {
        // Only the text is capped: a chemistry of 112 shows "100", while the progress bar on the
        // next step receives 112.
        if (teamChemistry > 100)
            MainActivity.chemistryValue.setText("100");
        else
            MainActivity.chemistryValue.setText(Integer.toString(teamChemistry));
        MainActivity.chemistryProgressBar.setProgress(teamChemistry);
        MainActivity.ratingValue.setText(String.valueOf(teamRating));
        // A new RatingUpdater is built on each call with the activity alone, separate from the
        // squadController instance that initManagers keeps.
        RatingUpdater rUpdater = new RatingUpdater((MainActivity) getActivity());
        rUpdater.showRatingStars(teamRating);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching here lets the next onCreateView attach the cached rootView to a new container.
        if ((ViewGroup)rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }



    /**
     * Resets the per-session state (saving flag, bench state, finish button, pick count)
     * before building managers that all hold this fragment or its activity.
     */
    public void initManagers() {
        // Cleared at the start of a session; the summary dialog's last fade shows the sim button
        // only while this flag is false.
        MainActivity.isSquadSaving = false;;

        subAndResExpanded = false;

        if (finishButton != null)
            finishButton.setVisibility(View.INVISIBLE);

        // Shared position counter on ScreenSize, reset to 0 with the rest of the session state.
        ScreenSize.currentPosition = 0;

        // bindViews applies this typeface to several labels, so initManagers has to run before
        // bindViews or those calls receive null.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/dinprocond.otf");

        // initialize runs right after construction and before the other managers are built;
        // CardSwapTouchListener later reads this manager's positionsByCard map.
        squadManager = new SquadManager((MainActivity) getActivity(), this);
        squadManager.initialize();
        pitchManager = new PlayerPickerDialog((MainActivity) getActivity(), this);
        teamManager = new FormationChemistry((MainActivity) getActivity());
        positionController = new SquadPositions((MainActivity) getActivity(), this);
        draftManager = new ChemistryCalculator(this);
        squadController = new RatingUpdater((MainActivity) getActivity(), this);
        swapController = new CardSwapper((MainActivity) getActivity(), this);
        bitmapLoader = new ImageLoader((MainActivity)getActivity());
        // The SummaryDialog constructor only fills positionGroups. All dialog views are inflated
        // again on each show().
        summaryDialog = new SummaryDialog();
    }


    /**
     * Finds every view of the screen, applies the typeface from initManagers, and installs the
     * bench toggle and finish listeners; card touch listeners are added separately by
     * setCardTouchListeners.
     */
    public void bindViews(View rootView) {
        card1 = (CardSmall) rootView.findViewById(R.id.card_1);
        card2 = (CardSmall) rootView.findViewById(R.id.card_2);
        card3 = (CardSmall) rootView.findViewById(R.id.card_3);
        card4 = (CardSmall) rootView.findViewById(R.id.card_4);
        card5 = (CardSmall) rootView.findViewById(R.id.card_5);
        card6 = (CardSmall) rootView.findViewById(R.id.card_6);
        card7 = (CardSmall) rootView.findViewById(R.id.card_7);
        card8 = (CardSmall) rootView.findViewById(R.id.card_8);
        card9 = (CardSmall) rootView.findViewById(R.id.card_9);
        card10 = (CardSmall) rootView.findViewById(R.id.card_10);
        card11 = (CardSmall) rootView.findViewById(R.id.card_11);
        subAndResScrollView = (SubAndResScrollView) rootView.findViewById(R.id.sub_and_res_scrollview);
        card12 = (CardSmall) subAndResScrollView.findViewById(R.id.card_12);
        card13 = (CardSmall) subAndResScrollView.findViewById(R.id.card_13);
        card14 = (CardSmall) subAndResScrollView.findViewById(R.id.card_14);
        card15 = (CardSmall) subAndResScrollView.findViewById(R.id.card_15);
        card16 = (CardSmall) subAndResScrollView.findViewById(R.id.card_16);
        card17 = (CardSmall) subAndResScrollView.findViewById(R.id.card_17);
        card18 = (CardSmall) subAndResScrollView.findViewById(R.id.card_18);
        card19 = (CardSmall) subAndResScrollView.findViewById(R.id.card_19);
        card20 = (CardSmall) subAndResScrollView.findViewById(R.id.card_20);
        card21 = (CardSmall) subAndResScrollView.findViewById(R.id.card_21);
        card22 = (CardSmall) subAndResScrollView.findViewById(R.id.card_22);
        card23 = (CardSmall) subAndResScrollView.findViewById(R.id.card_23);
        // Arrays.asList returns fixed-size lists backed by an array: set works, but add or remove
        // throws UnsupportedOperationException. Code that edits these lists must keep their length
        // and order.
        startingCards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11);
        allCards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9, card10, card11, card12, card13,
                card14, card15, card16, card17, card18, card19, card20, card21, card22, card23);
        showSubAndResButton = (ShowSubAndResButton) rootView.findViewById(R.id.show_sub_and_res);
        AutoResizeTextView showSubAndResButtonText = (AutoResizeTextView) showSubAndResButton.findViewById(R.id.show_sub_and_res_text);
        showSubAndResButtonText.setTypeface(typeface);
        showSubAndResButton.setOnTouchListener(new SubAndResToggleListener());
        bottomRightSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_right_sign_synotor);
        bottomRightSign.setTypeface(typeface);
        bottomLeftSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_left_sign_draft);
        bottomLeftSign.setTypeface(typeface);
        finishButton = (PercentFrameLayout) rootView.findViewById(R.id.finish_button);
        finishButtonText = (AutoResizeTextView) rootView.findViewById(R.id.finish_button_text);
        finishButtonText.setTypeface(typeface);
        finishButton.setOnTouchListener(new FinishButtonTouchListener());
    }


    /**
     * Gives press feedback by dimming the finish button and opens the summary only when the finger
     * is lifted inside the bounds recorded at the press.
     */
    private class FinishButtonTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are taken in the parent's coordinates at ACTION_DOWN and reused by
                    // the MOVE and UP cases of the same gesture.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    finishButton.setAlpha((float) 0.2);
                    return true;
                case MotionEvent.ACTION_UP:
                    finishButton.setAlpha((float) 1);
                    // getX and getY are relative to the view, so adding left and top moves the
                    // touch point into the parent coordinates of bounds; for example, left 100 and
                    // x 30 test the point 130.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // The listener is removed before the dialog opens, so a second tap cannot
                        // open another summary. The dialog's close and sim buttons each install a
                        // new FinishButtonTouchListener.
                        finishButton.setOnTouchListener(null);
                        summaryDialog.show();
                    }
                    return true;
                // Sliding out of the button restores full opacity and sliding back in dims it
                // again; the dialog is only triggered on ACTION_UP inside the bounds.
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                        finishButton.setAlpha((float) 1);
                    else
                        finishButton.setAlpha((float) 0.2);
                    return true;
            }
            return false;
        }
    }


    /**
     * One listener instance serves all 23 cards; it keeps no per-card state and works out which
     * card was tapped from the view passed to onTouch.
     */
    public void setCardTouchListeners() {
        CardSwapTouchListener cardSwapTouchListener = new CardSwapTouchListener();

        card1.setOnTouchListener(cardSwapTouchListener);
        card2.setOnTouchListener(cardSwapTouchListener);
        card3.setOnTouchListener(cardSwapTouchListener);
        card4.setOnTouchListener(cardSwapTouchListener);
        card5.setOnTouchListener(cardSwapTouchListener);
        card6.setOnTouchListener(cardSwapTouchListener);
        card7.setOnTouchListener(cardSwapTouchListener);
        card8.setOnTouchListener(cardSwapTouchListener);
        card9.setOnTouchListener(cardSwapTouchListener);
        card10.setOnTouchListener(cardSwapTouchListener);
        card11.setOnTouchListener(cardSwapTouchListener);
        card12.setOnTouchListener(cardSwapTouchListener);
        card13.setOnTouchListener(cardSwapTouchListener);
        card14.setOnTouchListener(cardSwapTouchListener);
        card15.setOnTouchListener(cardSwapTouchListener);
        card16.setOnTouchListener(cardSwapTouchListener);
        card17.setOnTouchListener(cardSwapTouchListener);
        card18.setOnTouchListener(cardSwapTouchListener);
        card19.setOnTouchListener(cardSwapTouchListener);
        card20.setOnTouchListener(cardSwapTouchListener);
        card21.setOnTouchListener(cardSwapTouchListener);
        card22.setOnTouchListener(cardSwapTouchListener);
        card23.setOnTouchListener(cardSwapTouchListener);
    }


    /**
     * Opens the player picker for a tapped card and switches that one card to CardSwapper's
     * listener, unless an empty slot is currently selected.
     */
    private class CardSwapTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (emptySlotSelected) {
                        Toast toast = Toast.makeText(getActivity(), "   You can't swap with empty player   ",
                                Toast.LENGTH_SHORT);
                        // Centres the toast text; the null check covers a toast view that has no
                        // standard message TextView.
                        TextView v1 = (TextView) toast.getView().findViewById(android.R.id.message);
                        if( v1 != null) v1.setGravity(Gravity.CENTER);
                        toast.show();
                    }
                    else {
                        // The cast holds because setCardTouchListeners installs this listener only
                        // on CardSmall views. The key comes from squadManager's card-to-position
                        // map and tells the picker which position to fill.
                        String positionString = squadManager.positionsByCard.get((CardSmall) v);
                        ((CardSmall) v).setOnTouchListener(swapController.new CardTouchListener());
                        pitchManager.showPlayerPicker(positionString, (CardSmall) v);
                    }
                    // Only ACTION_UP is consumed; every other action falls through and returns
                    // false.
                    return true;
            }
            return false;
        }
    }


    /**
     * Slides the bench panel and the toggle button together, up to expand and down to collapse,
     * and flips the arrow icon to match.
     */
    private class SubAndResToggleListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The button stays disabled for 500 ms, so rapid taps cannot start a second
                    // slide while one is still running.
                    showSubAndResButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSubAndResButton.setEnabled(true);
                        }
                    }, 500);

                    // Keeps the panel at least twice getViewHeight tall, so it has content to show
                    // once it is lifted by that height.
                    subAndResScrollView.setMinimumHeight(subAndResScrollView.getViewHeight() * 2);

                    // translationYBy is relative, so each collapse has to undo exactly one expand.
                    // With a height of 200, expanding moves both views up 200 and collapsing moves
                    // them down 200; subAndResExpanded keeps the directions alternating.
                    int halfHeight = subAndResScrollView.getViewHeight();

                    if (!subAndResExpanded) {
                        // Made visible before sliding up. Collapsing does not hide it again, it
                        // only moves it back down.
                        subAndResScrollView.setVisibility(View.VISIBLE);
                        showSubAndResButton.animate().translationYBy(-halfHeight).start();
                        subAndResScrollView.animate().translationYBy(-halfHeight).start();
                        ((ImageView) showSubAndResButton.findViewById(R.id.show_sub_and_res_expand_icon)).setRotation(180);
                        subAndResExpanded = true;
                    }
                    else {
                        showSubAndResButton.animate().translationYBy(halfHeight).start();
                        subAndResScrollView.animate().translationYBy(halfHeight).start();
                        ((ImageView) showSubAndResButton.findViewById(R.id.show_sub_and_res_expand_icon)).setRotation(0);
                        subAndResExpanded = false;
                    }

                    return true;
            }
            return false;
        }
    }




    /**
     * Raw AsyncTask. onPreExecute clears the result lists on the UI thread, doInBackground plays
     * the bracket and fills them, and onPostExecute hands the "Done" string to onDraftFinished on
     * the UI thread.
     */
    public class DraftSimulationTask extends AsyncTask {

        ArrayList<String> pendingNames;

        public DraftSimulationTask() {
            pendingNames = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // show() passes new Void[0], so this cast holds; an array of any other runtime type
            // would throw ClassCastException here.
            return simulateDraft((Void[]) params);
        }


        @Override
        protected void onPostExecute(Object result) {
            onDraftFinished((String)result);
        }


        @Override
        protected void onPreExecute() {
            // AsyncTask runs onPreExecute on the UI thread before doInBackground starts, so every
            // result list starts empty for this run and the previous draft's results cannot mix
            // in.
            MainActivity.firstRoundTeams = new ArrayList<>();
            MainActivity.quarterFinalTeams = new ArrayList<>();
            MainActivity.semiFinalTeams = new ArrayList<>();
            MainActivity.finalTeams = new ArrayList<>();
            MainActivity.championTeams = new ArrayList<>();
            MainActivity.opponentTeams = new ArrayList<>();
            MainActivity.matchWins = new ArrayList<>();
            MainActivity.cardsByClubId = new HashMap<>();
            MainActivity.winnerGoals = new ArrayList<>();
            MainActivity.loserGoals = new ArrayList<>();
            MainActivity.goalMinutes = new ArrayList<>();
            MainActivity.scorersByMinute = new ArrayList<>();
            MainActivity.squadIdsByKey = new HashMap<>();
            MainActivity.savedDraftsCards = new ArrayList<>();
            MainActivity.cardFlagGrid = new ArrayList<>();
            MainActivity.savedSquadsCards = new ArrayList<>();
            MainActivity.pickedCards = new ArrayList<>();
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onProgressStep((Integer[])values);
        }

        /**
         * Shuffling first makes bracket entries 0 to 15 point at 16 random squads in
         * CardCollection.teams. Entries hold indexes into that list, not squad ids.
         */
        protected String simulateDraft(Void... args) {
            // Shuffles the shared CardCollection.teams list in place. The list needs at least 16
            // squads because bracket entries use indexes 0 to 15.
            Collections.shuffle(CardCollection.teams);

            // The user always gets an even slot, so in the first round the user is side A and
            // meets the squad in the next slot. That means at least one user match is recorded.
            List evenSlots = Arrays.asList(0, 2, 4, 6, 8, 10, 12, 14);

            for (int i = 0; i < 16; i++)
                MainActivity.firstRoundTeams.add(i);

            // -1 marks the slot of the user's squad in the bracket
            MainActivity.firstRoundTeams.set((int)evenSlots.get(NumberUtils.randomInt(0,7)), -1);

            // Reset here as well as in show(), before any round is played.
            MainActivity.roundsPlayed = 0;

            // Four rounds halve the field each time: 16, 8, 4, 2, 1. The user stops being recorded
            // after the first loss, so opponentTeams and matchWins end up with one to four
            // entries.
            pairPlayers(MainActivity.firstRoundTeams, MainActivity.quarterFinalTeams);
            pairPlayers(MainActivity.quarterFinalTeams, MainActivity.semiFinalTeams);
            pairPlayers(MainActivity.semiFinalTeams, MainActivity.finalTeams);
            pairPlayers(MainActivity.finalTeams, MainActivity.championTeams);

            // championTeams ends up with exactly one entry; -1 means the user won all four
            // matches.
            Log.i("blah","WINNER: " + MainActivity.championTeams.get(0));

            // These four steps depend on each other in this order. Scores need the opponents
            // recorded during the rounds, the goal minutes need the scores, and the scorers need
            // the minutes and the club cards.
            fillClubMap();
            assignScores();
            assignGoalMinutes();
            assignScorers();

            return "Done";
        }

        /**
         * Scratch fields shared by every match in pairPlayers; they hold meaning only during a
         * single loop iteration.
         */
        int indexA, indexB, strengthDifference;
        boolean aWins;

        protected void onProgressStep(Integer... values) {

        }

        /**
         * Runs on the UI thread after the whole simulation finishes; it only asks the runtime for
         * a garbage collection.
         */
        protected void onDraftFinished(String s) {

            Runtime.getRuntime().gc();
        }

        /**
         * Plays one round by pairing neighbours (0,1), (2,3) and so on, adding one winner per pair
         * to the output. The user marker -1 can appear at either position of a pair in later
         * rounds, which is why both user branches exist. Each match the user plays appends one
         * opponent to opponentTeams and one result to matchWins, so those two lists stay the
         * same length and share the same order.
         */
        private void pairPlayers(ArrayList<Integer> from, ArrayList<Integer> to) {
            // Steps two at a time while i+1 exists. Every round receives an even count (16, 8, 4,
            // 2), so every entry gets paired.
            for (int i = 0; i < from.size()-1; i+=2) {

                indexA = from.get(i);
                indexB = from.get(i+1);

                //match between two generated teams
                if (indexA != -1 && indexB != -1) {
                    // Difference is A's average rating minus B's. For 83 against 80 the difference
                    // is 3, which gives A a win chance of 90 in rollWinChance.
                    strengthDifference = NumberUtils.toInt(((HashMap)CardCollection.teams.get(indexA)).get("averageRating"))
                            - NumberUtils.toInt(((HashMap)CardCollection.teams.get(indexB)).get("averageRating"));
                    aWins = rollWinChance(strengthDifference);
                    if (aWins) {
                        to.add(indexA);
                    }
                    else {
                        to.add(indexB);
                    }
                }
                //match against the user's squad
                else if (indexA == -1) {
                    // The opponent is recorded before the roll, so a lost match still has its
                    // opponent entry that lines up with its matchWins entry.
                    MainActivity.opponentTeams.add(indexB);

                    // For user matches the squad strength is squadStrength minus the opponent's
                    // average rating, minus 100. For example, with squadStrength 185 (chemistry
                    // 100 plus rating 85) against an 80-rated squad, 185 - 80 - 100 = 5. That
                    // falls in the fifth win-chance bucket.
                    strengthDifference = MainActivity.squadStrength
                            - NumberUtils.toInt(((HashMap)CardCollection.teams.get(indexB)).get("averageRating")) - 100;
                    // A true result means the user beats this opponent. The user marker is then
                    // carried into the next round, and the match counts as won.
                    aWins = rollUserWin(strengthDifference);
                    if (aWins) {
                        MainActivity.matchWins.add(true);
                        to.add(indexA);
                    }
                    else {
                        MainActivity.matchWins.add(false);
                        to.add(indexB);
                    }
                }
                else {
                    // Here the user marker is at indexB, so winning adds indexB (-1) to the next
                    // round and losing advances indexA.
                    MainActivity.opponentTeams.add(indexA);

                    strengthDifference = MainActivity.squadStrength
                            - NumberUtils.toInt(((HashMap)CardCollection.teams.get(indexA)).get("averageRating")) - 100;
                    aWins = rollUserWin(strengthDifference);
                    if (aWins) {
                        MainActivity.matchWins.add(true);
                        to.add(indexB);
                    }
                    else {
                        MainActivity.matchWins.add(false);
                        to.add(indexA);
                    }
                }
            }
        }

        /**
         * Maps a rating difference to a win chance. Any difference of -30 or lower gets a fixed 5.
         * Differences above -30 are bucketed at -11, -6, -1, 2, 5, 7 and 10 into the eight entries
         * of CardCollection.userWinChances, which must therefore hold at least eight values. For
         * example, a difference of 5 uses entry 4, and a difference of 12 uses entry 7.
         */
        private boolean rollUserWin(int ratingDifference) {
            int winChance;

            if (ratingDifference > -30) {
                if (ratingDifference <= -11)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(0));
                else if (ratingDifference <= -6)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(1));
                else if (ratingDifference <= -1)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(2));
                else if (ratingDifference <= 2)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(3));
                else if (ratingDifference <= 5)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(4));
                else if (ratingDifference <= 7)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(5));
                else if (ratingDifference <= 10)
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(6));
                else
                    winChance = NumberUtils.toInt(CardCollection.userWinChances.get(7));
            }
            else
                winChance = 5;

            // Win when the roll is at most winChance, so a larger winChance covers more of the
            // roll range.
            int pickedNumber = NumberUtils.randomInt(0,100);
            if (pickedNumber <= winChance)
                return true;
            else
                return false;
        }

        /**
         * Win chance for side A of a match between two generated squads. A difference of -3 or
         * lower gives 10, -2 or -1 gives 20, 0 gives 50, 1 or 2 gives 80, and 3 or more gives 90;
         * for example, 78 against 80 gives -2 and a chance of 20.
         */
        private boolean rollWinChance(int ratingDifference) {
            int winChance;

            if (ratingDifference <= -3)
                winChance = 10;
            else if (ratingDifference <= -1)
                winChance = 20;
            else if (ratingDifference == 0)
                winChance = 50;
            else if (ratingDifference <= 2)
                winChance = 80;
            else
                winChance = 90;

            int pickedNumber = NumberUtils.randomInt(0,100);
            if (pickedNumber <= winChance)
                return true;
            else
                return false;
        }

        /**
         * Builds MainActivity.cardsByClubId: one list of possible scorer cards per opponent, keyed
         * by the team's "id". It runs after the bracket because it reads opponentTeams.
         */
        private void fillClubMap() {
            // Maps each opponent player's base id to all cards found for that player. baseIds
            // keeps the same ids in list form for the containment test.
            HashMap allPlayersMap = new HashMap();
            ArrayList<Integer> baseIds = new ArrayList<>();
            for (int i = 0; i < MainActivity.opponentTeams.size(); i++) {
                // Each opponent gets an empty list under its team "id"; the same id is later
                // matched against a card's "clubId".
                MainActivity.cardsByClubId.put(NumberUtils.toInt(((HashMap)CardCollection.teams.get(MainActivity.opponentTeams.get(i))).get("id")), new ArrayList<HashMap<String, Object>>());
                for (Object object : (ArrayList<Object>)((HashMap)CardCollection.teams.get(MainActivity.opponentTeams.get(i))).get("players")) {
                    baseIds.add(NumberUtils.toInt(object));
                    allPlayersMap.put(NumberUtils.toInt(object), new ArrayList<HashMap>());
                }
            }

            // Only these eight positions are searched, so a player whose cards appear only under
            // other positions gets no candidate card.
            List squadPositions = Arrays.asList("ST", "LW", "RW", "CF", "CAM", "LM", "CM", "RM");

            for (Object position : squadPositions)
                for (HashMap<String,Object> playerCard : CardCollection.playersDb.get(position))
                    if (baseIds.contains(NumberUtils.toInt(playerCard.get("baseId"))))
                        ((ArrayList<HashMap>)allPlayersMap.get(NumberUtils.toInt(playerCard.get("baseId")))).add(playerCard);

            // One random card is drawn per base id. It is kept only if its club id matches one of
            // the opponents' ids; otherwise it is dropped. An opponent left with no card gets all
            // the cards of its own players below.
            for (Object object : allPlayersMap.entrySet()) {
                Map.Entry entry = (Map.Entry) object;
                // Picks one card from this base id's candidates with randomInt over the list's
                // indexes.
                HashMap<String,Object> card = ((ArrayList<HashMap>)entry.getValue()).get(NumberUtils.randomInt(0, ((ArrayList<HashMap>) entry.getValue()).size() - 1));
                if (MainActivity.cardsByClubId.get(NumberUtils.toInt(card.get("clubId"))) != null)
                    MainActivity.cardsByClubId.get(NumberUtils.toInt(card.get("clubId"))).add(card);
            }
            // Fallback pass: an opponent whose list stayed empty gets every candidate card of all
            // its listed players, so its list can be drawn from in assignScorers.
            for (int i = 0; i < MainActivity.opponentTeams.size(); i++) {
                HashMap team = (HashMap) CardCollection.teams.get(MainActivity.opponentTeams.get(i));
                if (MainActivity.cardsByClubId.get(NumberUtils.toInt(team.get("id"))).isEmpty())
                    for (Object object : (ArrayList<Object>) team.get("players"))
                        MainActivity.cardsByClubId.get(NumberUtils.toInt(team.get("id"))).addAll((ArrayList) allPlayersMap.get(NumberUtils.toInt(object)));
            }
        }

        /**
         * Rolls the winner's goals, 1 to 5. Rolls up to 15 give 1, up to 42 give 2, up to 69 give
         * 3, up to 96 give 4, and anything higher gives 5, so 2, 3 and 4 goals share most of the
         * range.
         */
        private int rollWinnerGoals() {
            int pickedNumber = NumberUtils.randomInt(0,100);
            if (pickedNumber <= 15)
                return 1;
            else if (pickedNumber <= 42)
                return 2;
            else if (pickedNumber <= 69)
                return 3;
            else if (pickedNumber <= 96)
                return 4;
            else
                return 5;
        }

        /**
         * Rolls the loser's goals against the winner's. 1 goal never concedes any. 2 give 0 or 1,
         * 3 give 0 to 2, 4 give 0 to 3, and 5 give 0 to 2. Any other count returns 0.
         */
        private int rollLoserGoals(int winnerGoals) {
            int loserGoals = 0;

            int pickedNumber = NumberUtils.randomInt(0,100);
            // Across all cases the loser scores fewer goals than the winner (1 gives 0, 5 gives at
            // most 2), so no simulated match ends level.
            switch (winnerGoals) {
                case 1:
                    return 0;
                case 2:
                    if (pickedNumber > 30)
                        loserGoals += 1;
                    break;
                case 3:
                    if (pickedNumber > 10) {
                        if (pickedNumber <= 40)
                            loserGoals += 1;
                        else
                            loserGoals += 2;
                    }
                    break;
                case 4:
                    if (pickedNumber > 5) {
                        if (pickedNumber <= 20)
                            loserGoals += 1;
                        else if (pickedNumber <= 50)
                            loserGoals += 2;
                        else
                            loserGoals += 3;
                    }
                    break;
                case 5:
                    if (pickedNumber > 5) {
                        if (pickedNumber <= 35)
                            loserGoals += 1;
                        else
                            loserGoals += 2;
                    }
                    break;
            }

            return loserGoals;
        }

        /**
         * Adds the winner's goals (winnerGoals) and the loser's goals (loserGoals) for each
         * opponent met. Both lists therefore line up index for index with opponentTeams.
         */
        private void assignScores() {
            for (int i = 0; i < MainActivity.opponentTeams.size(); i++) {
                // The loser's goals are rolled from the winner's count, so the two values are
                // drawn in this order for each match.
                int goals = rollWinnerGoals();
                MainActivity.winnerGoals.add(goals);
                MainActivity.loserGoals.add(rollLoserGoals(goals));
            }
        }

        /**
         * Gives each match a set of distinct goal minutes drawn from 1 to 90. The count is both
         * sides' goals, which is at most 7. For example, 3 goals to 2 take the first five minutes
         * of a fresh shuffle, so no minute repeats within one match.
         */
        private void assignGoalMinutes() {
            // The pool of minutes 1 to 90 is built once and reshuffled for each match. Stored
            // minutes keep shuffle order rather than time order, and the first winnerGoals entries
            // belong to the winner.
            ArrayList<Integer> ids = new ArrayList<>();
            for (int i = 1; i < 91; i++)
                ids.add(i);
            for (int i = 0; i < MainActivity.opponentTeams.size(); i++) {
                MainActivity.goalMinutes.add(new ArrayList<Integer>());
                Collections.shuffle(ids);
                // Takes winner plus loser goals from the front of the shuffle; for a 4 to 3 match
                // that is 7 minutes.
                for (int j = 0; j < MainActivity.winnerGoals.get(i) + MainActivity.loserGoals.get(i); j++)
                    MainActivity.goalMinutes.get(i).add(ids.get(j));
            }
        }

        /**
         * Builds one minute-to-scorer map per opponent, in opponentTeams order. The first
         * winnerGoals[g] minutes and the following loserGoals[g] minutes draw from opposite
         * sources.
         * After a win, the first block comes from the user's cards and the rest from the
         * opponent's club cards; after a loss the two sources are swapped.
         */
        private void assignScorers() {
            // Each goal minute in a match is distinct, so no entry in subMap overwrites another
            // goal.
            for (int g = 0; g < MainActivity.opponentTeams.size(); g++) {
                HashMap<Integer, HashMap<String, Object>> subMap = new HashMap<>();
                // true means the user won match g, so the winner's goals belong to the user's
                // cards.
                if (MainActivity.matchWins.get(g)) {
                    for (int h = 0; h < MainActivity.winnerGoals.get(g); h++) {
                        // The user's scorer is drawn from MainActivity.smallCards, which show()
                        // sets to startingCards, at an index from randomInt(0, 5), so only the
                        // front of the starting list can score.
                        subMap.put(MainActivity.goalMinutes.get(g).get(h),
                                MainActivity.smallCards.get(NumberUtils.randomInt(0, 5)).getPlayer());
                    }
                    for (int h = MainActivity.winnerGoals.get(g);
                         h < MainActivity.winnerGoals.get(g) + MainActivity.loserGoals.get(g);
                         h++) {
                        // Draws a random card from this opponent's club list built in fillClubMap.
                        // That list must not be empty when the loser scores.
                        subMap.put(MainActivity.goalMinutes.get(g).get(h),
                                MainActivity.cardsByClubId
                                .get(
                                        NumberUtils.toInt(
                                                ((HashMap)CardCollection.teams.get(MainActivity.opponentTeams.get(g))).get("id")))
                                .get(
                                        NumberUtils.randomInt(
                                                0,
                                                (
                                                MainActivity.cardsByClubId
                                                        .get(
                                                                NumberUtils.toInt(((HashMap)CardCollection.teams
                                                                        .get(MainActivity.opponentTeams.get(g))).get("id")))
                                                        .size() - 1))));
                    }
                }
                else {
                    // After a user loss, the opponent's club cards score the winner's goals, keyed
                    // by the same team id that fillClubMap used.
                    for (int h = 0; h < MainActivity.winnerGoals.get(g); h++) {
                        subMap.put(MainActivity.goalMinutes.get(g).get(h),
                                MainActivity.cardsByClubId
                                .get(
                                        NumberUtils.toInt(
                                                ((HashMap)CardCollection.teams.get(MainActivity.opponentTeams.get(g))).get("id")))
                                .get(
                                        NumberUtils.randomInt(
                                        0,
                                        (
                                            MainActivity.cardsByClubId
                                                .get(
                                                        NumberUtils.toInt(((HashMap)CardCollection.teams
                                                                .get(MainActivity.opponentTeams.get(g))).get("id")))
                                                .size() - 1))));
                    }
                    for (int h = MainActivity.winnerGoals.get(g);
                         h < MainActivity.winnerGoals.get(g) + MainActivity.loserGoals.get(g);
                         h++) {
                        // The user's goals in a lost match come from the same starting cards as in
                        // a win.
                        subMap.put(MainActivity.goalMinutes.get(g).get(h),
                                MainActivity.smallCards.get(NumberUtils.randomInt(0, 5)).getPlayer());
                    }
                }
                // Entry g lines up with opponentTeams, matchWins, winnerGoals, loserGoals and
                // goalMinutes at the same index.
                MainActivity.scorersByMinute.add(subMap);
            }
        }

    }




    /**
     * Builds the results dialog from the fragment's cards and totals, fades its sections in on a
     * timeline, and starts the bracket simulation when it opens.
     */
    public class SummaryDialog {

        /**
         * Maps a line name to its positions. GK appears in no group, so goalkeepers are skipped by
         * the top-card and average calculations.
         */
        HashMap<String,List<String>> positionGroups;
        AlertDialog.Builder dialogBuilder;
        AlertDialog dialog;
        LayoutInflater inflater;
        View dialogView;

        PercentRelativeLayout summaryPart1;
        PercentRelativeLayout summaryPart2;
        PercentRelativeLayout summaryPart3;
        PercentRelativeLayout summaryPart4;

        Animation part1Fade;
        Animation part2Fade;
        Animation part3Fade;
        Animation part4Fade;
        Animation summaryCard1Fade;
        Animation summaryCard2Fade;
        Animation summaryCard3Fade;


        AutoResizeTextView summaryTitle;
        AutoResizeTextView teamChemistryNum;
        AutoResizeTextView teamChemistryText;
        AutoResizeTextView teamRatingNum;
        AutoResizeTextView teamRatingText;

        AutoResizeTextView totalRatingNum;
        AutoResizeTextView totalRatingText;
        AutoResizeTextView topPlayersText;

        CardSmall summaryCard1;
        CardSmall summaryCard2;
        CardSmall summaryCard3;

        AutoResizeTextView forwardsText;
        AutoResizeTextView midfieldersText;
        AutoResizeTextView defendersText;

        AutoResizeTextView forwardsNum;
        AutoResizeTextView midfieldersNum;
        AutoResizeTextView defendersNum;

        AutoResizeTextView closeSummaryText;
        AutoResizeTextView simButtonText;

        ProgressBar chemistryProgress;
        ProgressBar totalRatingProgress;
        ProgressBar forwardsProgress;
        ProgressBar midfieldersProgress;
        ProgressBar defendersProgress;
        int forwardsAverage;
        int midfieldersAverage;
        int defendersAverage;

        ObjectAnimator totalRatingBarAnimator;
        ObjectAnimator forwardsBarAnimator;
        ObjectAnimator midfieldersBarAnimator;
        ObjectAnimator defendersBarAnimator;
        ValueAnimator totalRatingValueAnimator;
        ValueAnimator forwardsValueAnimator;
        ValueAnimator midfieldersValueAnimator;
        ValueAnimator defendersValueAnimator;

        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        ImageView halfStar1;
        ImageView halfStar2;
        ImageView halfStar3;
        ImageView halfStar4;
        ImageView halfStar5;

        ImageView topLeague1Image;
        ImageView topLeague2Image;
        ImageView topLeague3Image;
        AutoResizeTextView topLeague1Text;
        AutoResizeTextView topLeague2Text;
        AutoResizeTextView topLeague3Text;

        PercentRelativeLayout closeSummaryButton;
        PercentRelativeLayout simButton;

        CardSmall topCard;

        public SummaryDialog() {
            positionGroups = new HashMap<>();
            positionGroups.put("DEFENDER", Arrays.asList("LWB", "LB", "CB", "RB", "RWB"));
            positionGroups.put("MIDFIELDER", Arrays.asList("CAM", "LM", "CM", "RM", "CDM"));
            positionGroups.put("FORWARD", Arrays.asList("ST", "LW", "RW", "CF"));
        }

        /**
         * Order matters here. The views must be bound before the builder takes the dialog view.
         * Chemistry is capped at 100 before the header, the animations and squadStrength read
         * it.
         */
        public void show() {
            // The builder, layout and every bound view are created fresh on each show, replacing
            // the fields from any earlier dialog.
            dialogBuilder = new AlertDialog.Builder(getActivity());
            inflater = getActivity().getLayoutInflater();
            dialogView = inflater.inflate(R.layout.dialog_summary, null);

            bindSummaryViews();

            dialogBuilder.setView(dialogView);
            dialog = dialogBuilder.create();
            // Touching outside does not close the dialog, and the back key goes to
            // MainActivity.KeyBackListener, so the close and sim buttons are the dismiss paths
            // handled here.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new MainActivity.KeyBackListener());

            if (teamChemistry > 100)
                teamChemistry = 100;

            // Must run before createAnimations, which reads the forwards, midfielders and
            // defenders averages that updateHeaderStats computes.
            updateHeaderStats();

            createAnimations();

            startAnimations();

            // The simulation reads smallCards and squadStrength on the background thread, so
            // both must be set before execute.
            MainActivity.smallCards = startingCards;
            // For example, chemistry 100 and rating 85 give a squadStrength of 185, which
            // pairPlayers compares against each opponent's average rating.
            MainActivity.squadStrength = teamChemistry + teamRating;

            MainActivity.roundsPlayed = 0;
            new DraftSimulationTask().execute(new Void[0]);

            Runtime.getRuntime().gc();
        }


        /**
         * Binds every dialog view, applies the shared regular typeface, wires the close and sim
         * buttons, and hides all animated parts until their fades begin.
         */
        public void bindSummaryViews() {
            summaryPart1 = (PercentRelativeLayout)dialogView.findViewById(R.id.summary_part_1);
            summaryPart2 = (PercentRelativeLayout)dialogView.findViewById(R.id.summary_part_2);
            summaryPart3 = (PercentRelativeLayout)dialogView.findViewById(R.id.summary_part_3);
            summaryPart4 = (PercentRelativeLayout)dialogView.findViewById(R.id.summary_part_4);

            summaryTitle = (AutoResizeTextView)dialogView.findViewById(R.id.summary_title);
            teamChemistryNum = (AutoResizeTextView)dialogView.findViewById(R.id.team_chemistry_num);
            teamChemistryText = (AutoResizeTextView)dialogView.findViewById(R.id.team_chemistry_text);
            teamRatingNum = (AutoResizeTextView)dialogView.findViewById(R.id.team_rating_num);
            teamRatingText = (AutoResizeTextView)dialogView.findViewById(R.id.team_rating_text);

            totalRatingNum = (AutoResizeTextView)dialogView.findViewById(R.id.total_rating_num);
            totalRatingText = (AutoResizeTextView)dialogView.findViewById(R.id.total_rating_text);
            topPlayersText = (AutoResizeTextView)dialogView.findViewById(R.id.top_players_text);
            summaryCard1 = (CardSmall)dialogView.findViewById(R.id.summary_card_1);
            summaryCard2 = (CardSmall)dialogView.findViewById(R.id.summary_card_2);
            summaryCard3 = (CardSmall)dialogView.findViewById(R.id.summary_card_3);

            forwardsText = (AutoResizeTextView)dialogView.findViewById(R.id.forwards_text);
            midfieldersText = (AutoResizeTextView)dialogView.findViewById(R.id.midfielders_text);
            defendersText = (AutoResizeTextView)dialogView.findViewById(R.id.defenders_text);
            forwardsNum = (AutoResizeTextView)dialogView.findViewById(R.id.forwards_num);
            midfieldersNum = (AutoResizeTextView)dialogView.findViewById(R.id.midfielders_num);
            defendersNum = (AutoResizeTextView)dialogView.findViewById(R.id.defenders_num);
            chemistryProgress = (ProgressBar)dialogView.findViewById(R.id.chemistry_progress_bar);
            totalRatingProgress = (ProgressBar)dialogView.findViewById(R.id.total_rating_progress_bar);
            forwardsProgress = (ProgressBar)dialogView.findViewById(R.id.forwards_progress_bar);
            midfieldersProgress = (ProgressBar)dialogView.findViewById(R.id.midfielders_progress_bar);
            defendersProgress = (ProgressBar)dialogView.findViewById(R.id.defenders_progress_bar);

            star1 = (ImageView)dialogView.findViewById(R.id.star_1);
            star2 = (ImageView)dialogView.findViewById(R.id.star_2);
            star3 = (ImageView)dialogView.findViewById(R.id.star_3);
            star4 = (ImageView)dialogView.findViewById(R.id.star_4);
            star5 = (ImageView)dialogView.findViewById(R.id.star_5);
            halfStar1 = (ImageView)dialogView.findViewById(R.id.star_1_half);
            halfStar2 = (ImageView)dialogView.findViewById(R.id.star_2_half);
            halfStar3 = (ImageView)dialogView.findViewById(R.id.star_3_half);
            halfStar4 = (ImageView)dialogView.findViewById(R.id.star_4_half);
            halfStar5 = (ImageView)dialogView.findViewById(R.id.star_5_half);

            topLeague1Image = (ImageView)dialogView.findViewById(R.id.top_league_1);
            topLeague2Image = (ImageView)dialogView.findViewById(R.id.top_league_2);
            topLeague3Image = (ImageView)dialogView.findViewById(R.id.top_league_3);
            topLeague1Text = (AutoResizeTextView)dialogView.findViewById(R.id.top_league_1_text);
            topLeague2Text = (AutoResizeTextView)dialogView.findViewById(R.id.top_league_2_text);
            topLeague3Text = (AutoResizeTextView)dialogView.findViewById(R.id.top_league_3_text);

            closeSummaryButton = (PercentRelativeLayout)dialogView.findViewById(R.id.close_summary_button);
            closeSummaryText = (AutoResizeTextView)dialogView.findViewById(R.id.close_summary_text);
            simButton = (PercentRelativeLayout)dialogView.findViewById(R.id.sim_button);
            simButtonText = (AutoResizeTextView)dialogView.findViewById(R.id.sim_button_text);

            summaryTitle.setTypeface(MainActivity.typefaceRegular);
            teamChemistryNum.setTypeface(MainActivity.typefaceRegular);
            teamChemistryText.setTypeface(MainActivity.typefaceRegular);
            teamRatingNum.setTypeface(MainActivity.typefaceRegular);
            teamRatingText.setTypeface(MainActivity.typefaceRegular);

            totalRatingNum.setTypeface(MainActivity.typefaceRegular);
            totalRatingText.setTypeface(MainActivity.typefaceRegular);
            topPlayersText.setTypeface(MainActivity.typefaceRegular);

            forwardsText.setTypeface(MainActivity.typefaceRegular);
            midfieldersText.setTypeface(MainActivity.typefaceRegular);
            defendersText.setTypeface(MainActivity.typefaceRegular);
            forwardsNum.setTypeface(MainActivity.typefaceRegular);
            midfieldersNum.setTypeface(MainActivity.typefaceRegular);
            defendersNum.setTypeface(MainActivity.typefaceRegular);

            topLeague1Text.setTypeface(MainActivity.typefaceRegular);
            topLeague2Text.setTypeface(MainActivity.typefaceRegular);
            topLeague3Text.setTypeface(MainActivity.typefaceRegular);

            closeSummaryText.setTypeface(MainActivity.typefaceRegular);
            simButtonText.setTypeface(MainActivity.typefaceRegular);

            closeSummaryButton.setOnTouchListener(new View.OnTouchListener() {
                Rect bounds;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Same press-and-release pattern as the finish button: bounds are
                            // recorded on press and the action fires only on a release inside
                            // them.
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            closeSummaryText.setTextColor(Color.parseColor("#7F828358"));
                            return true;
                        case MotionEvent.ACTION_UP:
                            closeSummaryText.setTextColor(getResources().getColor(R.color.summary_close_button_color));
                            if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                // Puts a new listener back on the finish button, which was cleared
                                // when this dialog opened, so the summary can be opened again.
                                finishButton.setOnTouchListener(new FinishButtonTouchListener());
                                dialog.dismiss();
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                                closeSummaryText.setTextColor(getResources().getColor(R.color.summary_close_button_color));
                            else
                                closeSummaryText.setTextColor(Color.parseColor("#7F828358"));
                            return true;
                    }
                    return false;
                }
            });
            simButton.setOnTouchListener(new View.OnTouchListener() {
                Rect bounds;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                            simButtonText.setTextColor(Color.parseColor("#7F828358"));
                            return true;
                        case MotionEvent.ACTION_UP:
                            simButtonText.setTextColor(getResources().getColor(R.color.summary_close_button_color));
                            if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                // Same listener reinstall as the close button, followed by one
                                // increment of the completed-drafts count for each successful sim
                                // tap.
                                finishButton.setOnTouchListener(new FinishButtonTouchListener());
                                updateDraftCount();
                                // Dismissal waits 300 ms while the switch to the sim fragment is
                                // requested right away.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 300);
                                // Set before showFragment so the sim fragment sees the flag when
                                // it resumes.
                                SimDraftFragment.redrawOnResume = true;
                                ((MainActivity)getActivity()).showFragment("SIMDRAFT_FRAGMENT");
                            }
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                                simButtonText.setTextColor(getResources().getColor(R.color.summary_close_button_color));
                            else
                                simButtonText.setTextColor(Color.parseColor("#7F828358"));
                            return true;
                    }
                    return false;
                }
            });

            // Everything starts invisible; each fade's onAnimationStart makes its own view
            // visible, and the last fade's end shows the buttons.
            summaryPart1.setVisibility(View.INVISIBLE);
            summaryPart2.setVisibility(View.INVISIBLE);
            summaryPart3.setVisibility(View.INVISIBLE);
            summaryPart4.setVisibility(View.INVISIBLE);
            summaryCard1.setVisibility(View.INVISIBLE);
            summaryCard2.setVisibility(View.INVISIBLE);
            summaryCard3.setVisibility(View.INVISIBLE);
            closeSummaryButton.setVisibility(View.INVISIBLE);
            simButton.setVisibility(View.INVISIBLE);
        }


        /**
         * Increments the stored count of completed drafts and unlocks the full draft once the
         * count reaches 3, provided ScreenSize.draftsThreshold is also 3.
         */
        private void updateDraftCount() {
            // For example, a stored 2 becomes 3, which passes the >= 3 check; a missing key counts
            // as 0 and becomes 1.
            int fullDraftsCount = (AppPreferences.prefs.getInt("FULL_DRAFTS_COUNT", 0)) + 1;
            if (fullDraftsCount >= 3)
                if (ScreenSize.draftsThreshold == 3)
                    ScreenSize.isFullDraftUnlocked = true;
            AppPreferences.editor.putInt("FULL_DRAFTS_COUNT", fullDraftsCount);
            // apply saves the preference in the background and does not report failure.
            AppPreferences.editor.apply();
        }


        /**
         * Runs after show() has capped teamChemistry, so both the number and the bar use a value
         * of at most 100.
         */
        public void updateHeaderStats() {
            teamChemistryNum.setText(String.valueOf(teamChemistry));
            chemistryProgress.setProgress(teamChemistry);
            teamRatingNum.setText(String.valueOf(teamRating));
            setStarRating(teamRating);
            setTopCards();
            computeAverages();
            setTopLeagues();
        }


        /**
         * Copies the highest-rated starter of each line (forward, midfielder, defender) onto the
         * three summary cards.
         */
        public void setTopCards() {
            int maxValue;

            // maxValue restarts at 0 for each line, so any positive rating qualifies. Ratings are
            // parsed from strings, and Integer.parseInt throws NumberFormatException on
            // non-numeric text.
            maxValue = 0;
            for (CardSmall card : startingCards)
                if (positionGroups.get("FORWARD").contains(card.getPosition())) {
                    // Strict greater-than keeps the earlier card in startingCards order when two
                    // ratings tie.
                    if (Integer.parseInt(card.getRating()) > maxValue) {
                        maxValue = Integer.parseInt(card.getRating());
                        topCard = card;
                    }
                }
            summaryCard1.setCardFromAnotherCard(topCard);

            maxValue = 0;
            for (CardSmall card : startingCards)
                if (positionGroups.get("MIDFIELDER").contains(card.getPosition())) {
                    if (Integer.parseInt(card.getRating()) > maxValue) {
                        maxValue = Integer.parseInt(card.getRating());
                        topCard = card;
                    }
                }
            summaryCard2.setCardFromAnotherCard(topCard);

            maxValue = 0;
            for (CardSmall card : startingCards)
                if (positionGroups.get("DEFENDER").contains(card.getPosition())) {
                    if (Integer.parseInt(card.getRating()) > maxValue) {
                        maxValue = Integer.parseInt(card.getRating());
                        topCard = card;
                    }
                }
            summaryCard3.setCardFromAnotherCard(topCard);
        }


        /**
         * Averages each line's ratings over the first 18 cards. Each card counts toward at most
         * one line, and positions outside all three groups are skipped.
         */
        public void computeAverages() {
            forwardsAverage = 0;
            midfieldersAverage = 0;
            defendersAverage = 0;
            int forwardsCount = 0;
            int midfieldersCount = 0;
            int defendersCount = 0;

            // size() - 5 gives 18 of the 23 cards: the starting eleven and the first seven bench
            // cards.
            for (int i = 0; i < allCards.size()-5; i++) {
                if (positionGroups.get("FORWARD").contains(allCards.get(i).getPosition())) {
                    forwardsAverage += Integer.parseInt(allCards.get(i).getRating());
                    forwardsCount++;
                }
                else if (positionGroups.get("MIDFIELDER").contains(allCards.get(i).getPosition())) {
                    midfieldersAverage += Integer.parseInt(allCards.get(i).getRating());
                    midfieldersCount++;
                }
                else if (positionGroups.get("DEFENDER").contains(allCards.get(i).getPosition())) {
                    defendersAverage += Integer.parseInt(allCards.get(i).getRating());
                    defendersCount++;
                }
            }

            // Integer sums are divided as doubles and truncated; for example, 247 over 3 gives
            // 82.33, stored as 82. A line with no cards gives 0 / 0.0, which is NaN and casts to
            // 0.
            forwardsAverage = (int)((double)forwardsAverage / forwardsCount);
            midfieldersAverage = (int)((double)midfieldersAverage / midfieldersCount);
            defendersAverage = (int)((double)defendersAverage / defendersCount);
        }


        /**
         * Counts how often each league, club and nation occurs across all 23 cards and shows the
         * three most frequent, with their badges and counts.
         */
        public void setTopLeagues() {
            String leagueCell;
            String clubCell;
            String nationCell;

            HashMap toBeSorted = new HashMap();
            for (CardSmall card : allCards) {
                // Prefixes keep equal ids from different categories apart; for example, league 13
                // and club 13 become separate keys "league_13" and "club_13".
                leagueCell = "league_" + String.valueOf(card.getLeagueId());
                clubCell = "club_" + String.valueOf(card.getClubId());
                nationCell = "nation_" + String.valueOf(card.getNationId());
                if (toBeSorted.get(leagueCell) != null)
                    toBeSorted.put(leagueCell, (int)toBeSorted.get(leagueCell) + 1);
                else
                    toBeSorted.put(leagueCell, 1);
                if (toBeSorted.get(clubCell) != null)
                    toBeSorted.put(clubCell, (int)toBeSorted.get(clubCell) + 1);
                else
                    toBeSorted.put(clubCell, 1);
                if (toBeSorted.get(nationCell) != null)
                    toBeSorted.put(nationCell, (int)toBeSorted.get(nationCell) + 1);
                else
                    toBeSorted.put(nationCell, 1);
            }
            // Sorted ascending by count, so the three most frequent keys sit at the end of the
            // list.
            HashMap sortedMap = sortByValue(toBeSorted);

            ArrayList<String> keysList = new ArrayList<>();
            ArrayList<Integer> valuesList = new ArrayList<>();
            for (Object object : sortedMap.entrySet()) {
                Map.Entry entry = (Map.Entry)object;
                keysList.add((String)entry.getKey());
                valuesList.add((Integer)entry.getValue());
            }

            // There are always at least three keys, since every card adds one league, one club and
            // one nation key, and the prefixes never collide across categories.
            int size = keysList.size();
            // The large-image folder is tried first and the regular folder is used when that load
            // returns null; leagues use the same folder in both.
            Bitmap bitmap1 = bitmapLoader.loadBitmap("", keysList.get(size - 1), getLargeFolder(keysList.get(size - 1)));
            Bitmap bitmap2 = bitmapLoader.loadBitmap("", keysList.get(size - 2), getLargeFolder(keysList.get(size - 2)));
            Bitmap bitmap3 = bitmapLoader.loadBitmap("", keysList.get(size - 3), getLargeFolder(keysList.get(size - 3)));
            if (bitmap1 == null)
                bitmap1 = bitmapLoader.loadBitmap("", keysList.get(size - 1), getFolder(keysList.get(size - 1)));
            if (bitmap2 == null)
                bitmap2 = bitmapLoader.loadBitmap("", keysList.get(size - 2), getFolder(keysList.get(size - 2)));
            if (bitmap3 == null)
                bitmap3 = bitmapLoader.loadBitmap("", keysList.get(size - 3), getFolder(keysList.get(size - 3)));
            topLeague1Image.setImageBitmap(bitmap1);
            topLeague2Image.setImageBitmap(bitmap2);
            topLeague3Image.setImageBitmap(bitmap3);
            // Shows the occurrence count of each of the top three keys, largest first.
            topLeague1Text.setText(valuesList.get(size - 1) + " PLAYERS");
            topLeague2Text.setText(valuesList.get(size - 2) + " PLAYERS");
            topLeague3Text.setText(valuesList.get(size - 3) + " PLAYERS");
        }


        /**
         * Maps the team rating to gold stars and at most one half star. Zero shows all black_ea,
         * below 40 shows only the first half star, and 81 or more shows five gold stars. For
         * example, 72 falls under 74 and shows three gold stars with the fourth half star.
         */
        public void setStarRating(int rating) {
            if (rating == 0) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 40) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.VISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 60) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 62) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.VISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 64) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 66) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.VISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 70) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 74) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.VISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 77) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
            else if (rating < 81) {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.black_ea));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.VISIBLE);
            }
            else {
                star1.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star2.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star3.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star4.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                star5.setColorFilter(getActivity().getResources().getColor(R.color.gold));
                halfStar1.setVisibility(View.INVISIBLE);
                halfStar2.setVisibility(View.INVISIBLE);
                halfStar3.setVisibility(View.INVISIBLE);
                halfStar4.setVisibility(View.INVISIBLE);
                halfStar5.setVisibility(View.INVISIBLE);
            }
        }


        /**
         * Builds the fades and counters. Each section fades from alpha 0 to 1, and the progress
         * bars and number counters start when their section's fade ends.
         */
        public void createAnimations() {
            part1Fade = new AlphaAnimation(0, 1);
            part2Fade = new AlphaAnimation(0, 1);
            part3Fade = new AlphaAnimation(0, 1);
            part4Fade = new AlphaAnimation(0, 1);
            summaryCard1Fade = new AlphaAnimation(0, 1);
            summaryCard2Fade = new AlphaAnimation(0, 1);
            summaryCard3Fade = new AlphaAnimation(0, 1);

            // The bar fills to half the summed score while the text counts to the full sum; with
            // chemistry 100 and rating 85 the bar reaches 92 (integer division) and the text
            // reaches 185.
            totalRatingBarAnimator = ObjectAnimator.ofInt(totalRatingProgress, "progress", 0, (teamChemistry + teamRating) / 2);
            forwardsBarAnimator = ObjectAnimator.ofInt(forwardsProgress, "progress", 0, forwardsAverage);
            midfieldersBarAnimator = ObjectAnimator.ofInt(midfieldersProgress, "progress", 0, midfieldersAverage);
            defendersBarAnimator = ObjectAnimator.ofInt(defendersProgress, "progress", 0, defendersAverage);

            totalRatingValueAnimator = new ValueAnimator();
            totalRatingValueAnimator.setObjectValues(0, (teamChemistry + teamRating));
            totalRatingValueAnimator.setDuration(1000);
            totalRatingValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    totalRatingNum.setText("" + (int) animation.getAnimatedValue());
                }
            });
            forwardsValueAnimator = new ValueAnimator();
            forwardsValueAnimator.setObjectValues(0, forwardsAverage);
            forwardsValueAnimator.setDuration(1000);
            forwardsValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    forwardsNum.setText("" + (int) animation.getAnimatedValue());
                }
            });
            midfieldersValueAnimator = new ValueAnimator();
            midfieldersValueAnimator.setObjectValues(0, midfieldersAverage);
            midfieldersValueAnimator.setDuration(1000);
            midfieldersValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    midfieldersNum.setText("" + (int) animation.getAnimatedValue());
                }
            });
            defendersValueAnimator = new ValueAnimator();
            defendersValueAnimator.setObjectValues(0, defendersAverage);
            defendersValueAnimator.setDuration(1000);
            defendersValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    defendersNum.setText("" + (int) animation.getAnimatedValue());
                }
            });

            part1Fade.setDuration(1000);
            part2Fade.setDuration(500);
            part3Fade.setDuration(1000);
            part4Fade.setDuration(1000);
            summaryCard1Fade.setDuration(300);
            summaryCard2Fade.setDuration(300);
            summaryCard3Fade.setDuration(300);
            totalRatingBarAnimator.setDuration(1000);
            forwardsBarAnimator.setDuration(1000);
            midfieldersBarAnimator.setDuration(1000);
            defendersBarAnimator.setDuration(1000);

            // Timeline in ms: part 1 from 0 to 1000, part 2 from 2000 to 2500, the three cards at
            // 2500, 2800 and 3100 for 300 each, part 3 from 3400 to 4400, part 4 from 5400 to
            // 6400.
            part1Fade.setStartOffset(0);
            part2Fade.setStartOffset(2000);
            summaryCard1Fade.setStartOffset(2500);
            summaryCard2Fade.setStartOffset(2800);
            summaryCard3Fade.setStartOffset(3100);
            part3Fade.setStartOffset(3400);
            part4Fade.setStartOffset(5400);

            totalRatingBarAnimator.setInterpolator(new LinearInterpolator());
            forwardsBarAnimator.setInterpolator(new LinearInterpolator());
            midfieldersBarAnimator.setInterpolator(new LinearInterpolator());
            defendersBarAnimator.setInterpolator(new LinearInterpolator());

            part1Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryPart1.setVisibility(View.VISIBLE);
                }
                // The total-score bar and counter start only after part 1 is fully visible.
                @Override
                public void onAnimationEnd(Animation animation) {
                    totalRatingBarAnimator.start();
                    totalRatingValueAnimator.start();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            part2Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryPart2.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            part3Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryPart3.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // All three line bars and counters start together once part 3 has faded in.
                    forwardsBarAnimator.start();
                    midfieldersBarAnimator.start();
                    defendersBarAnimator.start();
                    forwardsValueAnimator.start();
                    midfieldersValueAnimator.start();
                    defendersValueAnimator.start();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            part4Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryPart4.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    closeSummaryButton.setVisibility(View.VISIBLE);
                    // The close button always appears here; the sim button is also shown only when
                    // no squad save is in progress.
                    if (!MainActivity.isSquadSaving)
                        simButton.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            summaryCard1Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryCard1.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            summaryCard2Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryCard2.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            summaryCard3Fade.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    summaryCard3.setVisibility(View.VISIBLE);
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        /**
         * Shows the dialog, sizes its window to the full dialogWidth and 98% of dialogHeight (a
         * height of 1000 gives 980), then starts all fades at once; their start offsets stagger
         * them.
         */
        public void startAnimations() {
            dialog.show();
            dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight*0.98));
            summaryPart1.startAnimation(part1Fade);
            summaryPart2.startAnimation(part2Fade);
            summaryPart3.startAnimation(part3Fade);
            summaryPart4.startAnimation(part4Fade);
            summaryCard1.startAnimation(summaryCard1Fade);
            summaryCard2.startAnimation(summaryCard2Fade);
            summaryCard3.startAnimation(summaryCard3Fade);
        }

        /**
         * Returns a LinkedHashMap ordered by ascending value. Collections.sort is stable, so keys
         * with equal counts keep the order in which the source HashMap iterated them.
         */
        private HashMap sortByValue(HashMap map) {
            List list = new LinkedList(map.entrySet());
            Collections.sort(list, new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((Comparable) ((Map.Entry) (o1)).getValue())
                            .compareTo(((Map.Entry) (o2)).getValue());
                }
            });

            HashMap result = new LinkedHashMap();
            for (Iterator it = list.iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                result.put(entry.getKey(), entry.getValue());
            }
            return result;
        }

        /**
         * Chooses the folder from the key's first letter: 'l' for league keys and 'c' for club
         * keys; any other key, as with the "nation_" prefix, uses the nations folder.
         */
        private String getLargeFolder(String leagueClubNation) {
            String folder;

            if (leagueClubNation.charAt(0) == 'l')
                folder = "Leagues";
            else if (leagueClubNation.charAt(0) == 'c')
                folder = "Large_Clubs";
            else
                folder = "Large_Nations";

            return folder;
        }


        /**
         * Same first-letter rule as getLargeFolder, but with the regular folders, used when the
         * large image fails to load.
         */
        private String getFolder(String leagueClubNation) {
            String folder;

            if (leagueClubNation.charAt(0) == 'l')
                folder = "Leagues";
            else if (leagueClubNation.charAt(0) == 'c')
                folder = "Clubs";
            else
                folder = "Nations";

            return folder;
        }
    }

}
