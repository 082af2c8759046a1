/*
 * Combines two jobs: paging the activity list into an ISLoadDataPresenterView, and keeping
 * per-device popup and join state in the activity_preferences SharedPreferences file.
 * request(page) follows the start, data, no-more, finish order and sends the homeshow flag set
 * earlier through setHomeshow. isShowDialog limits an activity popup using a stored id, show count
 * and last show time. putBoolean and getBuulean write and read one join flag. The preferences are
 * opened once in the constructor, so the context must be usable at that point.
 */
package org.prirelio.sjcam.zone.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.prirelio.sjcam.zone.model.ActivityListModel;
import org.prirelio.sjcam.zone.presenter.IView.ISLoadDataPresenterView;
import org.prirelio.sjcam.zone.protocol.SNetListener;
import org.prirelio.sjcam.zone.protocol.SNetWorkRequest;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class SGetActivityListPresenter extends ISPagePresenter {

    private final Context mContext;
    private static final String KEY_LINK = "ad_link";
    private static final String KEY_ID = "activity_id";
    private static final String KEY_COUNT = "activity_count";
    private static final String KEY_SHOW_TIME = "activity_show_time";
    private static final String KEY_SHOW_COUNT = "activity_show_count";
    private static final String KEY_REQUEST_TIME = "activity_request_time";
    /**
     * One day in milliseconds is 24 * 60 * 60 * 1000 = 86,400,000. The int product fits before it
     * is widened to long.
     */
    private static final long ACTIVITY_SHOW_TIME = 24 * 60 * 60 * 1000;// 每天显示时间间隔

    private ISLoadDataPresenterView<List<ActivityListModel.ItemsBean>> mPresenterView;
    /**
     * This is sent as the homeshow query parameter, so it must be set before request() for that
     * page to use it.
     */
    private boolean homeshow = false;
    public static final String PREFERENCES_NAME = "activity_preferences";
    public static final String IS_JION = "is_join";
    /**
     * A private-mode store shared by isShowDialog and the join flag; its values outlive this
     * presenter instance.
     */
    private final SharedPreferences mPreferences;

    public SGetActivityListPresenter(ISLoadDataPresenterView<List<ActivityListModel.ItemsBean>> presenterView, Context context) {
        mContext = context;
        mPresenterView = presenterView;
        mPreferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setHomeshow(boolean homeshow) {
        this.homeshow = homeshow;
    }

    @Override
    public void release() {
        super.release();
        mPresenterView = null;
    }

    /**
     * Unlike the content presenters, this request sends no pageSize, so the server decides the
     * page length.
     */
    @Override
    public void request(int page) {
        if (mPresenterView != null) {

            mPresenterView.onStartLoad();
        }
        new SNetWorkRequest<>(new SNetListener<ActivityListModel>() {
            @Override
            public void onResponse(ActivityListModel result) {
                if (mPresenterView != null) {
                    if (result == null) {
                        mPresenterView.onLoadDataFail();
                        mPresenterView.onLoadFinish();
                        return;
                    }

                    // This is the same choice as in the other page presenters: a refresh replaces
                    // the list, and any other page extends it.
                    if (isRefresh()) {
                        mPresenterView.onRefreshLoadData(result.getItems());
                    } else {
                        mPresenterView.onLoadData(result.getItems());
                    }
                    if (!isNextPage(result))
                        mPresenterView.onNoMoreData();

                    mPresenterView.onLoadFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPresenterView != null) {
                    mPresenterView.onLoadDataFail();
                    mPresenterView.onLoadFinish();
                }
            }
        }).url("api/activities")
                .setTag(this)
                .addParam("page", page + "")
                .addParam("homeshow",homeshow ? "true" : "false")
                .send();
    }

    /**
     * Decides whether to show the popup for nowActivityId and records the decision. A new id
     * restarts the count and time from this showing and shows at once.
     */
    public boolean isShowDialog(int nowActivityId) {

        // All three stored values default to 0 when absent, so on first use any nonzero id counts
        // as new and shows at once. An id of 0 instead matches the default and takes the else
        // branch, where count 0 and time 0 still pass the test.
        boolean show = false;
        long showTime = mPreferences.getLong(KEY_SHOW_TIME, 0);
        long myCurrentTime = System.currentTimeMillis();
        int activityId = mPreferences.getInt(KEY_ID, 0);
        int showCount = mPreferences.getInt(KEY_SHOW_COUNT, 0);
        SharedPreferences.Editor editor = mPreferences.edit();
        if (nowActivityId != activityId) {
            editor.putLong(KEY_SHOW_TIME, myCurrentTime);
            editor.putInt(KEY_SHOW_COUNT, 1);
            editor.putInt(KEY_ID, nowActivityId);
            // commit() writes synchronously, so the new id, count and time are stored before true
            // is returned.
            editor.commit();
            show = true;
        } else {
            // The reset stored the time of the first showing, so the next call for the same id
            // waits for the one-day gap. Counts 1 through 5 qualify, which allows five showings
            // after the first, six in all.
            if (showCount <= 5 && (myCurrentTime - showTime) > ACTIVITY_SHOW_TIME) {
                LogUtils.d("显示活动");

                // For example, first shown at time T with count 1: a call at T + 23 h returns
                // false and writes nothing, while one at T + 25 h stores count 2 and time T + 25
                // h, restarting the one-day gap.
                editor.putLong(KEY_SHOW_TIME, myCurrentTime);
                editor.putInt(KEY_SHOW_COUNT, showCount + 1);
                editor.putInt(KEY_ID, nowActivityId);
                editor.commit();
                show = true;
            }
        }

        return show;
    }

    public void putBoolean(boolean isJoin) {

        // commit() blocks until written. The flag is one value for the whole store and is not
        // keyed by activity.
        mPreferences.edit().putBoolean(IS_JION, isJoin).commit();
    }

    /**
     * This returns false until putBoolean has stored a value.
     */
    public boolean getBuulean() {

        return mPreferences.getBoolean(IS_JION, false);
    }
}
