package com.synotor.fut17draft.draft;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The app (target SDK 23) styles its text toasts through getView(); Robolectric's toasts have no view. */
@Implements(Toast.class)
public class LegacyToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        toast.setView(message);
        return toast;
    }
}
