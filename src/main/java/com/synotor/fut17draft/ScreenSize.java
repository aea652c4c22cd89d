/*
 * Keeps app-wide settings and UI state as public static fields that any class can read or change,
 * with no locking. The adapters, for example, read zoomLevel and the dialog width and height.
 */
package com.synotor.fut17draft;

import com.synotor.fut17draft.customViews.SquadRowView;

public class ScreenSize {
    public static int dialogWidth;
    public static int dialogHeight;

    /**
     * Declared volatile so that a write made on one thread is seen by reads on other threads.
     */
    public static volatile int refreshCount = 0;

    public static SquadRowView adView;

    public static boolean soundEnabled = true;
    public static int currentPosition = 0;
    public static boolean hasDraftStarted = false;
    public static int selectedIndex = 0;

    public static int sortOrder = 1;
    public static int zoomLevel = 1;

    public static boolean loadFaces = true;
    public static boolean swapHintShown;
    public static int hintCount;
    public static int draftsThreshold = 3;
    public static boolean isFullDraftUnlocked;
}
