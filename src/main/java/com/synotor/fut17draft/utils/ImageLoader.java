package com.synotor.fut17draft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Images kept as <filesDir>/<folder>/<key>.png (club, nation and league badges copied by
 * AssetCopier, player faces downloaded on first use).
 */
public class ImageLoader {

    Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public Bitmap loadBitmap(String url, String key, String folder) {
        // Cached files are never downloaded again; a missing file with a null or empty url gives
        // null.
        File file = new File(new File(context.getFilesDir(), folder), key + ".png");
        if (!file.exists() && url != null && !url.isEmpty()) download(url, file);
        if (!file.exists()) return null;
        // Gives null when the file is not a decodable image.
        return BitmapFactory.decodeFile(file.getPath());
    }

    private void download(String url, File file) {
        try {
            // The folder must exist before the first file is written into it.
            file.getParentFile().mkdirs();
            InputStream in = new URL(url).openStream();
            OutputStream out = new FileOutputStream(file);
            NumberUtils.copy(in, out);
            out.close();
            in.close();
        } catch (Exception e) {
            Log.i("blah", "Error while downloading " + url + ": " + e.getMessage());
            // Removes a partly written file, so the next call tries the download again instead of
            // decoding it.
            file.delete();
        }
    }
}
