/*
 * Shows one SBC pack card. Tapping the cover flips it over, the card's details fade in on a timed
 * schedule, diamond confetti may fall, and a save button ends the reveal. openPack binds the
 * static currentPlayer, builds the confetti emitter, starts the reveal and runs PackCardsTask.
 * That task, on the main thread, adds the card to the owned collection when isPremium is set and
 * refreshes any open lists. finishPack folds the static pendingCards into the shared duplicate
 * statistics in AppPreferences, saves the counts, resets the card and re-arms the cover. Other
 * screens share state with it through static fields, so currentPlayer must be set before the cover
 * is tapped.
 */
package com.synotor.fut17draft.sbc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.models.CardFilter;
import com.synotor.fut17draft.models.LeagueCard;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.customViews.DuplicatesRatingDialog;
import com.synotor.fut17draft.customViews.FlipAnimation;
import com.synotor.fut17draft.customViews.MyCardsLeaguesDialog;
import com.synotor.fut17draft.customViews.MyCardsNationsDialog;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog2;
import com.synotor.fut17draft.customViews.shapes.DiamondIcon;
import com.synotor.fut17draft.fragments.DuplicatesFragment;
import com.synotor.fut17draft.fragments.MyCardsFragment;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.squad.RarityAssets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * One instance keeps its inflated view when its view is recreated. The static fields below are how
 * other screens hand it a card and reach its cover and button text.
 */
public class SbcPackFragment extends Fragment {
    /**
     * Decides whether the revealed card joins the owned collection and its counters. It also
     * selects the longer 1300 ms stat delay and the NEW badge.
     */
    public static boolean isPremium;
    /**
     * The card being revealed, keyed by rating, color, id, nationId, leagueId, clubId and baseId.
     * Each of these keys is read without a null check.
     */
    public static HashMap<String, Object> currentPlayer;
    public static ImageView topCardCover;
    public static AutoResizeTextView saveButtonText;

    ImageLoader cardLoader;
    RarityAssets colorHelper;
    CardPriceCalculator ratingHelper;
    /**
     * Built by setupParticles only for cards that qualify and never cleared, so it can still hold
     * the emitter made for an earlier card.
     */
    com.github.jinatonic.confetti.ConfettiManager particleEmitter;
    List<Bitmap> particleBitmaps;
    ViewGroup particleParent;
    MainActivity activity;
    PercentRelativeLayout topCardArea;
    CardBig topCard;
    public PercentRelativeLayout saveButton;
    ImageView topCardNew;
    View rootView;
    /**
     * Set when a reveal starts and cleared by finishPack, which uses it to run the flip back only
     * once per reveal.
     */
    boolean isAnimating = false;

    /**
     * Cards waiting to be counted as duplicates, each needing id, rating and color.
     * processPendingCards consumes them and then swaps in a new empty list.
     */
    public static ArrayList<HashMap<String, Object>> pendingCards = new ArrayList<>();
    public static int selectedIndex = -1;
    public static String packType = "";
    public static boolean isPackOpened = false;

