/*
 * Runs a 16-club knockout bracket, moving it forward one round per call to showRound and reading
 * all results from MainActivity's static lists (firstRoundTeams, quarterFinalTeams,
 * semiFinalTeams, finalTeams, championTeams, matchWins, winnerGoals, loserGoals). Round 0 binds
 * the views, loads the crests and builds the exit dialog. Rounds 1 to 3 show darkened copies as
 * backgrounds, slide the advancing clubs along the dots and hide the eliminated ones. Round 4
 * prints the final score and fades the runner-up. Round 0 must run first, because views, clubsById
 * and the dialog are only set there, and rootView is only inflated when roundsPlayed is 0.
 */
package com.synotor.fut17draft.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.Dot;
import com.synotor.fut17draft.customViews.SimDraftClub;
import com.synotor.fut17draft.customViews.ThreePacksDialog;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SimDraftFragment extends Fragment {

    /**
     * Assigned only on the round-0 pass through onCreateView; the exit dialog builder and its OK
     * callback use it.
     */
    MainActivity activity;
    /**
     * Read in onCreateView. When false, the kept rootView is returned as it is, without applying
     * any round.
     */
    public static boolean redrawOnResume = true;
    View rootView;
    PercentRelativeLayout playButton, finishButton;
    AutoResizeTextView playButtonText, finishButtonText, finalScore;
    /**
     * The index arithmetic in getStartDot, getEndDot and getMidDot depends on the order of dots:
     * indices 0-7 are first-round meeting points, 8-15 quarter-final targets, 16-19 semi-final
     * points, and 20-22 are used by the final.
     */
    List<Dot> startDots, dots;
    /**
     * Bright crests in bracket order, plus 28 darkened copies: 16 under the first round, 8 under
     * the quarter-finals and 4 under the semi-finals.
     */
    SimDraftClub club1, club2, club3, club4, club5, club6, club7, club8, club9, club10, club11, club12, club13, club14, club15, club16,
        darkClub1, darkClub2, darkClub3, darkClub4, darkClub5, darkClub6, darkClub7, darkClub8, darkClub9, darkClub10, darkClub11, darkClub12,
        darkClub13, darkClub14, darkClub15, darkClub16, darkClub17, darkClub18, darkClub19, darkClub20, darkClub21, darkClub22, darkClub23,
        darkClub24, darkClub25, darkClub26, darkClub27, darkClub28;
    List<SimDraftClub> clubs, darkClubs;
    /**
     * Maps a team id, or -1 for the player's own club, to the bright view that shows it. Built in
     * loadClubImages and used by every later round to find clubs by result id.
     */
    HashMap<Integer, SimDraftClub> clubsById;
    Dot dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, startDot1, startDot2, startDot3, startDot4, startDot5, startDot6, startDot7, startDot8,
        dot9, dot10, dot11, dot12, dot13, dot14, dot15, dot16, startDot9, startDot10, startDot11, startDot12, startDot13, startDot14,
        startDot15, startDot16, dot17, dot18, dot19, dot20, dot21, dot22, dot23, dot24, dot25, dot26;
    /**
     * Each animate method overwrites these fields, so they only ever hold the animators of the
     * most recent animation.
     */
    ObjectAnimator scaleFirstClub, scaleSecondClub, slideClubX, slideClubXToSecondDot, slideClubY, slideOpponentX, slideOpponentY, slideOpponentXToSecondDot;
    AnimatorSet animatorSet;
    ImageLoader imageLoader;
    MaterialDialog exitDialog;

    /**
     * Set at round 4 and cleared at round 0. When false, the Finish button asks for confirmation
     * before leaving.
     */
    boolean finished = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageLoader = new ImageLoader((MainActivity) getActivity());
        ((MainActivity) getActivity()).updateActionBar("SIMDRAFT_FRAGMENT");
        // For later rounds, rootView keeps the view inflated earlier. onDestroyView detaches it
        // from its old parent so it can be returned again here.
        if (MainActivity.roundsPlayed == 0) {
            activity = ((MainActivity) getActivity());
            rootView = inflater.inflate(R.layout.fragment_simdraft, container, false);
        }
        MainActivity.isSquadSaving = true;
        // roundsPlayed selects the round to show. Round 0 builds the views, and the later rounds
        // animate on top of them.
        if (redrawOnResume) showRound(MainActivity.roundsPlayed);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view that still has a parent cannot be added to another container (Android throws
        // IllegalStateException), so the kept rootView is detached here before it is reused.
        if ((ViewGroup) rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Looks up every view in rootView, gathers them into ordered lists and builds the exit dialog.
     * Runs only from showRound(0), so no other round may run before it.
     */
    private void initViews() {
        playButton = (PercentRelativeLayout) rootView.findViewById(R.id.simdraft_play_button);
        finishButton = (PercentRelativeLayout) rootView.findViewById(R.id.simdraft_finish_button);
        playButtonText = (AutoResizeTextView) rootView.findViewById(R.id.simdraft_play_button_text);
        finishButtonText = (AutoResizeTextView) rootView.findViewById(R.id.simdraft_finish_button_text);
        finalScore = (AutoResizeTextView) rootView.findViewById(R.id.final_score);
        playButtonText.setTypeface(MainActivity.typefaceRegular);
        finishButtonText.setTypeface(MainActivity.typefaceRegular);
        finalScore.setTypeface(MainActivity.typefaceBold);
        // Stays hidden until round 4 fills in the score.
        finalScore.setVisibility(View.INVISIBLE);


        playButton.setOnTouchListener(new PlayTouchListener());
        finishButton.setOnTouchListener(new FinishTouchListener());

        dot1 = (Dot) rootView.findViewById(R.id.dot_1);
        dot2 = (Dot) rootView.findViewById(R.id.dot_2);
        dot3 = (Dot) rootView.findViewById(R.id.dot_3);
        dot4 = (Dot) rootView.findViewById(R.id.dot_4);
        dot5 = (Dot) rootView.findViewById(R.id.dot_5);
        dot6 = (Dot) rootView.findViewById(R.id.dot_6);
        dot7 = (Dot) rootView.findViewById(R.id.dot_7);
        dot8 = (Dot) rootView.findViewById(R.id.dot_8);
        dot9 = (Dot) rootView.findViewById(R.id.dot_9);
        dot10 = (Dot) rootView.findViewById(R.id.dot_10);
        dot11 = (Dot) rootView.findViewById(R.id.dot_11);
        dot12 = (Dot) rootView.findViewById(R.id.dot_12);
        dot13 = (Dot) rootView.findViewById(R.id.dot_13);
        dot14 = (Dot) rootView.findViewById(R.id.dot_14);
        dot15 = (Dot) rootView.findViewById(R.id.dot_15);
        dot16 = (Dot) rootView.findViewById(R.id.dot_16);
        dot17 = (Dot) rootView.findViewById(R.id.dot_17);
        dot18 = (Dot) rootView.findViewById(R.id.dot_18);
        dot19 = (Dot) rootView.findViewById(R.id.dot_19);
        dot20 = (Dot) rootView.findViewById(R.id.dot_20);
        dot21 = (Dot) rootView.findViewById(R.id.dot_21);
        dot22 = (Dot) rootView.findViewById(R.id.dot_22);
        dot23 = (Dot) rootView.findViewById(R.id.dot_23);
        startDot1 = (Dot) rootView.findViewById(R.id.start_dot_1);
        startDot2 = (Dot) rootView.findViewById(R.id.start_dot_2);
        startDot3 = (Dot) rootView.findViewById(R.id.start_dot_3);
        startDot4 = (Dot) rootView.findViewById(R.id.start_dot_4);
        startDot5 = (Dot) rootView.findViewById(R.id.start_dot_5);
        startDot6 = (Dot) rootView.findViewById(R.id.start_dot_6);
        startDot7 = (Dot) rootView.findViewById(R.id.start_dot_7);
        startDot8 = (Dot) rootView.findViewById(R.id.start_dot_8);
        startDot9 = (Dot) rootView.findViewById(R.id.start_dot_9);
        startDot10 = (Dot) rootView.findViewById(R.id.start_dot_10);
        startDot11 = (Dot) rootView.findViewById(R.id.start_dot_11);
        startDot12 = (Dot) rootView.findViewById(R.id.start_dot_12);
        startDot13 = (Dot) rootView.findViewById(R.id.start_dot_13);
        startDot14 = (Dot) rootView.findViewById(R.id.start_dot_14);
        startDot15 = (Dot) rootView.findViewById(R.id.start_dot_15);
        startDot16 = (Dot) rootView.findViewById(R.id.start_dot_16);
        // List position, not view id, decides which dot a club moves to, so this order must match
        // the layout's bracket.
        dots = Arrays.asList(dot1, dot2, dot3, dot4, dot5, dot6, dot7, dot8, dot9, dot10, dot11, dot12, dot13, dot14, dot15,
                dot16, dot17, dot18, dot19, dot20, dot21, dot22, dot23, dot24, dot25, dot26);
        startDots = Arrays.asList(startDot1, startDot2, startDot3, startDot4, startDot5, startDot6, startDot7, startDot8,
                startDot9, startDot10, startDot11, startDot12, startDot13, startDot14, startDot15, startDot16);

        // The position of each club in this order matches its index in firstRoundTeams, as
        // loadClubImages relies on.
        club1 = (SimDraftClub) rootView.findViewById(R.id.club_1);
        club2 = (SimDraftClub) rootView.findViewById(R.id.club_2);
        club3 = (SimDraftClub) rootView.findViewById(R.id.club_3);
        club4 = (SimDraftClub) rootView.findViewById(R.id.club_4);
        club5 = (SimDraftClub) rootView.findViewById(R.id.club_5);
        club6 = (SimDraftClub) rootView.findViewById(R.id.club_6);
        club7 = (SimDraftClub) rootView.findViewById(R.id.club_7);
        club8 = (SimDraftClub) rootView.findViewById(R.id.club_8);
        club9 = (SimDraftClub) rootView.findViewById(R.id.club_9);
        club10 = (SimDraftClub) rootView.findViewById(R.id.club_10);
        club11 = (SimDraftClub) rootView.findViewById(R.id.club_11);
        club12 = (SimDraftClub) rootView.findViewById(R.id.club_12);
        club13 = (SimDraftClub) rootView.findViewById(R.id.club_13);
        club14 = (SimDraftClub) rootView.findViewById(R.id.club_14);
        club15 = (SimDraftClub) rootView.findViewById(R.id.club_15);
        club16 = (SimDraftClub) rootView.findViewById(R.id.club_16);

        // Dark clubs 1-16 mirror the first round, 17-24 the quarter-finals and 25-28 the
        // semi-finals. showRound reveals them in these blocks.
        darkClub1 = (SimDraftClub) rootView.findViewById(R.id.dark_club_1);
        darkClub2 = (SimDraftClub) rootView.findViewById(R.id.dark_club_2);
        darkClub3 = (SimDraftClub) rootView.findViewById(R.id.dark_club_3);
        darkClub4 = (SimDraftClub) rootView.findViewById(R.id.dark_club_4);
        darkClub5 = (SimDraftClub) rootView.findViewById(R.id.dark_club_5);
        darkClub6 = (SimDraftClub) rootView.findViewById(R.id.dark_club_6);
        darkClub7 = (SimDraftClub) rootView.findViewById(R.id.dark_club_7);
        darkClub8 = (SimDraftClub) rootView.findViewById(R.id.dark_club_8);
        darkClub9 = (SimDraftClub) rootView.findViewById(R.id.dark_club_9);
        darkClub10 = (SimDraftClub) rootView.findViewById(R.id.dark_club_10);
        darkClub11 = (SimDraftClub) rootView.findViewById(R.id.dark_club_11);
        darkClub12 = (SimDraftClub) rootView.findViewById(R.id.dark_club_12);
        darkClub13 = (SimDraftClub) rootView.findViewById(R.id.dark_club_13);
        darkClub14 = (SimDraftClub) rootView.findViewById(R.id.dark_club_14);
        darkClub15 = (SimDraftClub) rootView.findViewById(R.id.dark_club_15);
        darkClub16 = (SimDraftClub) rootView.findViewById(R.id.dark_club_16);
        darkClub17 = (SimDraftClub) rootView.findViewById(R.id.dark_club_17);
        darkClub18 = (SimDraftClub) rootView.findViewById(R.id.dark_club_18);
        darkClub19 = (SimDraftClub) rootView.findViewById(R.id.dark_club_19);
        darkClub20 = (SimDraftClub) rootView.findViewById(R.id.dark_club_20);
        darkClub21 = (SimDraftClub) rootView.findViewById(R.id.dark_club_21);
        darkClub22 = (SimDraftClub) rootView.findViewById(R.id.dark_club_22);
        darkClub23 = (SimDraftClub) rootView.findViewById(R.id.dark_club_23);
        darkClub24 = (SimDraftClub) rootView.findViewById(R.id.dark_club_24);
        darkClub25 = (SimDraftClub) rootView.findViewById(R.id.dark_club_25);
        darkClub26 = (SimDraftClub) rootView.findViewById(R.id.dark_club_26);
        darkClub27 = (SimDraftClub) rootView.findViewById(R.id.dark_club_27);
        darkClub28 = (SimDraftClub) rootView.findViewById(R.id.dark_club_28);
        clubs = Arrays.asList(club1, club2, club3, club4, club5, club6, club7, club8, club9, club10, club11, club12, club13,
                club14, club15, club16);
        darkClubs = Arrays.asList(darkClub1, darkClub2, darkClub3, darkClub4, darkClub5, darkClub6, darkClub7, darkClub8, darkClub9,
                darkClub10, darkClub11, darkClub12, darkClub13, darkClub14, darkClub15, darkClub16, darkClub17, darkClub18, darkClub19,
                darkClub20, darkClub21, darkClub22, darkClub23, darkClub24, darkClub25, darkClub26, darkClub27, darkClub28);

        // The dialog cannot be dismissed by tapping outside it. Only OK leaves, and OK also resets
        // roundsPlayed so the next visit starts again at round 0.
        exitDialog = new MaterialDialog.Builder(activity)
                .title(getActivity().getResources().getString(R.string.exit_sim_header))
                .content(getActivity().getResources().getString(R.string.exit_sim_body))
                .positiveText("OK")
                .negativeText("Cancel")
                .theme(Theme.DARK)
                .cancelable(false)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .buttonsGravity(GravityEnum.CENTER)
                .typeface("dinprocond.otf", "dinprocond.otf")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        activity.showFragment("DRAFT_FRAGMENT");
                        MainActivity.roundsPlayed = 0;
                    }
                }).build();
        // Text size is set on the built dialog's buttons, because the builder chain above does not
        // set it.
        exitDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
        exitDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
    }

    /**
     * Gives pressed feedback by dimming the button and acts only when the finger is released
     * inside the button's bounds.
     */
    private class PlayTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean eventConsumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The bounds are in parent coordinates and taken at touch down. Later events
                    // report x and y relative to the view, so left and top are added before
                    // testing. Example: left 100, top 50, touch at (20, 10) tests point (120, 60),
                    // which lies inside.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    playButton.setAlpha(0.2f);
                    eventConsumed = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Sliding off the button restores full opacity and sliding back dims it again,
                    // so the user can see whether a release will count.
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        playButton.setAlpha(1f);
                    }
                    else playButton.setAlpha(0.2f);
                    eventConsumed = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    playButton.setAlpha(1f);
                    // A release outside the bounds only restores opacity and does nothing else.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // While fewer rounds are played than there are opponents, a match is still
                        // to be played, so the game fragment opens. Otherwise the bracket moves
                        // forward here without a game. Example: with 2 opponents and roundsPlayed
                        // at 2, a tap raises it to 3 and shows round 3.
                        if (MainActivity.roundsPlayed < MainActivity.opponentTeams.size()) {
                            ((MainActivity) getActivity()).showFragment("SIMDRAFT_GAME_FRAGMENT");
                        }
                        else {
                            MainActivity.roundsPlayed++;
                            showRound(MainActivity.roundsPlayed);
                        }
                    }
                    eventConsumed = true;
                    break;
                }
            }
            return eventConsumed;
        }
    }

    /**
     * Uses the same press-and-release pattern as PlayTouchListener, but applies it to the Finish
     * button.
     */
    private class FinishTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean eventConsumed = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    finishButton.setAlpha(0.2f);
                    eventConsumed = true;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        finishButton.setAlpha(1f);
                    }
                    else finishButton.setAlpha(0.2f);
                    eventConsumed = true;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    finishButton.setAlpha(1f);
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // Before round 4 the dialog asks for confirmation. After it, the fragment
                        // leaves at once and resets roundsPlayed the same way the dialog's OK
                        // does.
                        if (!finished) exitDialog.show();
                        else {
                            ((MainActivity) getActivity()).showFragment("DRAFT_FRAGMENT");
                            MainActivity.roundsPlayed = 0;
                        }
                    }
                    eventConsumed = true;
                    break;
                }
            }
            return eventConsumed;
        }
    }

    /**
     * Each branch applies one step on top of what earlier rounds left in the same view. Rounds 1-4
     * use darkClubs and clubsById from round 0 and will not work unless rounds are shown in order.
     */
    private void showRound(int round) {
        if (round == 0) {
            finished = false;
            initViews();
            loadClubImages();
        }

        else if (round == 1) {
            // Reveals the darkened first-round copies under the bright crests, so each slot still
            // shows its club after the eliminated bright one is hidden.
            for (int i = 0; i < 16; i++) darkClubs.get(i).setVisibility(View.VISIBLE);
            // Each quarter-finalist slides to the meeting dot it shares with its first-round
            // neighbour, then on to its quarter-final dot.
            for (int id : MainActivity.quarterFinalTeams) animateClubToDots(clubsById.get(id));
            // Clubs that did not advance past the first round are hidden. Only the ids in
            // quarterFinalTeams stay visible.
            for (int id : MainActivity.firstRoundTeams) if (!MainActivity.quarterFinalTeams.contains(id)) clubsById.get(id).setVisibility(View.INVISIBLE);
            // matchWins holds one entry per round played, and it picks which pack dialog to
            // show. The later rounds check the size first because the list may be shorter.
            if (!MainActivity.matchWins.get(0)) new ThreePacksDialog((MainActivity) getActivity()).showPackDialog(0);
        }

        else if (round == 2) {
            // Indices 16-23 are the darkened quarter-finalists, which loadClubImages filled in
            // quarterFinalTeams order.
            for (int i = 0; i < 8; i++) darkClubs.get(i + 16).setVisibility(View.VISIBLE);
            // Semi-finalists move from their quarter-final dots to the semi-final dot shared by
            // their group of four.
            for (int id : MainActivity.semiFinalTeams) animateClubAcrossDots(clubsById.get(id));
            // Clubs that did not advance past the second round are hidden. Only the ids in
            // semiFinalTeams stay visible.
            for (int id : MainActivity.quarterFinalTeams) if (!MainActivity.semiFinalTeams.contains(id)) clubsById.get(id).setVisibility(View.INVISIBLE);
            // Pack dialogs use the same index as the match in matchWins, so a lost second match
            // opens dialog 1.
            if (MainActivity.matchWins.size() > 1) if (!MainActivity.matchWins.get(1)) new ThreePacksDialog((MainActivity) getActivity()).showPackDialog(1);
        }

        else if (round == 3) {
            // Indices 24-27 are the darkened semi-finalists.
            for (int i = 0; i < 4; i++) darkClubs.get(i + 24).setVisibility(View.VISIBLE);
            // Only the two finalists in finalTeams stay visible.
            for (int id : MainActivity.semiFinalTeams) if (!MainActivity.finalTeams.contains(id)) clubsById.get(id).setVisibility(View.INVISIBLE);
            // Both finalists are moved and enlarged in one sequence. See animateFinalMatch.
            animateFinalMatch();
            if (MainActivity.matchWins.size() > 2) if (!MainActivity.matchWins.get(2)) new ThreePacksDialog((MainActivity) getActivity()).showPackDialog(2);
        }

        else if (round == 4) {
            // Makes the Finish button leave without the confirmation dialog.
            finished = true;
            // An id of -1 is the player's own club, as stored in loadClubImages. Its position in
            // the final, together with the match's win flag, decides which side gets which of the
            // two values.
            if (MainActivity.finalTeams.get(0) == -1) {
                // round - 1 is 3, the final's slot in matchWins, winnerGoals and loserGoals. The
                // left number belongs to finalTeams[0]. Example: the player is first and won 3 to
                // 1, so the text is "3  -  1". Had the player lost, it would be "1  -  3".
                if (MainActivity.matchWins.get(round - 1)) {
                    finalScore.setText(String.valueOf(MainActivity.winnerGoals.get(round - 1)) + "  -  " + String.valueOf(MainActivity.loserGoals.get(round - 1)));
                }
                else {
                    finalScore.setText(String.valueOf(MainActivity.loserGoals.get(round - 1)) + "  -  " + String.valueOf(MainActivity.winnerGoals.get(round - 1)));
                }
            }
            else if (MainActivity.finalTeams.get(1) == -1) {
                // Here the player is the right-hand finalist, so the values are swapped: a win
                // with 3 to 1 shows "1  -  3".
                if (MainActivity.matchWins.get(round - 1)) {
                    finalScore.setText(String.valueOf(MainActivity.loserGoals.get(round - 1)) + "  -  " + String.valueOf(MainActivity.winnerGoals.get(round - 1)));
                }
                else {
                    finalScore.setText(String.valueOf(MainActivity.winnerGoals.get(round - 1)) + "  -  " + String.valueOf(MainActivity.loserGoals.get(round - 1)));
                }
            }
            else {
                // Neither finalist is the player, so a score is rolled. The higher roll goes to
                // championTeams[0], and the lower one from rollBonusGoals to the other side.
                // Example: a roll of 4 and 2 with the champion first shows "4  -  2".
                int score = rollScore();
                int extraGoals = rollBonusGoals(score);
                if (MainActivity.championTeams.get(0).equals(MainActivity.finalTeams.get(0))) {
                    finalScore.setText(String.valueOf(score) + "  -  " + String.valueOf(extraGoals));
                }
                else {
                    finalScore.setText(String.valueOf(extraGoals) + "  -  " + String.valueOf(score));
                }
            }
            finalScore.setVisibility(View.VISIBLE);
            // The finalist that is not first in championTeams is faded to half opacity.
            if (MainActivity.championTeams.get(0).equals(MainActivity.finalTeams.get(0)))
                clubsById.get(MainActivity.finalTeams.get(1)).animate().alpha(0.5f).setDuration(500).start();
            else
                clubsById.get(MainActivity.finalTeams.get(0)).animate().alpha(0.5f).setDuration(500).start();
            // A lost final opens dialog 3 and a won final opens dialog 4. Both branches test the
            // same flag, so at most one of them shows.
            if (MainActivity.matchWins.size() > 3) if (!MainActivity.matchWins.get(3)) new ThreePacksDialog((MainActivity) getActivity()).showPackDialog(3);
            if (MainActivity.matchWins.size() > 3) if (MainActivity.matchWins.get(3)) new ThreePacksDialog((MainActivity) getActivity()).showPackDialog(4);
        }
    }

    /**
     * Index i links firstRoundTeams[i], clubs[i] and darkClubs[i]. Each dark copy takes the bitmap
     * that its bright club reports after the image is set.
     */
    private void loadClubImages() {
        clubsById = new HashMap<>();
        for (int i = 0; i < 16; i++) {
            // An id of -1 takes the bundled player logo in place of a club crest.
            if (MainActivity.firstRoundTeams.get(i) == -1) {
                clubs.get(i).setImageBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.player_team_logo_small));
                clubsById.put(-1, clubs.get(i));
                darkClubs.get(i).setImageBitmap(clubs.get(i).getClubBitmap());
            }
            else {
                // Any other id is looked up in CardCollection.teams. Its "id" entry, formatted by
                // NumberUtils.formatId, builds the image name "club_<id>", which is loaded from
                // "Large_Clubs".
                clubs.get(i).setImageBitmap(
                        imageLoader.loadBitmap(
                                "",
                                "club_" + NumberUtils.formatId(CardCollection.teams.get(MainActivity.firstRoundTeams.get(i)).get("id")),
                                "Large_Clubs"));
                clubsById.put(MainActivity.firstRoundTeams.get(i), clubs.get(i));
                darkClubs.get(i).setImageBitmap(clubs.get(i).getClubBitmap());
            }
        }
        // These lookups expect every id in quarterFinalTeams and semiFinalTeams to also appear in
        // firstRoundTeams.
        for (int i = 0; i < 8; i++) darkClubs.get(i + 16).setImageBitmap(clubsById.get(MainActivity.quarterFinalTeams.get(i)).getClubBitmap());
        // These dark copies take the semi-finalists' crests in semiFinalTeams order, matching the
        // block that showRound reveals at round 3.
        for (int i = 0; i < 4; i++) darkClubs.get(i + 24).setImageBitmap(clubsById.get(MainActivity.semiFinalTeams.get(i)).getClubBitmap());

        Runtime runtime = Runtime.getRuntime();
        // Used heap in megabytes: total minus free bytes, divided by 1048576 (2^20), then logged.
        long used = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L;
        Log.i("blah", "MEMORY: " + used);
    }

    /**
     * The club moves in three sequential steps: vertically to the start dot, horizontally onto it,
     * then vertically to the end dot. Each animator has one target value, so it starts from the
     * club's current position, and the steps only line up if they run one after another.
     */
    private void animateClubToDots(SimDraftClub club) {
        Dot startDot = getStartDot(club);
        Dot endDot = getEndDot(club);
        slideClubY = ObjectAnimator.ofFloat(club, "y",
                new float[] {getCenteredY(startDot)});
        slideClubX = ObjectAnimator.ofFloat(club, "x",
                new float[] {getCenteredX(startDot)});
        slideOpponentY = ObjectAnimator.ofFloat(club, "y",
                new float[] {getCenteredY(endDot)});
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideClubY, slideClubX, slideOpponentY);
        animatorSet.start();
    }

    /**
     * Horizontal then vertical, so the club first moves in line to the mid dot's column and then
     * along it.
     */
    private void animateClubAcrossDots(SimDraftClub club) {
        Dot middleDot = getMidDot(club);
        slideClubX = ObjectAnimator.ofFloat(club, "x",
                new float[] {getCenteredX(middleDot)});
        slideClubY = ObjectAnimator.ofFloat(club, "y",
                new float[] {getCenteredY(middleDot)});
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideClubX, slideClubY);
        animatorSet.start();
    }

    /**
     * Both finalists meet at dot21 and then part horizontally: the first to dot22 and the second
     * to dot23. Both are then enlarged 1.4 times. Everything is in one sequence, so the second
     * club starts moving only after the first has finished.
     */
    private void animateFinalMatch() {
        Integer id1 = MainActivity.finalTeams.get(0);
        Integer id2 = MainActivity.finalTeams.get(1);
        slideClubX = ObjectAnimator.ofFloat(clubsById.get(id1), "x", new float[] {getCenteredX(dot21)});
        slideClubY = ObjectAnimator.ofFloat(clubsById.get(id1), "y", new float[] {getCenteredY(dot21)});
        slideClubXToSecondDot = ObjectAnimator.ofFloat(clubsById.get(id1), "x", new float[] {getCenteredX(dot22)});
        slideOpponentX = ObjectAnimator.ofFloat(clubsById.get(id2), "x", new float[] {getCenteredX(dot21)});
        slideOpponentY = ObjectAnimator.ofFloat(clubsById.get(id2), "y", new float[] {getCenteredY(dot21)});
        slideOpponentXToSecondDot = ObjectAnimator.ofFloat(clubsById.get(id2), "x", new float[] {getCenteredX(dot23)});
        scaleFirstClub = ObjectAnimator.ofPropertyValuesHolder(clubsById.get(id1),
                PropertyValuesHolder.ofFloat("scaleX", 1.4f),
                PropertyValuesHolder.ofFloat("scaleY", 1.4f));
        scaleSecondClub = ObjectAnimator.ofPropertyValuesHolder(clubsById.get(id2),
                PropertyValuesHolder.ofFloat("scaleX", 1.4f),
                PropertyValuesHolder.ofFloat("scaleY", 1.4f));
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(slideClubX, slideClubY, slideClubXToSecondDot, slideOpponentX, slideOpponentY,
                slideOpponentXToSecondDot, scaleFirstClub, scaleSecondClub);
        animatorSet.start();
    }

    // Position that centers a club on the given dot
    private float getCenteredX(Dot dot) {
        // The size of club1 is used for every club, so all club views must share its size.
        // Example: dot x 200 and width 60 give 170, the left edge that centers the crest.
        return dot.getViewX() - club1.getViewWidth() / 2;
    }

    private float getCenteredY(Dot dot) {
        return dot.getViewY() - club1.getViewHeight() / 2;
    }

    private Dot getStartDot(SimDraftClub club) {
        // Adjacent clubs share a dot (indices 0 and 1 map to dot 0), so the two first-round
        // opponents meet at the same point. Example: club index 5 starts at dots[2] and ends at
        // dots[10].
        return dots.get(clubs.indexOf(club) / 2);
    }

    private Dot getEndDot(SimDraftClub club) {
        return dots.get(clubs.indexOf(club) / 2 + 8);
    }

    private Dot getMidDot(SimDraftClub club) {
        // Four consecutive clubs share one semi-final dot. Example: club index 5 maps to dots[17],
        // and index 12 maps to dots[19].
        return dots.get(clubs.indexOf(club) / 4 + 16);
    }

    /**
     * Returns a value with both ends included. nextInt(n) yields 0 to n-1, so adding 1 makes max
     * reachable: (0, 100) gives 101 possible values. If min is greater than max, it returns 0.
     */
    private int randomInt(int min, int max) {
        if (min <= max) {
            Random r = new Random();
            return r.nextInt((max - min) + 1) + min;
        } else return 0;
    }

    private int rollScore() {
        // Out of the 101 values from 0 to 100: 0-15 give 1 (16 values), 16-42 give 2, 43-69 give
        // 3, 70-96 give 4 (27 each), and 97-100 give 5 (4 values).
        int percentage = randomInt(0, 100);
        if (percentage <= 15) return 1;
        else if (percentage <= 42) return 2;
        else if (percentage <= 69) return 3;
        else if (percentage <= 96) return 4;
        else return 5;
    }

    // Goals for the losing side, always fewer than the given score
    private int rollBonusGoals(int score) {
        // A score of 1 has no case, so it always returns 0. For the others the roll picks the
        // band. Example: a score of 4 with a roll of 30 falls in 21-50, so it returns 2 and the
        // final reads 4 to 2.
        int bonusGoals = 0;
        int percentage = randomInt(0, 100);
        switch (score) {
            case 2:
                // For a score of 2, rolls from 0 to 30 keep a clean sheet and the other 70 values
                // give 1.
                if (percentage > 30) bonusGoals = 1;
                break;
            case 3:
                if (percentage > 10) {
                    if (percentage <= 40) bonusGoals = 1;
                    else bonusGoals = 2;
                }
                break;
            case 4:
                if (percentage > 5) {
                    if (percentage <= 20) bonusGoals = 1;
                    else if (percentage <= 50) bonusGoals = 2;
                    else bonusGoals = 3;
                }
                break;
            case 5:
                // For a score of 5, the highest result is 2, not 4, unlike the score-4 case, which
                // can reach 3.
                if (percentage > 5) {
                    if (percentage <= 35) bonusGoals = 1;
                    else bonusGoals = 2;
                }
                break;
        }
        return bonusGoals;
    }
}
