// Stand-in for the Chartboost ads SDK: its lifecycle calls do nothing, and back presses are never consumed.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static boolean onBackPressed() {
        return false;
    }
}
