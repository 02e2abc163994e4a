/*
 * Treats the loaded groups and devices as one index space: positions below the number of mc groups
 * pick a group, and the rest pick a device at position minus that count. A load finds the entry
 * marked current and records it as both the original and the checked entry. Checks from the view
 * then move the single mark and tell the view whether the choice differs from the loaded one.
 * Saving is sent only after the view has reported a change through updateChangeState; a successful
 * save clears that flag and closes the page.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DeviceSyncControlBean;
import com.tuya.smart.control.model.DevSyncControlModel;
import com.tuya.smart.control.utils.CmdUtils;
import com.tuya.smart.control.view.IDevSyncControl;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The sync screen of a device: one entry (a sync group, or a single device) is checked, the one
 * the device syncs with. Saving moves the device's group into the checked one, or, with nothing
 * checked, lets its group fall apart.
 */
public class DevSyncControlPresenter extends BasePresenter {

    /**
     * Operation names for the model's update; OP_REMOVE is sent with 0 as the target id.
     */
    static final String OP_MERGE = "merge";
    static final String OP_REMOVE = "remove";

    private final Activity mActivity;
    private final IDevSyncControl.IDevSyncControlView mView;
    private final IDevSyncControl.IDevSyncControlModel mModel;
    private DeviceSyncControlBean mBean;
    /** Entry the device is in at load (-1: none), and the one checked now. */
    private int mOriginal = -1;
    private int mChecked = -1;
    /**
     * Sync group id of the entry marked current at load; keeps its previous value when no entry is
     * marked, and is 0 before any load.
     */
    private long mCurrentMcsgId;
    /**
     * Set only through updateChangeState and cleared by a successful save; it gates both saving
     * and the quit prompt.
     */
    private boolean mChanged;

    public DevSyncControlPresenter(Activity activity, IDevSyncControl.IDevSyncControlView view, String devId) {
        super(activity);
        mActivity = activity;
        mView = view;
        mModel = new DevSyncControlModel(activity, mHandler);
    }

    public void initData(String devId) {
        mModel.getDevList(CmdUtils.getHomeId(), devId);
    }

    /**
     * Groups plus devices, or 0 before a load, so loops and checks never touch a missing bean.
     */
    private int entries() {
        return mBean == null ? 0 : mBean.getMcGroups().size() + mBean.getDeviceList().size();
    }

    /**
     * Example: with 2 groups, position 1 is the second group and position 3 is the second device
     * (3 − 2 = 1).
     */
    private long mcsgIdOf(int position) {
        int groups = mBean.getMcGroups().size();
        return position < groups ? mBean.getMcGroups().get(position).getMcsgId()
                : mBean.getDeviceList().get(position - groups).getMcsgId();
    }

    private void check(int position) {
        int groups = mBean.getMcGroups().size();
        // Marks the entry at position and unmarks every other, so at most one entry is current;
        // position -1 unmarks all.
        for (int i = 0; i < entries(); i++) {
            if (i < groups) {
                mBean.getMcGroups().get(i).setCurrentDev(i == position);
            } else {
                mBean.getDeviceList().get(i - groups).setCurrentDev(i == position);
            }
        }
        mChecked = position;
        mView.showData(mBean);
        // True when the checked entry differs from the loaded one, e.g. original 2 and checked -1
        // after clearing.
        mView.updateTextState(mChecked != mOriginal);
    }

    public void onItemCheck(int position) {
        // Checks that arrive before a load are ignored, because check needs the bean.
        if (mBean != null) {
            check(position);
        }
    }

    public void updateChangeState(boolean changed) {
        mChanged = changed;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_clear_choose) {
            onItemCheck(-1);
        } else if (id == R.id.tv_cancel) {
            quit();
        } else if (id == R.id.tv_menu_title && mChanged) {
            if (mChecked < 0) {
                // Nothing is checked, so the group loaded as current is removed, with 0 as the
                // target.
                mModel.updateSyncControlGroup(CmdUtils.getHomeId(), OP_REMOVE, mCurrentMcsgId, 0);
            } else {
                // Sends the loaded group's id first and the checked entry's sync group id as the
                // target.
                mModel.updateSyncControlGroup(CmdUtils.getHomeId(), OP_MERGE, mCurrentMcsgId, mcsgIdOf(mChecked));
            }
        }
    }

    /** Leaving with an unsaved choice asks first. */
    public void quit() {
        if (!mChanged) {
            mView.finishOut();
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_sync_control_quit_title), "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mView.finishOut();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case DevSyncControlModel.SUCCESS_GET_LIST:
                mBean = (DeviceSyncControlBean) ((Result) msg.obj).getObj();
                // Reset so that a list with no current entry leaves both original and checked at
                // -1.
                mOriginal = -1;
                for (int i = 0; i < entries(); i++) {
                    int groups = mBean.getMcGroups().size();
                    boolean current = i < groups ? mBean.getMcGroups().get(i).isCurrentDev()
                            : mBean.getDeviceList().get(i - groups).isCurrentDev();
                    // If several entries are marked, the last one found wins.
                    if (current) {
                        mOriginal = i;
                        mCurrentMcsgId = mcsgIdOf(i);
                    }
                }
                // The loaded choice starts out checked, so updateTextState reports no change until
                // another entry is picked.
                mChecked = mOriginal;
                mView.showData(mBean);
                break;
            case DevSyncControlModel.SUCCESS_UPDATE:
                // Cleared so that a later quit no longer asks before leaving.
                mChanged = false;
                mView.finishOut();
                break;
            case DevSyncControlModel.FAILURE_GET_LIST:
            case DevSyncControlModel.FAILURE_UPDATE:
                NetworkErrorHandler.showErrorTip(mActivity, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }
}
