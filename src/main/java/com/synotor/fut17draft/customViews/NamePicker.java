/*
 * Shows a small dialog with a text field for filtering players by name, with the soft keyboard
 * forced open. The keyboard's send action or a lift inside the OK button applies the name through
 * applyName, which updates FilterDialog.nameField and the name entry of FilterDialog.filterValues
 * and dismisses the dialog. Cancel hides the keyboard and dismisses without touching the filter.
 * Both buttons follow the same touch pattern: highlight on press, follow whether the finger stays
 * inside, and act only on a lift inside.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;

public class NamePicker {
    AlertDialog dialog;
    AlertDialog.Builder builder;
    View dialogView;
    LayoutInflater inflater;
    MainActivity activity;
    AutoResizeTextView okText;
    PercentRelativeLayout okButton;
    AutoResizeTextView cancelText;
    PercentRelativeLayout cancelButton;
    EditText nameField;

    /**
     * The height is 20% of ScreenSize.dialogHeight rounded, so 1000 gives 200. Focus is requested
     * after the dialog is shown, and the keyboard is then toggled with SHOW_FORCED so it opens
     * without a tap on the field.
     */
    public void show(MainActivity contextActivity) {
        activity = contextActivity;
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        dialogView = inflater.inflate(R.layout.dialog_filters_name, null);
        initViews();
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        dialog.show();
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight*0.2));
        nameField.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        Runtime.getRuntime().gc();
    }

    private void initViews() {
        okText = (AutoResizeTextView) dialogView.findViewById(R.id.ok_text);     okButton = (PercentRelativeLayout) dialogView.findViewById(R.id.ok_button);
        cancelText = (AutoResizeTextView) dialogView.findViewById(R.id.cancel_text); cancelButton = (PercentRelativeLayout) dialogView.findViewById(R.id.cancel_button);
        nameField = (EditText) dialogView.findViewById(R.id.edit_text_field);

        okText.setTypeface(MainActivity.typefaceRegular);    cancelText.setTypeface(MainActivity.typefaceRegular);      nameField.setTypeface(MainActivity.typefaceRegular);

        // Only IME_ACTION_SEND is handled; any other editor action returns false and keeps its
        // default handling.
        nameField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    applyName(nameField.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        okButton.setOnTouchListener(new OkTouchListener());
        cancelButton.setOnTouchListener(new CancelTouchListener());
    }

    /**
     * An empty name puts the SEARCH BY NAME placeholder back in FilterDialog.nameField; any other
     * name is shown in upper case. filterValues gets the name as typed, and that includes the
     * empty string.
     */
    public void applyName(String name) {
        if (name.equals("")) {
            FilterDialog.nameField.setText("SEARCH BY NAME");
        }
        else {
            FilterDialog.nameField.setText(name.toUpperCase());
        }
        FilterDialog.filterValues.put("name", name);
        dialog.dismiss();
    }

    /**
     * bounds is taken in parent coordinates on ACTION_DOWN, and the event's x and y are offset by
     * getLeft and getTop to match. A lift inside hides the keyboard before dismissing. Events
     * other than down, up and move return false.
     */
    private class CancelTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft()+(int) event.getX(), v.getTop()+(int) event.getY())) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft()+(int) event.getX(), v.getTop()+(int) event.getY())) {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                    else {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Same pattern as CancelTouchListener: a lift inside hides the keyboard and then applies the
     * typed text, which also dismisses the dialog. The background goes back to white on every
     * lift.
     */
    private class OkTouchListener implements View.OnTouchListener {
        Rect bounds;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                    return true;
                case MotionEvent.ACTION_UP:
                    if (bounds.contains(v.getLeft()+(int) event.getX(), v.getTop()+(int) event.getY())) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
                        applyName(nameField.getText().toString());
                    }
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft()+(int) event.getX(), v.getTop()+(int) event.getY())) {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                    else {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.filters_light_gray));
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

}
