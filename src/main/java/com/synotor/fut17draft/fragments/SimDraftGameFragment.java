/*
 * Runs the animated match screen: a START tap plays out ninety game minutes in ten seconds and
 * reveals pre-decided goals as they happen, then a FINISH tap opens MatchCoinsDialog. The match
 * data is read from MainActivity lists indexed by match (goalMinutes, winnerGoals, matchWins,
 * scorersByMinute), and the opponent comes from opponentTeams. onCreateView binds views once and
 * keeps the root view across view recreation, resetViews clears the board for the current round,
 * and startMatch drives the animator whose listener fills in goal rows. The button's label doubles
 * as the state FinishButtonTouchListener reads.
 */
package com.synotor.fut17draft.fragments;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.MatchCoinsDialog;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimDraftGameFragment extends android.support.v4.app.Fragment {

    /**
     * Static, so the running score, the next free row slot, the match being shown and the current
     * minute are shared across instances and visible to other classes; resetViews zeroes the
     * scores and the slot.
     */
    public static int playerScore = 0, opponentScore = 0, eventIndex = 0, matchIndex, currentMinute;

    View rootView;
    List<AutoResizeTextView> rowTexts;
    /**
     * Seven slots per side; slot i in leftCards, rightCards and rowTexts together form one goal
     * row.
     */
    List<CardSmall> leftCards, rightCards;
    CardSmall leftCard1, leftCard2, leftCard3, leftCard4, leftCard5, leftCard6, leftCard7;
    CardSmall rightCard1, rightCard2, rightCard3, rightCard4, rightCard5, rightCard6, rightCard7;
    AutoResizeTextView scoreText, minuteText, finishButtonText, rowText1, rowText2, rowText3, rowText4, rowText5, rowText6, rowText7;
    PercentRelativeLayout finishButton;
    ImageView playerLogo, opponentLogo;

    /**
     * Kept as a field so onDestroyView can cancel a match still in progress.
     */
    ValueAnimator minuteAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        // The inflated view is kept and reused, so views are bound only on first creation;
        // onDestroyView detaches it from its old parent because a view can be added to only one
        // parent at a time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_simdraft_game, container, false);
            bindViews();
        }
        // Runs on every creation, so returning to the screen shows a fresh board with START.
        resetViews();
        ((MainActivity) getActivity()).showActionBar();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving mid-match stops the clock and makes the button visible and tappable again;
        // startMatch had hidden it and removed its listener, and resetViews changes neither, so
        // without this the reused view would come back with no way to start.
        if (minuteAnimator != null && minuteAnimator.isRunning()) {
            minuteAnimator.cancel();
            finishButton.setVisibility(View.VISIBLE);
            finishButton.setOnTouchListener(new FinishButtonTouchListener());
        }
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void bindViews() {
        playerLogo = (ImageView) rootView.findViewById(R.id.player_team_logo);
        opponentLogo = (ImageView) rootView.findViewById(R.id.opponent_team_logo);
        finishButton = (PercentRelativeLayout) rootView.findViewById(R.id.simdraft_finish_button);
        finishButtonText = (AutoResizeTextView) rootView.findViewById(R.id.simdraft_finish_button_text);
        finishButton.setOnTouchListener(new FinishButtonTouchListener());
        scoreText = (AutoResizeTextView) rootView.findViewById(R.id.score);
        minuteText = (AutoResizeTextView) rootView.findViewById(R.id.minute);
        rowText1 = (AutoResizeTextView) rootView.findViewById(R.id.row_1_text);
        rowText2 = (AutoResizeTextView) rootView.findViewById(R.id.row_2_text);
        rowText3 = (AutoResizeTextView) rootView.findViewById(R.id.row_3_text);
        rowText4 = (AutoResizeTextView) rootView.findViewById(R.id.row_4_text);
        rowText5 = (AutoResizeTextView) rootView.findViewById(R.id.row_5_text);
        rowText6 = (AutoResizeTextView) rootView.findViewById(R.id.row_6_text);
        rowText7 = (AutoResizeTextView) rootView.findViewById(R.id.row_7_text);
        scoreText.setTypeface(MainActivity.typefaceRegular);
        rowTexts = Arrays.asList(rowText1, rowText2, rowText3, rowText4, rowText5, rowText6, rowText7);
        leftCard1 = (CardSmall) rootView.findViewById(R.id.card_left_1);
        leftCard2 = (CardSmall) rootView.findViewById(R.id.card_left_2);
        leftCard3 = (CardSmall) rootView.findViewById(R.id.card_left_3);
        leftCard4 = (CardSmall) rootView.findViewById(R.id.card_left_4);
        leftCard5 = (CardSmall) rootView.findViewById(R.id.card_left_5);
        leftCard6 = (CardSmall) rootView.findViewById(R.id.card_left_6);
        leftCard7 = (CardSmall) rootView.findViewById(R.id.card_left_7);
        rightCard1 = (CardSmall) rootView.findViewById(R.id.card_right_1);
        rightCard2 = (CardSmall) rootView.findViewById(R.id.card_right_2);
        rightCard3 = (CardSmall) rootView.findViewById(R.id.card_right_3);
        rightCard4 = (CardSmall) rootView.findViewById(R.id.card_right_4);
        rightCard5 = (CardSmall) rootView.findViewById(R.id.card_right_5);
        rightCard6 = (CardSmall) rootView.findViewById(R.id.card_right_6);
        rightCard7 = (CardSmall) rootView.findViewById(R.id.card_right_7);
        leftCards = Arrays.asList(leftCard1, leftCard2, leftCard3, leftCard4, leftCard5, leftCard6, leftCard7);
        rightCards = Arrays.asList(rightCard1, rightCard2, rightCard3, rightCard4, rightCard5, rightCard6, rightCard7);
    }

    private void resetViews() {
        scoreText.setText("0  -  0");
        minuteText.setText("0'");
        finishButtonText.setText("START");
        playerScore = 0;
        opponentScore = 0;
        eventIndex = 0;
        // The match index is captured before startMatch increments roundsPlayed. The opponent logo
        // below uses the same roundsPlayed, so both refer to the same round.
        matchIndex = MainActivity.roundsPlayed;

        // Undoes the full-time dimming from the previous match, since the view is reused.
        playerLogo.setAlpha(1f);
        opponentLogo.setAlpha(1f);
        // Builds the logo name for this round's opponent: opponentTeams gives a key into
        // CardCollection.teams, whose id is formatted by NumberUtils, prefixed with club_ and
        // passed with Large_Clubs to loadBitmap.
        opponentLogo.setImageBitmap(new ImageLoader((MainActivity) getActivity()).loadBitmap("","club_" + NumberUtils.formatId(CardCollection.teams.get(MainActivity.opponentTeams.get(MainActivity.roundsPlayed)).get("id")),"Large_Clubs"));

        // All seven goal slots start hidden and are shown one per goal as eventIndex advances.
        for (int i = 0; i < 7; i++) {
            leftCards.get(i).setVisibility(View.INVISIBLE);
            rightCards.get(i).setVisibility(View.INVISIBLE);
            rowTexts.get(i).setVisibility(View.INVISIBLE);
        }


    }

    private void startMatch() {
        // roundsPlayed moves on as soon as the match starts, while matchIndex keeps the earlier
        // value used to read this match's data.
        MainActivity.roundsPlayed++;
        // The animator fires once per frame and each game minute lasts about 111 ms (10000 / 90),
        // so the same minute value arrives on several frames; this list records the minutes
        // already processed.
        final ArrayList<Integer> seenMinutes = new ArrayList<>();

        Log.i("blah","Goals:");
        for (int goal : MainActivity.goalMinutes.get(matchIndex)) {
            Log.i("blah",""+goal);
        }
        Log.i("blah","winScore = " + String.valueOf(MainActivity.winnerGoals.get(matchIndex)) + ", loseScore = " + String.valueOf(MainActivity.loserGoals.get(matchIndex)));

        // No taps during the match; the listener is reattached at minute 90 or in onDestroyView.
        finishButton.setOnTouchListener(null);
        minuteAnimator = new ValueAnimator();
        minuteAnimator.setInterpolator(new LinearInterpolator());
        // Integer endpoints make the animator interpolate integers, so getAnimatedValue yields an
        // Integer the listener can cast, and 90 is the value at the end of the run.
        minuteAnimator.setObjectValues(0, 90);
        minuteAnimator.setDuration(10000);
        minuteAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentMinute = (int) animation.getAnimatedValue();
                minuteText.setText(currentMinute + "'");


                // each minute is handled only once
                if (!seenMinutes.contains(currentMinute)) {
                    seenMinutes.add(currentMinute);

                    // goalMinutes for this match lists the minutes at which goals fall; a minute's
                    // position in that list decides which side scores.
                    if (MainActivity.goalMinutes.get(matchIndex).contains(currentMinute)) {
                        // Goals at an index below winnerGoals go to the player when
                        // matchWins is set. When it is not set, goals at an index at or above
                        // it go to the player. For example, with goals [12, 40, 77], a value of 2
                        // and the flag set, the player scores at 12 and 40 and the opponent at 77.
                        if ((MainActivity.goalMinutes.get(matchIndex).indexOf(currentMinute) < MainActivity.winnerGoals.get(matchIndex) && MainActivity.matchWins.get(matchIndex)) || (MainActivity.goalMinutes.get(matchIndex).indexOf(currentMinute) >= MainActivity.winnerGoals.get(matchIndex) && !MainActivity.matchWins.get(matchIndex))) {
                            // Scorer cards are looked up by minute in scorersByMinute for
                            // this match.
                            leftCards.get(eventIndex).setCardFromPlayer(MainActivity.scorersByMinute.get(matchIndex).get(currentMinute));
                            leftCards.get(eventIndex).setVisibility(View.VISIBLE);
                            // Player goals sit on the left with the minute before the name;
                            // opponent goals mirror this on the right with the name first.
                            rowTexts.get(eventIndex).setGravity(Gravity.LEFT|Gravity.CENTER);
                            rowTexts.get(eventIndex).setText(String.valueOf(currentMinute) + "' " + MainActivity.scorersByMinute.get(matchIndex).get(currentMinute).get("name"));
                            playerScore++;
                        } else {
                            rightCards.get(eventIndex).setCardFromPlayer(MainActivity.scorersByMinute.get(matchIndex).get(currentMinute));
                            rightCards.get(eventIndex).setVisibility(View.VISIBLE);
                            rowTexts.get(eventIndex).setGravity(Gravity.RIGHT|Gravity.CENTER);
                            rowTexts.get(eventIndex).setText(MainActivity.scorersByMinute.get(matchIndex).get(currentMinute).get("name") + " " + String.valueOf(currentMinute) + "'");
                            opponentScore++;
                        }
                        scoreText.setText(String.valueOf(playerScore) + "  -  " + String.valueOf(opponentScore));
                        rowTexts.get(eventIndex).setVisibility(View.VISIBLE);
                        // Each goal claims the next row, so rows appear in match-time order.
                        eventIndex++;
                    }

                    // Full time: the button, already reading FINISH, becomes tappable and the
                    // losing side's logo fades to half opacity; a draw counts for the player, so
                    // 1-1 fades the opponent.
                    if (currentMinute == 90) {
                        finishButton.setVisibility(View.VISIBLE);
                        finishButton.setOnTouchListener(new FinishButtonTouchListener());
                        if (playerScore >= opponentScore) {
                            opponentLogo.animate().alpha(0.5f).setDuration(500).start();
                        } else {
                            playerLogo.animate().alpha(0.5f).setDuration(500).start();
                        }
                    }
                }
            }
        });
        minuteAnimator.start();
    }

    /**
     * Acts as a click handler with press feedback: the button dims to 0.2 alpha while pressed, and
     * the action fires only if the finger is released inside the button.
     */
    private class FinishButtonTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in the parent's coordinates while getX and getY are relative to
                    // the view, so the checks below add left and top; for a button at left 100,
                    // top 500, a touch at x 20, y 10 is tested as (120, 510).
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    finishButton.setAlpha(0.2f);
                    return true;
                case MotionEvent.ACTION_UP:
                    finishButton.setAlpha(1f);
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // The label is the state: START begins the match and hides the button
                        // until full time, and any other label opens the coins dialog.
                        if (finishButtonText.getText().equals("START")) {
                            finishButton.setVisibility(View.INVISIBLE);
                            finishButtonText.setText("FINISH");
                            startMatch();
                        } else {
                            new MatchCoinsDialog((MainActivity) getActivity()).show();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging out of the button undims it and dragging back in dims it again,
                    // matching whether a release there would fire.
                    if (!bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        finishButton.setAlpha(1f);
                    } else {
                        finishButton.setAlpha(0.2f);
                    }
                    return true;
            }
            return false;
        }
    }
}
