/*
 * Pages through rooms, and each page is a RecyclerView showing that room's devices. mAdapterMap
 * keeps one device-list adapter per room id, and recyclerViewMap keeps one view per page position.
 * updateData sets the room list, creates adapters for new rooms, gives each adapter the devices
 * filtered for its room, and points cached page views at the matching adapter. instantiateItem
 * reuses a position's cached view, or builds one and attaches an adapter if that room already has
 * one.
 */
package com.tuya.smart.scene.action.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.syteno.stencil.adapter.CatchLinearLayoutManager;
import com.syteno.stencil.adapter.IDevListAdapter;
import com.syteno.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneRoomAdapter extends PagerAdapter {

    private final LayoutInflater mLayoutInflater;
    private WeakReference<Activity> mWeakActivity;
    private SceneDeviceListAdapter mSceneDeviceListAdapter;
    private List<SceneDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();
    private SceneDeviceListAdapter.OnItemClickListener mListener;

    protected List<RecyclerView> mDataViews;

    /**
     * Adapters are keyed by room id and are not removed when a room leaves the list.
     */
    protected Map<Long, RecyclerView.Adapter> mAdapterMap;

    /**
     * Keyed by page position, not room id, and never cleared. A position reuses its first view,
     * and updateData gives it the adapter of the room that now sits there.
     */
    private Map<Integer, RecyclerView> recyclerViewMap;

    private List<RoomUIBean> mRoomList;


    public SceneRoomAdapter(Activity context) {
        mWeakActivity = new WeakReference<>(context);
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataViews = new ArrayList<>();
        mRoomList = new ArrayList<>();
        mAdapterMap = new HashMap<>();
        recyclerViewMap = new HashMap<>();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView;
        // A cached view keeps whatever adapter updateData last gave that position.
        if (recyclerViewMap.containsKey(position)) {
            recyclerView = recyclerViewMap.get(position);
        } else {
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            setRecyclerViewLayoutManager(recyclerView);
            recyclerView.setHasFixedSize(false);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // A new view gets an adapter only when a room sits at this position and its adapter
            // already exists. Otherwise the view stays empty until updateData finds it in
            // recyclerViewMap.
            if (!mRoomList.isEmpty() && position < mRoomList.size() &&  mAdapterMap.containsKey(mRoomList.get(position).getId())){
                RecyclerView.Adapter adapter = mAdapterMap.get(mRoomList.get(position).getId());
                recyclerView.setAdapter(adapter);
            }
            recyclerViewMap.put(position, recyclerView);
        }
        // A cached view may still sit in a container, so it is detached first, because a view can
        // have only one parent.
        if (recyclerView.getParent() != null) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        container.addView(recyclerView);
        return recyclerView;
    }

    private void setRecyclerViewLayoutManager(RecyclerView recyclerView) {
        CatchLinearLayoutManager linearLayoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
        recyclerView.setLayoutManager(linearLayoutManager);
    }


    /**
     * The item listener is passed on only when it is already set here, so setOnItemClickListener
     * must come before updateData to reach new adapters. mSceneDeviceListAdapter holds the most
     * recent adapter, and sceneDeviceAdapters holds every adapter created.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> generateListAdapter(int deviceCounts, long roomId) {
        mSceneDeviceListAdapter = new SceneDeviceListAdapter(mWeakActivity.get());
        if (null != mListener) {
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    public void updateData(List<RoomUIBean> beans, List<SceneDeviceBean> myDevices) {
        mRoomList.clear();
        mRoomList.addAll(beans);
        RecyclerView.Adapter adapter;
        for (int pos = 0; pos < mRoomList.size(); pos++) {
            long roomId = mRoomList.get(pos).getId();

            // An existing room reuses its adapter, so the room's list state survives repeated
            // updates.
            if (mAdapterMap.containsKey(roomId)) {
                adapter = mAdapterMap.get(roomId);
            }else {
                adapter = generateListAdapter(myDevices.size(), roomId);
                mAdapterMap.put(roomId, adapter);
            }
            if (adapter instanceof IDevListAdapter){
                ((IDevListAdapter) adapter).setData(filter(myDevices, mRoomList.get(pos).getId()));
            }
            // Swaps in the right adapter when a different room now sits at this position. Example:
            // rooms [A, B] followed by [B] moves position 0's cached view from A's adapter to B's.
            RecyclerView cachedView = recyclerViewMap.get(pos);
            if (cachedView != null && cachedView.getAdapter() != adapter) {
                cachedView.setAdapter(adapter);
            }

        }
    }

    public void setOnItemClickListener(SceneDeviceListAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Room id -1 returns the given list itself, or a new list holding only the "-1" placeholder
     * when it is empty. Other rooms match devices through getRoomBelongList, so a device in
     * several rooms appears on each page.
     */
    public List<SceneDeviceBean> filter(List<SceneDeviceBean> list, long roomId) {
        if (roomId == -1 && !list.isEmpty()) {
            return list;
        }
        List<SceneDeviceBean> currentRoomList = new ArrayList<>();
        for (SceneDeviceBean uiBean : list) {
            if (uiBean.getRoomBelongList().contains(roomId)) {
                currentRoomList.add(uiBean);
            }
        }
        // The placeholder has device id "-1", which makes SceneDeviceListAdapter show its
        // empty-state layout.
        if (currentRoomList.isEmpty()) {
            SceneDeviceBean sceneDeviceBean = new SceneDeviceBean();
            sceneDeviceBean.setDevId("-1");
            currentRoomList.add(sceneDeviceBean);
        }
        return currentRoomList;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key is the RecyclerView itself, as instantiateItem returns it.
        return object == view;
    }

    /**
     * Views are left in place here; instantiateItem detaches a cached view before adding it again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }
}
