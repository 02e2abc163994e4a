/*
 * Pages one RecyclerView of scene devices per room inside a ViewPager. updateData replaces the
 * room list, creates a SceneDeviceListAdapter the first time a room id is seen and keeps it in
 * adapterMap, then gives each adapter its room's filtered devices. instantiateItem builds or
 * reuses a page view for a position and attaches that room's adapter. Page views are cached by
 * position and adapters by room id, and neither cache is emptied, so both survive later updateData
 * calls. setItemClickListener must be called before updateData for a room's adapter to get the
 * listener.
 */
package unnamed;

import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneDeviceListAdapter;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.syteno.stencil.adapter.CatchLinearLayoutManager;
import com.syteno.stencil.adapter.IDevListAdapter;
import com.syteno.stencil.bean.RoomUIBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyDevPagerAdapter extends PagerAdapter {
    public WeakReference<Activity> activityRef;
    /**
     * Keyed by page position; destroyItem removes nothing, so each view stays here and is added
     * back when the pager asks for that position again.
     */
    public Map<Integer, RecyclerView> recyclerViews;
    /**
     * Keyed by room id, so a room keeps its adapter and list across updates even when its page
     * position changes.
     */
    public Map<Long, RecyclerView.Adapter> adapterMap;
    public List<SceneDeviceListAdapter> adapters;
    public List<RoomUIBean> rooms;
    public final LayoutInflater inflater;
    /**
     * The adapter created most recently.
     */
    public SceneDeviceListAdapter currentAdapter;
    public SceneDeviceListAdapter.OnItemClickListener itemClickListener;

    public FamilyDevPagerAdapter(Activity activity) {
        activityRef = new WeakReference<>(activity);
        inflater = LayoutInflater.from(activityRef.get());
        adapters = new ArrayList<>();
        rooms = new ArrayList<>();
        adapterMap = new HashMap<>();
        recyclerViews = new HashMap<>();
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the RecyclerView itself as the page key, so identity comparison
        // is enough.
        return object == view;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView recyclerView;

        if (recyclerViews.containsKey(position)) {
            recyclerView = recyclerViews.get(position);
        } else {
            recyclerView = (RecyclerView) inflater.inflate(R.layout.layout_family_home_dev_list, null);
            setupLayoutManager(recyclerView);
            recyclerView.setHasFixedSize(false);
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // Changed rows are rebound in place without a change animation.
            animator.setSupportsChangeAnimations(false);
            recyclerViews.put(position, recyclerView);
        }
        // The page shows its room's adapter. A new view has none yet, so it gets one only if the
        // room has an adapter in adapterMap.
        if (position < rooms.size()) {
            RecyclerView.Adapter roomAdapter = adapterMap.get(rooms.get(position).getId());
            if (recyclerView.getAdapter() != roomAdapter) {
                recyclerView.setAdapter(roomAdapter);
            }
        }
        // A cached view may still be attached to a container from an earlier instantiation; adding
        // a view that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        if (parent != null) {
            parent.removeView(recyclerView);
        }
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return rooms.get(position).getName();
    }

    public RecyclerView.Adapter<RecyclerView.ViewHolder> createAdapter(int childCount, long roomId) {
        final SceneDeviceListAdapter listAdapter = new SceneDeviceListAdapter(activityRef.get());
        currentAdapter = listAdapter;
        // The listener is copied only at creation, so adapters made before setItemClickListener
        // keep none.
        if (itemClickListener != null) {
            listAdapter.setOnItemClickListener(itemClickListener);
        }
        adapters.add(listAdapter);
        return listAdapter;
    }

    public void updateData(List<RoomUIBean> rooms, List<SceneDeviceBean> devices) {
        this.rooms.clear();
        this.rooms.addAll(rooms);
        // Example: rooms with ids 5 and 7, where only 5 was seen before, reuse 5's adapter and
        // create one for 7; both then receive freshly filtered device lists.
        for (int i = 0; i < this.rooms.size(); i++) {
            RecyclerView.Adapter adapter;
            long roomId = this.rooms.get(i).getId();
            if (adapterMap.containsKey(roomId)) {
                adapter = adapterMap.get(roomId);
            } else {
                adapter = createAdapter(devices.size(), roomId);
                adapterMap.put(roomId, adapter);
            }

            if (adapter instanceof IDevListAdapter) {
                List<SceneDeviceBean> listDeviceBeans = filterDevicesByRoom(devices, this.rooms.get(i).getId());
                ((IDevListAdapter) adapter).setData(listDeviceBeans);
            }
        }
    }

    public void setItemClickListener(SceneDeviceListAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setupLayoutManager(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new CatchLinearLayoutManager(activityRef.get()));
    }

    public List<SceneDeviceBean> filterDevicesByRoom(List<SceneDeviceBean> mList, long roomId) {
        // room id -1 takes the whole list without filtering
        if (roomId == -1L) {
            // For -1 the caller's own list is returned, so an empty input list itself gains the
            // placeholder.
            if (mList.isEmpty()) {
                SceneDeviceBean deviceBean = new SceneDeviceBean();
                deviceBean.setDevId("-1");
                mList.add(deviceBean);
            }
            return mList;

        }

        List<SceneDeviceBean> familyDevices = new ArrayList<>();
        for (SceneDeviceBean familyDevice : mList) {
            // A device appears in every room listed by getRoomBelongList, so a device belonging to
            // [5, 7] shows on both room 5's and room 7's pages.
            if (familyDevice.getRoomBelongList().contains(roomId)) {
                familyDevices.add(familyDevice);
            }
        }
        // A room with no devices gets one placeholder bean whose device id is "-1", so the
        // returned list is never empty.
        if (familyDevices.isEmpty()) {
            SceneDeviceBean deviceBean = new SceneDeviceBean();
            deviceBean.setDevId("-1");
            familyDevices.add(deviceBean);
        }
        return familyDevices;
    }
}
