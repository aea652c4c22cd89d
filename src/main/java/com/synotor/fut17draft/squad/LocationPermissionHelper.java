/*
 * Checks the coarse location permission. If it is denied, a dialog explains the coming system
 * prompt, and its Okay button asks for the permission with request code 1. If it is granted,
 * activity.tradingChooseBadgeAndNameFragment.saveAndContinue() runs at once.
 */
package com.synotor.fut17draft.squad;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.synotor.fut17draft.MainActivity;

public class LocationPermissionHelper {
    public static void checkLocationPermission(final MainActivity activity) {
        switch (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION")) {
            // -1 is PackageManager.PERMISSION_DENIED. A value other than -1 or 0 matches no case,
            // so nothing happens.
            case -1:
                TextView customMessageView = (TextView) new android.support.v7.app.AlertDialog.Builder(activity).setTitle("Runtime Permissions up ahead")
                        .setMessage(Html.fromHtml("<p>" +
                                "To find nearby bluetooth devices please click \"Allow\" on the runtime permissions popup." +
                                "</p>" +
                                "<p>For more info see" +
                                " <a href=\"http://developer.android.com/about/versions/marshmallow/android-6.0-changes.html#behavior-hardware-id\">here</a>." +
                                "</p>")).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The permission is checked again on click because it can change
                                // while the dialog is open; if it is already granted, no request
                                // is made.
                                if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                                }
                            }
                        }).show().findViewById(android.R.id.message);
                // The message view exists only after show() has built the dialog. Without
                // LinkMovementMethod the HTML link would render but would not respond to taps.
                customMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                break;
            // 0 is PERMISSION_GRANTED, so saving goes ahead without any dialog.
            case 0:
                activity.tradingChooseBadgeAndNameFragment.saveAndContinue();
        }
    }
}
