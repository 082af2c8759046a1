/*
 * Shows one shared media item, passed as a FileBean under the "bean" argument, as a Glide-loaded
 * still image. For a video it adds a play button that swaps the still for the BShitPlayerV2 view.
 * initFragment reads the argument and registers the completion and prepared callbacks, and onClick
 * sets the data source once, hands the control views to the player and starts playback.
 * playOrStopPlayer switches between the playing layout and the still-with-button layout, and is
 * used on start, on completion and when the fragment is hidden mid-play.
 */
package org.prirelio.sjcam.zone.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.prirelio.sjcam.zone.R;
import org.prirelio.sjcam.zone.entity.FileBean;
import org.prirelio.sjcam.zone.ui.fragment.base.SBaseFragment;
import org.prirelio.sjcam.zone.ui.widget.BShitPlayerV2;
import org.xutils.common.util.DensityUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ShareMediaFragment extends SBaseFragment implements BShitPlayerV2.OnCompletionListener, BShitPlayerV2.OnPreparedListener, View.OnClickListener {
   ImageView iv_bg;
   ImageView iv_play;
   BShitPlayerV2 player;
   LinearLayout ll_controlv;
   TextView currentTime;
   TextView totalTime;
   SeekBar timeSeekbar;
   private FileBean bean;

   public ShareMediaFragment() {
      // Required empty public constructor
   }

   @Override
   public int getFragmentView() {
      return R.layout.fragment_share_media;
   }

   @Override
   public void BindViewRootView(View r) {
      iv_bg = ((ImageView) r.findViewById(R.id.iv_bg));
      iv_play = ((ImageView) r.findViewById(R.id.iv_play));
      player = ((BShitPlayerV2) r.findViewById(R.id.bsplayer));
      ll_controlv = ((LinearLayout) r.findViewById(R.id.ll_controlv));
      currentTime = ((TextView) r.findViewById(R.id.tv_current_time));
      totalTime = ((TextView) r.findViewById(R.id.tv_time));
      timeSeekbar = ((SeekBar) r.findViewById(R.id.sb_seekbar));
      iv_play.setOnClickListener(this);
   }

   @Override
   public void setUserVisibleHint(boolean isVisibleToUser) {
      super.setUserVisibleHint(isVisibleToUser);
      // The hint can arrive before BindViewRootView has found the player, so it may still be null
      // here.
      if (player != null) {
         //如果播放器正在播放 && fragment对用户不可见
         if (player.isPlaying() && !isVisibleToUser) {
            //暂停播放
            player.pause();
            //恢复视频播放前的状态
            playOrStopPlayer(true);
         }
      }
   }

   @Override
   protected void initFragment() {
      super.initFragment();
      // The fragment must be created with a FileBean under "bean"; the value is used below with no
      // null check.
      bean = getArguments().getParcelable("bean");
      // Only videos get callbacks, because images hide the play button and so never reach onClick.
      if (bean.isVideo()) {
         player.setOnCompletionListener(this);
         player.setOnPreparedListener(this);
      }
      initView();
   }

   private void initView() {
      if (bean.isVideo()) {
         iv_play.setVisibility(View.VISIBLE);
      } else {
         iv_play.setVisibility(View.GONE);
      }
      // The same local path is loaded for images and videos; RESOURCE caches the decoded result
      // rather than the source, and dontAnimate skips the fade-in.
      Glide.with(mContext)
              .load(bean.getLocalPath())
              .apply(new RequestOptions()
                      .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                      .dontAnimate())
              .into(iv_bg);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.iv_play:
            // The source is set only while empty, so replaying after completion reuses it instead
            // of setting it again.
            if (TextUtils.isEmpty(player.getDataSource())) {
               //设置播放地址
               player.setDataSource(bean.getLocalPath());
            }
            //设置播放的视图内容
            playOrStopPlayer(false);
            player.setAutoShowControlView(false);
            //判断是否已绑定视图
            if(!player.isBindingView()) {
               //设置BShitPlayerv2的控制控件 将播放器控制的UI视图交给了播放器
               player.BindViewControlView(ll_controlv, timeSeekbar, totalTime, currentTime, iv_play);
            }
            //播放
            player.play();
            break;
      }
   }

   /**
    * true shows the still and play button and hides the player; false does the reverse.
    */
   public void playOrStopPlayer(boolean isStop) {
      player.setVisibility(isStop ? View.GONE : View.VISIBLE);
      iv_bg.setVisibility(isStop ? View.VISIBLE : View.GONE);
      iv_play.setVisibility(isStop ? View.VISIBLE : View.GONE);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Releases the player once the fragment is destroyed.
      releasePlayer();
   }

   public void releasePlayer() {
      if (player != null) {
         player.releasePlayer();
      }
   }

   @Override
   public void onCustomCompletion(IMediaPlayer iMediaPlayer) {
      //恢复视频播放前的状态
      playOrStopPlayer(true);
   }

   @Override
   public void onPrepared2(IMediaPlayer iMediaPlayer) {
      //获取播放器的布局参数
      ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) player.getLayoutParams();
      // Example: 1920x1080 is wider than tall, so it fills the width with wrap height. For
      // 1080x1920 on a 2400px-high screen, height = 1600 and ratio = 0.5625, so width = 900. Equal
      // sides take the portrait branch, so width equals height.
      int videoWidth = iMediaPlayer.getVideoWidth();
      int videoHeight = iMediaPlayer.getVideoHeight();
      //计算视频的横纵比
      float v = (float) videoWidth / (videoHeight * 1.0f);
      //如果是横屏视频
      if (videoWidth > videoHeight) {
         //宽度平铺
         lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
         //高度自适应
         lp.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
      } else {
         //如果是竖屏视频 高度等于屏幕高度 的2/3
         lp.height = (int) (DensityUtil.getScreenHeight() * 2.0f / 3f);
         //更据视频的横纵比调整视频的宽度
         lp.width = (int) (lp.height * v);
      }
   }
}
