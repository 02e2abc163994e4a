/*
 * Lets the user choose devices to link with a given device. It asks ChooseLinkModel to load or
 * save the link list, and the model reports back through the BasePresenter handler. handleMessage
 * turns those messages into view updates, error tips or closing the screen. A successful save ends
 * the host Activity with RESULT_OK and an "isUpdate" extra, so the context passed in must be an
 * Activity.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.model.ChooseLinkModel;
import com.tuya.smart.control.view.IDevLinkView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class ChooseLinkPresenter extends BasePresenter {

    private IDevLinkView mView;
    private Context mContext;
    private ChooseLinkModel mModel;

    public ChooseLinkPresenter(Context context, IDevLinkView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model gets this presenter's handler, so its load and save results arrive as Messages
        // in handleMessage below.
        mModel = new ChooseLinkModel(context, mHandler);
    }

    public void getData(String devId) {
        mModel.getData(devId);
    }

    /**
     * Returns false only when the done action is pressed with an empty selection. Any other id, or
     * a non-empty list, returns true, and the save outcome arrives later as a message.
     */
    public boolean save(int id, String devId, List<DevLinkBean> linkDevList) {
        if (id == R.id.action_done) {
            if (linkDevList.size() <= 0) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.group_add_no_devices_selected));
                return false;
            }
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.save) + "...");
            mModel.save(devId, linkDevList);
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // link list loaded
            case ChooseLinkModel.SUCCESS_GET_LINK_DEV:
                mView.updateData((List) ((Result) msg.obj).getObj());
                break;
            // save succeeded
            case ChooseLinkModel.SUCCESS_SAVE_LINK:
                ProgressUtil.hideLoading();
                finishActivity(true);
                break;
            // save failed
            case ChooseLinkModel.FAILURE_SAVE_LINK:
                ProgressUtil.hideLoading();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            // loading failed
            case ChooseLinkModel.FAILURE_GET_LINK_DEV:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
        }
        return super.handleMessage(msg);
    }

    private void finishActivity(boolean isUpdate) {
        Activity activity = ((Activity) mContext);
        // Reuses the launching Intent, so its existing extras go back to the caller along with
        // "isUpdate".
        Intent intent = activity.getIntent();
        intent.putExtra("isUpdate", isUpdate);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the model release its own resources after the presenter's teardown.
        mModel.onDestroy();
    }
}
