/*
 * Runs the confirmation step at the end of a trade and then applies the traded cards to the saved
 * collection. show builds a bottom-anchored dialog whose OK and cancel buttons send one-key JSON
 * messages through the activity's tradingFirstFragment. finishTrade credits the coin difference,
 * swaps the six card slots of TradingSecondFragment on screen, and starts a background task. That
 * task takes the left-slot cards out of the duplicate counters and adds the right-slot cards to
 * the collection. All card state lives in static fields of TradingSecondFragment, AppPreferences
 * and CardCollection, so the static methods work only while those slots are populated; the static
 * view fields are rebound by each show call.
 */
package com.synotor.fut17draft.customViews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.fragments.MyCardsFragment;
import com.synotor.fut17draft.trading.TradingSecondFragment;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class CompleteTradeDialog {

    /**
     * When true, pressing OK sends a finalize_trade message before the complete_trade_ok message;
     * it is read here and set elsewhere.
     */
    public static boolean finalizeOnOk = false;

    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    MainActivity activity;
    LayoutInflater inflater;
    View dialogView;
    PercentRelativeLayout okButton;
    PercentRelativeLayout cancelButton;

    public static AutoResizeTextView headerText;
    public static AutoResizeTextView okText;
    public static AutoResizeTextView cancelText;

    public static ImageView markLeft;
    public static ImageView markRight;

    /**
     * Set to true once OK is pressed; nothing in this class resets it.
     */
    public static boolean tradeCompleted = false;

    /**
     * Builds the dialog and returns it without displaying it, so the caller must call show on the
     * returned AlertDialog. Views are bound before create so the touch listeners sit on the
     * inflated layout the dialog will host.
     */
    public AlertDialog show(MainActivity a) {

        activity = a;

        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = a.getLayoutInflater();

        dialogView = inflater.inflate(R.layout.dialog_complete_trade, null);
        dialogBuilder.setView(dialogView);
        bindViews();

        dialog = dialogBuilder.create();

        // Only the two buttons can end the dialog; a tap outside it leaves the trade confirmation
        // open.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity plus a transparent window background let the custom layout sit at the
        // bottom edge with its own shape instead of the default dialog frame.
        wlp.gravity = Gravity.BOTTOM;
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setAttributes(wlp);

        Runtime.getRuntime().gc();

        return dialog;
    }

    /**
     * Overwrites the static text and mark views, so after a second show call these static fields
     * refer to the newest dialog's views.
     */
    private void bindViews() {

        headerText = (AutoResizeTextView) dialogView.findViewById(R.id.header_text);

        okText = (AutoResizeTextView) dialogView.findViewById(R.id.ok_text);
        okButton = (PercentRelativeLayout) dialogView.findViewById(R.id.ok_button);
        cancelText = (AutoResizeTextView) dialogView.findViewById(R.id.cancel_text);
        cancelButton = (PercentRelativeLayout) dialogView.findViewById(R.id.cancel_button);

        okButton.setOnTouchListener(new OkTouchListener());
        cancelButton.setOnTouchListener(new CancelTouchListener());

        markLeft = (ImageView) dialogView.findViewById(R.id.mark_left);
        markRight = (ImageView) dialogView.findViewById(R.id.mark_right);
    }

    /**
     * Marks the local side as accepted and notifies the other party; each message is a one-key
     * JSON object such as {"header":"complete_trade_ok"}.
     */
    private void handleOk() {
        markLeft.setImageDrawable(activity.getResources().getDrawable(R.drawable.green_tick));
        tradeCompleted = true;
        // finalize_trade is sent first, so the receiver gets it before the acceptance message.
        if (finalizeOnOk) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("header", "finalize_trade");
            activity.tradingFirstFragment.sendMessage(new Gson().toJson(hashMap));
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("header", "complete_trade_ok");
        activity.tradingFirstFragment.sendMessage(new Gson().toJson(hashMap));
    }

    /**
     * Shows the rejection and tells the other party at once, but closes the dialog only one second
     * later so the red cross and REJECTED header stay visible briefly.
     */
    private void handleCancel() {
        markLeft.setImageDrawable(activity.getResources().getDrawable(R.drawable.red_cross));
        headerText.setText("REJECTED");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed dismissal goes through TradingSecondFragment.completeTradeDialog
                // rather than this instance, so it closes whichever dialog that field holds when
                // the second has passed.
                TradingSecondFragment.completeTradeDialog.dismiss();
            }
        }, 1000);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("header", "complete_trade_cancel");
        activity.tradingFirstFragment.sendMessage(new Gson().toJson(hashMap));
    }

    /**
     * Runs the local side of a completed trade. The blocking view covers the screen for two
     * seconds, longer than the one-second card swap animation, while the update task runs;
     * afterwards the trading first fragment is shown and touch input is released.
     */
    public static void finishTrade(final MainActivity activity) {
        MainActivity.blockingView.setVisibility(View.VISIBLE);
        TradingSecondFragment.completeTradeDialog.dismiss();
        // The net coin change is the right side's coins minus the left side's; for example right
        // 500 and left 200 adds 300, while left 500 and right 200 passes -300.
        MainActivity.coins.addCoins(TradingSecondFragment.coinsButtonRight.coins - TradingSecondFragment.coinsButtonLeft.coins);
        animateCardsOut();
        DuplicatesUpdateTask duplicatesUpdateTask = new DuplicatesUpdateTask(activity);
        // The string argument is not read by the task; it only fills execute's varargs.
        duplicatesUpdateTask.execute("");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                activity.showFragment("TRADING_FIRST_FRAGMENT");
                MainActivity.blockingView.setVisibility(View.INVISIBLE);
            }
        },2000);
    }

    /**
     * Each left slot moves to the saved x of the matching right slot and each right slot to the
     * matching left one, so the six cards visibly swap sides over 1000 ms, all started together.
     */
    public static void animateCardsOut() {
        hideCards();
        ObjectAnimator outLeftAnim1 = ObjectAnimator.ofFloat(TradingSecondFragment.cardOutline1Left, "x", TradingSecondFragment.savedXRight1).setDuration(1000);
        ObjectAnimator outLeftAnim2 = ObjectAnimator.ofFloat(TradingSecondFragment.cardOutline2Left, "x", TradingSecondFragment.savedXRight2).setDuration(1000);
        ObjectAnimator outLeftAnim3 = ObjectAnimator.ofFloat(TradingSecondFragment.cardOutline3Left, "x", TradingSecondFragment.savedXRight3).setDuration(1000);
        ObjectAnimator outRightAnim1 = ObjectAnimator.ofFloat(TradingSecondFragment.cardOutline1Right, "x", TradingSecondFragment.savedXLeft1).setDuration(1000);
        ObjectAnimator outRightAnim2 = ObjectAnimator.ofFloat(TradingSecondFragment.cardOutline2Right, "x", TradingSecondFragment.savedXLeft2).setDuration(1000);
        ObjectAnimator outRightAnim3 = ObjectAnimator.ofFloat(TradingSecondFragment.cardOutline3Right, "x", TradingSecondFragment.savedXLeft3).setDuration(1000);
        AnimatorSet leftSet = new AnimatorSet();
        leftSet.playTogether(outLeftAnim1, outLeftAnim2, outLeftAnim3, outRightAnim1, outRightAnim2, outRightAnim3);
        leftSet.start();
    }

    /**
     * Hides the outline and delete views of all six slots so only the card faces travel during the
     * swap.
     */
    public static void hideCards() {
        TradingSecondFragment.cardOutline1Left.outlineView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline2Left.outlineView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline3Left.outlineView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline1Right.outlineView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline2Right.outlineView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline3Right.outlineView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline1Left.deleteView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline2Left.deleteView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline3Left.deleteView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline1Right.deleteView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline2Right.deleteView.setVisibility(View.INVISIBLE);
        TradingSecondFragment.cardOutline3Right.deleteView.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies the left-slot cards that hold a player to the duplicate bookkeeping. Each id must
     * already have an entry in AppPreferences.duplicatesCount, because its value is unboxed to
     * int; duplicateCount drops by one per card. When more than one copy was counted, the count is
     * lowered and the card is re-added to duplicatePlayers, its rating counter and value rebuilt
     * for the copies left: 3 copies at price 1000 become 2, and duplicateValue rises by 2 × 1000 =
     * 2000. With one copy the id's entry is set to null.
     */
    @SuppressWarnings("unchecked")
    public static void removeTradedDuplicates(MainActivity activity) {

        ArrayList<HashMap<String, Object>> soldCards = new ArrayList<>();
        if (TradingSecondFragment.cardOutline1Left.card.player != null)
            soldCards.add(TradingSecondFragment.cardOutline1Left.card.player);
        if (TradingSecondFragment.cardOutline2Left.card.player != null)
            soldCards.add(TradingSecondFragment.cardOutline2Left.card.player);
        if (TradingSecondFragment.cardOutline3Left.card.player != null)
            soldCards.add(TradingSecondFragment.cardOutline3Left.card.player);
        HashMap<String, Object> card;
        for (int i = 0; i < soldCards.size(); i++) {
            card = soldCards.get(i);
            String id = card.get("id").toString();
            int rating = NumberUtils.toInt(card.get("rating"));
            String color = card.get("color").toString();
            int cardCount = AppPreferences.duplicatesCount.get(id);
            AppPreferences.duplicateCount--;
            if (cardCount > 1) {
                AppPreferences.duplicatesCount.put(id, cardCount - 1);
                updateRatingCounter(card);
                AppPreferences.duplicateValue += (cardCount - 1)*CardPriceCalculator.calculatePrice(rating, color);
                AppPreferences.duplicatePlayers.add(card);
            } else {
                AppPreferences.duplicatesCount.put(id, null);
            }
        }
        // Only the duplicate counts are persisted here; apply writes them in the background. The
        // list is re-sorted because add appended at its end.
        AppPreferences.editor.putString("duplicates_count", new Gson().toJson(AppPreferences.duplicatesCount));
        AppPreferences.editor.apply();
        Collections.sort(AppPreferences.duplicatePlayers, new NumberUtils.CardRatingComparator());
    }

    /**
     * Applies the right-slot cards that hold a player; a card lacking an id or a color is skipped
     * before any counter changes. For a known id, the first repeat starts its duplicate count at 1
     * and enters duplicatePlayers and the rating counters once; later repeats only raise the
     * count.
     */
    @SuppressWarnings("unchecked")
    public static void addReceivedCards(MainActivity activity) {

        ArrayList<HashMap<String, Object>> receivedCards = new ArrayList<>();
        if (TradingSecondFragment.cardOutline1Right.card.player != null)
            receivedCards.add(TradingSecondFragment.cardOutline1Right.card.player);
        if (TradingSecondFragment.cardOutline2Right.card.player != null)
            receivedCards.add(TradingSecondFragment.cardOutline2Right.card.player);
        if (TradingSecondFragment.cardOutline3Right.card.player != null)
            receivedCards.add(TradingSecondFragment.cardOutline3Right.card.player);
        HashMap<String, Object> card;
        for (int i = 0; i < receivedCards.size(); i++) {
            card = receivedCards.get(i);
            if (card.get("id") == null || card.get("color") == null)
                continue;
            String id = card.get("id").toString();
            int rating = NumberUtils.toInt(card.get("rating"));
            String color = card.get("color").toString();
            // A new id joins the collection and its stats; a known id becomes a duplicate instead,
            // with duplicateCount and value rising by one card each time.
            if (!CardCollection.myPlayersIds.contains(id)) {
                CardCollection.myPlayersIds.add(id);
                CardCollection.ownedCards.add(card);
                updateCollectionStats(card);
            }
            else {
                AppPreferences.duplicateCount++;
                if (AppPreferences.duplicatesCount.get(id) != null)
                    AppPreferences.duplicatesCount.put(id, AppPreferences.duplicatesCount.get(id) + 1);
                else {
                    AppPreferences.duplicatesCount.put(id, 1);
                    AppPreferences.duplicatePlayers.add(card);
                    updateRatingCounter(card);
                }
                AppPreferences.duplicateValue += CardPriceCalculator.calculatePrice(rating, color);
            }
        }
        // Both the owned id list and the duplicate counts are saved, and both in-memory lists are
        // re-sorted by rating because new entries were appended.
        AppPreferences.editor.putString("my_players_ids", new Gson().toJson(CardCollection.myPlayersIds));
        AppPreferences.editor.putString("duplicates_count", new Gson().toJson(AppPreferences.duplicatesCount));
        AppPreferences.editor.apply();
        Collections.sort(AppPreferences.duplicatePlayers, new NumberUtils.CardRatingComparator());
        Collections.sort(CardCollection.ownedCards, new NumberUtils.CardRatingComparator());
    }

    /**
     * Increments one rating group and one pack rarity group per card; for example a gold card
     * rated 85 lands in rating index 14 and rarity group 1.
     */
    public static void updateRatingCounter(HashMap<String, Object> card) {
        int rating = NumberUtils.toInt(card.get("rating"));
        // ratings 72..99 map to indices 27..0
        if (rating >= 72 && rating <= 99)
            AppPreferences.ratingGroups.get(27-(rating-72)).increment();
        // Rating decides first: any card rated 74 or below counts in group 0 whatever its color,
        // so a rare_gold 74 goes to group 0, not 2. Above 74 the color must be present, since
        // equals is called on it, and colors other than gold and rare_gold fall to group 3.
        if (NumberUtils.toInt(card.get("rating")) <= 74)
            AppPreferences.packRarityGroups.get(0).increment();
        else if (card.get("color").equals("gold"))
            AppPreferences.packRarityGroups.get(1).increment();
        else if (card.get("color").equals("rare_gold"))
            AppPreferences.packRarityGroups.get(2).increment();
        else
            AppPreferences.packRarityGroups.get(3).increment();
    }

    /**
     * Pushes the counter values into the rating dialog adapter and the four type buttons, each
     * only if its view exists.
     */
    public static void refreshCounters() {

        if (DuplicatesRatingDialog.adapter != null)
            DuplicatesRatingDialog.adapter.notifyDataSetChanged();
        // Only typeButton1 is checked, so the four buttons are expected to exist together.
        if (MyCardsTypesDialog.typeButton1 != null) {
            MyCardsTypesDialog.typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
            MyCardsTypesDialog.typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
            MyCardsTypesDialog.typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
            MyCardsTypesDialog.typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
        }
    }

    /**
     * Adds one newly owned card to the league, club and color statistics; ids missing from these
     * maps are left out rather than created.
     */
    public static void updateCollectionStats(HashMap<String, Object> card) {

        int leagueId = NumberUtils.toInt(card.get("leagueId"));
        NumberUtils.toInt(card.get("nationId"));
        int clubId = NumberUtils.toInt(card.get("clubId"));
        int baseId = NumberUtils.toInt(card.get("baseId"));
        String color = card.get("color").toString();

        if (AppPreferences.leagueStats.get(leagueId) != null) {
            int currentCount = (Integer) AppPreferences.leagueStats.get(leagueId).get("count");
            AppPreferences.leagueStats.get(leagueId).put("count", currentCount + 1);
        }
        int currentClubCount;
        // A club counts only if it has both a stats entry and a base-id set. cards_count rises for
        // every card, while players_count rises once per distinct baseId: clubCountedIds remembers
        // each baseId already counted, so a second card of the same player in that club raises
        // cards_count only.
        if (AppPreferences.clubStats.get(clubId) != null && AppPreferences.clubBaseIds.get(clubId) != null) {
            currentClubCount = (Integer) AppPreferences.clubStats.get(clubId).get("cards_count");
            AppPreferences.clubStats.get(clubId).put("cards_count", currentClubCount + 1);
            if (AppPreferences.clubCountedIds.get(clubId) == null)
                AppPreferences.clubCountedIds.put(clubId, new HashSet<Integer>());
            // Only players listed in clubBaseIds for that club can add to players_count.
            if (AppPreferences.clubBaseIds.get(clubId).contains(baseId) && !AppPreferences.clubCountedIds.get(clubId).contains(baseId)) {
                currentClubCount = (Integer) AppPreferences.clubStats.get(clubId).get("players_count");
                AppPreferences.clubStats.get(clubId).put("players_count", currentClubCount+1);
                AppPreferences.clubBaseIds.get(clubId).add(baseId);
                AppPreferences.clubCountedIds.get(clubId).add(baseId);
            }
        }
        // Color statistics follow the same rule as clubs, keyed by the color string;
        // currentClubCount is reused here as a scratch variable.
        if (AppPreferences.colorStats.get(color) != null && AppPreferences.colorBaseIds.get(color) != null) {
            currentClubCount = (Integer) AppPreferences.colorStats.get(color).get("cards_count");
            AppPreferences.colorStats.get(color).put("cards_count", currentClubCount + 1);
            if (AppPreferences.colorCountedIds.get(color) == null)
                AppPreferences.colorCountedIds.put(color, new HashSet<Integer>());
            if (AppPreferences.colorBaseIds.get(color).contains(baseId) && !AppPreferences.colorCountedIds.get(color).contains(baseId)) {
                currentClubCount = (Integer) AppPreferences.colorStats.get(color).get("players_count");
                AppPreferences.colorStats.get(color).put("players_count", currentClubCount + 1);
                AppPreferences.colorBaseIds.get(color).add(baseId);
                AppPreferences.colorCountedIds.get(color).add(baseId);
            }
        }
    }

    /**
     * Performs the collection update off the main thread, then refreshes the UI on it.
     * doInBackground changes the shared static collections and preferences; onPostExecute, which
     * AsyncTask runs on the main thread, updates the total counter, the counter views and the card
     * list adapters.
     */
    private static class DuplicatesUpdateTask extends AsyncTask<String, Integer, String> {

        MainActivity activity;

        public DuplicatesUpdateTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            return runUpdates(params);
        }

        protected String runUpdates(String... params) {
            // Sold duplicates are removed before received cards are added: removal puts back the
            // value of the copies left, which must not yet include a received copy of the same card.
            removeTradedDuplicates(activity);
            addReceivedCards(activity);
            return "Done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            reportProgress(progress);
        }

        /**
         * Nothing in this task publishes progress, so this body has no work to do.
         */
        protected void reportProgress(Integer... progress) {

        }

        @Override
        protected void onPostExecute(String result) {
            onUpdatesDone(result);
        }

        /**
         * Adapters are checked for null because their fragments may not exist yet;
         * notifyDataSetChanged makes them redraw the re-sorted lists.
         */
        protected void onUpdatesDone(String result) {
            MainActivity.totalCardsCount.updateCount();
            refreshCounters();
            if (MyCardsFragment.cardAdapter != null)
                MyCardsFragment.cardAdapter.notifyDataSetChanged();
            if (DuplicatesFragment.adapter != null)
                DuplicatesFragment.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Gives the OK button pressed feedback and fires handleOk only for a release inside the
     * button. Bounds are taken on ACTION_DOWN in parent coordinates, and each event's local x and
     * y are shifted by getLeft and getTop to match. Example: a button at left 100, top 50, size
     * 200 by 80 has bounds (100,50,300,130); a release at local x 250 maps to 350, outside, so
     * nothing fires.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private class OkTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_ok_pressed));
                    okText.setTextColor(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_ok));
                    okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    if (bounds.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY()))
                        handleOk();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging off the button restores the normal look and dragging back on shows
                    // the pressed look again, matching what ACTION_UP will decide.
                    if (!bounds.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY())) {
                        okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_ok));
                        okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    else {
                        okButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_ok_pressed));
                        okText.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    break;
                // Other actions, including ACTION_CANCEL, return false and leave the look as it
                // was.
                default:
                    handled = false;
            }
            return handled;
        }
    }

    /**
     * Same press tracking as OkTouchListener, except that handleCancel runs before the normal look
     * is restored on release.
     */
    private class CancelTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean handled = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    cancelButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_cancel_pressed));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.gold));
                    break;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY()))
                        handleCancel();
                    cancelButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_cancel));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft()+(int)event.getX(), v.getTop()+(int)event.getY())) {
                        cancelButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_cancel));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    else {
                        cancelButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dialog_complete_trade_cancel_pressed));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    break;
                default:
                    handled = false;
            }
            return handled;
        }
    }

}
