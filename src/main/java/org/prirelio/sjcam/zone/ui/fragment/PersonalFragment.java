/*
 * Shows the user's profile header and a grid of their own posted content, or a placeholder profile
 * when logged out. initFragment registers for EventBus events and wires the list to
 * SGetMyContentListPresenter. It picks the logged-in or logged-out layout by whether the locally
 * stored user has a token. Later changes arrive as events in customEvent, which reload user info
 * or content; user info fetched by SGetUserInfoByIdPresenter returns through onObjSuccess into
 * setUpUserInfo. Visibility flags track whether the fragment is shown, so statistics start and end
 * calls pair up across hide/show and pause/resume.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.greenrobot.eventbus.Subscribe;
import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.model.AutohorLoginModel;
import org.prirelio.sjcam.zone.model.EventModel;
import org.prirelio.sjcam.zone.model.UserModel;
import org.prirelio.sjcam.zone.presenter.IView.ISObjectPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetMyContentListPresenter;
import org.prirelio.sjcam.zone.presenter.SGetUserInfoByIdPresenter;
import org.prirelio.sjcam.zone.presenter.SLocalUser;
import org.prirelio.sjcam.zone.ui.activity.IntegralActivity;
import org.prirelio.sjcam.zone.ui.activity.SFansActivity;
import org.prirelio.sjcam.zone.ui.activity.SLikeActivity;
import org.prirelio.sjcam.zone.ui.activity.SMainActivity;
import org.prirelio.sjcam.zone.ui.activity.SMyFollowActivity;
import org.prirelio.sjcam.zone.ui.activity.UserInfoEditorActivity;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BezelImageView;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.SUserHomeContentDisplayWeidgetSelf;
import org.prirelio.sjcam.zone.utils.EventBusUtils;
import org.prirelio.sjcam.zone.utils.Tools;
import org.prirelio.sjcam.zone.utils.UmengUtils;
import org.prirelio.sjcam.zone.view.DividerGridItemDecoration;

public class PersonalFragment extends SBaseFragment implements ISObjectPresenterView<UserModel>,
        EXRecyclerView.EXloadingListener, View.OnClickListener {

    SUserHomeContentDisplayWeidgetSelf mEXRecyclerView;
    BezelImageView ivAvatar;
    TextView tvNickname;
    TextView tvSignature;
    TextView tvSex;
    TextView tvIntegral;
    TextView tvFans;
    TextView tvFollow;
    TextView tvLike;
    RelativeLayout rlFans;
    RelativeLayout rlFollow;
    RelativeLayout rlLike;
    ImageView ivSetting;

    LinearLayout ll_count;

    TextView tv_works;
    private SGetMyContentListPresenter mDataPresenter;
    private SGetUserInfoByIdPresenter mGetUserInfoByLoginName;

    private DrawerLayout mDlLeftMenu;
    /**
     * True until the first onResume, which treats the fragment as visible without waiting for
     * onHiddenChanged.
     */
    private boolean mFirstInit = true;
    /**
     * Whether the fragment is currently shown; written by onHiddenChanged and the first onResume,
     * read by onResume, onPause and event 104.
     */
    private boolean mVisiable;
    /**
     * Set by event 104 while hidden so the content reloads when the fragment is shown again;
     * cleared on the next hide.
     */
    private boolean isNeedRefreshData = false;

    /**
     * Hide/show switching does not trigger pause/resume, so visibility and statistics are tracked
     * here too; each show starts a statistics session and each hide ends one.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("UMLog " + getClass().getSimpleName(), "onHiddenChanged----" + hidden);
        if (!hidden) {
            // A reload is owed only if event 104 arrived; the flag is cleared on the next hide,
            // not here.
            if (isNeedRefreshData) {
                mDataPresenter.load();
            }
            mVisiable = true;
            UmengUtils.startStatistics(getClass());
        } else {
            isNeedRefreshData = false;
            mVisiable = false;
            UmengUtils.endStatistics(getClass());
        }
    }

    /**
     * The first resume counts as visible and starts a session; later resumes restart it only if
     * the fragment was visible, matching the end call made in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mFirstInit) {
            mVisiable = true;
            mFirstInit = false;
            UmengUtils.startStatistics(getClass());
            return;
        }
        if (mVisiable) {
            UmengUtils.startStatistics(getClass());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends a session only while visible, so a hidden fragment never ends a session that
        // onResume did not start.
        if (mVisiable) {
            UmengUtils.endStatistics(getClass());
        }
    }

    @Override
    public void BindViewRootView(View rootView) {
        ivSetting = rootView.findViewById(R.id.iv_search);
        tvNickname = rootView.findViewById(R.id.tv_nickname);
        tvSignature = rootView.findViewById(R.id.tv_signature);
        tvSex = rootView.findViewById(R.id.tv_sex);
        tvIntegral = rootView.findViewById(R.id.tv_integral);
        tvFans = rootView.findViewById(R.id.tv_fans);
        tvFollow = rootView.findViewById(R.id.tv_follow);
        tvLike = rootView.findViewById(R.id.tv_like);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        rlFans = rootView.findViewById(R.id.rl_fans);
        rlFollow = rootView.findViewById(R.id.rl_follow);
        rlLike = rootView.findViewById(R.id.rl_like);
        mEXRecyclerView = rootView.findViewById(R.id.exrlv_list);
        ll_count = rootView.findViewById(R.id.ll_count);
        tv_works = rootView.findViewById(R.id.tv_works);
        ivSetting.setOnClickListener(this);
        tvNickname.setOnClickListener(this);
        tvSignature.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        rlFans.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        tvIntegral.setOnClickListener(this);
    }

    @Override
    protected void initFragment() {
        super.initFragment();
        // Registered here and unregistered in onDestroy, so events are handled while the fragment
        // is hidden or paused.
        EventBusUtils.register(this);
        mEXRecyclerView.setLoadingListener(this);
        mEXRecyclerView.addItemDecoration(new DividerGridItemDecoration(requireContext()));
        //加载用户发表的内容
        mDataPresenter = new SGetMyContentListPresenter(mEXRecyclerView.getISLoadDataPresenterView());
        // The host activity is cast to SMainActivity to reach its drawer; any other host throws
        // ClassCastException.
        mDlLeftMenu = ((SMainActivity) requireActivity()).getDlLeftMenu();

        // The user info presenter is created once and reused if initFragment runs again.
        if (mGetUserInfoByLoginName == null) {
            mGetUserInfoByLoginName = new SGetUserInfoByIdPresenter(this);
        }
        //判断加载哪个模式
        if (!TextUtils.isEmpty(SLocalUser.builder().user().getToken())) {
            setUpUserInfo(SLocalUser.builder().user());
            setUpList(true);
            mEXRecyclerView.setVisibility(View.VISIBLE);
        } else {
            // Logged out: counts, gender and points are hidden and no content is loaded.
            ll_count.setVisibility(View.INVISIBLE);
            tvSex.setVisibility(View.INVISIBLE);
            tvIntegral.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Events are dispatched on the numeric modelTagId; ids not listed are ignored.
     */
    @Subscribe
    public void customEvent(EventModel eventModel) {
        switch (eventModel.modelTagId) {
            case 65:
                //判断加载哪个模式
                if (SLocalUser.builder().checkLogin(getContext())) {
                    // The payload is cast to AutohorLoginModel and its id parsed as an int; any
                    // failure, such as a wrong type or a non-numeric id, is only printed, and the
                    // list reload below still runs.
                    try {
                        AutohorLoginModel loginModel = (AutohorLoginModel) eventModel.getObj();
                        mGetUserInfoByLoginName.getUserInfoByName(Integer.parseInt(loginModel.id), loginModel.access_token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Old rows are cleared and paging re-enabled before the user's own content is
                    // reloaded.
                    mEXRecyclerView.clearData();
                    mEXRecyclerView.setLoadMoreEnabled(true);
                    setUpList(true);

                } else {
                    // Logged-out branch: the works label goes back to the plain title without a
                    // count, and the header shows the placeholder profile.
                    tv_works.setText(getString(R.string.my_tab_opus));
                    mEXRecyclerView.clearData();
                    setUpUserInfo(SLocalUser.builder().user());
                }
                break;

            case 104:
                // Marks a reload as owed; it loads now only if visible, otherwise onHiddenChanged
                // loads on the next show.
                isNeedRefreshData = true;
                if (mVisiable) {
                    mDataPresenter.load();
                }
                break;
            case 66:
                setUpUserInfo(SLocalUser.builder().user());
                break;
            case 89:
                // The refresh is skipped until the content presenter exists.
                if (mDataPresenter != null) {
                    mDataPresenter.refresh();
                }
                break;
            /** 用于更新页面上 作品总个数**/
            case 96:
                // The payload must be an Integer; for example 12 shows as "12 " followed by the
                // works title.
                int type = (int) eventModel.getObj();
                tv_works.setText(type + " " + getString(R.string.my_tab_opus));
                break;
        }
    }

    private void setUpUserInfo(UserModel model) {
        // Login state is re-read from the stored user's token, not taken from model, so data from
        // onObjSuccess is shown according to the local login state.
        boolean hasLogin = !TextUtils.isEmpty(SLocalUser.builder().user().getToken());
        tvNickname.setText(hasLogin ? model.getNickname() : getString(R.string.un_login));
        tvSignature.setText(hasLogin ? (TextUtils.isEmpty(model.getSignature()) ? getString(R.string.no_signatrue) : model.getSignature()) : getString(R.string.click_login_register));
        tvSex.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);


        rlFans.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);
        rlFollow.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);
        rlLike.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);
        ll_count.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);
        rlFans.setClickable(hasLogin);
        rlFollow.setClickable(hasLogin);
        rlLike.setClickable(hasLogin);
        // Gender 0 hides the label, 1 shows the male string in selected state, and any other value
        // shows the female string.
        if (model.getGender() == 0) {
            tvSex.setVisibility(View.GONE);
        } else {
            tvSex.setVisibility(View.VISIBLE);
            tvSex.setText(model.getGender() == 1 ? getString(R.string.sex_man) : getString(R.string.sex_woman));
            tvSex.setSelected(model.getGender() == 1);
        }
        // Numbers are joined to an empty string so setText gets text; an int would be taken as a
        // string resource id.
        tvIntegral.setText("" + model.getPoints());
        tvFans.setText("" + model.getFans());
        tvFollow.setText("" + model.getFocus());
        tvLike.setText("" + model.getPraise());


        if (hasLogin) {
            ivAvatar.setLoadUrl(model.getAvatar());
        } else {
            ivAvatar.setLoadUrl(R.mipmap.ic_default_avatar);
        }


    }

    /**
     * Marks the list as the user's own content, then starts the first load.
     */
    private void setUpList(boolean isSelfCenter) {
        mEXRecyclerView.setSelf(isSelfCenter);
        mDataPresenter.load();
    }

    @Override
    public int getFragmentView() {
        return R.layout.fragment_personal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                //展开侧滑
                mDlLeftMenu.openDrawer(Gravity.RIGHT, true);
                break;
            case R.id.iv_avatar:
            case R.id.tv_nickname:
            case R.id.tv_signature:
                // The editor opens only when checkLogin returns true.
                if (SLocalUser.builder().checkLogin(getContext(), true)) {
                    UserInfoEditorActivity.open(getContext(), SGetUserInfoByIdPresenter.getBgSampleRid());
                }
                break;
            // These rows are only clickable while logged in, as set by setUpUserInfo.
            case R.id.rl_fans:
                Tools.startAvtivity(requireContext(), SFansActivity.class);
                break;
            case R.id.rl_follow:
                Tools.startAvtivity(requireContext(), SMyFollowActivity.class);
                break;
            case R.id.rl_like:
                Tools.startAvtivity(requireContext(), SLikeActivity.class);
                break;
            case R.id.tv_integral:
                Tools.startAvtivity(requireContext(), IntegralActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the EventBus registration made in initFragment, then releases the
        // content presenter if it was created.
        EventBusUtils.unregister(this);
        if (mDataPresenter != null) {
            mDataPresenter.release();
        }
    }

    @Override
    public void onObjSuccess(UserModel data) {
        setUpUserInfo(data);
    }

    @Override
    public void onObjFail(int code) {

    }

    @Override
    public void onEXRefresh() {
        mDataPresenter.refresh();
    }

    @Override
    public void onEXLoadMore() {
        mDataPresenter.load();
    }

}
