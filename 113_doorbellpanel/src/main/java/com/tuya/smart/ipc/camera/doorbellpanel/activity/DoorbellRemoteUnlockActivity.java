/*
 * Settings screen for remotely unlocking smart locks through the doorbell camera mDevId. The
 * presenter queries the locks bound to the camera, and showBindList switches between an empty hint
 * with a bind button and a list with an unbind button. The one button has two actions: with no
 * locks it opens DoorbellRemoteUnlockBindActivity for request 1000, and with locks it confirms and
 * then unbinds every listed lock at once. A successful bind result or unbind queries the list
 * again. The button stays disabled until the first list result arrives and while the re-query
 * after an unbind is pending.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.adapter.DoorbellRemoteUnlockBindAdapter;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.DoorLockBean;
import com.tuya.smart.ipc.camera.doorbellpanel.contract.DoorbellRemoteUnlockContract;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorbellRemoteUnlockPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

public class DoorbellRemoteUnlockActivity extends BaseCameraActivity implements DoorbellRemoteUnlockContract.IDoorbellRemoteUnlockView {

    /**
     * 远程开锁
     */
    private LinearLayout remoteUnlockLl;

    /**
     * 大管家，您可以……
     */
    private TextView remoteUnlockContentTv;

    /**
     * 绑定智能锁
     */
    private LinearLayout remoteLockBindLl;

    /**
     * 已绑定智能锁列表
     */
    private RecyclerView lockList;

    /**
     * 添加智能锁按钮
     */
    private Button remoteUnlockBtn;

    private DoorbellRemoteUnlockBindAdapter mAdapter;

    private DoorbellRemoteUnlockPresenter mPresenter;

    /**
     * isToUnBind and unbindStr are set only by showBindList. They decide what the button does
     * next.
     */
    private boolean isToUnBind;
    private String unbindStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_remote_unlock);
        initToolbar();
        initView();
        initPresent();
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_settings_remote_unlock);
        setDisplayHomeAsUpEnabled(null);
    }

    private void initView() {
        remoteUnlockLl = findViewById(R.id.remote_unlock_ll);
        remoteUnlockContentTv = findViewById(R.id.remote_unlock_tv);
        remoteLockBindLl = findViewById(R.id.remote_lock_bind_ll);
        lockList = findViewById(R.id.rv_lock);
        remoteUnlockBtn = findViewById(R.id.bind_door_lock);
        // Stays disabled until showBindList first runs, so the button cannot act before the
        // bound/unbound state is known.
        remoteUnlockBtn.setEnabled(false);
        remoteUnlockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToUnBind) {
                    // Only the confirm action sends unBind, passing the comma-joined ids of all
                    // bound locks. Cancel does nothing.
                    FamilyDialogUtils.showConfirmAndCancelDialog(DoorbellRemoteUnlockActivity.this, getString(R.string.ipc_settings_remote_unlock_unbind_hint), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            if (null != mPresenter) {
                                mPresenter.unBind(mDevId,unbindStr);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                        }

                    });
                } else {
                    // Passes the camera id as "extra_camera_uuid". The request code 1000 is
                    // matched in onActivityResult.
                    startActivityForResult(new Intent(DoorbellRemoteUnlockActivity.this, DoorbellRemoteUnlockBindActivity.class)
                            .putExtra("extra_camera_uuid", mDevId), 1000);
                }
            }
        });
    }

    private void initPresent() {
        mPresenter = new DoorbellRemoteUnlockPresenter(this, mDevId, this);
    }

    @SuppressLint("StringFormatInvalid")
    private void initData() {
        // The hint is formatted with the device name. Any exception is caught and printed, leaving
        // the layout's own text in place.
        try {
            remoteUnlockContentTv.setText(String.format(getResources().getString(R.string.ipc_settings_remote_unlock_hint), mPresenter.getDeviceName(mDevId)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAdapter = new DoorbellRemoteUnlockBindAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lockList.setLayoutManager(linearLayoutManager);
        lockList.setAdapter(mAdapter);
        mPresenter.queryBoundList(mDevId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind reloads the list. A cancelled picker leaves the list as it was.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (null != mPresenter) {
                mPresenter.queryBoundList(mDevId);
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void showBindList(List<DoorLockBean> lockList) {
        remoteUnlockBtn.setEnabled(true);
        // A null or empty list switches the screen to bind mode and clears isToUnBind.
        if (null == lockList || lockList.size() == 0) {
            remoteUnlockLl.setVisibility(View.VISIBLE);
            remoteLockBindLl.setVisibility(View.GONE);
            remoteUnlockBtn.setText(R.string.ipc_settings_remote_unlock_bind);
            isToUnBind = false;
        } else {
            remoteUnlockLl.setVisibility(View.GONE);
            remoteLockBindLl.setVisibility(View.VISIBLE);
            remoteUnlockBtn.setText(R.string.ipc_settings_remote_unlock_unbind);
            mAdapter.updateList(lockList);
            mAdapter.notifyDataSetChanged();
            // Joins the ids with commas and no trailing comma. For example, ids a, b and c give
            // "a,b,c", while a single lock gives just its id.
            if (lockList.size() > 1) {
                StringBuilder unbindStrBuilder = new StringBuilder();
                for (int i = 0; i < lockList.size(); i++) {
                    unbindStrBuilder.append(lockList.get(i).getId());
                    if (i < lockList.size() - 1) {
                        unbindStrBuilder.append(",");
                    }
                }
                unbindStr = unbindStrBuilder.toString();

            } else {
                unbindStr = lockList.get(0).getId();
            }
            isToUnBind = true;
        }
    }

    @Override
    public void showUnBindSuccess() {
        // Disables the button until the re-query answers through showBindList, which re-enables
        // it.
        remoteUnlockBtn.setEnabled(false);
        mPresenter.queryBoundList(mDevId);
    }
}
