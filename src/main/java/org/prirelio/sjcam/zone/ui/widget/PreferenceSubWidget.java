/*
 * A clickable settings row that inflates its own layout and shows a title, plus an optional
 * description, switch, arrow, title image and check mark as its XML attributes ask. The
 * constructor reads the attributes, finds the child views and sets their visibility. A tap flips
 * the switch when it is shown, then passes the tap on to the listener from
 * setCustomOnClickListener, which is how PreferenceGroup learns which row was tapped.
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

import org.prirelio.sjcam.zone.R;

public class PreferenceSubWidget extends LinearLayout implements
		View.OnClickListener {

	private final TextView mTvTitle, mTvDesc;
	private final Switch mSwitch;
	private final ImageView mIvMoreArrow, checkView, iv_title_img;
	private OnClickListener mClickListener;
	private int mIndex;


	public PreferenceSubWidget(Context context) {
		this(context, null);
	}

	public PreferenceSubWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_preference_sub, this);
		// The array is recycled before the child views are set up, so every attribute has to be
		// read into a local first.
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

		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvDesc = (TextView) findViewById(R.id.tv_desc);
		mSwitch = (Switch) findViewById(R.id.s_switch);
		mIvMoreArrow = (ImageView) findViewById(R.id.iv_more_arrow);
		checkView = (ImageView) findViewById(R.id.check_view);
		iv_title_img = (ImageView)findViewById(R.id.iv_title_img);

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

		// The row is its own click listener. Callers should use setCustomOnClickListener, because
		// setOnClickListener would replace this and the switch would stop toggling.
		setOnClickListener(this);
	}

	public void setCheckViewVisible(boolean isShow){
		// INVISIBLE rather than GONE, so the row keeps the mark's space whether or not the mark is
		// shown.
		checkView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

	public boolean isCheckViewVisible(){
		return checkView.getVisibility() == VISIBLE;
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
		// A hidden switch reads as unchecked, even if setChecked stored true.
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
			// The switch flips before the listener runs, so isChecked inside the callback already
			// returns the new state.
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
