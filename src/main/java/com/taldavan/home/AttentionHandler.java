/*
 * Turns the save task's result message into a bottom toast on the thread the handler was created
 * on. The success text appends AttentionActivity.SAVE_DIR so the user sees where the file went,
 * and any other what value is ignored.
 */
package com.taldavan.home;

import android.os.Handler;
import android.os.Message;

import com.taldavan.util.CommonUtils;

class AttentionHandler extends Handler
{
    final AttentionActivity activity;

    AttentionHandler(AttentionActivity attentionActivity)
    {
        activity = attentionActivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        // 0: image saved, 1: saving failed
        switch (message.what)
        {
            case 0:
                CommonUtils.showBottomToast(activity, "已保存到"+ AttentionActivity.SAVE_DIR);
                break;
            case 1:
                CommonUtils.showBottomToast(activity, "图片保存失败");
                break;
            default:
                break;
        }
    }
}
