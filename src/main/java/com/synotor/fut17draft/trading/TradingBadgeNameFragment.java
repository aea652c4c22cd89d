/*
 * Lets the user pick a club badge and enter a name for a trading profile, saved under the
 * preference keys "trading_club_id" and "trading_name", where -1 means no saved club. Tapping the
 * badge opens the league chooser. When control comes back with awaitingClubResult set, onResume
 * reloads the badge and name from preferences. Done checks the club in
 * TradingChooseClubFragment.selectedClubId and then a non-empty name. It either saves through
 * saveAndContinue or, for a first profile on Android M and later, hands off to
 * LocationPermissionHelper. Each button uses a touch listener that highlights while pressed and
 * acts only when released inside the view's bounds.
 */
package com.synotor.fut17draft.trading;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.customViews.AutoResizeTextView;
import com.synotor.fut17draft.squad.AppPreferences;
import com.synotor.fut17draft.squad.LocationPermissionHelper;
import com.synotor.fut17draft.utils.ImageLoader;

public class TradingBadgeNameFragment extends Fragment {

    MainActivity activity;
    View view;
    AutoResizeTextView backButton, doneButton;
    /**
     * These static view references are reassigned only in setupViews, which runs on the first
     * onCreateView.
     */
    public static ImageView badgeOutline, badge;
    public static EditText nameEditText;
    PercentRelativeLayout nameBackground;
    /**
     * Cleared by onResume before it reloads, so the reload happens once for each time the flag is
     * set.
     */
    public static boolean awaitingClubResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and cached; the badge comes from preferences only on first creation, so
        // later changes come in through onResume() instead.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trading_choose_badge_and_name, container, false);
            setupViews();
            updateBadge();
        }
        ((MainActivity) getActivity()).updateActionBar("STORE_FRAGMENT");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view is returned again by onCreateView, and Android will not add a view that
        // still has a parent, so it is detached here.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (awaitingClubResult) {
            awaitingClubResult = false;
            // Copies the saved club into the shared selection that the Done check reads, keeping
            // the two in step.
            TradingChooseClubFragment.selectedClubId = AppPreferences.prefs.getInt("trading_club_id", -1);
            nameEditText.setText(AppPreferences.prefs.getString("trading_name", "null"));
            // Unlike updateBadge, this reload uses the "Large_Clubs" folder and does not change
            // badge or outline visibility.
            badge.setImageBitmap(new ImageLoader(activity).loadBitmap("", "club_" + AppPreferences.prefs.getInt("trading_club_id", -1), "Large_Clubs"));
        }
    }

    private void setupViews() {
        backButton = (AutoResizeTextView) view.findViewById(R.id.back_button);
        doneButton = (AutoResizeTextView) view.findViewById(R.id.done_button);
        backButton.setOnTouchListener(new BackTouchListener());
        doneButton.setOnTouchListener(new DoneTouchListener());
        badgeOutline = (ImageView) view.findViewById(R.id.badge_outline);
        // The gray tint is the outline's resting colour; BadgeTouchListener switches it to
        // black_ea while pressed.
        badgeOutline.setColorFilter(activity.getResources().getColor(R.color.light_gray));
        badge = (ImageView) view.findViewById(R.id.badge);
        nameEditText = (EditText) view.findViewById(R.id.edit_text);
        nameEditText.setTypeface(MainActivity.typefaceRegular);
        nameEditText.setHintTextColor(activity.getResources().getColor(R.color.gray));
        nameEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        nameBackground = (PercentRelativeLayout) view.findViewById(R.id.edit_text_background);
        badgeOutline.setOnTouchListener(new BadgeTouchListener());
        badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFragment("TRADING_CHOOSE_LEAGUE_FRAGMENT");
            }
        });
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        nameBackground.setOnTouchListener(new NameBackgroundTouchListener());
        // With pan mode the window shifts so the focused field stays visible above the keyboard,
        // rather than being resized.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        nameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Treats either a hardware Enter key or the keyboard's Done action as finishing
                // entry; clearing focus triggers the focus listener above, which hides the
                // keyboard.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    nameEditText.clearFocus();
                }
                // Returning false leaves the event unconsumed, so default editor handling still
                // runs.
                return false;
            }
        });
    }

    private void updateBadge() {
        // With no saved club the badge image is hidden and the outline stays visible as the tap
        // target; otherwise the badge replaces the outline and the saved name is filled in.
        if (AppPreferences.prefs.getInt("trading_club_id", -1) == -1) {
            badge.setVisibility(View.INVISIBLE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badgeOutline.setVisibility(View.INVISIBLE);
            nameEditText.setText(AppPreferences.prefs.getString("trading_name", "null"));
            badge.setImageBitmap(new ImageLoader(activity).loadBitmap("", "club_" + AppPreferences.prefs.getInt("trading_club_id", -1), "Clubs"));
        }
    }

    public void hideKeyboard(View view) {
        // Restores the centred text that NameBackgroundTouchListener switches to start-aligned
        // while editing.
        nameEditText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Highlights the name field gold on black while the finger is down. A release inside the
     * background starts editing: the text is aligned to the start, the field becomes focusable and
     * takes focus, and the keyboard is forced open.
     */
    private class NameBackgroundTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are taken in the parent's coordinates, as left, top, right and bottom
                    // are. Later touch points are local to the view, so each check adds getLeft
                    // and getTop; for example, a view at (100,200)-(300,260) touched at local
                    // (50,30) tests (150,230), which is inside.
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    nameEditText.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    nameEditText.setTextColor(activity.getResources().getColor(R.color.gold));
                    nameEditText.setHintTextColor(activity.getResources().getColor(R.color.gold));
                    // Consuming ACTION_DOWN is what makes later MOVE and UP events of the same
                    // gesture come to this listener.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Sliding outside restores the normal look, and sliding back re-applies the
                    // highlight, so the user can cancel by dragging away.
                    if (!bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        nameEditText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.trading_coins_button));
                        nameEditText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                        nameEditText.setHintTextColor(activity.getResources().getColor(R.color.gray));
                    } else {
                        nameEditText.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        nameEditText.setTextColor(activity.getResources().getColor(R.color.gold));
                        nameEditText.setHintTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    nameEditText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.trading_coins_button));
                    nameEditText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    nameEditText.setHintTextColor(activity.getResources().getColor(R.color.gray));
                    // The look is reset on any release, but editing starts only if the finger is
                    // still inside the bounds saved on ACTION_DOWN.
                    if (bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        nameEditText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        nameEditText.setFocusableInTouchMode(true);
                        nameEditText.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Tints the badge outline while pressed and opens the league chooser on a release inside, the
     * same target as a click on the badge image.
     */
    private class BadgeTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    badgeOutline.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        badgeOutline.setColorFilter(activity.getResources().getColor(R.color.light_gray));
                    } else {
                        badgeOutline.setColorFilter(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    badgeOutline.setColorFilter(activity.getResources().getColor(R.color.light_gray));
                    if (bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        activity.showFragment("TRADING_CHOOSE_LEAGUE_FRAGMENT");
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * A release inside goes back to the trading home screen if a profile is already saved, or to
     * the tutorial if none is.
     */
    private class BackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    backButton.setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        backButton.setTextColor(activity.getResources().getColor(R.color.trading_blue));
                    } else {
                        backButton.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    backButton.setTextColor(activity.getResources().getColor(R.color.trading_blue));
                    if (bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        if (AppPreferences.prefs.getInt("trading_club_id", -1) != -1) {
                            activity.showFragment("TRADING_FIRST_FRAGMENT");
                        } else {
                            activity.showFragment("TRADING_TUTORIAL_FRAGMENT");
                        }
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Validation runs in order: a club must be chosen, then the name must be non-empty, and each
     * failure shows a short toast and stays on screen.
     */
    private class DoneTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    doneButton.setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        doneButton.setTextColor(activity.getResources().getColor(R.color.trading_blue));
                    } else {
                        doneButton.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    doneButton.setTextColor(activity.getResources().getColor(R.color.trading_blue));
                    if (bounds.contains(view.getLeft() + (int) (event.getX()), view.getTop() + (int) (event.getY()))) {
                        // Checks the in-memory selection rather than preferences, so a club picked
                        // but not yet saved passes.
                        if (TradingChooseClubFragment.selectedClubId == -1) {
                            activity.showToast("Please, choose outer_badge", Toast.LENGTH_SHORT);
                        } else if (nameEditText.getText().toString().equals("")) {
                            activity.showToast("Please, enter name", Toast.LENGTH_SHORT);
                        } else {
                            if (AppPreferences.prefs.getInt("trading_club_id", -1) == -1) {
                                // no trading profile saved yet
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // On API 23 and later a first profile goes through the
                                    // location permission check instead of saving here;
                                    // saveAndContinue is public and can be called once that step
                                    // finishes.
                                    LocationPermissionHelper.checkLocationPermission(activity);
                                } else {
                                    saveAndContinue();
                                }
                            } else {
                                saveAndContinue();
                            }
                        }
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Persists the selected club and name, updates the Bluetooth trade name when an adapter
     * exists, and moves on to the trading home screen.
     */
    public void saveAndContinue() {
        AppPreferences.editor.putInt("trading_club_id", TradingChooseClubFragment.selectedClubId);
        AppPreferences.editor.putString("trading_name", nameEditText.getText().toString());
        AppPreferences.editor.apply();
        // refresh the advertised trading name with the saved profile
        if (BluetoothTradeFragment.bluetoothAdapter != null) {
            // The name has the form name:{clubId}:deviceName; for example, a name "Striker" with
            // club 243 gives "Striker:{243}:" followed by the device name from DeviceName.
            BluetoothTradeFragment.tradingAdapterName =
                    AppPreferences.prefs.getString("trading_name", "null")
                    + ":{" + AppPreferences.prefs.getInt("trading_club_id", -1)
                    + "}" + ":" + com.jaredrummler.android.device.DeviceName.getDeviceName();
        }
        activity.showFragment("TRADING_FIRST_FRAGMENT");
    }

}
