/*
 * Builds a card type picker dialog with four fixed buttons, filled from the first four entries of
 * AppPreferences.rarityGroups. createDialog stores the activity and the MyCardsFragment, inflates
 * the layout and wires the buttons. It returns the dialog without showing it. Tapping a button
 * dismisses the dialog, shows that type's image on the fragment, turns the shown name into a
 * "type" value in MyCardsFragment.filterParams and re-runs the card filter. The back button tints
 * its icon while pressed and closes the dialog only on a release inside it.
 */
package com.synotor.fut17draft.customViews;

import android.graphics.Rect;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;
import com.synotor.fut17draft.fragments.MyCardsFragment;
import com.synotor.fut17draft.utils.ImageLoader;
import com.synotor.fut17draft.squad.AppPreferences;

public class MyCardsTypesDialog2 {

    /**
     * Static, and overwritten on every createDialog, so they hold the buttons of the most recently
     * built dialog.
     */
    public static MyCardsType typeButton1;
    public static MyCardsType typeButton2;
    public static MyCardsType typeButton3;
    public static MyCardsType typeButton4;

    public static String defaultText = "blah";

    MainActivity activity;
    MyCardsFragment draft;
    ImageLoader loader;

    AlertDialog.Builder builder;
    AlertDialog dialog;
    LayoutInflater inflater;
    View view;

    AutoResizeTextView headerText;
    PercentRelativeLayout backButton;
    ImageView backButtonIcon;

    boolean loaded = false;

    public MyCardsTypesDialog2() {

    }

    /**
     * activity and draft must be set before initViews and before any listener fires, because they
     * read both. The caller shows the returned dialog.
     */
    public AlertDialog createDialog(final MainActivity activity, final MyCardsFragment draft) {
        this.activity = activity;
        this.draft = draft;
        builder = new AlertDialog.Builder(activity);
        inflater = activity.getLayoutInflater();
        view = inflater.inflate(R.layout.dialog_my_cards_types, null);

        initViews();

        loader = new ImageLoader(activity);

        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Asks the runtime to run garbage collection; the JVM may ignore the request.
        Runtime.getRuntime().gc();

        return dialog;
    }

    private void initViews() {

        headerText = (AutoResizeTextView) view.findViewById(R.id.header_text);
        headerText.setTypeface(MainActivity.typefaceRegular);
        backButton = (PercentRelativeLayout) view.findViewById(R.id.back_button);
        backButtonIcon = (ImageView) view.findViewById(R.id.back_button_icon);
        backButton.setOnTouchListener(new BackTouchListener());

        typeButton1 = (MyCardsType) view.findViewById(R.id.type_1);
        typeButton2 = (MyCardsType) view.findViewById(R.id.type_2);
        typeButton3 = (MyCardsType) view.findViewById(R.id.type_3);
        typeButton4 = (MyCardsType) view.findViewById(R.id.type_4);
        // Needs at least four entries in AppPreferences.rarityGroups, or get throws
        // IndexOutOfBoundsException.
        typeButton1.set(AppPreferences.rarityGroups.get(0));
        typeButton2.set(AppPreferences.rarityGroups.get(1));
        typeButton3.set(AppPreferences.rarityGroups.get(2));
        typeButton4.set(AppPreferences.rarityGroups.get(3));
        // Each button gets its own listener instance; the listener reads the type name from the
        // tapped view, so one class serves all four buttons.
        typeButton1.setOnClickListener(new TypeClickListener());
        typeButton2.setOnClickListener(new TypeClickListener());
        typeButton3.setOnClickListener(new TypeClickListener());
        typeButton4.setOnClickListener(new TypeClickListener());
    }

    /**
     * The fragment's type image is set from the name before the switch. A name matching none of
     * the four cases leaves the existing "type" filter unchanged, but the cards are still
     * re-filtered.
     */
    private class TypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            dialog.dismiss();
            draft.setTypeImage(((MyCardsType) view).getName());
            // map the shown type name to the card type filter value
            switch (((MyCardsType) view).getName()) {
                case "Non-Rare":
                    // For example, tapping "Non-Rare" stores "gold" and tapping "Rare" stores
                    // "rare_gold".
                    MyCardsFragment.filterParams.put("type", "gold");
                    break;
                case "Rare":
                    MyCardsFragment.filterParams.put("type", "rare_gold");
                    break;
                case "Special":
                    MyCardsFragment.filterParams.put("type", "special");
                    break;
                case "Silver":
                    MyCardsFragment.filterParams.put("type", "silver");
                    break;
            }
            draft.filterCards();
            // The card list may not have an adapter yet; it is refreshed only when one exists.
            if (MyCardsFragment.cardAdapter != null)
                MyCardsFragment.cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bounds are taken on ACTION_DOWN in parent coordinates. MOVE and UP shift the view-local
     * touch by getLeft and getTop before testing it. Returning true on DOWN keeps the MOVE and UP
     * events coming to this listener.
     */
    private class BackTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.gold));
                    } else {
                        backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // The gray tint is restored on every release, and the dialog closes only when
                    // the release lands inside the button.
                    backButtonIcon.setColorFilter(activity.getResources().getColor(R.color.filters_light_gray));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        dialog.dismiss();
                    }
                    return true;
            }
            return false;
        }
    }
}
