/*
 * Builds a dialog with a transparent background around a large card view. It stores the inflated
 * view in MainActivity.loadingView and the dialog in MainActivity.alertDialog, and show() creates
 * the dialog without displaying it. The card view is published through the static expandedCard,
 * and tapping the background dismisses the dialog.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class ExpandCardDialog {

    public static CardBig expandedCard;
    PercentRelativeLayout background;
    MainActivity activity;
    android.support.v7.app.AlertDialog.Builder dialogBuilder;
    LayoutInflater layoutInflater;

    public void show(MainActivity activity) {
        this.activity = activity;
        dialogBuilder = new android.support.v7.app.AlertDialog.Builder(activity);
        layoutInflater = activity.getLayoutInflater();
        MainActivity.loadingView = layoutInflater.inflate(R.layout.dialog_expand_card, null);
        setupViews();
        dialogBuilder.setView(MainActivity.loadingView);
        MainActivity.alertDialog = dialogBuilder.create();
        MainActivity.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupViews() {
        // This is overwritten on each show(), so it refers to the card in the latest dialog.
        expandedCard = (CardBig) MainActivity.loadingView.findViewById(R.id.card);
        background = (PercentRelativeLayout) MainActivity.loadingView.findViewById(R.id.background);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.alertDialog.dismiss();
            }
        });
    }

}
