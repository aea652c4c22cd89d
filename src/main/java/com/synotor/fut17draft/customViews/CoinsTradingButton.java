/*
 * An editable coin amount button for the trading screen. A touch listener on the background
 * highlights the button on press and tracks whether the finger stays inside. On a release inside,
 * it strips separators and opens the soft keyboard on the field. commitValue parses the field,
 * clamps the amount between 0 and the user's balance, reformats it, and sends it as a JSON message
 * through the activity's trading fragment.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;

public class CoinsTradingButton extends LinearLayout {

    MainActivity activity;
    PercentRelativeLayout background;
    public EditText valueField;
    /**
     * Used only as the log tag.
     */
    public String tag = "BLAH";
    /**
     * The last committed amount, already clamped to the range 0 to the balance.
     */
    public int coins = 0;

    public CoinsTradingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(tag, "CoinsTradingButton: ");
        // The cast requires a MainActivity context, and there is no edit mode check here.
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.coins_trading_button, this);

        bindViews();
    }

    private void bindViews() {
        background = (PercentRelativeLayout) findViewById(R.id.background);
        valueField = (EditText) findViewById(R.id.value);
        valueField.setTypeface(MainActivity.typefaceRegular);

        background.setOnTouchListener(new BackgroundTouchListener());

        // Pan mode shifts the whole activity window so the focused field stays above the keyboard,
        // instead of resizing the layout.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        valueField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the Enter key or the Done action clears focus. Returning false also
                // leaves the event to the default handling.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                    valueField.clearFocus();
                }
                return false;
            }
        });

    }

    /**
     * Worked example: "12345678901" passes both checks, is cut to "12345678", is capped to
     * 9999999, and is then limited by the balance; with a balance of 5000 the field shows "5,000".
     * An empty field, or a balance of 0 or less, gives 0.
     */
    public void commitValue() {
        String coinsString = valueField.getText().toString();
        if (coinsString.equals("") || MainActivity.coins.coinCount <= 0) coinsString = "0";
        if (!isNumeric(coinsString) || !coinsString.matches("[-+]?\\d+")) coinsString = "0";
        // Truncation keeps Integer.valueOf in int range. Decimal or exponent input such as "1.5"
        // is treated as 0.
        if (coinsString.length() > 8) coinsString = coinsString.substring(0, 8);
        coins = Integer.valueOf(coinsString);
        if (coins > 9999999) coins = 9999999;
        if (coins < 0) coins = 0;
        if (coins > MainActivity.coins.coinCount) coins = MainActivity.coins.coinCount;
        // The grouping comes from the default locale, so the "coins" value sent below is the
        // formatted text, such as "5,000", not a plain number.
        valueField.setText(NumberFormat.getIntegerInstance().format(coins));

        HashMap<String, String> map = new HashMap<>();
        map.put("header", "coins");
        map.put("coins", valueField.getText().toString());

        Gson gson = new Gson();
        // Produces a JSON object with the two string entries "header" set to "coins" and "coins"
        // set to the formatted amount.
        String messsage = gson.toJson(map);
        // activity.tradingFirstFragment must already exist when this runs.
        activity.tradingFirstFragment.sendMessage(messsage);
    }




    private class BackgroundTouchListener implements OnTouchListener {

        /**
         * Bounds of the touched view in its parent's coordinates. They are captured on ACTION_DOWN
         * and reused by ACTION_MOVE and ACTION_UP.
         */
        Rect bounds;
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    Log.i(tag, "ACTION_DOWN: ");
                    // The event's x and y are local to the view, so later checks add getLeft and
                    // getTop before testing against these parent-space bounds.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    // The highlight is set on this whole button, not on the touched background
                    // view.
                    setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    valueField.setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;

                case MotionEvent.ACTION_UP:
                    Log.i(tag, "ACTION_UP: ");
                    setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.trading_coins_button));
                    valueField.setTextColor(activity.getResources().getColor(R.color.black_ea));

                    // Only a release inside the bounds counts as a tap. A release outside just
                    // restores the normal look.
                    if (bounds.contains(view.getLeft()+(int)event.getX(), view.getTop()+(int)event.getY())) {
                        // Removes the grouping separators so the user edits plain digits.
                        valueField.setText(valueField.getText().toString().replace(",", "")
                                .replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), ""));

                        valueField.setFocusableInTouchMode(true);
                        valueField.requestFocus();
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }

                    return true;

                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft()+(int)event.getX(), view.getTop()+(int)event.getY())) {
                        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.trading_coins_button));
                        valueField.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    } else {
                        setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        valueField.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    return true;

                default:
                    // Other actions, such as ACTION_CANCEL, return false and leave the highlight
                    // as it is.
                    return false;
            }
        }
    }

    /**
     * Returns true for anything Double.parseDouble accepts, including "1.5", "1e3", "NaN" and
     * "Infinity". A null string throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str) {
        try {
            double d = Double.parseDouble(str);
        }
        catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }

}
