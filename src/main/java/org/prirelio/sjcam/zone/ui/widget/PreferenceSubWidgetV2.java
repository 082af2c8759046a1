/*
 * A variant settings row with a different layout. It keeps a selected state on an inner parent
 * layout in place of a check mark, and it reads the same XML attributes as PreferenceSubWidget.
 * Taps toggle a visible switch and then reach the listener from setCustomOnClickListener. It does
 * not extend PreferenceSubWidget, so PreferenceGroup neither numbers nor wires it, and callers
 * must set its index and listener themselves.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alvaza.base.lib.ui.ExtTextView;

import org.prirelio.sjcam.zone.R;

public class PreferenceSubWidgetV2 extends LinearLayout implements
		View.OnClickListener {

	private final AppCompatTextView mTvTitle;
	private final ExtTextView mTvDesc;
	private final Switch mSwitch;
	private final LinearLayout ll_parent;
	private OnClickListener mClickListener;
	private int mIndex;


	public PreferenceSubWidgetV2(Context context) {
		this(context, null);
	}

	public PreferenceSubWidgetV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_preference_sub_v2, this);
		// This uses the PreferenceSubWidget styleable, so both row types accept identical
		// attributes at identical indices.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.PreferenceSubWidget);
		// indices into the PreferenceSubWidget styleable
		boolean isShowSwitch = array.getBoolean(7, false);
		boolean isShowDesc = array.getBoolean(5, false);
		boolean isShowMoreArrow = array.getBoolean(6, false);
		String title = array.getString(4);
		String desc = array.getString(3);
		boolean is_desc_has_drawable = array.getBoolean(0,false);
		boolean is_show_title_img = array.getBoolean(2,false);
		int title_Image = array.getResourceId(1,0);

		array.recycle();

		mTvTitle = (AppCompatTextView) findViewById(R.id.tv_title);
		mTvDesc = (ExtTextView) findViewById(R.id.tv_desc);
		mSwitch = (Switch) findViewById(R.id.s_switch);
		// The arrow and title image are only locals, so their visibility can be set only from
		// attributes here in the constructor.
		ImageView mIvMoreArrow = (ImageView) findViewById(R.id.iv_more_arrow);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		// The row starts unselected. After this, setLayoutParentSelected and isSelect are the only
		// way to reach the state.
		ll_parent.setSelected(false);
		AppCompatImageView iv_title_img = (AppCompatImageView) findViewById(R.id.iv_title_img);

		mTvDesc.setVisibility(isShowDesc ? View.VISIBLE : View.GONE);
		mSwitch.setVisibility(isShowSwitch ? View.VISIBLE : View.GONE);
		mIvMoreArrow.setVisibility(isShowMoreArrow ? View.VISIBLE : View.GONE);
		if(!is_desc_has_drawable){
			// This clears any icon the inflated layout gives the description, unless the attribute
			// asks to keep it.
			mTvDesc.setCompoundDrawables(null,null,null,null);
		}
		if(!is_show_title_img){
			iv_title_img.setVisibility(View.GONE);
		}else{
			iv_title_img.setVisibility(View.VISIBLE);
			iv_title_img.setImageResource(title_Image);
		}
		setDesc(desc);
		setTitle(title);

		// The row handles its own clicks, so calling setOnClickListener would drop the switch
		// toggle. Use setCustomOnClickListener instead.
		setOnClickListener(this);
	}

	public void setLayoutParentSelected(boolean isselected){
		ll_parent.setSelected(isselected);
	}

	public boolean isSelect(){
		return ll_parent.isSelected();
	}

	public void setTitle(String data) {
		mTvTitle.setText(null == data ? "" : data);
	}

	public void setDesc(String data) {
		mTvDesc.setText(null == data ? "" : data);
	}

	public String getDesc(){
		return mTvDesc.getText().toString();
	}

	public TextView getDescView(){
		return mTvDesc;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public int getIndex() {
		return mIndex;
	}

	public boolean isChecked() {
		// A hidden switch reads as unchecked, whatever setChecked stored.
		if (mSwitch.getVisibility() == View.VISIBLE) {
			return mSwitch.isChecked();
		}
		return false;
	}

	public void setChecked(boolean checked) {
		mSwitch.setChecked(checked);
	}

	@Override
	public void onClick(View v) {
		if(mSwitch.getVisibility() == View.VISIBLE){
			// The toggle happens before the listener is called, so the callback sees the new
			// state.
			mSwitch.setChecked(!mSwitch.isChecked());
		}
		if (null != mClickListener) {
			mClickListener.onClick(v);
		}
	}

	public void setCustomOnClickListener(OnClickListener l) {
		mClickListener = l;
	}
}
