/*
 * Serves Volley's ImageLoader with a two-level bitmap cache: an in-memory LRU sized in bytes,
 * backed by one shared on-disk cache. Lookups check memory first, then decode from disk and
 * promote hits into memory. Stores go to memory at once and to disk on a new background thread
 * through DiskWriteTask. Memory uses the raw key while disk uses the MD5-derived key from
 * getCacheKey. The disk cache is static, so every instance reads and writes the same one.
 */
package com.taldavan.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.taldavan.MApplication;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.crypto.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 内存图片缓存
 */
public class ImageLruCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    /**
     * Shared by all instances and by DiskWriteTask; both getBitmap and DiskWriteTask check it for
     * null before use.
     */
    static DiskCache diskCache;
    private static int diskCacheSize;

    /**
     * diskCache is static, so every constructor call reopens the shared disk cache with the new
     * size. If opening throws, the error is only printed and the field keeps its previous value;
     * while it has none, images are cached in memory only.
     */
    public ImageLruCache(int maxSize, int diskSize) {
        super(maxSize);
        Logger.info("ImageLruCache", "ImageLruCache -> maxSize:" + maxSize);

        // Setting the static size and reopening here also affects every instance built earlier.
        diskCacheSize = diskSize;
        try {
            diskCache = DiskCache.open(
                    getDiskCacheDir(MApplication.getInstance(), "images"),
                    CommonUtils.getVersionCode(MApplication.getInstance()), 1,
                    diskCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected int sizeOf(String key, Bitmap bitmap) {
        // Counts bytes, so maxSize is a byte budget; older APIs lack getByteCount and use row
        // bytes times height, e.g. a 100x100 ARGB_8888 bitmap gives 400 x 100 = 40000 bytes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String key) {
        Bitmap bitmap = get(key);
        if (bitmap != null)
            return bitmap;
        DiskCache.Snapshot snapshot;
        try {
            // Disk lookups take the hashed key, while the memory lookup above used the raw key.
            snapshot = diskCache == null ? null : diskCache.get(getCacheKey(key));
            if (snapshot != null) {
                Logger.info("ImgLruCache",
                        "ImageLruCache -> getBitmap use disk cache");
                InputStream in = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // 解码失败时不放入内存缓存
                if (bitmap != null)
                    put(key, bitmap);
            }
        } catch (IOException e) {
            Logger.error("ImgLruCache",
                    "ImageLruCache -> getBitmap IOException:" + e.getMessage());
        }
        return bitmap;
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        put(key, bitmap);
        // 复制一份Bitmap，交给后台线程写入DiskCache
        Bitmap copy = Bitmap.createBitmap(bitmap);
        final String cacheKey = getCacheKey(key);
        // Each put starts its own thread, and the write is skipped when the hashed key is already
        // on disk.
        new Thread(new DiskWriteTask(this, cacheKey, copy)).start();
    }

    /**
     * 根据传入的uniqueName获取硬盘缓存的路径地址。
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public String getCacheKey(String key) {
        String s = Md5Util.md5(key);
        // Falls back to the key's hashCode as text when md5 returns null; a null key then yields
        // null.
        if (s == null) {
            if (key != null)
                s = String.valueOf(key.hashCode());
            else
                s = null;
        }
        return s;
    }

}
