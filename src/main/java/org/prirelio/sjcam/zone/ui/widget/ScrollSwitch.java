/*
 * A horizontal picker that shows three equal slots and snaps the chosen item into the middle one.
 * Items sit in a LinearLayout inside a HorizontalScrollView, between two spacer views. Each item's
 * id is its index in mItems, and scrolling to index times item width centres that item. onMeasure
 * sizes every child to the widest item and the scroll view to three such widths. onLayout
 * re-applies the current selection, and a lifted or cancelled touch snaps to the nearest item.
 */
package org.prirelio.sjcam.zone.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的开关控件
 */
public class ScrollSwitch extends FrameLayout implements View.OnClickListener {
	/**
	 * 父view
	 */
	private HorizontalScrollView mScrollView;

	private LinearLayout mLinearLayout;

	private boolean mEnabled = true;

	/**
	 * 等分成几分，总是奇数
	 */
	private final static int SHOWITEMCOUNT = 3;

	private Context mContext;  // 上下文

	private int mItemWidth;  // item宽度

	private List<View> mItems;

	private int mIndexId; //当前选中项的ID

	private ItemSelectListener mItemSelectListener;

	public ScrollSwitch(Context context) {
		super(context);
		init(context);
	}

	public ScrollSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mScrollView.setEnabled(enabled);
		mLinearLayout.setEnabled(enabled);
		mEnabled = enabled;
	}

	private void init(Context context) {
		this.mContext = context;
		mItems = new ArrayList<View>();
		mScrollView = new HorizontalScrollView(mContext);
		mScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		mScrollView.setHorizontalScrollBarEnabled(false);
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		mScrollView.addView(mLinearLayout);

		LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		addView(mScrollView, lp);

		// 添加2个view，实现首尾的item也可以像中间一样居中显示
		mLinearLayout.addView(new View(mContext), 1, 1);
		mLinearLayout.addView(new View(mContext), 1, 1);
	}

	/**
	 * 添加文本显示项
	 */
	public void addItem(String text) {
		TextView t = new TextView(mContext);
		t.setText(text);
		t.setGravity(Gravity.CENTER);
        t.setPadding(10, 10, 10, 10);
		addItem(t);
	}

	/**
	 * 添加View的item
	 */
	public void addItem(View view) {
		if (view == null) return;
		// Inserting before the last child keeps the trailing spacer at the end. The id set next
		// overwrites any id the view already had.
		int insertIndex = mLinearLayout.getChildCount() - 1;
		view.setId(mItems.size());
		mItems.add(view);
		view.setOnClickListener(this);
		view.setClickable(true);
		mLinearLayout.addView(view, insertIndex);
	}

	/**
	 * 选择指定的项
	 */
	public void selectItem(int position) {
		if(position>=0){
            // Example: with 100px items, position 2 scrolls to x 200. That shows 200..500, and the
            // item sits at 300..400, after the leading spacer.
            int scrollX = mItemWidth * position; //判断滚动到第几个位置
            mScrollView.smoothScrollTo(scrollX, 0);
            for (View item : mItems) {
            	item.setSelected(item.getId() == position);
            }
            // The listener fires only on a change, so the re-selection in onLayout and a first
            // select of 0 stay silent. A negative position skips all of this but is still stored.
            if (mItemSelectListener != null && mIndexId != position) {
            	mItemSelectListener.onItemSelect(position);
            }
        }

		mIndexId = position;
	}

	public interface ItemSelectListener {
		void onItemSelect(int position);
	}

	public void addItemSelectListener(ItemSelectListener listener) {
		this.mItemSelectListener = listener;
	}

	/**
	 * 设置所有item的宽度
	 */
	private void reSetItemWidth(int width) {
		View v;
		for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
			v = mLinearLayout.getChildAt(i);
			if (v == null) continue;
			ViewGroup.LayoutParams params = v.getLayoutParams();
			// Spacers get the same width, which is what lets the first and last items reach the
			// centre slot.
			params.width = width;
			v.setLayoutParams(params);
		}
	}

	/**
	 * 获取item的最大宽度
	 */
	private int getItemMaxWidth() {
		int max = 0;

		for (View item : mItems) {
			// getWidth is 0 before the first layout, so early measure passes leave all widths
			// unchanged.
			int w = item.getWidth();
			if (w > max) max = w;
		}

		return max;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		selectItem(mIndexId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = this.getItemMaxWidth();
		if (newWidth > 0) {
			this.reSetItemWidth(newWidth);
			mItemWidth = newWidth;
			LayoutParams lp = (LayoutParams) mScrollView
					.getLayoutParams();
			// Three item widths fit one spacer or neighbour on each side of the selected item.
			lp.width = newWidth * SHOWITEMCOUNT;
			mScrollView.setLayoutParams(lp);
		}
	}

	@Override
	public void onClick(View v) {
		if (!mEnabled) return;
		selectItem(v.getId());}

	private void scrollToItem() {

		post(new Runnable() {
			public void run() {
                //让view measure之后再执行runnable
                int pos = 0;
				// Example: 100px items and scrollX 160 give offsets 160, 60 and 40 for items 0 to
				// 2, so item 2 is selected. min starts at the row width as an upper bound. With no
				// items, position 0 is used.
				int scrollX = mScrollView.getScrollX();
				int min = mLinearLayout.getWidth();

                //根据距离找到最近的一个View
				for (View item : mItems) {
					int offset = Math.abs(scrollX - item.getId() * mItemWidth);
					if (offset < min) {
						min = offset;
						pos = item.getId();
					}
				}
				selectItem(pos);
			}
		});
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false while disabled drops the whole gesture, so neither scrolling nor item
		// clicks happen.
		if (!mEnabled) return false;

		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			scrollToItem();
		}

		return super.dispatchTouchEvent(ev);
	}


}
