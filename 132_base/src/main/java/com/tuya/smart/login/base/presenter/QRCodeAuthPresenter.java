/*
 * Drives QR-code authorised login. The view passes an encrypted token or payload, the presenter
 * hands it to QRCodeLoginModel, and the model's results come back as handler messages that
 * handleMessage turns into view updates.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.QRCodeLoginModel;
import com.tuya.smart.login.base.model.IQRCodeModel;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

public class QRCodeAuthPresenter extends BasePresenter {

    private Context context;

    private IQRCodeAuthView view;

    private IQRCodeModel model;
    /**
     * Looked up once in the constructor and may be null.
     */
    private final AbsFamilyService familyService;

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        this.context = context;
        this.view = view;
        model = new QRCodeLoginModel(context, mHandler);
        familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    public void qrCodeAuthLogin(String encryptedToken) {
        if (model != null) {
            if (familyService != null) {
                // Login carries the current home id, or 0L when no family service is registered.
                model.tokenLogin(familyService.getCurrentHomeId(), encryptedToken);
            } else {
                model.tokenLogin(0L, encryptedToken);
            }
        }
    }

    /**
     * The app name requested here arrives later as message 7, or message 6 on failure.
     */
    public void getAppInfo(String encryptData) {
        if (model != null) {
            model.getInfo(encryptData);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 4 to 7 are posted by the model through mHandler, and any other code is ignored.
        switch (msg.what) {
            case 5: // token login success
                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_SUCCESS");
                view.loginSuccess();
                break;

            case 4: // token login failed
                Result qrTokenLoginFailResult = (Result) msg.obj;
                view.loginFailure(qrTokenLoginFailResult.getError());

                L.i("QRCodeAuthPresenter", "GET_QR_TOKEN_LOGIN_FAILED");

                break;

            case 7: // app info loaded
                Result qrAppInfoSuccessResult = (Result) msg.obj;
                // The success result's object is cast to a String and shown as the app name.
                String appName = (String) qrAppInfoSuccessResult.getObj();
                view.reFreshAppInfo(appName);

                break;

            case 6: // app info failed, show default device name
                view.reFreshAppInfo(context.getString(R.string.login_qr_defalut_device));
                break;

            default:
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the model's pending requests along with the base presenter.
        if (model != null) {
            model.onDestroy();
        }

    }
}
