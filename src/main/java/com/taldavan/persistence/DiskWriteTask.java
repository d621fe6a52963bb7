package com.taldavan.persistence;

import android.graphics.Bitmap;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.BitmapUtil;

import java.io.IOException;
import java.io.OutputStream;

class DiskWriteTask implements Runnable {
    private final String key;
    private final Bitmap bitmap;
    final ImageLruCache cache;

    DiskWriteTask(ImageLruCache cache, String key, Bitmap bitmap) {
        this.cache=cache;
        this.key=key;
        this.bitmap=bitmap;
    }
    
    @Override
    public void run() {
        try {
            // Writes only when the disk cache is open and the key is not already on disk. When edit
            // returns null nothing is written, but flush still runs.
            if (cache.diskCache != null && cache.diskCache.get(key) == null) {
                DiskCache.Editor editor = cache.diskCache.edit(key);
                if (editor != null) {
                    OutputStream os = editor.newOutputStream(0);
                    Bitmap compressed = BitmapUtil.compressBitmapByQuality(bitmap, 100);
                    // Commits only when PNG compression succeeds and aborts otherwise. PNG is
                    // lossless, so the quality value has no effect. The file is closed first.
                    boolean written = compressed.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.close();
                    if (written)
                        editor.commit();
                    else
                        editor.abort();
                    if (compressed != null && !compressed.isRecycled())
                        compressed.recycle();

                }
                cache.diskCache.flush();
            }
        } catch (IOException e) {
            Logger.error("ImgLruCache",
                    "ImageLruCache -> putBitmap IOException:" + e.getMessage());
        }
    }
}
