/*
 * A room-paging adapter built on BaseRoomDevAdapter. For each page it creates a
 * PanelDeviceListAdapter through generateListAdapter and attaches the stored click listener if one
 * is set. filter picks the beans for a room. When the result would be empty, it adds a bean with
 * devId "-1", which PanelDeviceListAdapter draws as its empty view.
 */
package com.tuya.smart.control.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.control.bean.PanelDeviceBean;
import com.syteno.stencil.adapter.BaseRoomDevAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelRoomAdapter extends BaseRoomDevAdapter<PanelDeviceBean> {
    private List<PanelDeviceListAdapter> sceneDeviceAdapters = new ArrayList<>();
    private PanelDeviceListAdapter mSceneDeviceListAdapter;
    private PanelDeviceListAdapter.OnItemClickListener mListener;

    public PanelRoomAdapter(Activity context) {
        super(context);
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int viewType, long groupId) {
        // Every created adapter is kept in sceneDeviceAdapters, while mSceneDeviceListAdapter
        // holds only the most recent one.
        mSceneDeviceListAdapter = new PanelDeviceListAdapter(mContext,groupId);
        // The listener is attached only at creation. Setting it after adapters exist does not
        // reach those adapters, so setOnItemClickListener must come first.
        if (null != mListener){
            mSceneDeviceListAdapter.setOnItemClickListener(mListener);
        }
        sceneDeviceAdapters.add(mSceneDeviceListAdapter);
        return mSceneDeviceListAdapter;
    }

    public void setOnItemClickListener(PanelDeviceListAdapter.OnItemClickListener listener){
        mListener = listener;
    }
    @Override
    public List<PanelDeviceBean> filter(List<PanelDeviceBean> list, long groupId) {
        List<PanelDeviceBean> currentRoomList = new ArrayList();
        // For groupId -1 the caller's own list is returned, and the placeholder is added into it
        // when it is empty, so the input is modified.
        if (groupId == -1) {
            if (list.isEmpty()) {
                PanelDeviceBean panelDeviceBean = new PanelDeviceBean();
                panelDeviceBean.setDevId("-1");
                list.add(panelDeviceBean);
            }
            return list;
        } else {
            for (PanelDeviceBean uiBean : list) {
                // groupId is autoboxed to Long for contains, so a bean matches only if its room
                // list holds an equal Long.
                if (uiBean.getRoomBelongList().contains(groupId)) {
                    currentRoomList.add(uiBean);
                }
            }
            if (currentRoomList.isEmpty()) {
                PanelDeviceBean sceneDeviceBean = new PanelDeviceBean();
                sceneDeviceBean.setDevId("-1");
                currentRoomList.add(sceneDeviceBean);
            }
            return currentRoomList;
        }
    }
}
