/*
 * Runs the pack-opening screen. A touch on the pack cover builds a nine-card pack and flips the
 * cover to reveal the top card in timed stages. A tap on that card swaps it for the nine small
 * cards and an animated points total. openPack runs loadNewPlayers, the optional confetti setup
 * and animateReveal on the UI thread, while CardSaveTask folds the new cards into the collection
 * statistics and computes the pack score in the background, and FaceLoadTask fills in card faces
 * as they load. The next-pack button calls finishPack, which records duplicates, puts every view
 * back in its hidden state and, when asked, moves to another screen; pack contents, flags and
 * scores live in fields shared by the listeners and tasks, and collection state lives in
 * CardCollection and AppPreferences.
 */
package com.synotor.fut17draft.fragments;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.models.CardFilter;
import com.synotor.fut17draft.models.LeagueCard;
import com.synotor.fut17draft.data.CardCollection;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.customViews.CardBig;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.customViews.DuplicatesRatingDialog;
import com.synotor.fut17draft.customViews.ExpandCardDialog;
import com.synotor.fut17draft.customViews.FlipAnimation;
import com.synotor.fut17draft.customViews.MyCardsLeaguesDialog;
import com.synotor.fut17draft.customViews.MyCardsNationsDialog;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog;
import com.synotor.fut17draft.customViews.MyCardsTypesDialog2;
import com.synotor.fut17draft.customViews.ThreePacksDialog;
import com.synotor.fut17draft.customViews.shapes.DiamondIcon;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.utils.NumberUtils;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.CardPriceCalculator;
import com.synotor.fut17draft.squad.PackGenerator;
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
 * Keeps one inflated view for its whole life. The listeners and AsyncTasks below all read the same
 * newPlayers and newCardFlags lists that loadNewPlayers rebuilds for each pack.
 */
public class PackFragment extends android.support.v4.app.Fragment {

    /**
     * Player map shown on the big top card. Its rating and color are read throughout the reveal,
     * so it must be set before openPack runs.
     */
    public static HashMap<String, Object> currentPlayer;

    /**
     * packScore is filled by calculatePackScore on CardSaveTask's worker thread and later counted
     * up on screen. selectedCardIndex is the slot among the nine pack cards whose new/duplicate
     * flag governs the top card, so it must be 0 to 8 when animateReveal reads it.
     */
    public static int packScore = 0, selectedCardIndex = -1;
    public static String packType = "";
    /**
     * Timings in milliseconds for animateReveal. The cover flip lasts baseDelay, and each later
     * reveal stage is offset by multiples of animationDuration.
     */
    public static int baseDelay = 1750, animationDuration = 750;
    /**
     * Extra wait after the flip. animateReveal resets it to 1300 for a new top card or 700 for a
     * duplicate.
     */
    public static int bonusDelay = 1083;

    public static AutoResizeTextView nextPackButtonText, clickToShowPackText;
    public static ImageView topCardCover, bestPackBadge, bestPlayerBadge;
    public static PercentRelativeLayout nineCards;
    CardBig topCard;
    CardSmall card1, card2, card3, card4, card5, card6, card7, card8, card9;
    PercentRelativeLayout topCardArea;
    public PercentRelativeLayout nextPackButton;

    /**
     * Small cards in slot order card_1 to card_9. Index i here matches the same index in
     * newPlayers, newCardFlags and newBadges.
     */
    List<CardSmall> cards;
    ImageView topCardNewBadge, card1NewBadge, card2NewBadge, card3NewBadge, card4NewBadge, card5NewBadge, card6NewBadge, card7NewBadge, card8NewBadge, card9NewBadge;
    List<ImageView> newBadges;
    /**
     * One flag per pack slot, true when the card's id was not yet in CardCollection.myPlayersIds
     * at load time. Every loadNewPlayers call rebuilds it.
     */
    ArrayList<Boolean> newCardFlags;

    View rootView;
    RarityAssets colorHelper;
    CardPriceCalculator cardScorer;
    ImageLoader imageLoader;
    /**
     * Built only in setupParticleEffect, and only for cards that pass openPack's confetti test. It
     * emits until RevealClickListener drops its rate to zero.
     */
    com.github.jinatonic.confetti.ConfettiManager particleSystem;

    ViewGroup particleContainer;
    /**
     * Four diamond bitmaps, two sizes in each of the two confetti colors, picked at random for
     * each particle.
     */
    List<android.graphics.Bitmap> particleBitmaps;
    MainActivity mainActivity;

    /**
     * newPlayers holds the nine generated cards in slot order. duplicatePlayers collects the ones
     * already owned until processDuplicates consumes and replaces it.
     */
    public ArrayList<HashMap<String, Object>> newPlayers = new ArrayList<>(), duplicatePlayers = new ArrayList<>();
    Boolean packFlag = false;
    /**
     * bestPackBeaten is set by the background score calculation and read later by the reveal's
     * badge timer. packOpening marks that the cover has been flipped, so finishPack flips it back
     * only once per pack.
     */
    boolean bestPackBeaten = false, packOpening = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused. onDestroyView() detaches it from its old
        // parent so the same rootView can be returned again here.
        if (rootView == null) {
            mainActivity = (MainActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_pack, container, false);

            // Shown only when the view is first built, not on later returns to this fragment.
            new ExpandCardDialog().show((MainActivity) getActivity());

            // The loader, rarity helper and scorer are created with the view and kept for its
            // lifetime. FaceLoadTask uses imageLoader from a background thread.
            imageLoader = new ImageLoader((MainActivity) getActivity());
            colorHelper = new RarityAssets();
            cardScorer = new CardPriceCalculator();

            findViews();
        }

