/*
 * Sends scanned text to ConfigBusiness for parsing and turns the outcome into one of three message
 * codes for the owning presenter's handler. Device network configuration actions come back as
 * success with the ScanBean. Unrecognised protocols and every other action come back as the parse
 * error code carrying the raw text, so the presenter can still offer it as a link. Other failures
 * carry the error code and message.
 */
package com.tuya.smart.scan.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.bean.ScanBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;

public class ScanModel extends BaseModel {

    /**
     * 解析扫描结果，失败
     */
    public final static int WHAT_SCAN_PARSE_FAILURE = 4;
    /**
     * 解析扫描结果，成功
     */
    public final static int WHAT_SCAN_PARSE_SUCCESS = 5;
    /**
     * 解析扫描结果，识别不出来
     */
    public final static int WHAT_SCAN_PARSE_ERROR = 6;


    /**
     * Created per model and released in onDestroy, which the presenter calls from its own
     * onDestroy.
     */
    private final ConfigBusiness mScanBusiness;

    public ScanModel(Context context, SafeHandler handler) {
        super(context, handler);
        mScanBusiness = new ConfigBusiness();
    }

    @Override
    public void onDestroy() {
        mScanBusiness.onDestroy();
    }

    /**
     * 解析扫描结果
     *
     * @param scanResult
     */
    @SuppressLint("JavaChineseString")
    public void parseScanResult(final String scanResult) {
        mScanBusiness.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                //判断协议不能识别的情况
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                } else {
                    resultError(WHAT_SCAN_PARSE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                if (scanBean != null && scanBean.getActionName() != null) {
                    // Only these four action names count as device network configuration; any
                    // other name, or a missing bean or action name, falls through to the parse
                    // error code with the raw text.
                    if (scanBean.getActionName().equals("device_net_conn")
                    ||scanBean.getActionName().equals("device_net_conn_multi_ver")
                    ||scanBean.getActionName().equals("device_net_conn_bind_nb")
                    ||scanBean.getActionName().equals("device_net_conn_virtual")) {
                        //识别为设备配网
                        resultSuccess(WHAT_SCAN_PARSE_SUCCESS, scanBean);
                    } else {
                        resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                    }
                } else {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                }
            }
        });
    }
}
