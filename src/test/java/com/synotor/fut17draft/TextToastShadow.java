package com.synotor.fut17draft;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The app targets SDK 23, where a text toast has a message view (the app centres it); the host's toasts have none. */
@Implements(Toast.class)
public class TextToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The host's toast keeps its own record of the text and duration; only the view is added.
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        // Code that looks up the message view by android.R.id.message finds this one.
        message.setId(android.R.id.message);
        message.setText(text);
        toast.setView(message);
        return toast;
    }
}
