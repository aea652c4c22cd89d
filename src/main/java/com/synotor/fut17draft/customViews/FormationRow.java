/*
 * A formation list row that inflates its layout into itself, shows an icon beside a text label in
 * the shared regular typeface, and carries an integer index that the caller assigns; getFormation
 * returns whatever text the label currently holds.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synotor.fut17draft.MainActivity;
import com.synotor.fut17draft.R;

public class FormationRow extends LinearLayout {

    ImageView icon;
    AutoResizeTextView text;
    /**
     * A plain holder set only through setIndex, so it reads 0 until a caller assigns a value.
     */
    int index;

    public FormationRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.formation_row, this);
        icon = (ImageView) findViewById(R.id.formation_icon);
        text = (AutoResizeTextView) findViewById(R.id.formation_text);
        text.setTypeface(MainActivity.typefaceRegular);
    }

    public void setFormationIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    public void setFormationText(String formation) {
        text.setText(formation);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public String getFormation() {
        return text.getText().toString();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
