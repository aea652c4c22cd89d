/*
 * A button showing a fixed label, the current formation and an expand icon. The formation lives
 * only in its text view and is read back from there. setTint colors all three children with one
 * resource color.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class FormationButton extends LinearLayout {

    MainActivity activity;
    AutoResizeTextView formationTextView;
    AutoResizeTextView currentFormationView;
    ImageView expandIcon;

    public FormationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires a MainActivity context, which setTint later uses to resolve colors.
        activity = (MainActivity) context;
        LayoutInflater.from(context).inflate(R.layout.formation_button, this);

        formationTextView = (AutoResizeTextView) findViewById(R.id.formation_text);
        currentFormationView = (AutoResizeTextView) findViewById(R.id.current_formation);
        expandIcon = (ImageView) findViewById(R.id.formation_expand_icon);

        formationTextView.setTypeface(MainActivity.typefaceRegular);
        currentFormationView.setTypeface(MainActivity.typefaceRegular);
    }

    /**
     * No validation is done, and getFormation returns exactly the string stored here.
     */
    public void setFormation(String formation) {
        currentFormationView.setText(formation);
    }

    public String getFormation() {
        return currentFormationView.getText().toString();
    }

    /**
     * Takes a color resource id and resolves it through the activity. It colors both texts and is
     * applied as a color filter over the icon.
     */
    public void setTint(int color) {
        formationTextView.setTextColor(activity.getResources().getColor(color));
        currentFormationView.setTextColor(activity.getResources().getColor(color));
        expandIcon.setColorFilter(activity.getResources().getColor(color));
    }

}
