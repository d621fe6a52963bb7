/*
 * Volley callback that fills one ImageView. A delivered bitmap is shown; otherwise the default
 * bitmap is shown if one was given. Errors also fall back to the default, and cases with no image
 * at all are only logged.
 */
package com.taldavan.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taldavan.persistence.log.Logger;

class ImageLoadListener implements ImageLoader.ImageListener{

	private final ImageView imageView;
	private final Bitmap defaultBitmap;
	
	ImageLoadListener(ImageView mImageView,Bitmap mDefaultImage){
		this.imageView = mImageView;
		this.defaultBitmap = mDefaultImage;
	}
	
	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
    	// Volley may call this at once with a null bitmap while the request is still pending. The
    	// default then shows first and is replaced when a later call delivers the real bitmap.
    	Bitmap bm = response.getBitmap();
    	if (null != bm) {
            imageView.setImageBitmap(bm);
    	} else if (null != defaultBitmap) {
			Logger.error("MImagerLoader", "loadImage onResponse use defaultImage");
            imageView.setImageBitmap(defaultBitmap);
		} else {
			Logger.error("MImagerLoader", "loadImage onResponse bitmap is null");
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (null != defaultBitmap) {
			imageView.setImageBitmap(defaultBitmap);
		} else {
			Logger.error("MImagerLoader", "loadImage onErrorResponse defaultImage is null");
		}
	}

}
