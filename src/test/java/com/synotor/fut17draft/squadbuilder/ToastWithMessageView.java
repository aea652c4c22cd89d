package com.synotor.fut17draft.squadbuilder;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's Toast.makeText leaves out the message view a device's toast has (the app targets
 * API 23), and the app centres that view; this gives the toast one.
 */
@Implements(Toast.class)
public class ToastWithMessageView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        toast.setView(message);
        return toast;
    }
}
