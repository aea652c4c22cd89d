/*
 * Asks for a name and saves the current squad under it. show inflates and binds the views, shows
 * the dialog at 40% of ScreenSize.dialogHeight, focuses the field and forces the keyboard open.
 * The keyboard's send action and the OK button both go through submitName, which rejects an empty
 * name and saves with DraftSquadSaver when the fragment container holds a DraftFragment, or with
 * SquadSaver otherwise. Cancel hides the keyboard and closes without saving; touching outside does
 * nothing, and the back key goes to MainActivity.KeyBackListener.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.ScreenSize;
import com.synotor.fut17draft.fragments.DraftFragment;
import com.synotor.fut17draft.squad.DraftSquadSaver;
import com.synotor.fut17draft.squad.SquadSaver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SquadNameDialog {

    MainActivity activity;
    View view;
    AutoResizeTextView header;
    AutoResizeTextView okText;
    PercentRelativeLayout okButton;
    AutoResizeTextView cancelText;
    PercentRelativeLayout cancelButton;
    EditText editText;
    AlertDialog dialog;
    AlertDialog.Builder dialogBuilder;
    LayoutInflater inflater;

    public void show(MainActivity activity) {
        this.activity = activity;

        dialogBuilder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_squad_name, null);

        bindViews();

        dialogBuilder.setView(view);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new MainActivity.KeyBackListener());
        dialog.show();
        // The size is set after show so the window's final layout uses it. Example: a dialogHeight
        // of 1000 gives a height of 400 px at the full dialog width.
        dialog.getWindow().setLayout(ScreenSize.dialogWidth, (int) Math.round(ScreenSize.dialogHeight * 0.4));

        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the field that has just taken focus, so the user can type
        // at once.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);

        Runtime.getRuntime().gc();
    }

    private void bindViews() {
        header = (AutoResizeTextView) view.findViewById(R.id.header);
        okText = (AutoResizeTextView) view.findViewById(R.id.ok_text);
        okButton = (PercentRelativeLayout) view.findViewById(R.id.ok_button);
        cancelText = (AutoResizeTextView) view.findViewById(R.id.cancel_text);
        cancelButton = (PercentRelativeLayout) view.findViewById(R.id.cancel_button);
        editText = (EditText) view.findViewById(R.id.edit_text_field);

        header.setTypeface(MainActivity.typefaceRegular);
        okText.setTypeface(MainActivity.typefaceRegular);
        cancelText.setTypeface(MainActivity.typefaceRegular);
        editText.setTypeface(MainActivity.typefaceRegular);

        // The default name is the device's current date and time in the pattern year.month.day
        // hour:minute, using the default locale and time zone.
        editText.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date()));
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action submits; any other action returns false and the system
                // handles it as usual.
                if(actionId == EditorInfo.IME_ACTION_SEND) {
                    submitName(editText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });

        okButton.setOnTouchListener(new OkTouchListener());
        cancelButton.setOnTouchListener(new CancelTouchListener());
    }

    /**
     * A null or empty name shows a toast and keeps the dialog open; any other text, even spaces
     * only, passes. The dialog is dismissed before saving starts.
     */
    public void submitName(String name) {
        if (name != null && !name.equals("")) {
            dialog.dismiss();
            if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DraftFragment)
                new DraftSquadSaver(activity).saveSquad(name);
            else
                new SquadSaver(activity).saveSquad(name);
        } else {
            Toast toast = Toast.makeText(activity, "   Squad name can't be empty   ", Toast.LENGTH_SHORT);
            // The toast's message view may not be found, so the text is centred only when it is.
            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            if( tv != null) tv.setGravity(Gravity.CENTER);
            toast.show();
        }
    }

    /**
     * Same press-and-release pattern as the other buttons: gold with black text while pressed,
     * black with white text once released. On a release inside it hides the keyboard and submits,
     * and the colours are reset after the action, so an empty name still hides the keyboard while
     * the dialog stays open.
     */
    private class OkTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x;
            int y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (bounds.contains(x, y)) {
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        submitName(editText.getText().toString());
                    }
                    okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    okText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (!bounds.contains(x, y)) {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        okText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    } else {
                        okButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        okText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Same pattern as the OK button, but a release inside hides the keyboard and closes the dialog
     * without saving anything.
     */
    private class CancelTouchListener implements View.OnTouchListener {
        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x;
            int y;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    return true;
                case MotionEvent.ACTION_UP:
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (bounds.contains(x, y)) {
                        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        dialog.dismiss();
                    }
                    cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                    cancelText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    x = v.getLeft() + (int) event.getX();
                    y = v.getTop() + (int) event.getY();
                    if (!bounds.contains(x, y)) {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.black_ea));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    } else {
                        cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.gold));
                        cancelText.setTextColor(activity.getResources().getColor(R.color.black_ea));
                    }
                    return true;
            }
            return false;
        }
    }
}
