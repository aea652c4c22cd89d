package com.synotor.fut17draft.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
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
        File file = new File(new File(context.getFilesDir(), folder), key + ".png");
        if (!file.exists() && url != null && !url.isEmpty()) download(url, file);
        if (!file.exists()) return null;
        return BitmapFactory.decodeFile(file.getPath());
    }

    private void download(String url, File file) {
        File partFile = new File(file.getPath() + ".part");
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partFile);
            NumberUtils.copy(in, out);
            out.close();
            in.close();
            connection.disconnect();
            partFile.renameTo(file);
        } catch (Exception e) {
            partFile.delete();
            Log.i("blah", "Error while downloading " + url + ": " + e.getMessage());
        }
    }
}
