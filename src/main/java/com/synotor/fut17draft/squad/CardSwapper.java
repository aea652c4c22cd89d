package com.synotor.fut17draft.squad;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.customViews.CardSmall;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.fragments.SquadBuilderFragment;
import com.synotor.fut17draft.sbc.SbcFragment;

import java.util.HashMap;

/**
 * Handles tap-to-swap between two cards for whichever fragment it was built with. Exactly one of
 * the three fragment fields is non-null, and that field picks the branch in each method. When the
 * draft and squad fields are both null, the SBC branch is taken.
 */
public class CardSwapper {
    MainActivity activity;
    DraftFragment draftFragment;
    SbcFragment sbcFragment;
    SquadBuilderFragment squadFragment;
    public CardSmall selectedCard = null;
    public boolean highlighted = false;
    Animation fadeOutAnimation;
    Animation fadeInAnimation;
    Toast hintToast;

    public CardSwapper(MainActivity activity, DraftFragment draftFragment) {
        this.activity = activity;
        this.draftFragment = draftFragment;
    }

    public CardSwapper(MainActivity activity, SquadBuilderFragment squadFragment) {
        this.activity = activity;
        this.squadFragment = squadFragment;
    }

    public CardSwapper(MainActivity activity, SbcFragment sbcFragment) {
        this.activity = activity;
        this.sbcFragment = sbcFragment;
    }

    /**
     * Swaps the player data between two cards, then recomputes the derived team state. It works
     * when either card holds no player.
     */
    public void swapCards(CardSmall firstCard, CardSmall secondCard) {
        if (hintToast != null) {hintToast.cancel();}
        // The first card's player is held here because setCardFromPlayer overwrites it before the
        // second card is filled.
        HashMap<String, Object> temp = firstCard.player;
        firstCard.setCardFromPlayer(secondCard.player);
        secondCard.setCardFromPlayer(temp);
        if (draftFragment != null) {
            draftFragment.teamManager.refreshAllChemistry();
            draftFragment.draftManager.recalculate();
            draftFragment.squadController.updateRating();
            // Each card is refreshed individually after the team-wide updates, so it is drawn
            // against its new slot.
            draftFragment.positionController.updateChemistryColor(firstCard);
            draftFragment.positionController.updateChemistryColor(secondCard);
        } else if (squadFragment != null) {
            SquadBuilderFragment.formationHelper.refreshAllChemistry();
            SquadBuilderFragment.chemistryHelper.recalculate();
            SquadBuilderFragment.statsHelper.updateRating();
            SquadBuilderFragment.cardLayoutHelper.updateChemistryColor(firstCard);
            SquadBuilderFragment.cardLayoutHelper.updateChemistryColor(secondCard);
        } else {
            SbcFragment.formationHelper.refreshAllChemistry();
            // For SBC, chemistry is recalculated before the chemistry display is updated.
            SbcFragment.squadCalculator.recalculate();
            SbcFragment.chemistryHelper.updateRating();
            SbcFragment.slotHelper.updateChemistryColor(firstCard);
            SbcFragment.slotHelper.updateChemistryColor(secondCard);
        }
    }

    /**
     * Marks a card as the swap source. It shows swap and delete for the squad and SBC fragments,
     * pulses the card's alpha, and sets the fragment's selection flag.
     */
    private void highlightCard(final CardSmall card) {
        if (squadFragment != null) {
            squadFragment.swapButton.setVisibility(View.VISIBLE);
            squadFragment.deleteButton.setVisibility(View.VISIBLE);
        } else if (sbcFragment != null) {
            sbcFragment.swapButton.setVisibility(View.VISIBLE);
            sbcFragment.deleteButton.setVisibility(View.VISIBLE);
        }
        // The two animations restart each other when they end, so the pulse between full and 0.3
        // alpha, half a second each way, runs until clearHighlight removes the listeners.
        fadeOutAnimation = new AlphaAnimation(1, 0.3f);
        fadeOutAnimation.setDuration(500);
        fadeInAnimation = new AlphaAnimation(0.3f, 1);
        fadeInAnimation.setDuration(500);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {card.startAnimation(fadeInAnimation);}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}});
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {card.startAnimation(fadeOutAnimation);}
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}});
        card.startAnimation(fadeOutAnimation);
        if (draftFragment != null) {
            draftFragment.emptySlotSelected = true;
        } else if (squadFragment != null) {
            squadFragment.swapMode = true;
        } else {
            sbcFragment.swapMode = true;
        }
        selectedCard = card;
    }

    /**
     * Acts only on ACTION_UP. Every other action returns false, so the event is not consumed.
     */
    public class CardTouchListener implements View.OnTouchListener {
        @Override public boolean onTouch(final View v, MotionEvent e) {
            switch(e.getAction()) {
                case MotionEvent.ACTION_UP:
                    // first tap selects a card, a tap on another card swaps the two
                    if (draftFragment != null ? !draftFragment.emptySlotSelected : squadFragment != null ? !squadFragment.swapMode : !sbcFragment.swapMode) {
                        highlightCard((CardSmall) v);
                        // The hint is shown at most once, tracked by a global flag.
                        if (!ScreenSize.swapHintShown) {
                            hintToast = Toast.makeText(activity,"   Click on another player to swap   ",Toast.LENGTH_SHORT);
                            TextView tv = hintToast.getView() == null ? null : (TextView) hintToast.getView().findViewById(android.R.id.message);
                            if (tv != null) {tv.setGravity(Gravity.CENTER);}
                            hintToast.show();
                            ScreenSize.swapHintShown = true;
                        }
                    } else {
                        // Tapping the selected card again deselects it without swapping.
                        if (selectedCard == (CardSmall) v) {
                            clearHighlight();
                        } else {
                            // The highlight is cleared before the swap, so the flag resets even
                            // when no swap happens.
                            clearHighlight();
                            if (selectedCard != null && v != null) {
                                swapCards(selectedCard,(CardSmall)v);
                            }
                        }
                    }
                    Runtime.getRuntime().gc();
                    return true;
            }
            return false;
        }
    }

    /**
     * Undoes highlightCard: hides the buttons, resets the fragment's flag, and stops the pulse.
     * The animation listeners are detached so that ending the animation does not start the other
     * one.
     */
    public void clearHighlight() {
        if (squadFragment != null) {
            squadFragment.swapButton.setVisibility(View.INVISIBLE);
            squadFragment.deleteButton.setVisibility(View.INVISIBLE);
        } else if (sbcFragment != null) {
            sbcFragment.swapButton.setVisibility(View.INVISIBLE);
            sbcFragment.deleteButton.setVisibility(View.INVISIBLE);
        }
        if (draftFragment != null) {
            draftFragment.emptySlotSelected = false;
        } else if (squadFragment != null) {
            squadFragment.swapMode = false;
        } else {
            sbcFragment.swapMode = false;
        }
        // Does nothing to the animation when there is no selection or the card is not animating.
        // selectedCard itself is not cleared.
        if (selectedCard != null && selectedCard.getAnimation() != null) {
            selectedCard.getAnimation().cancel();
            selectedCard.clearAnimation();
            fadeOutAnimation.setAnimationListener(null);
            fadeInAnimation.setAnimationListener(null);
            selectedCard.setAnimation(null);
        }
    }

}
