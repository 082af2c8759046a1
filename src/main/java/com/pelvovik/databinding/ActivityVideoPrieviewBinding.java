/*
 * Gives typed access to the views of the video-preview layout. Either inflate overload inflates
 * the layout and hands its root to bind. bind resolves twenty-one required child ids one after
 * another and builds the binding only when all of them are present. A single absent id stops the
 * search and raises a NullPointerException carrying that id's resource name. Fields are final and
 * set once by the private constructor; getRoot returns the root that bind was given.
 */
package com.pelvovik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvovik.R;
import com.pelvovik.ui.ExtSeekBar2;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.ui.PreviewFrameLayout;

public final class ActivityVideoPrieviewBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. bind casts the incoming view to LinearLayout, so this
   * layout must keep a LinearLayout at its top or binding fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView ivPlayerState;

  @NonNull
  public final RelativeLayout rlMore;

  @NonNull
  public final PreviewFrameLayout rlPreview;

  @NonNull
  public final ExtSeekBar2 sbEditor;

  @NonNull
  public final RelativeLayout shareDy;

  @NonNull
  public final ImageView shareKs;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView shareOther;

  @NonNull
  public final ImageView sharePyq;

  /**
   * Not the same view as shareQq: this one is a RelativeLayout bound to the id shareQQ, while
   * shareQq is an ImageView bound to share_qq. Swapping them changes both the type and the target.
   */
  @NonNull
  public final RelativeLayout shareQQ;

  @NonNull
  public final ImageView shareQq;

  @NonNull
  public final RelativeLayout shareWecaht;

  /**
   * Likewise distinct from shareKs: shareks is a RelativeLayout found under the id shareks,
   * shareKs an ImageView found under share_ks.
   */
  @NonNull
  public final RelativeLayout shareks;

  @NonNull
  public final RelativeLayout titlebarLayout;

  @NonNull
  public final TextView tvEditorCurrentPos;

  @NonNull
  public final TextView tvEditorDuration;

  @NonNull
  public final TextView tvMoreTitle;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final VirtualVideoView vvPriview;

  /**
   * Private and reached only from bind, after each argument has been checked for null. It performs
   * no lookups itself.
   */
  private ActivityVideoPrieviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnLeft,
      @NonNull ImageView ivPlayerState, @NonNull RelativeLayout rlMore,
      @NonNull PreviewFrameLayout rlPreview, @NonNull ExtSeekBar2 sbEditor,
      @NonNull RelativeLayout shareDy, @NonNull ImageView shareKs,
      @NonNull LinearLayout shareLayout, @NonNull TextView shareOther,
      @NonNull ImageView sharePyq, @NonNull RelativeLayout shareQQ, @NonNull ImageView shareQq,
      @NonNull RelativeLayout shareWecaht, @NonNull RelativeLayout shareks,
      @NonNull RelativeLayout titlebarLayout, @NonNull TextView tvEditorCurrentPos,
      @NonNull TextView tvEditorDuration, @NonNull TextView tvMoreTitle, @NonNull TextView tvSure,
      @NonNull TextView tvTitle, @NonNull VirtualVideoView vvPriview) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.ivPlayerState = ivPlayerState;
    this.rlMore = rlMore;
    this.rlPreview = rlPreview;
    this.sbEditor = sbEditor;
    this.shareDy = shareDy;
    this.shareKs = shareKs;
    this.shareLayout = shareLayout;
    this.shareOther = shareOther;
    this.sharePyq = sharePyq;
    this.shareQQ = shareQQ;
    this.shareQq = shareQq;
    this.shareWecaht = shareWecaht;
    this.shareks = shareks;
    this.titlebarLayout = titlebarLayout;
    this.tvEditorCurrentPos = tvEditorCurrentPos;
    this.tvEditorDuration = tvEditorDuration;
    this.tvMoreTitle = tvMoreTitle;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.vvPriview = vvPriview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so root layout attributes get no container to
   * resolve against. The caller adds getRoot() to a hierarchy afterwards.
   */
  @NonNull
  public static ActivityVideoPrieviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPrieviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root instead of parent, which bind needs
    // to search. parent is still supplied for resolving layout params.
    View root = inflater.inflate(R.layout.activity_video_prieview, parent, false);
    // Attaching here requires a non-null parent, because addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a binding with all twenty-one fields set or throws; callers never see a partly
   * filled instance. The same rules apply whether the root came from inflate or was inflated
   * elsewhere.
   */
  @NonNull
  public static ActivityVideoPrieviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was
      // missing. Lookups go in field order, so with both sbEditor and tvTitle absent only sbEditor
      // is reported.
      id = R.id.btnLeft;
      // findChildViewById searches below rootView, not rootView itself. Its result is cast to the
      // declared local type, so a different view class under this id throws ClassCastException
      // rather than counting as missing.
      ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.ivPlayerState;
      ImageView ivPlayerState = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerState == null) {
        break missingId;
      }

      id = R.id.rlMore;
      RelativeLayout rlMore = ViewBindings.findChildViewById(rootView, id);
      if (rlMore == null) {
        break missingId;
      }

      id = R.id.rlPreview;
      PreviewFrameLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.sbEditor;
      ExtSeekBar2 sbEditor = ViewBindings.findChildViewById(rootView, id);
      if (sbEditor == null) {
        break missingId;
      }

      id = R.id.shareDy;
      RelativeLayout shareDy = ViewBindings.findChildViewById(rootView, id);
      if (shareDy == null) {
        break missingId;
      }

      id = R.id.share_ks;
      ImageView shareKs = ViewBindings.findChildViewById(rootView, id);
      if (shareKs == null) {
        break missingId;
      }

      id = R.id.shareLayout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.shareOther;
      TextView shareOther = ViewBindings.findChildViewById(rootView, id);
      if (shareOther == null) {
        break missingId;
      }

      id = R.id.share_pyq;
      ImageView sharePyq = ViewBindings.findChildViewById(rootView, id);
      if (sharePyq == null) {
        break missingId;
      }

      // Case matters: shareQQ here and share_qq a few steps later are separate ids, each required
      // on its own.
      id = R.id.shareQQ;
      RelativeLayout shareQQ = ViewBindings.findChildViewById(rootView, id);
      if (shareQQ == null) {
        break missingId;
      }

      id = R.id.share_qq;
      ImageView shareQq = ViewBindings.findChildViewById(rootView, id);
      if (shareQq == null) {
        break missingId;
      }

      id = R.id.shareWecaht;
      RelativeLayout shareWecaht = ViewBindings.findChildViewById(rootView, id);
      if (shareWecaht == null) {
        break missingId;
      }

      id = R.id.shareks;
      RelativeLayout shareks = ViewBindings.findChildViewById(rootView, id);
      if (shareks == null) {
        break missingId;
      }

      id = R.id.titlebar_layout;
      RelativeLayout titlebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlebarLayout == null) {
        break missingId;
      }

      id = R.id.tvEditorCurrentPos;
      TextView tvEditorCurrentPos = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorCurrentPos == null) {
        break missingId;
      }

      id = R.id.tvEditorDuration;
      TextView tvEditorDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvEditorDuration == null) {
        break missingId;
      }

      id = R.id.tvMoreTitle;
      TextView tvMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTitle == null) {
        break missingId;
      }

      id = R.id.tvSure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vvPriview;
      VirtualVideoView vvPriview = ViewBindings.findChildViewById(rootView, id);
      if (vvPriview == null) {
        break missingId;
      }

      // Reached only after every lookup above returned a view.
      return new ActivityVideoPrieviewBinding((LinearLayout) rootView, btnLeft, ivPlayerState,
          rlMore, rlPreview, sbEditor, shareDy, shareKs, shareLayout, shareOther, sharePyq, shareQQ,
          shareQq, shareWecaht, shareks, titlebarLayout, tvEditorCurrentPos, tvEditorDuration,
          tvMoreTitle, tvSure, tvTitle, vvPriview);
    }
    // getResourceName converts the integer id into its resource name, so the exception message
    // points at the layout id instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
