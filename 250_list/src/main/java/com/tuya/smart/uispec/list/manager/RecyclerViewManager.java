/*
 * Connects a RecyclerView to a ListAdapter built from row delegates, then forwards later delegate
 * and data changes to that adapter. One of the init methods must run first, because
 * reloadDelegates and updateDataNotify use the adapter it creates.
 */
package com.tuya.smart.uispec.list.manager;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.uispec.list.adapter.ListAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.view.IListView;

import java.util.List;

public class RecyclerViewManager implements IListView {

    private RecyclerView mRVList;
    private ListAdapter mAdapter;

    public void init(RecyclerView rvList, List<BaseUIDelegate> delegates) {
        mRVList = rvList;
        mAdapter = new ListAdapter();
        mAdapter.setDelegates(delegates);
        mRVList.setAdapter(mAdapter);
    }

    public void init(RecyclerView rvList, List<BaseUIDelegate> delegates,
                     RecyclerView.LayoutManager lm) {
        init(rvList, delegates);
        mRVList.setLayoutManager(lm);
    }

    /**
     * Sets up the adapter with no delegates; they can be supplied later through reloadDelegates.
     */
    public void init(RecyclerView rvList,
                     RecyclerView.LayoutManager lm) {
        mRVList = rvList;
        mAdapter = new ListAdapter();
        mRVList.setAdapter(mAdapter);
        mRVList.setLayoutManager(lm);
    }

    public void reloadDelegates(List<BaseUIDelegate> delegates) {
        mAdapter.reloadDelegates(delegates);
    }

    @Override
    public void updateDataNotify(List<IUIItemBean> data) {
        mAdapter.updateDataNotify(data);
    }
}
