/*
 * Shows the end-of-match reward dialog. It inflates the layout, looks up the rows and coin
 * counters, hides the rows, sizes the window from ScreenSize, then calls animateResult with the
 * static scores from SimDraftGameFragment. animateResult adds the coins to MainActivity.coins at
 * once and then plays the fade and count animations at 0, 500 and 1000 ms. initViews must run
 * before animateResult, because animateResult uses the views it looks up. The dialog is kept in a
 * static field so the background click listener can dismiss it.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.fragments.SimDraftGameFragment;

public class MatchCoinsDialog {

    /**
     * Static so the anonymous background listener can reach it; each call to show() overwrites it
     * with the newest dialog.
     */
    public static AlertDialog dialog;

    AlertDialog.Builder builder;
    LayoutInflater inflater;
    View view;

    MainActivity activity;
    PercentRelativeLayout background;
    PercentRelativeLayout row1;
    PercentRelativeLayout row2;
    PercentRelativeLayout row3;
    AutoResizeTextView winText;
    Coins goalsCoins;
    Coins winCoins;
    Coins totalCoins;

    /**
     * Only stores the activity; no views exist until show() inflates the layout.
     */
    public MatchCoinsDialog(MainActivity _activity) {
        activity = _activity;
    }

    public void show() {
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_match_coins, null);

        initViews();

        builder.setView(view);
        // Touching outside the dialog does not close it, so the background tap listener set in
        // initViews is the way this code closes it.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The window size is set on the dialog after show(). Width is ScreenSize.dialogWidth and
        // height is 98% of dialogHeight, rounded; for example, a dialogHeight of 1000 gives 980.
        dialog.getWindow()
                .setLayout(
                        ScreenSize.dialogWidth,
                        (int) Math.round(ScreenSize.dialogHeight * 0.98));

        // A draw counts as a win because the test is >=; for example, a 2-2 result pays the win
        // reward.
        animateResult(SimDraftGameFragment.playerScore, SimDraftGameFragment.playerScore >= SimDraftGameFragment.opponentScore);
    }

    private void initViews() {

        background = (PercentRelativeLayout) view.findViewById(R.id.background);
        row1 = (PercentRelativeLayout) view.findViewById(R.id.row_1);
        row2 = (PercentRelativeLayout) view.findViewById(R.id.row_2);
        row3 = (PercentRelativeLayout) view.findViewById(R.id.row_3);
        winText = (AutoResizeTextView) view.findViewById(R.id.win_text);
        goalsCoins = (Coins) view.findViewById(R.id.goals_coins);
        winCoins = (Coins) view.findViewById(R.id.win_coins);
        totalCoins = (Coins) view.findViewById(R.id.total_coins);

        // The two part values are white and the total is gold.
        goalsCoins.valueView.setTextColor(activity.getResources().getColor(R.color.match_coins_white));
        winCoins.valueView.setTextColor(activity.getResources().getColor(R.color.match_coins_white));
        totalCoins.valueView.setTextColor(activity.getResources().getColor(R.color.match_coins_gold));

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.showFragment("SIMDRAFT_FRAGMENT");
            }
        });

        // Rows start fully transparent so animateResult can fade them in.
        row1.setAlpha(0f);
        row2.setAlpha(0f);
        row3.setAlpha(0f);
    }

    /**
     * Worked example: 3 goals with a win gives 900 + 3000 = 3900; 1 goal with a loss gives 300 +
     * 400 = 700.
     */
    private void animateResult(int playerScore, boolean win) {

        // 300 coins per goal plus a fixed reward for the result
        final int goals = playerScore * 300;
        final int reward;
        if (win) {
            winText.setText("WIN");
            reward = 3000;
        } else {
            winText.setText("LOSS");
            reward = 400;
        }
        final int total = goals + reward;

        // The coins are credited before any animation starts, so dismissing the dialog early still
        // keeps the reward.
        MainActivity.coins.addCoins(total);

        // rows fade in one after another
        row1.animate().alpha(1.0f)
                .setStartDelay(0)
                .setDuration(500)
                .start();
        row2.animate().alpha(1.0f)
                .setStartDelay(500)
                .setDuration(500)
                .start();
        row3.animate().alpha(1.0f)
                .setStartDelay(1000)
                .setDuration(500)
                .start();

        // Each counter starts when its row begins to fade in: goals now, reward at 500 ms, total
        // at 1000 ms.
        goalsCoins.animateCoins(goals);

        // new Handler() posts to the looper of the thread that calls show(), so the delayed
        // counters run on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                winCoins.animateCoins(reward);
            }
        }, 500);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                totalCoins.animateCoins(total);
            }
        }, 1000);


    }





}
