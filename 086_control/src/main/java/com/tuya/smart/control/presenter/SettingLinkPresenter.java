/*
 * Loads and saves the data-point settings of a link between a main device and a linked device,
 * passing both ids to SettingLinkModel and handling its replies in handleMessage. A successful
 * save closes the screen, so mContext must be an Activity.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.LinkInfoBean;
import com.tuya.smart.control.model.SettingLinkModel;
import com.tuya.smart.control.view.ISettingLinkView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingLinkPresenter extends BasePresenter{

    private ISettingLinkView mView;
    private Context mContext;

    private SettingLinkModel mModel;

    public SettingLinkPresenter(Context context,ISettingLinkView mView){
        super(context);
        this.mContext=context;
        this.mView=mView;
        mModel =new SettingLinkModel(context, mHandler);
    }

    /**
     * Requests only the dp info; its reply is SUCCESS_GET_DP_INFO, which passes the raw map to the
     * view.
     */
    public void getDate(String mainId,String linkId){
        mModel.requestDeviceDpInfo(mainId, linkId);
    }

    /**
     * Acts only for the done menu item; an empty map shows a toast instead of saving. A non-empty
     * map is sent as one JSON object while a loading indicator shows. Returns true for every item
     * id.
     */
    public boolean saveInfo(int itemId,String mainId,String linkId,Map<String, String> dpMap){
        if (itemId == R.id.action_done) {
            if (!dpMap.isEmpty()) {
                ProgressUtil.showLoading(mContext,mContext.getString(R.string.save)+"...");
                mModel.save(mainId,linkId,JSON.toJSONString(dpMap));
            } else {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.link_save_empty));
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case SettingLinkModel.SUCCESS_GET_INFO:
                mView.updateData(((LinkInfoBean) ((Result) msg.obj).getObj()));
                break;
            case SettingLinkModel.FAILURE_GET_INFO:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case SettingLinkModel.SUCCESS_SAVE_INFO:
                // The loading indicator from saveInfo is hidden on both success and failure.
                ProgressUtil.hideLoading();
                ((Activity) mContext).finish();
                break;
            case SettingLinkModel.FAILURE_SAVE_INFO:
                ProgressUtil.hideLoading();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case SettingLinkModel.SUCCESS_GET_DP_INFO:
                Result dpResult = (Result) msg.obj;
                mView.updateDpNames(((HashMap)dpResult.getObj()));
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the model after the base presenter's cleanup.
        mModel.onDestroy();
    }
}
