/*
 * Front for one Volley ImageLoader shared by the whole app. The loader is built from the
 * application's request queue and an ImageLruCache sized from the device memory class. The
 * ImageView overloads wrap the view in ImageLoadListener, which handles the bitmap and the
 * fallback; the listener overload passes the caller's own handler. Width and height of 0 mean
 * Volley applies no size limit.
 */
package com.taldavan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.taldavan.MApplication;
import com.taldavan.persistence.ImageLruCache;

public class ImageHelper {

    private static final String TAG = "MImagerLoader";
    /**
     * One eighth of the per-app memory class, in bytes: a 64 MB class gives 8 MB. It is computed
     * when the class first loads, so MApplication.getInstance must already return the application.
     */
    private static final int memoryCacheSize = 1024 * 1024 * ((ActivityManager) MApplication.getInstance().getSystemService(
            Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
    private static ImageLruCache memoryCache = new ImageLruCache(memoryCacheSize, 10 * 1024 * 1024); // 10M
    /**
     * Because all fields are static, every caller shares this loader and its memory cache.
     */
    private static ImageLoader imageLoader = new ImageLoader(MApplication.getInstance().getRequestQueue(), memoryCache);

    public static ImageLoader.ImageContainer load(String requestUrl, ImageView imageView, Bitmap defaultImage) {
        return loadWithListener(requestUrl, createListener(imageView, defaultImage), 0, 0);
    }

    public static ImageLoader.ImageContainer load(String requestUrl, ImageView imageView, Bitmap defaultImage, int maxWidth,
            int maxHeight) {
        return loadWithListener(requestUrl, createListener(imageView, defaultImage), maxWidth, maxHeight);
    }

    private static ImageLoader.ImageContainer loadWithListener(String requestUrl, ImageLoader.ImageListener listener, int maxWidth, int maxHeight) {
        return imageLoader.get(requestUrl, listener, maxWidth, maxHeight);
    }

    private static ImageLoader.ImageListener createListener(ImageView imageView, Bitmap defaultImage) {
        return new ImageLoadListener(imageView, defaultImage);
    }

    public static void load(String requestUrl, ImageLoader.ImageListener listener) {
        imageLoader.get(requestUrl, listener, 0, 0);
    }
}
