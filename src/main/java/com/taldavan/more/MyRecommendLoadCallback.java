/*
 * Applies one page of the referral list to MyRecommendActivity and ends whichever pull gesture
 * triggered the load.
 */
package com.taldavan.more;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.more.MyRecommendResponse;

/**
 * 推荐列表一页的回调：isFirst 为第一页，isRelease 为下拉或上拉触发，需结束其状态
 */
class MyRecommendLoadCallback implements ResponseCallback {

    final MyRecommendActivity activity;
    private final boolean isFirst;
    private final boolean isRelease;

    MyRecommendLoadCallback(MyRecommendActivity activity, boolean isFirst, boolean isRelease) {
        this.activity = activity;
        this.isFirst = isFirst;
        this.isRelease = isRelease;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            if (isFirst) {
                // Clearing before the append makes a first-page reload replace the list instead of
                // adding to it; a failed reply leaves the list untouched.
                activity.users.clear();
            }
            activity.appendPage((MyRecommendResponse) response, isFirst);
        } else {
            CommonUtils.handleException(response);
        }
        // pullFinish is told a refresh ended only for a released first-page load, and a load-more
        // ended only for a released later page; the success flag is passed through in both cases.
        activity.refreshLayout.pullFinish(isRelease && isFirst, isRelease && !isFirst, response.isSuccess());
    }
}