    /**
     * Reveal timings in milliseconds. animateReveal overwrites statsDelay on every reveal, so its
     * starting value only matters before the first one.
     */
    public static int revealDelay = 1750;
    public static int fadeDuration = 750;
    public static int statsDelay = 1083;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view setup run once per fragment instance. Later calls return the same
        // view and only refresh the action bar.
        if (rootView == null) {
            activity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_sbc_pack, container, false);
            initViews();
        }
        ((MainActivity)getActivity()).updateActionBar("SBC_PACK_FRAGMENT");
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // rootView is cached and reused across calls to onCreateView, so it has to be detached
        // from its old parent here; otherwise inflating it into a new container would fail because
        // a view can have only one parent.
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Must run after rootView is inflated, since every lookup below searches it.
     */
    private void initViews() {
        cardLoader = new ImageLoader((MainActivity) getActivity());
        colorHelper = new RarityAssets();
        ratingHelper = new CardPriceCalculator();

        topCardArea = (PercentRelativeLayout) rootView.findViewById(R.id.top_card_area);
        topCard = (CardBig) rootView.findViewById(R.id.top_card);
        topCardCover = (ImageView) rootView.findViewById(R.id.top_card_cover);
        saveButton = (PercentRelativeLayout) rootView.findViewById(R.id.save_button);
        saveButtonText = (AutoResizeTextView) rootView.findViewById(R.id.save_button_text);
        topCardNew = (ImageView) rootView.findViewById(R.id.top_card_new);

        // Each card detail starts invisible so animateReveal can fade it in. finishPack restores
        // these same zero alphas for the next pack.
        topCard.getRating_view().setAlpha(0);
        topCard.getPosition_view().setAlpha(0);
        topCard.getClub_view().setAlpha(0);
        topCard.getNation_view().setAlpha(0);
        topCard.getFace_view().setAlpha(0);
        topCard.getName_view().setAlpha(0);
        topCard.getAttributes_view().setAlpha(0);
        topCardNew.setAlpha(0);
        saveButton.setAlpha(0);

        // Only the cover starts out touchable. The card gets its click listener only once the
        // reveal has finished.
        topCardCover.setOnTouchListener(new CardTouchListener());
        saveButton.setOnTouchListener(new SaveButtonTouchListener());
    }

    private void setupParticles(String color) {
        // Screens with density 2 or less get diamonds of sizes 25 and 15, and below, half the
        // speeds used on denser screens, which get sizes 45 and 35.
        if (activity.getResources().getDisplayMetrics().density <= 2) {
            // Two sizes in each of the color's left and right confetti colors make four bitmaps.
            // The generator below relies on that count.
            particleBitmaps = Arrays.asList(
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiLeftColor(color)), 25),
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiRightColor(color)), 25),
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiLeftColor(color)), 15),
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiRightColor(color)), 15));
        } else {
            particleBitmaps = Arrays.asList(
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiLeftColor(color)), 45),
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiRightColor(color)), 45),
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiLeftColor(color)), 35),
                    DiamondIcon.createDiamondBitmap(getActivity().getResources().getColor(colorHelper.getConfettiRightColor(color)), 35));
        }

        com.github.jinatonic.confetti.ConfettoGenerator bitmapProvider = new com.github.jinatonic.confetti.ConfettoGenerator() {
            @Override
            public com.github.jinatonic.confetti.confetto.Confetto generateConfetto(Random random) {
                // nextInt(4) returns 0 to 3, one index per bitmap in the list.
                Bitmap bitmap = particleBitmaps.get(random.nextInt(4));
                return new com.github.jinatonic.confetti.confetto.BitmapConfetto(bitmap);
            }
        };

        particleParent = (ViewGroup) rootView;
        // Particles spawn along a line at y -5, just above the view, from x 0 to the view's width.
        // The width is read at call time, which comes after layout because the pack is opened by a
        // tap.
        com.github.jinatonic.confetti.ConfettiSource bounds = new com.github.jinatonic.confetti.ConfettiSource(0, -5, particleParent.getWidth(), -5);

        if (activity.getResources().getDisplayMetrics().density <= 2) {
            // An emission duration of Long.MAX_VALUE keeps the emitter going until
            // CardClickListener sets its rate to zero. Building it does not start it;
            // animateReveal does.
            particleEmitter = new com.github.jinatonic.confetti.ConfettiManager(getActivity(), bitmapProvider, bounds, particleParent)
                    .setEmissionDuration(Long.MAX_VALUE)
                    .setEmissionRate(20f)
                    .setVelocityX(25f, 150f)
                    .setVelocityY(350f, 10f)
                    .setInitialRotation(90, 120)
                    .setRotationalVelocity(90f, 120f);
        } else {
            particleEmitter = new com.github.jinatonic.confetti.ConfettiManager(getActivity(), bitmapProvider, bounds, particleParent)
                    .setEmissionDuration(Long.MAX_VALUE)
                    .setEmissionRate(20f)
                    .setVelocityX(50f, 300f)
                    .setVelocityY(700f, 20f)
                    .setInitialRotation(90, 120)
                    .setRotationalVelocity(90f, 120f);
        }
    }

    private void bindTopCard() {
        topCard.setCardFromPlayer(currentPlayer);
    }

    private void startCardAnimation(int startAngle, int endAngle) {
        // The two ints go to FlipAnimation unchanged, together with the cover and the card. The
        // animation itself runs on topCardArea rather than on either view.
        FlipAnimation animation = new FlipAnimation(topCardCover, topCard, startAngle, endAngle);
        // flip() is applied before starting only when the cover is already GONE, so the result
        // depends on the cover's visibility at this moment.
        if (topCardCover.getVisibility() == View.GONE) {
            animation.flip();
        }
        topCardArea.startAnimation(animation);
    }

    public void openPack() {
        // Removing the cover listener stops another tap from reopening the pack while it is shown.
        // finishPack puts the listener back 500 ms after it is called.
        topCardCover.setOnTouchListener(null);
        // finishPack clears the save button's listener, so it is attached again for this reveal.
        saveButton.setOnTouchListener(new SaveButtonTouchListener());
        bindTopCard();
        // Gold and rare_gold cards under 86 get no emitter, and every other card gets one here.
        // Example: an 85 rare_gold card skips this, while an 85 card of any other color builds
        // one.
        if (NumberUtils.toInt(currentPlayer.get("rating")) < 86 &&
                (currentPlayer.get("color").toString().equals("rare_gold") || currentPlayer.get("color").toString().equals("gold"))) {
        } else {
            setupParticles(currentPlayer.get("color").toString());
        }
        animateReveal();
        isAnimating = true;
        // The task changes shared static collections and refreshes the views in onPostExecute on
        // the main thread.
        new PackCardsTask().execute();
    }

    private void animateReveal() {
        // Worked timing with revealDelay 1750 and fadeDuration 750. Without premium, position and
        // nation start at 2450 ms, club at 3200, face at 3950, rating and attributes at 4700.
        // Premium shifts each of these by 600 ms.
        statsDelay = isPremium ? 1300 : 700;
        // The flip starts at once, while the card view itself is only made visible 975 ms in (1750
        // / 2 + 100).
        startCardAnimation(revealDelay, 100);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topCard.setVisibility(View.VISIBLE);
            }
        }, revealDelay / 2 + 100);
        if (isPremium) {
            // The NEW badge appears only on premium reveals, fading in over 500 ms once the reveal
            // delay has passed.
            topCardNew.animate().alpha(1).setStartDelay(revealDelay).setDuration(500).start();
        }
        topCard.getPosition_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay).setDuration(fadeDuration).start();
        topCard.getNation_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay).setDuration(fadeDuration).start();
        topCard.getClub_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay + fadeDuration).setDuration(fadeDuration).start();
        topCard.getFace_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay + fadeDuration * 2).setDuration(fadeDuration).start();

        // The particle check runs 300 ms after the reveal delay, at 2050 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // particles run for 86+ cards and for non-gold cards rated 75+
                if (NumberUtils.toInt(currentPlayer.get("rating")) >= 86 || !currentPlayer.get("color").toString().equals("rare_gold")
                        && !currentPlayer.get("color").toString().equals("gold")
                        && NumberUtils.toInt(currentPlayer.get("rating")) >= 75) {
                    // && binds tighter than ||, so this reads: rating >= 86, or (neither gold nor
                    // rare_gold and rating >= 75). A non-gold card under 75 gets an emitter built
                    // in openPack() but never started.
                    particleEmitter.animate();
                }
            }
        }, revealDelay + 300);
        // The name fades in with the face, except on screens whose zoom level is not 0 while the
        // network is connected. In that case it joins the last group with the rating.
        if (ScreenSize.zoomLevel == 0 || !MainActivity.isNetworkConnected) {
            topCard.getName_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay + fadeDuration * 2).setDuration(fadeDuration).start();
        } else {
            topCard.getName_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay + fadeDuration * 3).setDuration(fadeDuration).start();
        }
        topCard.getRating_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay + fadeDuration * 3).setDuration(fadeDuration).start();
        topCard.getAttributes_view().animate().alpha(1).setStartDelay(revealDelay + statsDelay + fadeDuration * 3).setDuration(fadeDuration).start();
        // The click listener arrives at revealDelay + statsDelay + four fades: 5450 ms without
        // premium and 6050 with it. That is when the fades started at three fades end, so the card
        // cannot be dismissed mid-reveal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topCard.setOnClickListener(new CardClickListener());
            }
        }, revealDelay + statsDelay + fadeDuration * 4);
    }

    public void finishPack(Boolean moveToSecondFragment) {
        // Pending duplicates are counted before the view reset and before the switch to the second
        // screen, which is posted 5 ms later.
        processPendingCards();
        topCard.setOnClickListener(null);
        saveButton.setOnTouchListener(null);
        // Only a reveal started by openPack is flipped back. Calling finishPack again without a
        // new reveal skips the flip.
        if (isAnimating) {
            isAnimating = false;
            startCardAnimation(101, 0);
        }
        topCardNew.setAlpha((float) 0);
        topCardArea.animate().alpha(1).setStartDelay(200).setDuration(200).start();
        saveButton.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        // After the 200 ms save-button fade, the stat alphas are zeroed, returning the card to the
        // state initViews set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topCard.getRating_view().setAlpha(0);
                topCard.getPosition_view().setAlpha(0);
                topCard.getClub_view().setAlpha(0);
                topCard.getNation_view().setAlpha(0);
                topCard.getFace_view().setAlpha(0);
                topCard.getName_view().setAlpha(0);
                topCard.getAttributes_view().setAlpha(0);
                saveButton.setVisibility(View.INVISIBLE);
            }
        }, 200);
        // The cover is re-armed 500 ms after finishPack is called, ready for the next pack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topCardCover.setOnTouchListener(new CardTouchListener());
            }
        }, 500);
        if (moveToSecondFragment) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.showFragment("SBC_SECOND_FRAGMENT");
                }
            }, 5);
        }
    }

    private void processPendingCards() {
        if (!pendingCards.isEmpty()) {
            // Every pending card adds to duplicatesOpened and duplicateValue. Only the first card
            // with a given id adds to duplicatePlayers, ratingGroups and packRarityGroups; a
            // repeat only raises its count. Example: two cards with id 5 give a count of 2 and one
            // list entry.
            for (HashMap<String, Object> card : pendingCards) {
                AppPreferences.duplicatesOpened++;
                String cardId = card.get("id").toString();
                int rating = NumberUtils.toInt(card.get("rating"));
                String color = card.get("color").toString();
                if (AppPreferences.duplicatesCount.get(cardId) != null) {
                    AppPreferences.duplicatesCount.put(cardId, AppPreferences.duplicatesCount.get(cardId) + 1);
                } else {
                    AppPreferences.duplicatesCount.put(cardId, 1);
                    AppPreferences.duplicatePlayers.add(card);
                    // higher ratings sit at lower indices
                    AppPreferences.ratingGroups.get(27 - (NumberUtils.toInt(card.get("rating")) - 72)).increment();
                    // A card rated 74 or lower goes to bucket 0 whatever its color. Above that,
                    // gold goes to 1, rare_gold to 2 and every other color to 3.
                    if (NumberUtils.toInt(card.get("rating")) <= 74) {
                        AppPreferences.packRarityGroups.get(0).increment();
                    } else {
                        if (color.equals("gold")) {
                            AppPreferences.packRarityGroups.get(1).increment();
                        } else if (color.equals("rare_gold")) {
                            AppPreferences.packRarityGroups.get(2).increment();
                        } else {
                            AppPreferences.packRarityGroups.get(3).increment();
                        }
                    }
                    com.synotor.fut17draft.customViews.DuplicatesBadge.refresh();
                }
                AppPreferences.duplicateValue += CardPriceCalculator.calculatePrice(rating, color);
            }
            // Only the per-id counts are written here, as Gson JSON; apply() saves them in the
            // background.
            AppPreferences.editor.putString("duplicates_count", new com.google.gson.Gson().toJson(AppPreferences.duplicatesCount));
            AppPreferences.editor.apply();
            // duplicatePlayers is re-sorted on the AsyncTask worker thread. sortPending ignores
            // the empty string argument.
            new SortPendingTask().execute("");
            // A fresh empty list means these cards are not counted again if finishPack runs once
            // more.
            pendingCards = new ArrayList<>();
        }
    }

    /**
     * Gives press feedback on the cover: it darkens while the finger is inside, and a release
     * inside its bounds opens the pack.
     */
    private class CardTouchListener implements View.OnTouchListener {
        Rect bounds;
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bounds are in parent coordinates, so each later touch point is shifted
                    // by the view's left and top before it is checked.
                    bounds = new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());
                    ((ImageView)v).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    // Returning true claims the gesture, so the view keeps receiving the move and
                    // up events.
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds != null && bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        openPack();
                    }
                    ((ImageView)v).setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds != null && !bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        ((ImageView)v).setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    } else {
                        ((ImageView)v).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    }
                    return true;
            }
            // Other actions are not consumed and leave the color filter as it is.
            return false;
        }
    }

    /**
     * Runs once after the reveal: the listener removes itself, confetti emission stops, the save
     * button fades in and the activity's reveal listener is told.
     */
    private class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // no emitter exists yet if the first revealed card had no particles
            if (particleEmitter != null) {
                // A zero emission rate stops new diamonds from being produced.
                particleEmitter.setEmissionRate(0.0f);
            }
            topCard.setOnClickListener(null);
            saveButton.setVisibility(View.VISIBLE);
            saveButton.animate().alpha(1.0f).setStartDelay(0).setDuration(200).start();
            MainActivity.revealListener.onReveal();
        }
    }

    /**
     * Handles presses like the cover does, but shows them by halving the button's alpha. A release
     * inside the bounds saves and moves to the second screen through finishPack(true).
     */
    private class SaveButtonTouchListener implements View.OnTouchListener {
        Rect bounds;
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(),v.getTop(),v.getRight(),v.getBottom());
                    saveButton.setAlpha(0.5f);
                    return true;
                case MotionEvent.ACTION_UP:
                    saveButton.setAlpha(1.0f);
                    if (bounds != null && bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        finishPack(true);
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds != null && !bounds.contains(v.getLeft()+(int)event.getX(),v.getTop()+(int)event.getY())) {
                        saveButton.setAlpha(1.0f);
                    } else {
                        saveButton.setAlpha(0.5f);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Sorts duplicatePlayers by falling rating off the main thread. Its other hooks do nothing.
     */
    private class SortPendingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... processingData) {
            return sortPending(processingData);
        }

        @Override
        protected void onPostExecute(String processingText) {
            onFinished(processingText);
        }

        @Override
        protected void onProgressUpdate(Integer... progressBarText) {
            onProgressHandler(progressBarText);
        }

        protected void onProgressHandler(Integer... progressBarText) {}

        protected void onFinished(String processingText) {
        }

        protected String sortPending(String... processingData) {
            Collections.sort(AppPreferences.duplicatePlayers, new SortRatingComparator());
            return "Done";
        }

        private class SortRatingComparator implements Comparator {
            public int compare(Object obj1, Object obj2) {
                return compareRatings((HashMap<String, Object>) obj1, (HashMap<String, Object>) obj2);
            }

            public int compareRatings(HashMap<String, Object> player_left, HashMap<String, Object> player_right) {
                // Comparing right to left gives descending order. For ratings 80 and 90, compare
                // returns a positive number, so the 80 card sorts after the 90 card.
                return (Integer.valueOf(NumberUtils.toInt(player_right.get("rating")))).compareTo(Integer.valueOf(NumberUtils.toInt(player_left.get("rating"))));
            }
        }
    }

    /**
     * doInBackground does no work. Every list and counter change and every view refresh happens in
     * onPostExecute on the main thread, after openPack has scheduled the reveal.
     */
    private class PackCardsTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... processingData) {
            return "Done";
        }

        @Override
        protected void onPostExecute(String processingText) {
            processCards();
            onFinished(processingText);
        }

        @Override
        protected void onProgressUpdate(Integer... progressBarText) {
            onProgressHandler(progressBarText);
        }

        protected void onProgressHandler(Integer... progressBarText) {}

        protected void onFinished(String processingText) {
            refreshTeamViews();
            refreshStatViews();
        }

        protected String processCards(String... processingData) {
            // Only premium cards join the owned collection and its nation, league, rarity, club
            // and color counters. The sorts below run in either case.
            if (isPremium) {
                CardCollection.myPlayersIds.add(currentPlayer.get("id").toString());
                CardCollection.ownedCards.add(currentPlayer);
                // Every nation filter whose id matches is incremented, since the loop does not
                // stop at the first match. The league loop below works the same way.
                for (CardFilter nation_card : AppPreferences.nations) {
                    if (nation_card.getId() == NumberUtils.toInt(currentPlayer.get("nationId"))) {
                        nation_card.increment();
                    }
                }
                for (LeagueCard league_card : AppPreferences.leagues) {
                    if (league_card.getId() == NumberUtils.toInt(currentPlayer.get("leagueId"))) {
                        league_card.increment();
                    }
                }
                // Uses the same rarity buckets as the duplicate counts, here applied to
                // rarityGroups.
                if (NumberUtils.toInt(currentPlayer.get("rating")) <= 74) {
                    AppPreferences.rarityGroups.get(0).increment();
                } else {
                    if (currentPlayer.get("color").equals("gold")) {
                        AppPreferences.rarityGroups.get(1).increment();
                    } else if (currentPlayer.get("color").equals("rare_gold")) {
                        AppPreferences.rarityGroups.get(2).increment();
                    } else {
                        AppPreferences.rarityGroups.get(3).increment();
                    }
                }
                updateCounts(currentPlayer);
            }

            // ownedCards gets the same descending-rating order as the duplicates list. Nations and
            // leagues use the comparators defined in AppPreferences.
            Collections.sort(CardCollection.ownedCards, new PackCardsRatingComparator());
            Collections.sort(AppPreferences.nations, new AppPreferences.NationComparator());
            Collections.sort(AppPreferences.leagues, new AppPreferences.LeagueComparator());
            return "Done";
        }

        private class PackCardsRatingComparator implements Comparator {
            public int compare(Object obj1, Object obj2) {
                return compareRatings((HashMap<String, Object>) obj1, (HashMap<String, Object>) obj2);
            }

            public int compareRatings(HashMap<String, Object> player_left, HashMap<String, Object> player_right) {
                return (Integer.valueOf(NumberUtils.toInt(player_right.get("rating")))).compareTo(Integer.valueOf(NumberUtils.toInt(player_left.get("rating"))));
            }
        }

        /**
         * Adds one to the card's league count and to its club's and color's card counts.
         * players_count grows only for a baseId that is in the base-id set but not yet in the
         * matching counted set.
         */
        private void updateCounts(HashMap<String, Object> player) {
            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));
            int clubId = NumberUtils.toInt(player.get("clubId"));
            int baseId = NumberUtils.toInt(player.get("baseId"));
            String color = player.get("color").toString();
            // leagueStats, clubStats, clubBaseIds, colorStats and colorBaseIds must already have
            // entries for this card's ids and color. Only the counted-id sets are created on
            // demand.
            int oldCount = (int) AppPreferences.leagueStats.get(leagueId).get("count");
            AppPreferences.leagueStats.get(leagueId).put("count", oldCount + 1);
            oldCount = (int) AppPreferences.clubStats.get(clubId).get("cards_count");
            AppPreferences.clubStats.get(clubId).put("cards_count", oldCount + 1);
            if (AppPreferences.clubCountedIds.get(clubId) == null) {
                AppPreferences.clubCountedIds.put(clubId, new HashSet<Integer>());
            }
            // Example: baseId 7 in clubBaseIds but not in clubCountedIds raises players_count once
            // and records 7. A second card with baseId 7 for that club then adds only to
            // cards_count.
            if (AppPreferences.clubBaseIds.get(clubId).contains(baseId) && !AppPreferences.clubCountedIds.get(clubId).contains(baseId)) {
                oldCount = (int) AppPreferences.clubStats.get(clubId).get("players_count");
                AppPreferences.clubStats.get(clubId).put("players_count", oldCount + 1);
                AppPreferences.clubBaseIds.get(clubId).add(baseId);
                AppPreferences.clubCountedIds.get(clubId).add(baseId);
            }
            oldCount = (int) AppPreferences.colorStats.get(color).get("cards_count");
            AppPreferences.colorStats.get(color).put("cards_count", oldCount + 1);
            if (AppPreferences.colorCountedIds.get(color) == null) {
                AppPreferences.colorCountedIds.put(color, new HashSet<Integer>());
            }
            if (AppPreferences.colorBaseIds.get(color).contains(baseId) && !AppPreferences.colorCountedIds.get(color).contains(baseId)) {
                oldCount = (int) AppPreferences.colorStats.get(color).get("players_count");
                AppPreferences.colorStats.get(color).put("players_count", oldCount + 1);
                AppPreferences.colorBaseIds.get(color).add(baseId);
                AppPreferences.colorCountedIds.get(color).add(baseId);
            }
        }

        /**
         * Each adapter is null until its screen exists, so only screens already created are
         * refreshed. typeButton1 alone guards all four type buttons.
         */
        private void refreshTeamViews() {
            if (MyCardsFragment.cardAdapter != null) MyCardsFragment.cardAdapter.notifyDataSetChanged();
            if (MyCardsNationsDialog.nationsAdapter != null) MyCardsNationsDialog.nationsAdapter.notifyDataSetChanged();
            if (MyCardsLeaguesDialog.leaguesAdapter != null) MyCardsLeaguesDialog.leaguesAdapter.notifyDataSetChanged();
            if (MyCardsTypesDialog2.typeButton1 != null) {
                MyCardsTypesDialog2.typeButton1.set(AppPreferences.rarityGroups.get(0));
                MyCardsTypesDialog2.typeButton2.set(AppPreferences.rarityGroups.get(1));
                MyCardsTypesDialog2.typeButton3.set(AppPreferences.rarityGroups.get(2));
                MyCardsTypesDialog2.typeButton4.set(AppPreferences.rarityGroups.get(3));
            }
        }

        /**
         * Refreshes the duplicate screens from packRarityGroups, which processPendingCards
         * updates. The same single typeButton1 check guards all four buttons.
         */
        private void refreshStatViews() {
            if (DuplicatesFragment.adapter != null) DuplicatesFragment.adapter.notifyDataSetChanged();
            if (DuplicatesRatingDialog.adapter != null) DuplicatesRatingDialog.adapter.notifyDataSetChanged();
            if (MyCardsTypesDialog.typeButton1 != null) {
                MyCardsTypesDialog.typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
                MyCardsTypesDialog.typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
                MyCardsTypesDialog.typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
                MyCardsTypesDialog.typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
            }
        }
    }
}
