/*
 * Shows a five-row dialog of candidate players, either for one draft slot or for choosing a
 * captain, and applies the chosen player to a squad card. Each show method inflates a fresh
 * layout, binds the rows, builds the fade-in animation, maps rows to indices and loads five player
 * maps from SquadPicker before creating the dialog. When the dialog appears, LoadPlayersTask fills
 * the rows' text, starts the chained row reveal and fetches faces off the UI thread. A tap copies
 * the row's card into the target, strips that player from every pool in squadPlayers and advances
 * the shared pick counter in ScreenSize. A long press applies the pick to the squad with the
 * dialog hidden until the finger lifts.
 */
package com.synotor.fut17draft.squad;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.PlayerRow;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PlayerPickerDialog {
    RarityAssets playerSorter;
    ImageLoader imageDownloader;
    SquadPicker playerRepository;
    View dialogView;
    CardSmall targetCard;
    String targetPosition;
    LayoutInflater inflater;
    Animation fadeIn;
    /**
     * Row currently being revealed by the fade-in, 1 to 5; each show method resets it to 1 and the
     * animation listener steps it, ending at 6 after the last row.
     */
    int revealIndex;
    public DraftFragment draftFragment;
    public HashMap<String, ArrayList<HashMap<String, Object>>> cachedPlayers;
    /**
     * Candidate pools keyed by string; replacePlayer walks every pool, so this map must be
     * non-null before the first pick.
     */
    public HashMap<String, ArrayList<HashMap<String, Object>>> squadPlayers;
    /**
     * Target cards for captain mode, indexed by row position 0-4; filled by loadCaptainCandidates
     * and nulled once a captain is picked.
     */
    public List<CardSmall> captainCandidates;
    MainActivity activity;
    AlertDialog.Builder dialogBuilder;
    /**
     * Set by a long press that hides the dialog, so the following ACTION_UP knows to show it
     * again.
     */
    Boolean pendingDialogShow = false;
    PercentRelativeLayout headerBackground;
    AutoResizeTextView headerText;
    PlayerRow row1, row2, row3, row4, row5;
    ArrayList<HashMap<String, Object>> playerData;
    /**
     * Only defaultFaces is initialised here; the constructor pads it to five nulls so
     * doInBackground can set each row's slot by index.
     */
    ArrayList<Bitmap> faces, defaultFaces = new ArrayList<>();
    ArrayList<Bitmap> oldFaces, newFaces;
    List<PlayerRow> rows;
    /**
     * Maps each row view to its 0-4 position, used to find the matching captain candidate.
     */
    HashMap<PlayerRow, Integer> rowIndex;
    HashMap<String, Object> currentPlayer;
    /**
     * Switches the click, long-click and release handlers from the single targetCard to the
     * per-row captain candidates.
     */
    Boolean captainMode = false;

    AlertDialog dialog;

    public PlayerPickerDialog(MainActivity activity, DraftFragment draftFragment) {
        this.activity = activity;
        this.draftFragment = draftFragment;

        for (int i = 0; i < 5; i++)
            defaultFaces.add(null);

        imageDownloader = new ImageLoader(activity);
        // The SquadPicker receives this instance and is built once, then reused by every later
        // show call.
        playerRepository = new SquadPicker(this);
        playerSorter = new RarityAssets();
    }

    /**
     * Order matters: bindViews assigns the rows and header before the animation, typeface and row
     * map use them, and playerData must hold at least five entries before show, because the show
     * listener starts LoadPlayersTask, which reads indices 0-4.
     */
    public void showPlayerPicker(String position, CardSmall card) {
        targetCard = card;
        targetPosition = position;
        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_choose_player, null);

        revealIndex = 1;

        bindViews();
        setupRevealAnimation();
        applyTypeface();
        mapRowIndices();

        headerText.setText("CHOOSE A PLAYER");
        playerData = playerRepository.pickCardsForPosition(position);

        setRowListeners();

        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        // Touching outside does not close the dialog; back-key handling goes to
        // MainActivity.KeyBackListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LoadPlayersTask loadPlayers = new LoadPlayersTask();
                loadPlayers.execute();
            }
        });
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        dialog.show();
        // Sized after show() to the shared dialog width and 98% of the shared dialog height,
        // rounded to the nearest pixel.
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
    }

    public void replacePlayer(CardSmall pickedCard, CardSmall targetCard) {
        // The target gets a fresh CardTouchListener from the draft's swapController before the
        // picked card's data is copied into it.
        targetCard.setOnTouchListener(draftFragment.swapController.new CardTouchListener());

        applyCardReplacement(pickedCard, targetCard);

        int pickedCardBaseId = pickedCard.getBaseId();

        // Remove the picked player from every remaining pool
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> entry : squadPlayers.entrySet()) {

            String key = entry.getKey();
            ArrayList<HashMap<String, Object>> players = entry.getValue();
            // Null pools are skipped instead of failing.
            if (players == null) continue;

            // Walking from the end means a removal never shifts an element not yet visited; every
            // entry with the picked baseId goes, so with baseIds [7, 3, 7] and a pick of 7,
            // indices 2 then 0 are removed, leaving [3].
            int i = players.size() - 1;
            while (i >= 0) {
                if (NumberUtils.toInt(players.get(i).get("baseId")) == pickedCardBaseId) {
                    // squadPlayers.get(key) is the same list as players, so this removes from the
                    // pool being walked.
                    squadPlayers.get(key).remove(i);
                }
                i--;
            }
        }

        // The pick counter lives in ScreenSize and also indexes pickTypes in applyHeaderStyle; the
        // finish button is shown exactly when the count reaches 23.
        ScreenSize.currentPosition++;
        if (ScreenSize.currentPosition == 23) {
            draftFragment.finishButton.setVisibility(View.VISIBLE);
        }


        // Only a request to the runtime to collect garbage; it does not fix when collection runs.
        Runtime.getRuntime().gc();
    }

    /**
     * Shared by a real pick and a long-press preview: the card data is copied first, so the
     * chemistry, colour and rating refreshes that follow all work from the new player.
     */
    private void applyCardReplacement(CardSmall card, CardSmall targetCard) {
        targetCard.setCardFromAnotherCard(card);

        draftFragment.teamManager.refreshAllChemistry();
        draftFragment.draftManager.recalculate();
        draftFragment.positionController.updateChemistryColor(targetCard);
        draftFragment.squadController.updateRating();
    }

    /**
     * Same build sequence as showPlayerPicker, but captainMode is set first and the rows come from
     * loadCaptainCandidates, which also fixes which squad card each row will replace; the header
     * style is still chosen by the current pick count.
     */
    public void showCaptainPicker() {
        captainMode = true;
        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_choose_player, null);

        revealIndex = 1;

        bindViews();
        setupRevealAnimation();
        applyTypeface();
        mapRowIndices();

        headerText.setText("CHOOSE A CAPTAIN");
        loadCaptainCandidates();

        setRowListeners();

        dialogBuilder.setView(dialogView);

        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                LoadPlayersTask loadPlayers = new LoadPlayersTask();
                loadPlayers.execute();
            }
        });
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        dialog.show();
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
    }

    private void bindViews() {
        headerBackground = (PercentRelativeLayout) dialogView.findViewById(R.id.choose_player_header_background);
        headerText = (AutoResizeTextView) dialogView.findViewById(R.id.choose_player_header_text);
        row1 = (PlayerRow)  dialogView.findViewById(R.id.row_1);
        row2 = (PlayerRow)  dialogView.findViewById(R.id.row_2);
        row3 = (PlayerRow)  dialogView.findViewById(R.id.row_3);
        row4 = (PlayerRow)  dialogView.findViewById(R.id.row_4);
        row5 = (PlayerRow)  dialogView.findViewById(R.id.row_5);
        rows = Arrays.asList(row1, row2, row3, row4, row5);

        applyHeaderStyle();
    }

    private void applyHeaderStyle() {
        // currentPosition indexes pickTypes, so the list needs an entry for every pick count reached; a
        // null type throws in the switch, and an unknown type leaves the layout's default style.
        String pickType = playerRepository.pickTypes.get(ScreenSize.currentPosition);
        switch (pickType) {
            case "best":
                headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_best));
                headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_best));
                break;
            case "good":
                headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_good));
                headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_good));
                break;
            case "normal":
                headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_normal));
                headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_normal));
                break;
            case "bad":
                headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_bad));
                headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_bad));
                break;
            case "silver":
                headerBackground.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.choose_player_header_bad));
                headerText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_bad));
                break;
        }
    }

    private void applyTypeface() {
        headerText.setTypeface(draftFragment.typeface);
    }

    /**
     * Each row gets its own target card: rows 0, 2 and 4 draw from startingCards indices 0-2, and
     * rows 1 and 3 from 0-10. So startingCards needs at least eleven entries, and two rows can
     * draw the same card. playerData comes from pickCardsForSquad, and row i's player goes to
     * captainCandidates[i].
     */
    private void loadCaptainCandidates() {
        captainCandidates = Arrays.asList(
                draftFragment.startingCards.get(randomInt(0,2)),
                draftFragment.startingCards.get(randomInt(0,10)),
                draftFragment.startingCards.get(randomInt(0,2)),
                draftFragment.startingCards.get(randomInt(0,10)),
                draftFragment.startingCards.get(randomInt(0,2))
                );

        playerData = playerRepository.pickCardsForSquad();
    }

    /**
     * Both bounds are inclusive: randomInt(0, 10) calls nextInt(11) and adds 0, giving 0 to 10. A
     * new Random is built on every call.
     */
    private int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * onPreExecute and onProgressUpdate run on the UI thread and doInBackground on a worker
     * thread; progress values carry which row step is ready.
     */
    private class LoadPlayersTask extends AsyncTask<Void, Integer, String> {

        @Override
        protected void onPreExecute() {
            // Fills each row's card and text without a face; fewer than five entries in playerData
            // throws here.
            for (int i = 0; i < 5; i++) {
                currentPlayer = playerData.get(i);
                rows.get(i).getCard().setCardFromPlayerNoFace(currentPlayer);
                rows.get(i).setClubText(String.valueOf(currentPlayer.get("clubName")));
                rows.get(i).setLeagueText(String.valueOf(currentPlayer.get("leagueName")));
                rows.get(i).setNationText(String.valueOf(currentPlayer.get("nationName")));
            }
        }

        @Override
        protected String doInBackground(Void... players) {
            newFaces = new ArrayList<>();
            oldFaces = new ArrayList<>();

            // faces is the same list object as defaultFaces, so set() fills that shared five-slot
            // list, and its bitmaps remain there for the next show until overwritten.
            faces = defaultFaces;

            // Values 0-4 reach onProgressUpdate first, before any face has loaded; only 0 acts,
            // starting the reveal on row1.
            for (int i = 0; i < 5; i++)
                publishProgress(i);

            // Progress values 5-9 mean the face for row (value - 5) is ready
            for (int i = 5; i < 10; i++) {
                // With face loading off, every row gets the bundled generic face without reading
                // playerData.
                if (!ScreenSize.loadFaces) {
                    faces.set(i - 5, BitmapFactory.decodeResource(activity.getResources(), R.drawable.generic_face));
                }
                else {
                    currentPlayer = playerData.get(i - 5);

                    // A special image URL is used in place of the normal one when present; either
                    // way the bitmap is requested under "player_" plus the player id in the
                    // Players group.
                    if (currentPlayer.get("playerSpecialImgUrl") != null) {
                        faces.set(i - 5,
                                imageDownloader.loadBitmap(
                                        currentPlayer.get("playerSpecialImgUrl").toString(),
                                        "player_" + currentPlayer.get("id"),
                                        "Players"
                                )
                        );
                    }else {
                        faces.set(i - 5,
                                imageDownloader.loadBitmap(
                                        currentPlayer.get("playerImgUrl").toString(),
                                        "player_" + currentPlayer.get("id"),
                                        "Players"
                                )
                        );
                    }
                }

                publishProgress(i);
            }

           return "Done";
        }

        protected void onProgressUpdate(Integer... index) {
            // Only progress 0 starts an animation; rows 2-5 are chained by the animation listener,
            // not by progress values 1-4.
            if (index[0] < 5) {
                if (index[0] == 0) {
                    row1.startAnimation(fadeIn);
                }
            }
            // Rows become tappable at progress 5, when the first face is ready, so rows whose face
            // is still loading can already be picked.
            if (index[0] == 5) {
                row1.setClickable(true);
                row2.setClickable(true);
                row3.setClickable(true);
                row4.setClickable(true);
                row5.setClickable(true);
            }
            if (index[0] >= 5) {
                // Progress 5-9 sets the face of row value minus 5; a value of 7 puts faces[2] on
                // row3.
                rows.get(index[0] - 5).getCard().setFaceBitmap(faces.get(index[0] - 5));
            }
        }

        protected void onPostExecute(String result) {
        }
    }

    /**
     * One 500 ms AlphaAnimation is reused for all five rows; revealIndex tells the listener which
     * row the current run belongs to.
     */
    private void setupRevealAnimation() {
        fadeIn = new AlphaAnimation(0,1);
        fadeIn.setDuration(500);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                switch (revealIndex) {
                    case 1:
                        row1.setVisibility(View.VISIBLE);

                        // The press-and-hold hint appears only as the first row is revealed, and
                        // only while ScreenSize.hintCount and the pick count are both 0.
                        if (ScreenSize.hintCount == 0 && ScreenSize.currentPosition == 0) {
                            Toast toast = Toast.makeText(activity, "   Press and hold a player to preview   ", Toast.LENGTH_SHORT);
                            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                            // The message view lookup can return null, in which case centring is
                            // skipped.
                            if( v != null) v.setGravity(Gravity.CENTER);
                            toast.show();
                        }
                        break;
                    case 2:
                        row2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        row3.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        row4.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        row5.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Trace: when row1 ends, revealIndex becomes 2, row1's animation is cleared and
                // row2 starts; after row5 ends, revealIndex becomes 6 and the chain stops.
                revealIndex++;
                if (revealIndex < 6) {
                    switch (revealIndex) {
                        case 2:
                            row1.clearAnimation();
                            row2.startAnimation(animation);
                            break;
                        case 3:
                            row2.clearAnimation();
                            row3.startAnimation(animation);
                            break;
                        case 4:
                            row3.clearAnimation();
                            row4.startAnimation(animation);
                            break;
                        case 5:
                            row4.clearAnimation();
                            row5.startAnimation(animation);
                            break;
                    }
                }
            }
        });
    }

    private void setRowListeners() {
        // One instance of each listener serves all five rows; they tell rows apart through the
        // view passed in and rowIndex.
        RowClickListener clickListener = new RowClickListener();
        RowLongClickListener longClickListener = new RowLongClickListener();
        RowTouchListener touchListener = new RowTouchListener();

        row1.setOnClickListener(clickListener);
        row1.setOnLongClickListener(longClickListener);
        row1.setOnTouchListener(touchListener);
        row2.setOnClickListener(clickListener);
        row2.setOnLongClickListener(longClickListener);
        row2.setOnTouchListener(touchListener);
        row3.setOnClickListener(clickListener);
        row3.setOnLongClickListener(longClickListener);
        row3.setOnTouchListener(touchListener);
        row4.setOnClickListener(clickListener);
        row4.setOnLongClickListener(longClickListener);
        row4.setOnTouchListener(touchListener);
        row5.setOnClickListener(clickListener);
        row5.setOnLongClickListener(longClickListener);
        row5.setOnTouchListener(touchListener);

        // Must follow the listener calls, since setOnClickListener marks a view clickable again;
        // progress 5 in LoadPlayersTask turns clicking back on.
        row1.setClickable(false);
        row2.setClickable(false);
        row3.setClickable(false);
        row4.setClickable(false);
        row5.setClickable(false);
    }

    private class RowClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Squad cards are made clickable again, undoing the lock a long press applies.
            for (CardSmall card : draftFragment.allCards)
                card.setClickable(true);

            if (!captainMode) {
                replacePlayer(((CardSmall) v.findViewById(R.id.card)), targetCard);
            }
            else {
                // In captain mode the target is the candidate at this row's index; captain state
                // is then cleared so the next player picker works on targetCard.
                replacePlayer(((CardSmall) v.findViewById(R.id.card)), captainCandidates.get(rowIndex.get(((PlayerRow) v))));

                captainMode = false;
                captainCandidates = null;
            }
            dialog.dismiss();
        }
    }

    private class RowLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Squad cards stop taking clicks while the picked player is shown in the squad;
            // RowClickListener turns them back on.
            for (CardSmall card : draftFragment.allCards)
                card.setClickable(false);

            pendingDialogShow = true;
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);

            // Preview the player in the squad while the dialog is hidden
            if (!captainMode) {
                // The row's player is copied into the target at once, so the squad's chemistry and
                // rating reflect it while the dialog is hidden.
                applyCardReplacement((CardSmall) v.findViewById(R.id.card), targetCard);
            }
            else {
                applyCardReplacement((CardSmall) v.findViewById(R.id.card), captainCandidates.get(rowIndex.get(((PlayerRow) v))));
            }
            dialog.hide();
            // Returning true consumes the long press, so no click, and therefore no real pick,
            // follows this release.
            return true;
        }
    }

    private void mapRowIndices() {
        Log.i("blah", "makeRowToIndexMapping: ");
        rowIndex = new HashMap<>();
        rowIndex.put(row1, 0);
        rowIndex.put(row2, 1);
        rowIndex.put(row3, 2);
        rowIndex.put(row4, 3);
        rowIndex.put(row5, 4);
    }

    private class RowTouchListener implements View.OnTouchListener {
        /**
         * The row's rectangle in parent coordinates, recorded on ACTION_DOWN and tested against on
         * ACTION_MOVE.
         */
        Rect touchBounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    v.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    // Rows 1, 3 and 5 use one background colour and rows 2 and 4 the other; this
                    // is restored on release.
                    if (v == row1 || v == row3 || v == row5) {
                        v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_1));
                    } else {
                        v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_2));
                    }

                    // Shows again the dialog a long press hid.
                    if (pendingDialogShow) {
                        pendingDialogShow = false;
                        dialog.show();
                    }

                    // This touch listener sees ACTION_UP before the row's own click handling, so
                    // in captain mode the candidate is cleared and marked before RowClickListener
                    // copies a tapped pick into it.
                    if (captainMode) {
                        if (rowIndex != null && rowIndex.get((PlayerRow) v) != null && captainCandidates.get(rowIndex.get((PlayerRow) v)) != null)
                            markLinkRed(captainCandidates.get(rowIndex.get((PlayerRow) v)));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // getX and getY are relative to the row, so adding its left and top puts the
                    // point in the same parent coordinates as touchBounds; the gold highlight then
                    // follows whether the finger is still inside the row.
                    if (touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        v.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    } else {
                        if (v == row1 || v == row3 || v == row5) {
                            v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_1));
                        } else {
                            v.setBackgroundColor(activity.getResources().getColor(R.color.choose_player_row_color_2));
                        }
                    }
                    break;
            }
            // Returning false lets the row's own click and long-click handling run after this
            // listener.
            return false;
        }
    }

    /**
     * Clears the card and colours its link marker red; the card must have an entry in
     * positionByCard.
     */
    private void markLinkRed(CardSmall card) {
        card.clearCard();
        draftFragment.positionController.positionByCard.get(card).setColor(activity.getResources().getColor(R.color.link_red));
    }
}
