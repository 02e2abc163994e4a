/*
 * Gives a ViewPager one page per room, each a vertical RecyclerView. Callers set the rooms with
 * updateRoomUIData and all devices with updateHomeUIBeanData, then call notifyDataSetChanged. That
 * call makes or reuses one list adapter per room id and hands it that room's share of the devices,
 * picked by the subclass's filter. Pages built before the first notifyDataSetChanged find no
 * adapter for their room.
 */
package com.syteno.stencil.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages of rooms, each a list of the devices the subclass files under that room (filter); a room
 * keeps its list adapter while its devices change.
 */
public abstract class BaseRoomDevAdapter<T> extends PagerAdapter {

    protected Activity mContext;

    private final List<RoomUIBean> mRooms = new ArrayList<>();

    private final List<T> mItems = new ArrayList<>();

    /**
     * List adapters keyed by room id. They outlive the pages, so a page rebuilt for a room shows
     * the same adapter with its current data.
     */
    private final Map<Long, RecyclerView.Adapter> mAdapters = new HashMap<>();

    public BaseRoomDevAdapter(Activity context) {
        mContext = context;
    }

    public abstract RecyclerView.Adapter generateListAdapter(int viewType, long groupId);

    public abstract List<T> filter(List<T> list, long groupId);

    public abstract void onDestroy();

    /**
     * Takes a copy of the caller's list, so later changes to that list do not reach the pager
     * until this is called again.
     */
    public void updateRoomUIData(List<RoomUIBean> rooms) {
        mRooms.clear();
        mRooms.addAll(rooms);
    }

    public void updateHomeUIBeanData(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    /** Hands each room's list its devices, then redraws the pages. */
    @Override
    @SuppressWarnings("unchecked")
    public void notifyDataSetChanged() {
        for (RoomUIBean room : mRooms) {
            RecyclerView.Adapter adapter = mAdapters.get(room.getId());
            if (adapter == null) {
                // viewType is always 0 here. The adapter is made once per room id and kept for
                // every later call.
                adapter = generateListAdapter(0, room.getId());
                mAdapters.put(room.getId(), adapter);
            }
            // An adapter that does not implement IDevListAdapter is still shown but never gets
            // data from this adapter.
            if (adapter instanceof IDevListAdapter) {
                ((IDevListAdapter<T>) adapter).setData(filter(new ArrayList<>(mItems), room.getId()));
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(mAdapters.get(mRooms.get(position).getId()));
        container.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE makes the ViewPager drop and rebuild every page on each notifyDataSetChanged,
     * so pages pick up added, removed or reordered rooms. The work is cheap because each rebuilt
     * page reuses its room's kept adapter.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRooms.get(position).getName();
    }
}
