/*
 * Binds the twenty views of a PhotoIssueEditActivityTemp by resource id into its fields, and nulls
 * them all on unbind. The views are the title bar text and icons, the zoomable photo, the rotate
 * buttons, the thumbnail list, the scale labels, and three bottom sections, each with a layout and
 * a label. The one-argument constructor searches the window's decor view. Any missing id or wrong
 * view class makes the constructor throw with the field's name, and unbind works only once.
 */
package org.prirelio.sjcam.zone.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import org.prirelio.sjcam.zone.R;

public class PhotoIssueEditActivityTemp_ViewBinding implements Unbinder {
  private PhotoIssueEditActivityTemp target;

  public PhotoIssueEditActivityTemp_ViewBinding(PhotoIssueEditActivityTemp target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhotoIssueEditActivityTemp_ViewBinding(PhotoIssueEditActivityTemp target, View source) {
    this.target = target;

    // Short ids such as tv_title and iv_back are resolved under source, so when an id appears more
    // than once in the tree, only the view the search finds first is bound.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTextView'", TextView.class);
    target.finishText = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'finishText'", TextView.class);
    target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
    target.mSaveImage = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'mSaveImage'", ImageView.class);
    target.mUploadImage = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'mUploadImage'", ImageView.class);
    // mImage must be an ImageViewTouch at this id, so a plain ImageView there fails the type
    // check.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_photo, "field 'mImage'", ImageViewTouch.class);
    target.mLeft90 = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_left_90, "field 'mLeft90'", ImageView.class);
    target.mRight90 = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_right_90, "field 'mRight90'", ImageView.class);
    target.mThumblist = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_thumblist, "field 'mThumblist'", RecyclerView.class);
    target.mScale16 = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_16, "field 'mScale16'", TextView.class);
    target.mScale4 = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_4, "field 'mScale4'", TextView.class);
    target.mScale1 = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_1, "field 'mScale1'", TextView.class);
    // These four containers are plain Views, so their layout class can change without any change
    // to this binding.
    target.mBottom = Utils.findRequiredView(source, R.id.photo_issue_edit_bottom, "field 'mBottom'");
    target.mSpeciallyEffectLayout = Utils.findRequiredView(source, R.id.photo_issue_edit_specially_effect_layout, "field 'mSpeciallyEffectLayout'");
    target.mFilterLayout = Utils.findRequiredView(source, R.id.photo_issue_edit_filter_layout, "field 'mFilterLayout'");
    target.mToolsLayout = Utils.findRequiredView(source, R.id.photo_issue_edit_tools_layout, "field 'mToolsLayout'");
    // Each section layout above has a matching label bound here, and the two share the
    // specially_effect, filter or tools part of their ids.
    target.mSpeciallyEffectTextview = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_specially_effect_textview, "field 'mSpeciallyEffectTextview'", TextView.class);
    target.mFilterTextview = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_filter_textview, "field 'mFilterTextview'", TextView.class);
    target.mToolsTextview = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_tools_textview, "field 'mToolsTextview'", TextView.class);
    // This comes from photo_issue_edit_photo_imgview, a different id from the
    // photo_issue_edit_photo behind mImage, so the two fields hold separate views.
    target.mPhotoEidtImagViewTest = Utils.findRequiredViewAsType(source, R.id.photo_issue_edit_photo_imgview, "field 'mPhotoEidtImagViewTest'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoIssueEditActivityTemp target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added there must be added here
    // too, or the activity keeps that view after unbind.
    target.titleTextView = null;
    target.finishText = null;
    target.mBackImage = null;
    target.mSaveImage = null;
    target.mUploadImage = null;
    target.mImage = null;
    target.mLeft90 = null;
    target.mRight90 = null;
    target.mThumblist = null;
    target.mScale16 = null;
    target.mScale4 = null;
    target.mScale1 = null;
    target.mBottom = null;
    target.mSpeciallyEffectLayout = null;
    target.mFilterLayout = null;
    target.mToolsLayout = null;
    target.mSpeciallyEffectTextview = null;
    target.mFilterTextview = null;
    target.mToolsTextview = null;
    target.mPhotoEidtImagViewTest = null;
  }
}
