/*
 * Picker that lists the smart locks available to bind to camera mDevId and binds the one the user
 * taps. The presenter's getBindList fills the adapter through showBindList, and an empty or null
 * list shows a placeholder image instead. A tap sends bindDoorLock with that lock's id. On success
 * bindSuccess returns RESULT_OK, which DoorbellRemoteUnlockActivity uses under request 1000 to
 * reload its bound list.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.adapter.DoorbellRemoteUnlockBindAdapter;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockBindContract;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorbellRemoteUnlockBindPresenter;

import java.util.List;

public class DoorbellRemoteUnlockBindActivity extends BaseCameraActivity implements DoorbellRemoteUnlockBindContract.IDoorbellRemoteUnlockBindView {
    private static final String TAG = "DoorbellRemoteUnlockBindActivity";

    private LinearLayout lockLl;
    private RecyclerView lockList;
    private ImageView lockNullIv;

    private DoorbellRemoteUnlockBindAdapter mAdapter;
    private DoorbellRemoteUnlockBindPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_remote_lock_list);
        initView();
        initToolbar();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_remote_unlock_bind);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initView() {
        lockLl = findViewById(R.id.ll_lock);
        lockList = findViewById(R.id.rv_lock);
        lockNullIv = findViewById(R.id.iv_lock_list_null);
    }

    private void initData() {
        mAdapter = new DoorbellRemoteUnlockBindAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lockList.setLayoutManager(linearLayoutManager);
        lockList.setAdapter(mAdapter);
        // The listener is attached before mPresenter is assigned. Items only appear after
        // getBindList runs, which happens after the assignment. Each tap sends a bind request for
        // the tapped lock's id.
        mAdapter.setOnItemClickListener(new DoorbellRemoteUnlockBindAdapter.OnItemClickListener() {
            @Override
            public void onClick(DoorLockBean lockBean) {
                mPresenter.bindDoorLock(lockBean.getId());
            }
        });
        mPresenter = new DoorbellRemoteUnlockBindPresenter(this, mDevId, this);
        mPresenter.getBindList(mDevId);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void showBindList(List<DoorLockBean> lockList) {
        // Null and empty lists are treated the same way: the placeholder image is shown and the
        // list container is hidden.
        if (null == lockList || lockList.size() == 0) {
            lockNullIv.setVisibility(View.VISIBLE);
            lockLl.setVisibility(View.GONE);
        } else {
            lockNullIv.setVisibility(View.GONE);
            lockLl.setVisibility(View.VISIBLE);
            mAdapter.updateList(lockList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindSuccess() {
        setResult(RESULT_OK);
        finishActivity();
    }

}
