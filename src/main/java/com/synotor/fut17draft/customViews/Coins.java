/*
 * A coin balance display that keeps the count in coinCount and shows it with grouping separators.
 * loadCoins reads the saved balance from AppPreferences. addCoins saves the new total and animates
 * the text toward it. set changes the count and text without saving, and animateCoins only
 * animates the text. Every path that assigns coinCount clamps it at 0.
 */
package com.synotor.fut17draft.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.squad.AppPreferences;

public class Coins extends LinearLayout {

    MainActivity activity;
    public AutoResizeTextView valueView;
    /**
     * Never negative after set, loadCoins or addCoins. CoinsTradingButton reads it through
     * MainActivity.coins to cap trade amounts.
     */
    public int coinCount = 0;

    public Coins(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {

            activity = (MainActivity) context;
            LayoutInflater.from(context).inflate(R.layout.coins, this);

            valueView = (AutoResizeTextView) findViewById(R.id.value);
        }
    }

    public void set(int coinCount) {
        this.coinCount = coinCount;
        if (this.coinCount < 0) this.coinCount = 0;
        // "%,d" adds the default locale's grouping separator; for example, 12500 shows as "12,500"
        // in English locales.
        valueView.setText(String.format("%,d", this.coinCount));
    }

    public void loadCoins() {
        coinCount = AppPreferences.prefs.getInt("coins", 0);
        if (coinCount < 0) coinCount = 0;
        valueView.setText(String.format("%,d", coinCount));
    }

    /**
     * Negative amounts subtract, and the result is clamped to 0; for example, a balance of 300
     * plus -500 saves 0. apply writes the preference asynchronously.
     */
    public void addCoins(int coins) {
        int newCoins = coinCount + coins;
        if (newCoins < 0) newCoins = 0;
        AppPreferences.editor.putInt("coins", newCoins);
        AppPreferences.editor.apply();

        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        // Animates from the old count to the new one over one second. coinCount is set right after
        // start, so reads during the animation already see the new total.
        valueAnimator.setObjectValues(coinCount, newCoins);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animations) {
                valueView.setText(String.format("%,d", (int) animations.getAnimatedValue()));
            }
        });
        valueAnimator.start();

        coinCount = newCoins;
    }

    /**
     * Counts the text up from 0 to newCoins over half a second, without changing coinCount or the
     * saved balance.
     */
    public void animateCoins(int newCoins) {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setObjectValues(0, newCoins);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animations) {
                valueView.setText(String.format("%,d", (int) animations.getAnimatedValue()));
            }
        });
        valueAnimator.start();
    }

    public void setTextColor(int color) {
        valueView.setTextColor(color);
    }

}
