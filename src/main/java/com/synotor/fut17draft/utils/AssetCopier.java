/*
 * copyAllAssets walks the five folders in order, creates each target directory, and writes every
 * asset file over its copy through NumberUtils.copy. A failure is logged and skips the rest of
 * that folder, and the next folder still runs.
 */
package com.synotor.fut17draft.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the bundled badge folders from assets/<folder>/ to <filesDir>/<folder>/, where
 * ImageLoader reads them.
 */
public class AssetCopier {

    static final String[] FOLDERS = {"Clubs", "Large_Clubs", "Nations", "Large_Nations", "Leagues"};

    Context context;

    public AssetCopier(Context context) {
        this.context = context;
    }

    public void copyAllAssets() {
        for (String folder : FOLDERS) {
            try {
                String[] names = context.getAssets().list(folder);
                File directory = new File(context.getFilesDir(), folder);
                // mkdirs() returns false and changes nothing when the folder already exists.
                directory.mkdirs();
                for (String name : names) {
                    InputStream in = context.getAssets().open(folder + "/" + name);
                    // An existing file of the same name is overwritten.
                    OutputStream out = new FileOutputStream(new File(directory, name));
                    NumberUtils.copy(in, out);
                    out.close();
                    in.close();
                }
            } catch (Exception e) {
                Log.i("blah", "Error while copying assets of " + folder + ": " + e.getMessage());
            }
        }
    }
}
