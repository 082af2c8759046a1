/*
 * Generic list adapter in which every row inflates the same layout and subclasses fill each row
 * from its item in convert, using the ViewHolder helpers. Inside convert, a subclass can register
 * view ids with addListener. After each bind, those views get click and long-click listeners that
 * forward the view id and the row's current position to the single listener of each kind
 * registered on the adapter.
 */
package org.prirelio.sjcam.zone.adapter.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;

/**
 * 通用列表适配器
 *
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected final String TAG = this.getClass().getSimpleName();
    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    /**
     * The list stays null with this constructor, so getItemCount returns 0 until setDatas is
     * called.
     */
    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
    }

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    /**
     * The list is only replaced here, and the RecyclerView is not notified, so the caller must
     * request a refresh.
     */
    public void setDatas(List<T> mDatas) {
        this.mDatas = mDatas;
    }

    public List<T> getData() {
        return mDatas;
    }

    public abstract void convert(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,int i) {
        return ViewHolder.get(mContext,parent,mLayoutId);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // The position is stored before convert so that convert can read it through
        // getItemPosition.
        holder.updatePosition(i);
        convert(holder,mDatas.get(i));
        // This runs after convert because convert registers the ids. The holder never clears its
        // id set, so a recycled holder also rewires ids added for earlier items. Listeners are
        // recreated on each bind and replace the previous ones.
        final HashSet<Integer> clickViewIds=holder.getClickViewIds();
        if (clickViewIds.size()>0){
            for (Integer viewId:clickViewIds){
                 holder.getView(viewId).setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         if(mCommonListener!=null) {
                             // The layout position is read at click time and not taken from the
                             // bind index, so it still matches after rows have moved.
                             mCommonListener.onCommonClick(viewId, holder.getLayoutPosition());
                         }
                     }
                 });
                holder.getView(viewId).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(mCommonLongClickListener!=null) {
                            mCommonLongClickListener.onCommonLongClick(viewId, holder.getLayoutPosition());
                        }
                        // Returning true consumes the long press even when no listener is set, so
                        // no ordinary click follows it.
                        return true;
                    }
                });
            }
    }
}

    @Override
    public int getItemCount() {
        return mDatas==null?0:mDatas.size();
    }
    /**
     * Each kind holds one listener, and the add methods replace any earlier one rather than adding
     * to it.
     */
    private CommonClickListener mCommonListener;
    private CommonLongClickListener mCommonLongClickListener;

    public  void  addCommonClickListener(CommonClickListener commonClickListener){
     this.mCommonListener=commonClickListener;
    }
    public  void  addCommonLongClickListener(CommonLongClickListener commonLongClickListener){
        this.mCommonLongClickListener =commonLongClickListener;
    }
    /**
     * 点击监听接口
     */
    public interface CommonClickListener{
        void onCommonClick(final int viewId,int position);
    }
    /**
     * 长按监听接口
     */
    public   interface CommonLongClickListener{
        void onCommonLongClick(final int viewId,int position);
    }
}