        // These steps run on every creation, since packType may have changed while the view was
        // cached.
        mainActivity.updateActionBar("PACK_FRAGMENT");
        setPackCover();
        // On first launch the pack opens by itself after one second. The cover's touch listener is
        // removed first so a tap cannot start a second opening, and finishPack does not re-arm it
        // while the flag is still set.
        if (MainActivity.isFirstLaunch) {
            topCardCover.setOnTouchListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPack();
                }
            }, 1000);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the cached view is detached here. Adding it to a new
        // container while still attached would throw.
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    /**
     * Looks up every widget once and collects the nine cards and their badges into parallel
     * fixed-size lists. It also wires the cover and next-pack touch handlers and makes every
     * revealable part fully transparent, so animateReveal can fade each one in.
     */
    private void findViews() {
        this.topCardArea = (PercentRelativeLayout) rootView.findViewById(R.id.top_card_area);
        this.topCard = (CardBig) rootView.findViewById(R.id.top_card);
        this.topCardCover = (ImageView) rootView.findViewById(R.id.top_card_cover);
        this.nextPackButton = (PercentRelativeLayout) rootView.findViewById(R.id.next_pack_button);
        this.nextPackButtonText = (AutoResizeTextView) rootView.findViewById(R.id.next_pack_button_text);
        this.clickToShowPackText = (AutoResizeTextView) rootView.findViewById(R.id.click_to_show_pack_text);
        this.bestPlayerBadge = (ImageView) rootView.findViewById(R.id.best_player_badge);
        this.bestPackBadge = (ImageView) rootView.findViewById(R.id.best_pack_badge);
        this.nineCards = (PercentRelativeLayout) rootView.findViewById(R.id.nine_cards);
        this.card1 = (CardSmall) rootView.findViewById(R.id.card_1);
        this.card2 = (CardSmall) rootView.findViewById(R.id.card_2);
        this.card3 = (CardSmall) rootView.findViewById(R.id.card_3);
        this.card4 = (CardSmall) rootView.findViewById(R.id.card_4);
        this.card5 = (CardSmall) rootView.findViewById(R.id.card_5);
        this.card6 = (CardSmall) rootView.findViewById(R.id.card_6);
        this.card7 = (CardSmall) rootView.findViewById(R.id.card_7);
        this.card8 = (CardSmall) rootView.findViewById(R.id.card_8);
        this.card9 = (CardSmall) rootView.findViewById(R.id.card_9);
        cards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9);
        this.topCardNewBadge = (ImageView) rootView.findViewById(R.id.top_card_new);
        this.card1NewBadge = (ImageView) rootView.findViewById(R.id.card_1_new);
        this.card2NewBadge = (ImageView) rootView.findViewById(R.id.card_2_new);
        this.card3NewBadge = (ImageView) rootView.findViewById(R.id.card_3_new);
        this.card4NewBadge = (ImageView) rootView.findViewById(R.id.card_4_new);
        this.card5NewBadge = (ImageView) rootView.findViewById(R.id.card_5_new);
        this.card6NewBadge = (ImageView) rootView.findViewById(R.id.card_6_new);
        this.card7NewBadge = (ImageView) rootView.findViewById(R.id.card_7_new);
        this.card8NewBadge = (ImageView) rootView.findViewById(R.id.card_8_new);
        this.card9NewBadge = (ImageView) rootView.findViewById(R.id.card_9_new);
        newBadges = Arrays.asList(card1NewBadge, card2NewBadge, card3NewBadge, card4NewBadge, card5NewBadge, card6NewBadge, card7NewBadge, card8NewBadge, card9NewBadge);

        topCardCover.setOnTouchListener(new PackCoverTouchListener());
        nextPackButton.setOnTouchListener(new NextPackTouchListener());
        // The top card stays unclickable until animateReveal arms RevealClickListener at the end
        // of its sequence.
        topCard.setOnClickListener(null);
        nextPackButtonText.setTypeface(MainActivity.typefaceRegular);
        clickToShowPackText.setTypeface(MainActivity.typefaceRegular);
        nineCards.setAlpha(0);
        topCard.getRating_view().setAlpha(0);
        topCard.getPosition_view().setAlpha(0);
        topCard.getClub_view().setAlpha(0f);
        topCard.getNation_view().setAlpha(0f);
        topCard.getFace_view().setAlpha(0f);
        topCard.getName_view().setAlpha(0);
        topCard.getAttributes_view().setAlpha(0);
        topCardNewBadge.setAlpha(0f);
        for (ImageView badge : newBadges)
            badge.setAlpha(0f);
        nextPackButton.setAlpha(0);
        clickToShowPackText.setAlpha(0);
        bestPlayerBadge.setAlpha(0f);
        bestPackBadge.setAlpha(0f);
    }

    /**
     * Prepares the confetti but does not start it. The two colors come from RarityAssets for the
     * card color, and particles spawn along a line just above the top edge spanning the root
     * view's width, so the view must already be laid out.
     */
    private void setupParticleEffect(String color) {
        int left_color = getActivity().getResources().getColor(colorHelper.getConfettiLeftColor(color));
        int right_color = getActivity().getResources().getColor(colorHelper.getConfettiRightColor(color));
        // Screens with density up to 2.0 get smaller diamonds (25 and 15 instead of 45 and 35).
        // Further down they also get half the velocities of denser screens, for example horizontal
        // speed 25 to 150 instead of 50 to 300.
        if (mainActivity.getResources().getDisplayMetrics().density <= 2.0)
            particleBitmaps = Arrays.asList(
                    DiamondIcon.createDiamondBitmap(left_color, 25),
                    DiamondIcon.createDiamondBitmap(right_color, 25),
                    DiamondIcon.createDiamondBitmap(left_color, 15),
                    DiamondIcon.createDiamondBitmap(right_color, 15));
        else
            particleBitmaps = Arrays.asList(
                    DiamondIcon.createDiamondBitmap(left_color, 45),
                    DiamondIcon.createDiamondBitmap(right_color, 45),
                    DiamondIcon.createDiamondBitmap(left_color, 35),
                    DiamondIcon.createDiamondBitmap(right_color, 35));

        com.github.jinatonic.confetti.ConfettoGenerator particleProvider = new com.github.jinatonic.confetti.ConfettoGenerator() {
            @Override
            public com.github.jinatonic.confetti.confetto.Confetto generateConfetto(Random rand) {
                // The index range 0 to 3 matches the four bitmaps built above.
                Bitmap bmp = particleBitmaps.get(rand.nextInt(4));
                return new com.github.jinatonic.confetti.confetto.BitmapConfetto(bmp);
            }
        };

        particleContainer = (ViewGroup) rootView;
        com.github.jinatonic.confetti.ConfettiSource spawnBounds = new com.github.jinatonic.confetti.ConfettiSource(0, -5, particleContainer.getWidth(), -5);

        // An emission duration of Long.MAX_VALUE keeps particles coming for as long as the
        // animation runs. RevealClickListener ends it by setting the rate to zero.
        if (mainActivity.getResources().getDisplayMetrics().density <= 2.0)
            particleSystem = new com.github.jinatonic.confetti.ConfettiManager(getActivity(), particleProvider, spawnBounds, particleContainer)
            .setEmissionDuration(Long.MAX_VALUE)
            .setEmissionRate(20f)
            .setVelocityX(25f, 150f)
            .setVelocityY(350f, 10f)
            .setInitialRotation(90, 120)
            .setRotationalVelocity(90f, 120f);
        else
            particleSystem = new com.github.jinatonic.confetti.ConfettiManager(getActivity(), particleProvider, spawnBounds, particleContainer)
            .setEmissionDuration(Long.MAX_VALUE)
            .setEmissionRate(20f)
            .setVelocityX(50f, 300f)
            .setVelocityY(700f, 20f)
            .setInitialRotation(90, 120)
            .setRotationalVelocity(90f, 120f);
    }

    /**
     * Generates a fresh pack, fills each small card without its face, and sorts the slots into new
     * and duplicate before saving the owned id collection.
     */
    private void loadNewPlayers() {

        newPlayers = (new PackGenerator()).generatePack();
        duplicatePlayers = new ArrayList<>();

        topCard.setCardFromPlayer(currentPlayer);

        newCardFlags = new ArrayList<Boolean>();
        // Assumes the generated pack has at least nine entries. An id is added to myPlayersIds as
        // soon as it is seen, so if the same id appears in slots 2 and 5, slot 2 is flagged new
        // and slot 5 is a duplicate.
        for (int i=0; i<9; i++) {
            cards.get(i).setCardFromPlayerNoFace(newPlayers.get(i));
            if (!CardCollection.myPlayersIds.contains(newPlayers.get(i).get("id").toString())) {
                newCardFlags.add(true);
                CardCollection.myPlayersIds.add(newPlayers.get(i).get("id").toString());
            }
            else {
                newCardFlags.add(false);
                duplicatePlayers.add(newPlayers.get(i));
            }
        }
        // The updated id collection is stored as JSON under my_players_ids, so ownership persists
        // across launches.
        AppPreferences.editor.putString("my_players_ids", (new com.google.gson.Gson()).toJson(CardCollection.myPlayersIds));
        AppPreferences.editor.apply();

        // Faces load in the background and are applied slot by slot, so the cards first appear
        // without pictures.
        new FaceLoadTask().execute();
    }

    /**
     * Schedules the whole top-card reveal at once as delayed alpha animations. For a new card
     * (bonusDelay 1300) the flip takes 1750 ms, position and nation start at 3050, club at 3800,
     * face at 4550, rating and attributes at 5300, and the tap handler is armed at 6050. For a
     * duplicate (700) every stage after the flip starts 600 ms earlier.
     */
    private void animateReveal() {

        if (newCardFlags.get(selectedCardIndex))
            bonusDelay = 1300;
        else
            bonusDelay = 700;

        // The flip runs for baseDelay with a rotation argument of 100. The card underneath becomes
        // visible near its midpoint, at 1750/2+100 = 975 ms.
        startCoverAnimation(baseDelay, 100);
        new Handler().postDelayed(new Runnable() {
            public void run() { topCard.setVisibility(View.VISIBLE); }
        }, baseDelay/2+100);

        // The NEW badge fades in as the flip ends, and only for a card not owned before.
        if (newCardFlags.get(selectedCardIndex))
            topCardNewBadge.animate().alpha(1).setStartDelay(baseDelay).setDuration(500).start();

        topCard.getPosition_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay).setDuration(animationDuration).start();

        topCard.getNation_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay).setDuration(animationDuration).start();
        topCard.getClub_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration).setDuration(animationDuration).start();
        topCard.getFace_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 2).setDuration(animationDuration).start();

        // This test is stricter than the one in openPack because non-gold cards also need 75+, so
        // particleSystem has always been built when animate() is reached. Example: a 78 rare_gold
        // card passes neither test, while a 78 non-gold card passes both.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (NumberUtils.toInt(currentPlayer.get("rating")) >= 86 || (!currentPlayer.get("color").toString().equals("rare_gold") && !currentPlayer.get("color").toString().equals("gold") && NumberUtils.toInt(currentPlayer.get("rating")) >= 75))
                    particleSystem.animate();
            }
        }, baseDelay + 300);

        // With zoom level 0 or no network, the name fades in together with the face, one stage
        // earlier. Otherwise it waits for the rating stage.
        if (ScreenSize.zoomLevel == 0 || !MainActivity.isNetworkConnected) {
            topCard.getName_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 2).setDuration(animationDuration).start();
        }
        else {
            topCard.getName_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 3).setDuration(animationDuration).start();
        }
        topCard.getRating_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 3).setDuration(animationDuration).start();
        topCard.getAttributes_view().animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 3).setDuration(animationDuration).start();

        // Compares against index 0 of ownedCards, which CardSaveTask keeps sorted highest rating
        // first. This check runs before this pack's CardSaveTask is started, so it sees the
        // collection as it was after the previous pack. The badge is skipped until more than 20
        // cards are owned.
        if (CardCollection.ownedCards.size() > 20 && (NumberUtils.toInt(currentPlayer.get("rating")) >NumberUtils.toInt(CardCollection.ownedCards.get(0).get("rating"))))
            bestPlayerBadge.animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 3).setDuration(animationDuration).start();

        // The tap handler is armed only after the last fade has finished (the stage-three start
        // plus one animationDuration), so the reveal cannot be cut short midway.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                topCard.setOnClickListener(new RevealClickListener());
            }
        }, baseDelay + bonusDelay + animationDuration * 4);

        clickToShowPackText.animate().alpha(1).setStartDelay(baseDelay + bonusDelay + animationDuration * 4).setDuration(200).start();
    }

    /**
     * Entry point for opening, reached from a cover tap or the first-launch timer. The cover
     * listener is removed first so repeated taps during the animation cannot start a second pack.
     */
    public void openPack() {

        topCardCover.setOnTouchListener(null);

        loadNewPlayers();

        // Confetti is only prepared for 86+ rated or non-gold cards
        if (NumberUtils.toInt(currentPlayer.get("rating")) >= 86 || (!currentPlayer.get("color").toString().equals("rare_gold") && !currentPlayer.get("color").toString().equals("gold")))
            setupParticleEffect(currentPlayer.get("color").toString());
        animateReveal();

        // Marks the cover as flipped so finishPack flips it back. CardSaveTask is started last,
        // after loadNewPlayers has filled the newPlayers and newCardFlags it reads.
        packOpening = true;
        new CardSaveTask().execute();
    }

    /**
     * Ends the current pack. It records duplicates, disables every handler, flips and fades the
     * screen back to its starting state, and optionally moves to another screen.
     */
    public void finishPack(Boolean goToSimDraft) {

        // Runs before anything is reset, while duplicatePlayers still holds this pack's
        // duplicates.
        processDuplicates();

        clickToShowPackText.setAlpha(0);
        topCard.setOnClickListener(null);
        nextPackButton.setOnTouchListener(null);
        for (CardSmall card : cards)
            card.setOnClickListener(null);
        if (packOpening) {
            packOpening = false;
            // Flips back within 101 ms with rotation 0, so the cover shows again almost at once.
            startCoverAnimation(101, 0);
        }
        nineCards.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        topCardNewBadge.setAlpha(0f);
        for (ImageView badge : newBadges)
            badge.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        topCardArea.animate().alpha(1).setStartDelay(200).setDuration(200).start();
        nextPackButton.animate().alpha(0).setStartDelay(0).setDuration(200).start();
        MainActivity.packScoreText.setText("");
        MainActivity.packScoreText.setVisibility(View.INVISIBLE);
        // After the 200 ms fades finish, the cards are cleared and every top-card part is set back
        // to transparent, matching what findViews sets up. The next animateReveal then starts from
        // zero alpha.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (CardSmall card : cards)
                    card.clearCard();
                topCard.getRating_view().setAlpha(0);
                topCard.getPosition_view().setAlpha(0);
                topCard.getClub_view().setAlpha(0f);
                topCard.getNation_view().setAlpha(0f);
                topCard.getFace_view().setAlpha(0f);
                topCard.getName_view().setAlpha(0);
                topCard.getAttributes_view().setAlpha(0);
                nextPackButton.setVisibility(View.INVISIBLE);
                nineCards.setVisibility(View.INVISIBLE);
            }
        }, 200);
        // The cover becomes tappable again after 500 ms, except on first launch, where opening
        // stays automatic.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!MainActivity.isFirstLaunch)
                    topCardCover.setOnTouchListener(new PackCoverTouchListener());
            }
        }, 500);

        bestPackBeaten = false;
        bestPlayerBadge.setAlpha(0f);
        bestPackBadge.setAlpha(0f);

        // On first launch the flag is cleared here and the store is shown. Otherwise the draft
        // screen is shown with its three-pack dialog.
        if (goToSimDraft)
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!MainActivity.isFirstLaunch) {
                        SimDraftFragment.redrawOnResume = false;
                        mainActivity.showFragment("SIMDRAFT_FRAGMENT");
                        ThreePacksDialog.dialog.show();
                    } else {
                        MainActivity.isFirstLaunch = false;
                        mainActivity.showFragment("STORE_FRAGMENT");
                    }
                }
            }, 5);
    }

    /**
     * Animates the whole top-card area with a FlipAnimation between the cover and the card. If the
     * cover is already GONE, flip() is called on the animation before it starts. Both openPack's
     * reveal and finishPack's reset come through here.
     */
    private void startCoverAnimation(int duration, int rotationAngle) {
        FlipAnimation flipAnimation = new FlipAnimation(topCardCover, topCard, duration, rotationAngle);
        if (topCardCover.getVisibility() == View.GONE)
            flipAnimation.flip();
        topCardArea.startAnimation(flipAnimation);
    }

    /**
     * Updates duplicate statistics for each duplicate in the current pack. It then saves the
     * per-id counts, re-sorts the stored duplicate list in the background, and empties
     * duplicatePlayers so a second call adds nothing.
     */
    private void processDuplicates() {

        if (!duplicatePlayers.isEmpty()) {

            for (HashMap<String, Object> p : duplicatePlayers) {

                // The total duplicate count, and duplicateValue further down, grow for every
                // duplicate copy, including ids already seen as duplicates before.
                AppPreferences.duplicateCount += 1;
                String id = p.get("id").toString();
                int r = NumberUtils.toInt(p.get("rating"));
                String c = p.get("color").toString();

                // A repeat duplicate only raises its per-id count. The first duplicate of an id
                // also joins the stored duplicate list and the rating and rarity groups.
                if (AppPreferences.duplicatesCount.get(id) != null) {
                    int previous_count = AppPreferences.duplicatesCount.get(id);
                    AppPreferences.duplicatesCount.put(id, previous_count + 1);
                }
                else {
                    AppPreferences.duplicatesCount.put(id, 1);
                    AppPreferences.duplicatePlayers.add(p);
                    // Rating entries run from 99 downwards
                    AppPreferences.ratingGroups.get(27 - (NumberUtils.toInt(p.get("rating"))-72)).increment();
                    // Every card rated 74 or lower goes to rarity group 0 whatever its color.
                    // Above that, gold goes to 1, rare_gold to 2 and any other color to 3. In the
                    // rating group above, index 27-(rating-72) equals 99-rating, so an 85 lands at
                    // index 14.
                    if (NumberUtils.toInt(p.get("rating")) <= 74)
                        AppPreferences.packRarityGroups.get(0).increment();
                    else {
                        if (c.equals("gold"))
                            AppPreferences.packRarityGroups.get(1).increment();
                        else if (c.equals("rare_gold"))
                            AppPreferences.packRarityGroups.get(2).increment();
                        else
                            AppPreferences.packRarityGroups.get(3).increment();
                    }
                    // Refreshes the duplicate lists and type buttons that have been created, so
                    // they show the new totals.
                    refreshBadgeViews();
                }

                AppPreferences.duplicateValue += CardPriceCalculator.calculatePrice(r, c);

            }

            AppPreferences.editor.putString("duplicates_count", (new com.google.gson.Gson()).toJson(AppPreferences.duplicatesCount));
            AppPreferences.editor.apply();

            // The stored duplicate list is re-sorted highest rating first, off the UI thread.
            new DuplicateSortTask().execute("");

            duplicatePlayers = new ArrayList<HashMap<String, Object>>();
        }
    }

    /**
     * Notifies the card, nation and league adapters and resets the four type buttons from
     * rarityGroups, each only if its screen has been created. The reveal tap calls it so those
     * screens show the counts that CardSaveTask updates.
     */
    private void refreshMilestoneViews() {
        if (MyCardsFragment.cardAdapter != null)
            MyCardsFragment.cardAdapter.notifyDataSetChanged();
        if (MyCardsNationsDialog.nationsAdapter != null)
            MyCardsNationsDialog.nationsAdapter.notifyDataSetChanged();
        if (MyCardsLeaguesDialog.leaguesAdapter!=null)
            MyCardsLeaguesDialog.leaguesAdapter.notifyDataSetChanged();
        if (MyCardsTypesDialog2.typeButton1!=null) {
            MyCardsTypesDialog2.typeButton1.set(AppPreferences.rarityGroups.get(0));
            MyCardsTypesDialog2.typeButton2.set(AppPreferences.rarityGroups.get(1));
            MyCardsTypesDialog2.typeButton3.set(AppPreferences.rarityGroups.get(2));
            MyCardsTypesDialog2.typeButton4.set(AppPreferences.rarityGroups.get(3));
        }
    }

    /**
     * Does the same for the duplicate screens, using packRarityGroups and setNoTotal instead of
     * rarityGroups.
     */
    private void refreshBadgeViews() {
        if (DuplicatesFragment.adapter != null)
            DuplicatesFragment.adapter.notifyDataSetChanged();
        if (DuplicatesRatingDialog.adapter!=null)
            DuplicatesRatingDialog.adapter.notifyDataSetChanged();
        if (MyCardsTypesDialog.typeButton1!=null) {
            MyCardsTypesDialog.typeButton1.setNoTotal(AppPreferences.packRarityGroups.get(0));
            MyCardsTypesDialog.typeButton2.setNoTotal(AppPreferences.packRarityGroups.get(1));
            MyCardsTypesDialog.typeButton3.setNoTotal(AppPreferences.packRarityGroups.get(2));
            MyCardsTypesDialog.typeButton4.setNoTotal(AppPreferences.packRarityGroups.get(3));
        }
    }

    /**
     * Scores the nine cards on CardSaveTask's worker thread: a base of 10 plus each card's
     * ratingScores entry, doubled for non-gold cards rated 75 or more. If that entry were 4 for a
     * rating of 80, an 80 rare_gold card would add 4 and an 80 non-gold card would add 8. A score
     * above the stored best is saved at once and sets bestPackBeaten.
     */
    private void calculatePackScore() {

        int best = AppPreferences.prefs.getInt("BEST_PACK_SCORE", 0);
        packScore = 10;

        for (HashMap<String, Object> p : newPlayers) {

            // Special cards rated 75+ count double
            if (!(p.get("color").equals("gold") || p.get("color").equals("rare_gold")) && NumberUtils.toInt(p.get("rating")) >= 75)
                packScore += 2*AppPreferences.ratingScores.get(NumberUtils.toInt(p.get("rating")));
            else
                packScore += AppPreferences.ratingScores.get(NumberUtils.toInt(p.get("rating")));

        }

        Log.i("blah", "PACK: " + packScore + "   BEST: " + best);

        // A tie with the stored best does not count as beaten.
        if (packScore > best) {
            bestPackBeaten = true;
            AppPreferences.editor.putInt("BEST_PACK_SCORE", packScore);
            AppPreferences.editor.apply();
        }

    }

    /**
     * Reads, increments and writes back the persistent pack counter. It is called once for each
     * reveal tap.
     */
    private void incrementPacksOpened() {
        int numOfPacksOpened = AppPreferences.prefs.getInt("NUM_OF_PACKS_OPENED", 0);
        numOfPacksOpened += 1;
        AppPreferences.editor.putInt("NUM_OF_PACKS_OPENED", numOfPacksOpened);
        AppPreferences.editor.apply();
    }


    /**
     * Background pass that adds each new card to the owned collection and to its nation, league
     * and rarity counters and its league, club and color statistics. It then computes the pack
     * score and re-sorts the owned cards, nations and leagues. Only slots flagged new are recorded
     * here; processDuplicates handles the duplicates later.
     */
    private class CardSaveTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {}

        protected String doInBackground(String... activity) {

            for (int i=0; i<9; i++) {
                if (newCardFlags.get(i)) {
                    CardCollection.myPlayersIds.add(newPlayers.get(i).get("id").toString());
                    CardCollection.ownedCards.add(newPlayers.get(i));

                    // Each nation and league whose id matches the card's is incremented. Ids are
                    // compared as ints after NumberUtils.toInt.
                    for (CardFilter n : AppPreferences.nations ) {
                        if (n.getId() == NumberUtils.toInt(newPlayers.get(i).get("nationId")))
                            n.increment();
                    }

                    for (LeagueCard l : AppPreferences.leagues) {
                        if (l.getId() == NumberUtils.toInt(newPlayers.get(i).get("leagueId")))
                            l.increment();
                    }

                    // Uses the same buckets as packRarityGroups: 74 or lower to 0, then gold to 1,
                    // rare_gold to 2 and other colors to 3.
                    if (NumberUtils.toInt(newPlayers.get(i).get("rating")) <= 74)
                        AppPreferences.rarityGroups.get(0).increment();
                    else {
                        if (newPlayers.get(i).get("color").equals("gold"))
                            AppPreferences.rarityGroups.get(1).increment();
                        else if (newPlayers.get(i).get("color").equals("rare_gold"))
                            AppPreferences.rarityGroups.get(2).increment();
                        else
                            AppPreferences.rarityGroups.get(3).increment();
                    }
                    recordCard(newPlayers.get(i));
                }
            }

            calculatePackScore();

            // Sorting highest rating first keeps ownedCards.get(0) as the best owned card for the
            // best-player badge.
            Collections.sort(CardCollection.ownedCards, new RatingComparator());
            Collections.sort(AppPreferences.nations, new AppPreferences.NationComparator());
            Collections.sort(AppPreferences.leagues, new AppPreferences.LeagueComparator());

            return "Done";

        }

        protected void onProgressUpdate(Integer... i) { handleProgress(i); }
        /**
         * There is no completion callback. RevealClickListener reads packScore and bestPackBeaten
         * later on its own timers, not when this task ends.
         */
        protected void onPostExecute(String result) { handleResult(result); }
        protected void handleProgress(Integer... i) {}
        protected void handleResult(String result) {}

        /**
         * Raises the card counts per league, club and color. The players counts rise only the
         * first time a base id is met for a club or color: the id must already be in clubBaseIds
         * or colorBaseIds and not yet in the counted set, and once counted it goes into that set
         * so later copies skip it. leagueStats, clubStats, clubBaseIds, colorStats and
         * colorBaseIds must already hold entries for the card's ids and color; only the counted
         * sets are created on demand.
         */
        private void recordCard(HashMap<String, Object> player) {

            int leagueId = NumberUtils.toInt(player.get("leagueId"));
            int nationId = NumberUtils.toInt(player.get("nationId"));
            int clubId = NumberUtils.toInt(player.get("clubId"));
            int playerId = NumberUtils.toInt(player.get("baseId"));
            String color = player.get("color").toString();

            int old_count = (int) AppPreferences.leagueStats.get(leagueId).get("count");
            AppPreferences.leagueStats.get(leagueId).put("count", old_count+1);

            int old_clubCardsCount = (int) AppPreferences.clubStats.get(clubId).get("cards_count");
            AppPreferences.clubStats.get(clubId).put("cards_count", old_clubCardsCount+1);
            if (AppPreferences.clubCountedIds.get(clubId) == null)
                AppPreferences.clubCountedIds.put(clubId, new HashSet<Integer>());
            if (AppPreferences.clubBaseIds.get(clubId).contains(playerId) && !AppPreferences.clubCountedIds.get(clubId).contains(playerId)) {
                int old_clubPlayersCount = (int) AppPreferences.clubStats.get(clubId).get("players_count");
                AppPreferences.clubStats.get(clubId).put("players_count", old_clubPlayersCount+1);
                AppPreferences.clubBaseIds.get(clubId).add(playerId);
                AppPreferences.clubCountedIds.get(clubId).add(playerId);
            }

            old_count = (int)AppPreferences.colorStats.get(color).get("cards_count");
            AppPreferences.colorStats.get(color).put("cards_count", old_count+1);
            if (AppPreferences.colorCountedIds.get(color) == null)
                AppPreferences.colorCountedIds.put(color, new HashSet<Integer>());
            if (AppPreferences.colorBaseIds.get(color).contains(playerId) && !AppPreferences.colorCountedIds.get(color).contains(playerId)) {
                int old_typesCardsCount = (int)AppPreferences.colorStats.get(color).get("players_count");
                AppPreferences.colorStats.get(color).put("players_count", old_typesCardsCount+1);
                AppPreferences.colorBaseIds.get(color).add(playerId);
                AppPreferences.colorCountedIds.get(color).add(playerId);
            }

        }

        /**
         * Orders player maps by descending rating by comparing p2 to p1. Equal ratings compare as
         * 0, and Collections.sort is stable, so they keep their existing order.
         */
        private class RatingComparator implements Comparator {
            public int compare(Object o1, Object o2) { return compareByRating((HashMap<String, Object>) o1, (HashMap<String, Object>) o2); }
            public int compareByRating(HashMap<String, Object> p1, HashMap<String, Object> p2) {
                return Integer.valueOf(NumberUtils.toInt(p2.get("rating"))).compareTo(NumberUtils.toInt(p1.get("rating")));
            }
        }
    }

    /**
     * Sorts the stored duplicate list highest rating first off the UI thread, using the same
     * ordering as CardSaveTask's comparator.
     */
    private class DuplicateSortTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {}

        protected String doInBackground(String... activity) {
            Collections.sort(AppPreferences.duplicatePlayers, new RatingComparator());
            return "Done";
        }

        protected void onProgressUpdate(Integer... i) { handleProgress(i); }
        protected void onPostExecute(String result) { handleResult(result); }
        protected void handleProgress(Integer... i) {}
        protected void handleResult(String result) {}

        private class RatingComparator implements Comparator {
            public int compare(Object o1, Object o2) {
                return compareByRating((HashMap<String, Object>) o1, (HashMap<String, Object>) o2);
            }

            public int compareByRating(HashMap<String, Object> p1, HashMap<String, Object> p2) {
                return Integer.valueOf(NumberUtils.toInt(p2.get("rating"))).compareTo(NumberUtils.toInt(p1.get("rating")));
            }
        }
    }

    /**
     * Loads the nine face bitmaps in slot order on a worker thread and hands each one over through
     * publishProgress. setFaceBitmap therefore runs on the UI thread as each face arrives.
     */
    private class FaceLoadTask extends AsyncTask<String, Integer, String> {

        List<android.graphics.Bitmap> faceBitmaps;

        protected void onPreExecute() {
            // Fixed-size list of nine nulls. set() works on it, but add() would not.
            faceBitmaps = Arrays.asList(null, null, null, null, null, null, null, null, null);
        }

        protected String doInBackground(String... activity) {

            for (int i=0; i<9; i++) {
                // A special image URL takes precedence over the normal one. Either way the bitmap
                // is loaded under the name player_ plus the card id.
                if (newPlayers.get(i).get("playerSpecialImgUrl") != null)
                    faceBitmaps.set(i, imageLoader.loadBitmap(newPlayers.get(i).get("playerSpecialImgUrl").toString(), "player_" + newPlayers.get(i).get("id"), "Players"));
                else
                    faceBitmaps.set(i, imageLoader.loadBitmap(newPlayers.get(i).get("playerImgUrl").toString(), "player_" + newPlayers.get(i).get("id"), "Players"));
                publishProgress(i);
            }

            return "Done";
        }

        protected void onProgressUpdate(Integer... i) { applyFaceBitmap(i); }
        protected void onPostExecute(String result) { onFacesLoaded(result); }
        protected void applyFaceBitmap(Integer... i) {
            int index = i[0];
            cards.get(index).setFaceBitmap(faceBitmaps.get(index));
        }
        protected void onFacesLoaded(String result) {}

    }

    /**
     * Gives the cover a pressed state. On down it records the view's bounds in parent coordinates
     * and darkens the image by multiplying with grey 123. On move it stays dark only while the
     * finger is inside. On up it restores the tint and opens the pack if the release is inside.
     */
    private class PackCoverTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    ((ImageView)v).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    break;
                case MotionEvent.ACTION_UP: {
                    // Event coordinates are relative to the view, so adding getLeft and getTop
                    // puts them in the same parent coordinates as touchBounds. For example, with
                    // the view at left 100, a release at x 30 tests 130.
                    if (touchBounds != null)
                        if (touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                            openPack();
                    ((ImageView)v).setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchBounds != null)
                        if (!touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                            ((ImageView)v).setColorFilter(Color.rgb(255, 255, 255), PorterDuff.Mode.MULTIPLY);
                        else
                            ((ImageView)v).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    else
                        ((ImageView)v).setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                    break;
                }
                // Other actions are not consumed.
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Uses the same touch pattern for the next-pack button, with alpha 0.5 as the pressed look. A
     * release inside calls finishPack(true).
     */
    private class NextPackTouchListener implements View.OnTouchListener {

        Rect touchBounds;

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchBounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    nextPackButton.setAlpha(0.5f);
                    break;
                case MotionEvent.ACTION_UP: {
                    // Alpha is restored before finishPack, so its fade-out starts from full
                    // opacity.
                    nextPackButton.setAlpha(1.0f);
                    if (touchBounds!=null && touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                        finishPack(true);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchBounds != null)
                        if (!touchBounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY()))
                            nextPackButton.setAlpha(1.0f);
                        else
                            nextPackButton.setAlpha(0.5f);
                    else
                        nextPackButton.setAlpha(0.5f);
                    break;
                }
                default:
                    return false;
            }
            return true;
        }
    }

    /**
     * Handles a tap on the revealed top card. It stops the confetti, cross-fades from the top card
     * to the nine small cards with NEW badges on the new slots, and starts the score counter.
     */
    private class RevealClickListener implements View.OnClickListener {
        public void onClick(View v) {

            // Uses the same condition that started the confetti in animateReveal, so the rate is
            // cleared only on a manager that was started.
            if (NumberUtils.toInt(currentPlayer.get("rating")) >= 86 || (!currentPlayer.get("color").toString().equals("rare_gold") && !currentPlayer.get("color").toString().equals("gold") && NumberUtils.toInt(currentPlayer.get("rating")) >= 75))
                particleSystem.setEmissionRate(0f);

            topCard.setOnClickListener(null);
            clickToShowPackText.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            topCardArea.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            bestPlayerBadge.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            topCardNewBadge.animate().alpha(0).setStartDelay(0).setDuration(200).start();
            nineCards.animate().alpha(1).setStartDelay(200).setDuration(400).start();
            for (int i=0; i<9; i++)
                if (newCardFlags.get(i))
                    newBadges.get(i).animate().alpha(1).setStartDelay(200).setDuration(400).start();
            nextPackButton.setVisibility(View.VISIBLE);
            nineCards.setVisibility(View.VISIBLE);
            nextPackButton.animate().alpha(1).setStartDelay(200).setDuration(400).start();
            // The handlers and the top-card reset wait 600 ms, the 200 ms delay plus the 400 ms
            // fade, so the cards become clickable only once fully visible.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.totalCardsCount.updateCount();
                    nextPackButton.setOnTouchListener(new NextPackTouchListener());
                    for (CardSmall card : cards)
                        card.setOnClickListener(new CardClickListener());
                    topCard.clear();
                }
            }, 600);
            refreshMilestoneViews();
            // At 400 ms the points counter runs from 0 to packScore over 2000 ms with
            // deceleration. The best-pack badge follows when the count ends, but only if this pack
            // beat the stored best and more than 20 cards are owned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ValueAnimator va = new ValueAnimator();
                    va.setInterpolator(new DecelerateInterpolator());
                    va.setObjectValues(0, packScore);
                    va.setDuration(2000);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animator) {
                            MainActivity.packScoreText.setText((int)animator.getAnimatedValue() + " POINTS");
                        }
                    });
                    MainActivity.packScoreText.setText("");
                    MainActivity.packScoreText.setVisibility(View.VISIBLE);
                    va.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bestPackBeaten && CardCollection.ownedCards.size() > 20)
                                bestPackBadge.animate().alpha(1).setStartDelay(0).setDuration(200).start();
                        }
                    }, 2000);
                }
            }, 400);
            // The pack is counted when it is revealed, not when it is opened or finished.
            incrementPacksOpened();
        }
    }

    /**
     * Shows the tapped small card's player in the big card of MainActivity's shared dialog. The
     * dialog is sized to the dialog width and 98% of the dialog height, so a height of 1000
     * becomes 980.
     */
    private class CardClickListener implements View.OnClickListener {
        public void onClick(View v) {
            ((CardBig)MainActivity.loadingView.findViewById(R.id.card)).setCardFromPlayer(((CardSmall)v).getPlayer());
            MainActivity.alertDialog.show();
            MainActivity.alertDialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.98));
        }
    }

    /**
     * Chooses the cover image from the static packType. Any other value leaves the current image
     * in place, and the two special pack types share one drawable.
     */
    public void setPackCover() {

        Log.i("blah", "setPackCoverFromPackType: " + packType);

        switch (packType) {
            case "SILVER PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_silver_large);
                break;
            case "GOLD PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_gold_large);
                break;
            case "PREMIUM PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_premium_large);
                break;
            case "RATINGS REFRESH PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_ratings_refresh);
                break;
            case "TOTW PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_totw);
                break;
            case "TOTS PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_tots_large);
                break;
            case "PREMIUM STORE PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_premium_store);
                break;
            case "SPECIAL PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_special_large);
                break;
            case "SPECIAL STORE PACK":
                topCardCover.setImageResource(R.drawable.pack_cover_special_large);
                break;
            default:
                break;
        }
    }

}
