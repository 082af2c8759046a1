/*
 * Topic tab nested in FindFragment: a list widget whose content adapter is wrapped so a banner
 * header appears with the topic items. SGetNewTopicListpresenter is created in loadData with the
 * widget's load-data view and this fragment as topic-data view. The list's refresh and load-more
 * are forwarded to it, and banner data comes back through onTopicDatas. It also pairs Umeng page
 * statistics across setUserVisibleHint, onResume and onPause using isVisiable, hasStarted and the
 * parent's isVisible field. The header's onStart and onStop follow resume and pause.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.adapter.SHeaderViewAdapterWrapper;
import org.prirelio.sjcam.zone.model.NewsModel;
import org.prirelio.sjcam.zone.model.TopicModel;
import org.prirelio.sjcam.zone.presenter.IView.ITopicDataPresenterView;
import org.prirelio.sjcam.zone.presenter.SGetNewTopicListpresenter;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.EXRecyclerView;
import org.prirelio.sjcam.zone.ui.widget.STopicHeaderWidget;
import org.prirelio.sjcam.zone.ui.widget.STopicsLinearDisplayWidget;
import org.prirelio.sjcam.zone.utils.UmengUtils;

/**
 * 主题页面fragment
 */

public class TopicFragment extends SBaseFragment implements ITopicDataPresenterView, EXRecyclerView.EXloadingListener {

   private final List<TopicModel> mDatas = new ArrayList<>();
   STopicsLinearDisplayWidget recyclerview;
   /**
    * Created in loadData and released and nulled in onDestroy; the refresh and load-more callbacks
    * check for null, so after destroy they do nothing.
    */
   private SGetNewTopicListpresenter mGetNewTopicListpresenter;
   /**
    * Built in initFragment; onTopicDatas uses it without a null check, so banner data must not
    * arrive before initFragment.
    */
   private STopicHeaderWidget sTopicHeaderWidget;
   /**
    * isVisiable keeps the last value passed to setUserVisibleHint. hasStarted is true while a
    * statistics session opened by setUserVisibleHint or onResume is still open.
    */
   private boolean isVisiable;
   private boolean hasStarted;

   @Override
   public int getFragmentView() {
      return R.layout.fragment_topic;
   }

   @Override
   public void BindViewRootView(View r) {
      recyclerview = ((STopicsLinearDisplayWidget) r.findViewById(R.id.exrlv_list));
   }

   @Override
   protected void loadData() {
      super.loadData();
      if (mGetNewTopicListpresenter == null) {
         // The presenter is built once and reused, while init runs again on every loadData call.
         mGetNewTopicListpresenter = new SGetNewTopicListpresenter(recyclerview.getISLoadDataPresenterView(), this, mContext);
      }
      mGetNewTopicListpresenter.init();
   }

   @Override
   protected void initFragment() {
      super.initFragment();
      setUpHeaderView();
      // The listener is set after the header wrapper is installed, so refresh and load-more act on
      // the wrapped list.
      recyclerview.setLoadingListener(this);
   }

   private void setUpHeaderView() {
      sTopicHeaderWidget = new STopicHeaderWidget(getContext());
      RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
      sTopicHeaderWidget.setLayoutParams(layoutParams);
      // The wrapper is built around the widget's own content adapter and then set back as its
      // adapter, so items from the presenter show with the header.
      SHeaderViewAdapterWrapper sHeaderViewAdapterWrapper = new SHeaderViewAdapterWrapper(getContext(), recyclerview.getContentAdapter());
      sHeaderViewAdapterWrapper.addHeaderView(sTopicHeaderWidget);
      recyclerview.setAdapter(sHeaderViewAdapterWrapper);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if (mGetNewTopicListpresenter != null) {
         mGetNewTopicListpresenter.release();
         mGetNewTopicListpresenter = null;
      }
   }

   @Override
   public void onTopicDatas(NewsModel banerModel) {
      sTopicHeaderWidget.setTopicBannerData(banerModel);
   }

   @Override
   public void onEXRefresh() {
      if (mGetNewTopicListpresenter != null) {
         mGetNewTopicListpresenter.refreshData();
      }
   }

   @Override
   public void onEXLoadMore() {
      if (mGetNewTopicListpresenter != null) {
         mGetNewTopicListpresenter.load();
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // The fragment must be a child of a FindFragment; another parent fails the cast, and no
      // parent makes the isVisible read throw.
      FindFragment findFragment = (FindFragment) getParentFragment();
      // Starts a session only if this tab is the visible one, none is open, and the parent's
      // isVisible field is false. It sets hasStarted, so hiding the tab also ends this session.
      if (isVisiable && !hasStarted && !findFragment.isVisible) {
         hasStarted = true;
         UmengUtils.startStatistics(getClass());
      }
      if (sTopicHeaderWidget != null) {
         sTopicHeaderWidget.onStart();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      FindFragment findFragment = (FindFragment) getParentFragment();
      // Uses onResume's condition without testing hasStarted; clearing the flag keeps a later
      // hidden hint from sending a second end.
      if (isVisiable && !findFragment.isVisible) {
         hasStarted = false;
         UmengUtils.endStatistics(getClass());
      }
      if (sTopicHeaderWidget != null) {
         sTopicHeaderWidget.onStop();
      }
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // getContext is null before attach, so the cache is cleared only once a context exists.
      if (!isVisibleToUser && getContext() != null) {
         //清除glide的内存缓存 释放内存
         Glide.get(getContext()).clearMemory();
      }
      Log.d("UMLog " + getClass().getSimpleName(), "isVisibleToUser : " + isVisibleToUser);
      isVisiable = isVisibleToUser;
      // A visible hint opens a session whatever hasStarted holds.
      if (isVisibleToUser) {
         hasStarted = true;
         UmengUtils.startStatistics(getClass());
      } else {
         // End is sent only for a start still open, so every end has a matching start.
         if (hasStarted) {
            hasStarted = false;
            UmengUtils.endStatistics(getClass());
         }
      }
   }
}
