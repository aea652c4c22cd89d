/*
 * Shows a dialog offering three packs whose kinds are rolled from a tier level, and hands the
 * chosen pack on to the pack screen. showPackDialog stores the tier, resets the pick counter and
 * inflates the layout. It then binds the views and listeners and fills the three pack labels and
 * covers before showing the dialog. Each pack's touch listener copies its label into
 * PackFragment.packType, dismisses the dialog and opens the pack fragment; the 'no thanks'
 * listener only dismisses it. The dialog and tier are static, so code outside the instance reaches
 * the dialog built by the latest call.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.utils.NumberUtils;

public class ThreePacksDialog {

    MainActivity activity;

    public ThreePacksDialog(MainActivity a){
        activity = a;
    }

    /**
     * eliLevel selects the pack table in configurePacks: values 0 to 4 each have a case, and any
     * other value leaves the labels and covers as the layout defines them.
     */
    public void showPackDialog(int eliLevel) {
        packTier = eliLevel;
        clickCount = 0;
        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_three_packs, null);

        // bindViews must run first, since configurePacks writes into the text and image views it
        // looks up.
        bindViews();
        configurePacks();

        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        // Outside taps do not close the dialog, so it ends through a pack pick, the 'no thanks'
        // button or the key listener set next.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        dialog.show();
        // The window size is set after show(), taking the full dialog width and half the dialog
        // height rounded to the nearest pixel; for example a dialogHeight of 1001 gives 500.5,
        // which rounds to 501.
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(((double) ScreenSize.dialogHeight) * 0.5));
        // Only a hint to the runtime to collect garbage; the dialog does not depend on it.
        Runtime.getRuntime().gc();
    }

    /**
     * Static, so the touch listeners and code elsewhere can dismiss the dialog built by the most
     * recent showPackDialog call; each call replaces it.
     */
    public static AlertDialog dialog;

    /**
     * Static: holds the tier passed to the latest showPackDialog call, which configurePacks
     * switches on.
     */
    public static int packTier;

    AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;
    View dialogView;

    PercentRelativeLayout noThanksButton;
    AutoResizeTextView titleText;
    AutoResizeTextView noThanksText;

    PercentRelativeLayout pack1;
    PercentRelativeLayout pack2;
    PercentRelativeLayout pack3;

    AutoResizeTextView pack1Text;
    AutoResizeTextView pack2Text;
    AutoResizeTextView pack3Text;

    ImageView pack1Cover;
    ImageView pack2Cover;
    ImageView pack3Cover;

    /**
     * Number of packs picked from the current dialog, reset to zero by each showPackDialog call.
     * It can reach three only because each pack listener detaches itself after its pick.
     */
    int clickCount;

    private void bindViews() {
        noThanksButton = (PercentRelativeLayout)dialogView.findViewById(R.id.no_thanks_button);
        titleText = (AutoResizeTextView)dialogView.findViewById(R.id.three_packs_title);
        noThanksText = (AutoResizeTextView)dialogView.findViewById(R.id.no_thanks_text);

        pack1 = (PercentRelativeLayout)dialogView.findViewById(R.id.pack_1);
        pack2 = (PercentRelativeLayout)dialogView.findViewById(R.id.pack_2);
        pack3 = (PercentRelativeLayout)dialogView.findViewById(R.id.pack_3);

        pack1Text = (AutoResizeTextView)dialogView.findViewById(R.id.pack_1_text);
        pack2Text = (AutoResizeTextView)dialogView.findViewById(R.id.pack_2_text);
        pack3Text = (AutoResizeTextView)dialogView.findViewById(R.id.pack_3_text);

        pack1Cover = (ImageView)dialogView.findViewById(R.id.pack_cover_1);
        pack2Cover = (ImageView)dialogView.findViewById(R.id.pack_cover_2);
        pack3Cover = (ImageView)dialogView.findViewById(R.id.pack_cover_3);

        titleText.setTypeface(MainActivity.typefaceRegular);
        noThanksText.setTypeface(MainActivity.typefaceRegular);
        pack1Text.setTypeface(MainActivity.typefaceRegular);
        pack2Text.setTypeface(MainActivity.typefaceRegular);
        pack3Text.setTypeface(MainActivity.typefaceRegular);

        // Each pack listener carries its own cover and an index from 0 to 2, which selects which
        // label becomes the pack type on release.
        noThanksButton.setOnTouchListener(new NoThanksTouchListener());
        pack1.setOnTouchListener(new PackTouchListener(pack1Cover, 0));
        pack2.setOnTouchListener(new PackTouchListener(pack2Cover, 1));
        pack3.setOnTouchListener(new PackTouchListener(pack3Cover, 2));
    }

    private void configurePacks() {
        // a roll out of 1000 picks which pack set is offered for the tier
        int packRand = NumberUtils.randomInt(0, 1000);
        // Tiers 0 to 3 each offer two sets: a roll below 700 gives the lower set, otherwise the
        // better one. For example, tier 2 with a roll of 812 offers gold, gold and premium.
        switch (packTier) {
            case 0:
                if (packRand < 700) {
                    pack1Text.setText("SILVER PACK");
                    pack2Text.setText("SILVER PACK");
                    pack3Text.setText("GOLD PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_silver);
                    pack2Cover.setImageResource(R.drawable.pack_cover_silver);
                    pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                } else {
                    pack1Text.setText("SILVER PACK");
                    pack2Text.setText("GOLD PACK");
                    pack3Text.setText("GOLD PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_silver);
                    pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                }
                break;
            case 1:
                if (packRand < 700) {
                    pack1Text.setText("SILVER PACK");
                    pack2Text.setText("GOLD PACK");
                    pack3Text.setText("GOLD PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_silver);
                    pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                } else {
                    pack1Text.setText("GOLD PACK");
                    pack2Text.setText("GOLD PACK");
                    pack3Text.setText("GOLD PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                }
                break;
            case 2:
                if (packRand < 700) {
                    pack1Text.setText("GOLD PACK");
                    pack2Text.setText("GOLD PACK");
                    pack3Text.setText("GOLD PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack3Cover.setImageResource(R.drawable.pack_cover_gold);
                } else {
                    pack1Text.setText("GOLD PACK");
                    pack2Text.setText("GOLD PACK");
                    pack3Text.setText("PREMIUM PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                }
                break;
            case 3:
                if (packRand < 700) {
                    pack1Text.setText("GOLD PACK");
                    pack2Text.setText("GOLD PACK");
                    pack3Text.setText("PREMIUM PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack2Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                } else {
                    pack1Text.setText("GOLD PACK");
                    pack2Text.setText("PREMIUM PACK");
                    pack3Text.setText("PREMIUM PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack2Cover.setImageResource(R.drawable.pack_cover_premium);
                    pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                }
                break;
            // Tier 4 splits three ways: below 250 gives gold plus two premium, 250 to 499 gives
            // three premium, and 500 or more gives two premium plus one special.
            case 4:
                if (packRand < 250) {
                    pack1Text.setText("GOLD PACK");
                    pack2Text.setText("PREMIUM PACK");
                    pack3Text.setText("PREMIUM PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_gold);
                    pack2Cover.setImageResource(R.drawable.pack_cover_premium);
                    pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                } else if (packRand < 500) {
                    pack1Text.setText("PREMIUM PACK");
                    pack2Text.setText("PREMIUM PACK");
                    pack3Text.setText("PREMIUM PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_premium);
                    pack2Cover.setImageResource(R.drawable.pack_cover_premium);
                    pack3Cover.setImageResource(R.drawable.pack_cover_premium);
                } else {
                    pack1Text.setText("PREMIUM PACK");
                    pack2Text.setText("PREMIUM PACK");
                    pack3Text.setText("SPECIAL PACK");
                    pack1Cover.setImageResource(R.drawable.pack_cover_premium);
                    pack2Cover.setImageResource(R.drawable.pack_cover_premium);
                    pack3Cover.setImageResource(R.drawable.pack_cover_special);
                }
                break;
        }
    }

    /**
     * Handles press, drag and release on one pack, so a pick only counts when the finger lifts
     * inside the pack's area.
     */
    private class PackTouchListener implements View.OnTouchListener {

        Rect bounds;
        ImageView cover;
        int packIndex;

        public PackTouchListener(ImageView iv, int index) {
            this.cover = iv;
            this.packIndex = index;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The pack's bounds are captured at press time in parent coordinates, because
                    // the later checks add the view's left and top to the event's view-local
                    // coordinates.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(),
                            v.getBottom());
                    // A grey MULTIPLY filter darkens the cover to show the press.
                    cover.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        // The cover keeps the grey filter after a pick, and the listener is
                        // removed so the same pack cannot be chosen twice.
                        cover.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
                        v.setOnTouchListener(null);
                        // The label text itself becomes the pack type, so the strings set in
                        // configurePacks are exactly what PackFragment.packType receives.
                        switch (packIndex) {
                            case 0:
                                PackFragment.packType = pack1Text.getText().toString();
                                break;
                            case 1:
                                PackFragment.packType = pack2Text.getText().toString();
                                break;
                            case 2:
                                PackFragment.packType = pack3Text.getText().toString();
                                break;
                        }
                        dialog.dismiss();
                        activity.showFragment("PACK_FRAGMENT");
                        clickCount++;
                        // Once all three packs have been picked, the 'no thanks' label changes to
                        // CLOSE after a 500 ms delay, posted through a Handler on the current
                        // thread's looper.
                        if (clickCount == 3) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    noThanksText.setText("CLOSE");
                                }
                            }, 500);
                        }
                    }
                    // A release outside the bounds consumes the event but picks nothing; the cover
                    // keeps whatever tint the last move gave it.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        // Multiplying by white leaves the cover unchanged, clearing the press tint
                        // while the finger is outside; moving back in restores it.
                        cover.setColorFilter(Color.rgb(255, 255, 255), android.graphics.PorterDuff.Mode.MULTIPLY);
                    } else {
                        cover.setColorFilter(Color.rgb(123, 123, 123), android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                    return true;
                // Other actions are not consumed, and the cover tint is left as it is.
                default:
                    return false;
            }
        }
    }

    /**
     * Press-and-release handling for the 'no thanks' button, using the same bounds test as the
     * pack listener but dimming the label text instead of a cover.
     */
    private class NoThanksTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(),
                            v.getRight(), v.getBottom());
                    // The pressed colour has a translucent alpha, dimming the label while it is
                    // held.
                    noThanksText.setTextColor(Color.parseColor("#7FE3CF80"));
                    return true;
                case MotionEvent.ACTION_UP:
                    // The normal colour is restored on every release, but the dialog is dismissed
                    // only when the finger lifts inside the button's bounds.
                    noThanksText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_best));
                    if (bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        dialog.dismiss();
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging off the button shows the normal colour and dragging back shows the
                    // pressed one, previewing whether a release would dismiss.
                    if (!bounds.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                        noThanksText.setTextColor(activity.getResources().getColor(R.color.choose_player_title_color_best));
                    } else {
                        noThanksText.setTextColor(Color.parseColor("#7FE3CF80"));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
