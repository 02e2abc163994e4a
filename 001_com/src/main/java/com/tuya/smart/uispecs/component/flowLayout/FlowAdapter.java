/*
 * Adapts a list of items into reusable item views for a flow-style container. updateData copies
 * the new items into mDataList and calls onChange on the registered OnAdapterDataChanged listener.
 * getView returns a cached holder for a position, or creates one through onCreateViewHolder, hands
 * its view to addView and caches it. onBindViewHolder passes the item to the holder, which stores
 * it as the view's tag. One shared click listener then reads that tag back and reports it to the
 * item click listener.
 */
package com.tuya.smart.uispecs.component.flowLayout;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowAdapter<VH extends FlowAdapter.ViewHolder, T>{
    public interface OnSceneItemClickListener {
        void onItemClick(View view, Object obj);
    }

    /**
     * Base holder: update stores the item as the view's tag before drawing it, which is how a
     * click learns which item was tapped.
     */
    public static abstract class ViewHolder <T> {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public void update(T obj){
            itemView.setTag(obj);
            updateUI(obj);
        }

        /**
         *  更新UI
         */
        protected abstract void updateUI(T obj);

    }

    public FlowAdapter() {
        mViewHolderCache = new ArrayList<VH>();
        mDataList = new ArrayList<T>();
    }

    public interface OnAdapterDataChanged{

        void addView(View view);

        void onChange();

    }

    /**
     * Holders in creation order. Entries are only ever added, so views made for a longer list stay
     * cached after the list shrinks.
     */
    private List<VH> mViewHolderCache;
    protected List<T> mDataList;
    protected int mParentWidth = 0;
    /**
     * -1 means the adjustment has not been fetched from the subclass yet.
     */
    protected int mItemAdjust = -1;

    protected abstract int getItemAdjust();

    /**
     * Fetches the adjustment from the subclass on the first call only, then subtracts it; for
     * example, width 1080 with adjustment 40 stores 1040.
     */
    public void setParentWidth(int mParentWidth){
        if(mItemAdjust == -1){
            mItemAdjust = getItemAdjust();
        }
        this.mParentWidth =mParentWidth - mItemAdjust;
    }

    private OnSceneItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnSceneItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public void onBindViewHolder(VH holder, int position) {
        holder.update(mDataList.get(position));
    }

    /**
     * Copies the items into the adapter's own list, so later edits to the caller's list do not
     * show; an empty list clears all items.
     */
    public void updateData(List<T> dataList){
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * A position at or past the cache size creates a holder and appends it, so the holder lands at
     * that index only when positions are requested in order: cache size 3 and position 3 give
     * index 3. The data-changed listener must be set before the first creation, because addView is
     * called on it directly.
     */
    public ViewHolder getView(ViewGroup parent, int position){
        if (mViewHolderCache.isEmpty() || position >= mViewHolderCache.size()) {
            final VH viewHolder = onCreateViewHolder(parent);

            mOnAdapterDataChanged.addView(viewHolder.itemView);
            mViewHolderCache.add(viewHolder);
            viewHolder.itemView.setOnClickListener(mOnClickListener);
            return viewHolder;
        } else {
            return mViewHolderCache.get(position);
        }
    }

    /**
     * One listener is shared by every item view; the tag it reads is the item last passed to that
     * holder's update.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(view, view.getTag());
            }
        }
    };

    private OnAdapterDataChanged mOnAdapterDataChanged;

    /**
     * Counts data items; this can be smaller than getCacheViewCount after the list shrinks.
     */
    public int getCount(){
        return mDataList.size();
    }

    public int getCacheViewCount() {
        return mViewHolderCache.size();
    }

    /**
     * Does nothing until a listener is set.
     */
    public void notifyDataSetChanged() {
        if(mOnAdapterDataChanged != null) {
            mOnAdapterDataChanged.onChange();
        }
    }

    public void setOnAdapterDataChanged(OnAdapterDataChanged onAdapterDataChanged) {
        this.mOnAdapterDataChanged = onAdapterDataChanged;
    }
}
