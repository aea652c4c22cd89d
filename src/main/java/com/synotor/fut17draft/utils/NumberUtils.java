package com.synotor.fut17draft.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.synotor.fut17draft.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

/**
 * Shared helpers: numbers stored as Object in player maps, random picks, asset and app-private
 * file reads, drawables by name and rating comparators.
 */
public class NumberUtils {

    public static int toInt(Object value) {
        // Numbers from the player maps may arrive as Integer, Double or String.
        if (value instanceof Number) return ((Number) value).intValue();
        // A string is read as a double and truncated: " 85.7 " gives 85. A null value throws.
        return (int) Double.parseDouble(value.toString().trim());
    }

    public static int randomInt(int min, int max) {
        // An empty range gives 0 instead of throwing; min and max are both inclusive, so
        // randomInt(3, 5) gives 3, 4 or 5.
        if (min > max) return 0;
        return new Random().nextInt((max - min) + 1) + min;
    }

    public static String readAsset(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            // The asset is decoded as UTF-8; any failure gives null.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.i("blah", "Error while reading asset " + name + ": " + e.getMessage());
            return null;
        }
    }

    /** Copies the whole stream; the caller closes both. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
    }

    public static Object loadObject(Context context, String name) {
        // Mode 0 is the private mode; files live under the app's "data" directory.
        File file = new File(context.getDir("data", 0), name);
        if (!file.exists()) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            // A missing file and an unreadable one both give null, so callers cannot tell them
            // apart.
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
            return null;
        }
    }

    public static Drawable drawableByName(String name) {
        // Needs MainActivity.instance to be set; an unknown name gives id 0, which getDrawable
        // rejects.
        Resources resources = MainActivity.instance.getResources();
        return resources.getDrawable(resources.getIdentifier(name, "drawable", MainActivity.instance.getPackageName()));
    }

    public static String formatId(Object id) {
        return String.valueOf(toInt(id));
    }

    public static class PlayerComparator implements Comparator<HashMap<String, Object>> {
        @Override
        public int compare(HashMap<String, Object> a, HashMap<String, Object> b) {
            // b is compared with a, so the higher rating sorts first: 90 before 85.
            return Integer.valueOf(toInt(b.get("rating"))).compareTo(toInt(a.get("rating")));
        }
    }

    /**
     * Same order as PlayerComparator.
     */
    public static class CardRatingComparator extends PlayerComparator {
    }
}
