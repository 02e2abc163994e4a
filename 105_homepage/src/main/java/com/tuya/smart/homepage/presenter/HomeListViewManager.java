/*
 * Fans every IHomeListView callback out to a list of registered views, so one presenter can drive
 * several home list screens. Each view is stored with an id and an optional IRoomFilter.
 * Registration ignores an id that is already present, and unregistering removes by id. Most calls
 * reach every registered view, but loadStart, toasts, loading indicators and request failures only
 * reach views whose own isForeground returns true. updateData hands each view the filter's output
 * when that view has a filter.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListViewManager implements IHomeListView {

    /**
     * Pairs a listener id with its view and optional filter; the id is the only key used to find,
     * add or remove an entry.
     */
    static class ListenerBind {
        long id;
        IHomeListView homeListView;
        IRoomFilter roomFilter;

        public IHomeListView getHomeListView() {
            return homeListView;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setHomeListView(IHomeListView homeListView) {
            this.homeListView = homeListView;
        }

        public IRoomFilter getRoomFilter() {
            return roomFilter;
        }

        public void setRoomFilter(IRoomFilter roomFilter) {
            this.roomFilter = roomFilter;
        }
    }

    /**
     * Iterated by every dispatch method, so registering or unregistering from inside a callback
     * during a dispatch would modify the ArrayList mid-iteration and make its iterator throw
     * ConcurrentModificationException.
     */
    private List<ListenerBind> mViewList = new ArrayList<>();

    /**
     * Linear search that returns the first entry with a matching id, or null. Because
     * registerListener skips existing ids, at most one entry can match.
     */
    private ListenerBind contain(long id) {
        ListenerBind con = null;
        for (ListenerBind bind : mViewList) {
            if (id == bind.getId()) {
                con = bind;
                break;
            }
        }
        return con;
    }

    /**
     * A repeated id is a no-op: the first view and filter stay and the new ones are discarded. For
     * example, register(5, A, f) followed by register(5, B, g) keeps A with f.
     */
    public void registerListener(long id, IHomeListView view, IRoomFilter filter) {
        if (contain(id) == null) {
            ListenerBind bind = new ListenerBind();
            bind.setId(id);
            bind.setHomeListView(view);
            bind.setRoomFilter(filter);
            mViewList.add(bind);
        }
    }

    /**
     * An unknown id is ignored.
     */
    public void unregisterListener(long id) {
        ListenerBind bind = contain(id);
        if (bind != null) {
            mViewList.remove(bind);
        }
    }

    @Override
    public void loadStart() {
        // Only foreground views get loadStart, while loadFinish goes to all of them. A background
        // view can therefore receive loadFinish without a matching loadStart.
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().loadStart();
            }
        }
    }

    @Override
    public void loadFinish() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().loadFinish();
        }
    }

    @Override
    public void showNetWorkTipView(int tipRes) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().showNetWorkTipView(tipRes);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().hideNetWorkTipView();
        }
    }

    @Override
    public void updateFamilyName(String name) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateFamilyName(name);
        }
    }

    @Override
    public void showUpdateBt(boolean isShown) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().showUpdateBt(isShown);
        }
    }

    @Override
    public void updateToolbar(boolean showHomeFuncManager) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateToolbar(showHomeFuncManager);
        }
    }

    @Override
    public void updateDashboard(boolean showDashboard) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateDashboard(showDashboard);
        }
    }

    @Override
    public void updateHeadPic() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateHeadPic();
        }
    }

    @Override
    public void onFamilyUpdated() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().onFamilyUpdated();
        }
    }

    @Deprecated
    @Override
    public boolean isForeground() {
        // Returns a constant true for the manager itself; dispatch is gated on each registered
        // view's own isForeground, not on this.
        return true;
    }

    @Override
    public void updateData(HomeProperty homeProperty, List<RoomUIBean> roomUIBeanList, List<HomeItemUIBean> homeItemUIBeanList) {
        // homeProperty is always passed unchanged. Only the room and item lists go through the
        // view's filter. Without a filter, the view gets the full lists.
        for (ListenerBind view : mViewList) {
            if (view.getRoomFilter() != null) {
                view.getHomeListView().updateData(homeProperty, view.getRoomFilter().roomFilter(roomUIBeanList), view.getRoomFilter().clientFilter(homeItemUIBeanList));
            } else {
                view.getHomeListView().updateData(homeProperty, roomUIBeanList, homeItemUIBeanList);
            }
        }
    }

    @Override
    public void updateNoneDataByError() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().updateNoneDataByError();
        }
    }

    @Override
    public void clearUICache() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().clearUICache();
        }
    }

    @Override
    public void setIpcPreviewVisible(boolean isIPCPreViewVisible) {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().setIpcPreviewVisible(isIPCPreViewVisible);
        }
    }

    @Override
    public void startDeviceDiscovery() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().startDeviceDiscovery();
        }
    }

    @Override
    public void onRequestFailure(String errorCode, String error) {
        for (ListenerBind view : mViewList) {
            // Request failures are shown only by views currently in the foreground.
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().onRequestFailure(errorCode, error);
            }
        }

    }

    @Override
    public void finishActivity() {
        for (ListenerBind view : mViewList) {
            view.getHomeListView().finishActivity();
        }
    }

    @Override
    public void showToast(String s) {
        // Toasts go to foreground views only, so background screens stay silent.
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showToast(s);
            }
        }
    }

    @Override
    public void showToast(int i) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showToast(i);
            }
        }
    }

    @Override
    public void showLoading() {
        // Loading indicators are shown only on foreground views.
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showLoading();
            }
        }
    }

    @Override
    public void showLoading(int i) {
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().showLoading(i);
            }
        }
    }

    @Override
    public void hideLoading() {
        // hideLoading is also gated on foreground. A view that showed loading and then went to the
        // background does not get this hide call.
        for (ListenerBind view : mViewList) {
            if (view.getHomeListView().isForeground()) {
                view.getHomeListView().hideLoading();
            }
        }
    }

}
