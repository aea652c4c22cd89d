/*
 * A LinearLayout that inflates the show_sub_and_res_button layout into itself and adds no
 * listeners, state or behaviour of its own.
 */
package com.synotor.fut17draft.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synotor.fut17draft.R;

public class ShowSubAndResButton extends LinearLayout {


    public ShowSubAndResButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.show_sub_and_res_button, this);
    }
}
