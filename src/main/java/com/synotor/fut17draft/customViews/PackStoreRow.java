/*
 * Renders one store pack offer and runs its purchase flow. A touch listener highlights the price
 * button while the finger is on it. On a release inside the button with enough coins, it records
 * this row as the store's featured row and shows a confirmation dialog that the constructor builds
 * once. Confirming calls buyPack, which checks the balance again, maps the first word of the pack
 * name to the pack fragment's type, opens the pack screen and deducts the price. setPack must run
 * before any touch, since the price it sets drives both balance checks.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.PackFragment;
import com.synotor.fut17draft.fragments.StoreFragment;
import com.synotor.fut17draft.squad.AppPreferences;

public class PackStoreRow extends LinearLayout {

    MainActivity activity;
    ImageView packCover;
    AutoResizeTextView nameText;
    AutoResizeTextView descriptionText;
    RelativeLayout priceButton;
    Coins priceCoins;
    /**
     * Built once per row with an empty title and content; the touch listener fills in both before
     * each show.
     */
    MaterialDialog purchaseDialog;

    public PackStoreRow(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated and every field stays null.
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater inflater = LayoutInflater.from(context);
            // API levels below 23 use a separate layout file, and both layouts must define every
            // id looked up below.
            if (Build.VERSION.SDK_INT < 23) {
                inflater.inflate(R.layout.pack_store_row_older_android, this);
            }
            else {
                inflater.inflate(R.layout.pack_store_row, this);
            }
            packCover = (ImageView) findViewById(R.id.pack_cover);
            nameText = (AutoResizeTextView) findViewById(R.id.pack_name);
            descriptionText = (AutoResizeTextView) findViewById(R.id.pack_description);
            priceButton = (RelativeLayout) findViewById(R.id.pack_price_button);
            priceCoins = (Coins) findViewById(R.id.pack_price);
            // Starts the price label in the idle color; the touch listener switches it to the
            // pressed color and back.
            priceCoins.valueView.setTextColor(activity.getResources().getColor(R.color.store_white));
            priceButton.setOnTouchListener(new PriceButtonTouchListener());
            purchaseDialog = new MaterialDialog.Builder(activity)
                    .title("")
                    .content("")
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
                            buyPack();
                        }
                    })
                    .build();
            purchaseDialog.getActionButton(DialogAction.POSITIVE).setTextSize(18);
            purchaseDialog.getActionButton(DialogAction.NEGATIVE).setTextSize(18);
        }
    }


    public void setPack(int coverRID, String name, String description, int price) {
        packCover.setImageResource(coverRID);
        nameText.setText(name);
        descriptionText.setText(description);
        priceCoins.set(price);
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * Runs from the dialog's positive button. The check uses a strict greater-than, so a 5,000
     * price with exactly 5,000 coins goes through.
     */
    public void buyPack() {
        if (priceCoins.coinCount > MainActivity.coins.coinCount) {
            activity.showToast("Not enough coins", Toast.LENGTH_SHORT);
        }
        else {
            MainActivity.isFirstLaunch = true;
            String TOTWPackName = "TOTW " + AppPreferences.latestTotwNum + " PACK";
            // Only the first word of the label decides the type, so "PREMIUM GOLD PACK" splits
            // into PREMIUM and the rest and gives PREMIUM STORE PACK; an unknown first word leaves
            // packType as it was.
            switch (nameText.getText().toString().split(" ", 2)[0]) {
                case "SPECIAL":
                    PackFragment.packType = "SPECIAL STORE PACK";
                    break;
                case "TOTW":
                    PackFragment.packType = "TOTW PACK";
                    break;
                case "PREMIUM":
                    PackFragment.packType = "PREMIUM STORE PACK";
                    break;
                case "RATINGS":
                    PackFragment.packType = "RATINGS REFRESH PACK";
                    break;
                case "TOTS":
                    PackFragment.packType = "TOTS PACK";
                    break;
                case "SILVER":
                    PackFragment.packType = "SILVER PACK";
                    break;
                default:
                    break;
            }
            // When the pack fragment still holds a nonzero score, finishPack(false) runs before
            // the pack screen is shown with the new type.
            if (PackFragment.packScore != 0)
                MainActivity.packFragment.finishPack(false);
            activity.showFragment("PACK_FRAGMENT");
            // Coins are deducted last by adding the negated price, so a 7,500 price adds -7,500.
            MainActivity.coins.addCoins(priceCoins.coinCount * -1);
        }

    }


    // Highlights the price button while pressed and asks for confirmation when released inside it
    private class PriceButtonTouchListener implements View.OnTouchListener {

        /**
         * The button's rectangle in parent coordinates, captured on each ACTION_DOWN and reused by
         * the MOVE and UP events of the same gesture.
         */
        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    priceButton.setBackgroundColor(activity.getResources().getColor(R.color.coins_area));
                    priceCoins.valueView.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    priceButton.setBackgroundResource(R.drawable.pack_price_button);
                    priceCoins.valueView.setTextColor(activity.getResources().getColor(R.color.store_white));
                    // Event coordinates are relative to the button, so its left and top are added
                    // before testing against bounds; with left 100, top 50 and a touch at 30,10
                    // the point tested is 130,60.
                    if (bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        // Checked here as well, so a short balance shows a toast instead of the
                        // dialog; buyPack checks again on confirm.
                        if (priceCoins.coinCount > MainActivity.coins.coinCount) {
                            activity.showToast("Not enough coins", Toast.LENGTH_SHORT);
                        }
                        else {
                            // Shared static state that each accepted tap overwrites with the row
                            // tapped last.
                            StoreFragment.featuredPackRow = PackStoreRow.this;
                            purchaseDialog.setTitle(nameText.getText().toString());
                            // %,d adds grouping separators, so 15000 becomes 15,000 in an English
                            // locale.
                            purchaseDialog.setContent("Spend " + String.format("%,d", priceCoins.coinCount) + " coins to open this pack");
                            purchaseDialog.show();
                        }
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging off the button restores the idle look and dragging back on restores
                    // the pressed look; only the release position decides whether the dialog
                    // opens.
                    if (!bounds.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                        priceButton.setBackgroundResource(R.drawable.pack_price_button);
                        priceCoins.valueView.setTextColor(activity.getResources().getColor(R.color.store_white));
                    } else {
                        priceButton.setBackgroundColor(activity.getResources().getColor(R.color.coins_area));
                        priceCoins.valueView.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }
}
