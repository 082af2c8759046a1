/*
 * Lets a host get one callback for a tap on any preference row in the group. After inflation,
 * onFinishInflate numbers each direct PreferenceSubWidget child in order and makes this group its
 * click target. onClick then passes the tapped row to the listener set through
 * setOnSubPrefenceClickListener.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PreferenceGroup extends LinearLayout implements View.OnClickListener {

	private OnSubPrefenceClick mListener;

	public PreferenceGroup(Context context) {
		this(context, null);
	}

	public PreferenceGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only direct children present at inflation are numbered and wired, so rows added later
		// get no index and no click forwarding.
		int count = getChildCount();
		int index = 0;
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			if (view instanceof PreferenceSubWidget) {
				PreferenceSubWidget subWidget = (PreferenceSubWidget) view;
				subWidget.setIndex(index);
				subWidget.setCustomOnClickListener(this);
				index++;
			}
		}
	}

	public PreferenceSubWidget findSubPreference(int resId) {
		View view = findViewById(resId);
		if (view instanceof PreferenceSubWidget) {
			return (PreferenceSubWidget) view;
		}
		return null;
	}

	/**
	 * This looks up by child position, not by the index set in onFinishInflate, so the two differ
	 * when other views sit between rows.
	 */
	public PreferenceSubWidget getSubPreference(int index) {
		View view = getChildAt(index);
		if (view instanceof PreferenceSubWidget) {
			return (PreferenceSubWidget) view;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if(v instanceof PreferenceSubWidget){
			if (mListener != null) {
				mListener.onSubPrefenceClick((PreferenceSubWidget) v);
			}
		}
	}

	public void setOnSubPrefenceClickListener(OnSubPrefenceClick l) {
		mListener = l;
	}

	public interface OnSubPrefenceClick {

		public void onSubPrefenceClick(PreferenceSubWidget v);

	}

}
