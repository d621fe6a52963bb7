/*
 * Runs on the worker thread that AttentionActivity.saveImage starts. It decodes the bundled QR
 * drawable and writes it as a JPEG at quality 100 to two_dimension_code.jpg in SAVE_DIR. It then
 * posts 0 to the activity's resultHandler on success, or 1 on failure. The stream is closed in
 * finally whether or not the write succeeded.
 */
package com.taldavan.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldavan.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageTask implements Runnable
{
    final AttentionActivity activity;

    SaveImageTask(AttentionActivity attentionActivity)
    {
        activity = attentionActivity;
    }

    @Override
    public void run()
    {
        boolean success = false;
        FileOutputStream fileOutput = null;
        File imgFile = new File(AttentionActivity.SAVE_DIR, "two_dimension_code.jpg");
        try
        {
            fileOutput = new FileOutputStream(imgFile);
            BitmapFactory.decodeResource(activity.getResources(), R.drawable.two_code)
                         .compress(Bitmap.CompressFormat.JPEG, 100, fileOutput);
            fileOutput.flush();
            success = true;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            success = false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            success = false;
        }
        finally
        {
            if (null != fileOutput)
            {
                try
                {
                    fileOutput.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        // The result is sent as a message instead of being shown here, because the toast belongs
        // on the handler's thread, not on this worker thread.
        if (success)
        {
            activity.resultHandler.sendEmptyMessage(0);
        }
        else
        {
            activity.resultHandler.sendEmptyMessage(1);
        }
    }
}
