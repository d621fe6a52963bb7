/*
 * Static bitmap helpers. They cover two-pass sampled decoding from a file or a resource,
 * whole-factor downscaling, recompression to a size cap, EXIF-based rotation, recycling an
 * ImageView's bitmap and plain HTTP download. The decode and scale helpers share
 * calculateInSampleSize. The helpers treat their input differently: rotateBitmapByDegree recycles
 * the input when it produced a new bitmap, while compressBitmapByQuality leaves the input alive
 * for the caller.
 */
package com.taldavan.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.taldavan.persistence.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BitmapUtil {
	/**
	 * Returns 1 when the image fits both limits. Otherwise it rounds each dimension ratio and
	 * keeps the smaller one. For example, 4000x3000 into 1000x1000 rounds to 3 for height and 4
	 * for width, so the result is 3.
	 */
	private static int calculateInSampleSize(float width,float height, float reqWidth, float reqHeight) {
        int samp = 1;
        if (width > reqWidth || height > reqHeight) {
            final int heightSamp = Math.round(height / reqHeight);
            final int widthSamp = Math.round(width / reqWidth);
            samp = heightSamp < widthSamp ? heightSamp : widthSamp;
        }
        return samp;
    }
    /**
     * The output size only approximates the request, since both axes shrink by 1/samp. For
     * example, 4000x3000 to 1000x1000 uses samp 3 and gives about 1333x1000, with filtering on.
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
    	float bmW = bm.getWidth();
    	float bmH = bm.getHeight();
    	Matrix matrix = new Matrix();
    	float samp = calculateInSampleSize(bmW, bmH, newWidth, newHeight) ;
    	matrix.postScale(1 / samp, 1 / samp);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, (int)bmW, (int)bmH,
                matrix, true);
        return resizedBitmap;
    }
    
	public static Bitmap decodeSampledFile(String pathName,int reqWidth,int reqHeight){
		// FIRST PASS
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the first pass fills only outWidth and outHeight and
		// allocates no pixels. Those sizes feed the sample size for the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		// NOW MAIN DECODE PASS
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,reqWidth,reqHeight);
		options.inJustDecodeBounds = false;
		// ALPHA_8 keeps one alpha byte per pixel. BitmapFactory treats inPreferredConfig as a
		// preference, not a guarantee.
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		
		// decodeFile returns null when the path cannot be decoded, and the caller receives that
		// null.
		Bitmap result = BitmapFactory.decodeFile(pathName, options);
		return result;
	}
	
	public static Bitmap decodeSampledResource(Resources res,int iconID,int reqWidth,int reqHeight){
		// FIRST PASS
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Same two-pass scheme as decodeSampledFile, reading from a resource id instead of a path.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, iconID, options);
		// NOW MAIN DECODE PASS
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,reqWidth,reqHeight);
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ALPHA_8;
		
		Bitmap result = BitmapFactory.decodeResource(res, iconID, options);
		return result;
	}
	
	/**
	 * Recompresses until the output fits maxKB or the quality floor is reached: PNG first, then
	 * JPEG (PNG ignores quality) at 90, 75, 60, 45, 30, 15, 10, 5, then the loop stops. A null bm
	 * returns null.
	 */
	public static Bitmap compressBitmapByQuality(Bitmap bm,int maxKB){
		if (null != bm) {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			bm.compress(Bitmap.CompressFormat.PNG, 100, os);
			int quality = 90;
			// Sizes are compared in whole kilobytes after integer division. With maxKB 100, output
			// up to 103423 bytes already counts as fitting. If the first PNG pass fits, the PNG
			// bytes are what gets decoded.
			while(os.toByteArray().length/1024 > maxKB){
				os.reset();
				bm.compress(Bitmap.CompressFormat.JPEG, quality, os);
				if (quality <= 15) {
					quality -= 5;
				} else {
					quality -= 15;
				}
				if (quality < 5) {
					break;
				}
			}
			// The logged value is one step below the last quality used: after the pass at 5, it
			// shows 0.
			Logger.info("BitmapUtil", "compressBitmapByQuality quality:"+quality);
			InputStream is = new ByteArrayInputStream(os.toByteArray());
			// The result is a fresh decode of the final bytes, so any JPEG pass drops
			// transparency.
			Bitmap result = BitmapFactory.decodeStream(is, null, null);
			if (bm != result && !bm.equals(result)) {
				//此处不做Recycle操作
				bm.isRecycled();
			}
			return result;
		} else {
			Logger.error("BitmapUtil", "compressBitmapByQuality bm is null");
		}
		return null;
	}
	
	/**
	 * Maps EXIF orientation to 90, 180 or 270. Any other orientation, including mirrored ones, and
	 * any read failure give 0.
	 */
	private static int getBitmapDegree(String filePath){
		int degree = 0;
        try {
                // 从指定路径下读取图片，并获取其EXIF信息
                ExifInterface exifInterface = new ExifInterface(filePath);
                // 获取图片的旋转信息
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                                degree = 90;
                                break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                                degree = 180;
                                break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                                degree = 270;
                                break;
                }
        } catch (IOException e) {
        	Logger.error("BitmapUtil", "getBitmapDegree IOException:"+e.getMessage());
        }
        return degree;
	}
	
	public static Bitmap rotateBitmapByDegree(Bitmap bm,String filePath){
		Matrix matrix = new Matrix();
		matrix.postRotate(getBitmapDegree(filePath));
		Bitmap rotateBm = null;
		try {
			// With a zero rotation, createBitmap may return the source itself. The identity check
			// below then keeps the source from being recycled.
			rotateBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		}catch(OutOfMemoryError e){
			Logger.error("BitmapUtil", "rotateBitmapByDegree OutOfMemoryError:"+e.getMessage());
		}
		// If memory runs out, the input comes back unrotated and is left intact.
		if (null == rotateBm) {
			rotateBm = bm;
		}
		// When a new bitmap was made, the input is recycled, so callers must stop using bm after
		// this call.
		if (bm != rotateBm && !bm.isRecycled()) {
			Logger.info("BitmapUtil", "rotateBitmapByDegree bm recycle");
			bm.recycle();
		}
		return rotateBm;
	}
	
	/**
	 * Only a bitmap held by a BitmapDrawable is recycled. The view keeps that drawable, so a new
	 * image must be set before the view draws again.
	 */
	public static void recycleImageViewBitmap(ImageView imageView){
		if (null != imageView) {
			Drawable drawable = imageView.getDrawable();
			if (null != drawable && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
				if (null != bitmap && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}
	
	/**
     * 下载图片
     * @param imgUrl
     */
    public static final Bitmap downloadBitmap(String imgUrl) {
        // Blocking HTTP fetch on the calling thread, so it must run off the main thread. It
        // returns null on a malformed URL, an I/O error or undecodable data.
        Bitmap bmp = null;
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            bmp = BitmapFactory.decodeStream(is, null, opt);
            is.close();
            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
