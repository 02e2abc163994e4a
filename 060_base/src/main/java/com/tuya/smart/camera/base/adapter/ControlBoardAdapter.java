/*
 * Supplies a two-page pager in which each page is a RecyclerView grid of control buttons: page 0
 * shows the preview list three per row, and page 1 shows the playback list two per row. Each page
 * builds its own PanelControlAdapter when it is instantiated. Clicks from both grids go through
 * one shared item listener to the OnPanelListener as a function id. Lists given to the constructor
 * or the update methods are stored in fields, so a page built later picks up the latest list,
 * while an update after a page exists is pushed straight into its adapter.
 */
package com.tuya.smart.camera.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.uiview.decoration.PanelItemDecoration;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import java.util.List;

public class ControlBoardAdapter extends PagerAdapter {


    /**
     * These constants also serve as page positions in instantiateItem. Any other position still
     * inflates and adds a page, but its RecyclerView gets no adapter or layout manager.
     */
    public final static int MODE_MONITOR = 0;
    public final static int MODE_PLAYBACK = 1;
    /**
     * Each of these column counts feeds both the GridLayoutManager span and the
     * PanelItemDecoration for its page.
     */
    private final static int PREVIEW_ADAPTER_ITEM_COUNT = 3;
    private final static int PLAYBACK_ADAPTER_ITEM_COUNT = 2;
    /**
     * Matches the two cases in instantiateItem and the two titles in getPageTitle.
     */
    private final static int PAGER_ITEM_COUNT = 2;
    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private PanelControlAdapter mPreviewadapter;
    private PanelControlAdapter mPlayBackadapter;
    private List<ControlFuncBean> mPreviewFuncList;
    private List<ControlFuncBean> mPlaybackFuncList;
    private OnPanelListener mOnPanelListener;
    /**
     * Passed to each PanelControlAdapter, which sets every cell to half of this pager's height, so
     * a page shows two rows.
     */
    private ScrollViewPager mPageer;

    /**
     * Both pages share this listener, so the only way to tell which page a click came from is the
     * id itself.
     */
    private PanelControlAdapter.OnItemClickListener mOnItemClickListener = new PanelControlAdapter.OnItemClickListener() {
        @Override
        public void onClick(String id) {
            mOnPanelListener.onFuncClick(id);
        }
    };

    public interface OnPanelListener {

        void onFuncClick(String id);

    }


    public ControlBoardAdapter(Context context, List<ControlFuncBean> previewList, List<ControlFuncBean> playbackList, OnPanelListener onPanelListener, ScrollViewPager pager) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mOnPanelListener = onPanelListener;
        mPreviewFuncList = previewList;
        mPlaybackFuncList = playbackList;
        mPageer = pager;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The layout root must be a RecyclerView because it is cast directly below. It is inflated
        // unattached and then added by hand, since the page view has to be placed in the container
        // here.
        View curItem = mLayoutInflater.inflate(R.layout.camera_layout_control_func_list, container, false);
        container.addView(curItem);
        RecyclerView recyclerView = (RecyclerView) curItem;
        recyclerView.setHasFixedSize(true);
        switch (position) {
            case MODE_MONITOR:
                // A fresh adapter is made every time this page is instantiated and it replaces the
                // field. Later calls to updateDataPreviewList reach only the newest one.
                mPreviewadapter = new PanelControlAdapter(mContext, mOnItemClickListener, mPageer);
                recyclerView.addItemDecoration(new PanelItemDecoration(mContext, PREVIEW_ADAPTER_ITEM_COUNT));
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, PREVIEW_ADAPTER_ITEM_COUNT));
                recyclerView.setAdapter(mPreviewadapter);
                // The list is filled right after the adapter is attached, before the grid lays
                // out, so no notify call follows here.
                mPreviewadapter.updateData(mPreviewFuncList);
                break;
            case MODE_PLAYBACK:
                mPlayBackadapter = new PanelControlAdapter(mContext, mOnItemClickListener, mPageer);
                recyclerView.addItemDecoration(new PanelItemDecoration(mContext, PLAYBACK_ADAPTER_ITEM_COUNT));
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, PLAYBACK_ADAPTER_ITEM_COUNT));
                recyclerView.setAdapter(mPlayBackadapter);
                mPlayBackadapter.updateData(mPlaybackFuncList);
                break;
        }
        return curItem;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public int getCount() {
        return PAGER_ITEM_COUNT;
    }

    /**
     * The list is stored first. Until page 0 has been instantiated only that happens, and the
     * page shows the stored list once it is built.
     */
    public void updateDataPreviewList(List<ControlFuncBean> previewFuncList) {
        mPreviewFuncList = previewFuncList;
        if (mPreviewadapter == null)
            return;
        mPreviewadapter.updateData(mPreviewFuncList);
        mPreviewadapter.notifyDataSetChanged();
    }

    /**
     * Works like updateDataPreviewList. A null list is stored, but updateData ignores it, so an
     * existing page keeps showing its old items.
     */
    public void updateDataPlayBackList(List<ControlFuncBean> playbackFuncList) {
        mPlaybackFuncList = playbackFuncList;
        if (mPlayBackadapter == null)
            return;
        mPlayBackadapter.updateData(mPlaybackFuncList);
        mPlayBackadapter.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position except 0 gets the playback title.
        if (position == 0) {
            return mContext.getString(R.string.pps_preview);
        }
        return mContext.getString(R.string.pps_flashback);
    }
}
