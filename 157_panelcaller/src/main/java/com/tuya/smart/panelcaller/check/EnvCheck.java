/*
 * Lets a device pass with 2 unless three things are all true: its runtime environment is "prod",
 * the app environment from Wgine is not ONLINE, and its gateway type is not "v". In that case it
 * shows the wrong-environment tip and returns 4.
 */
package com.tuya.smart.panelcaller.check;

import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

public class EnvCheck extends BaseClickDeal<DeviceBean> {

    @Override
    public int onDeal(DeviceBean deviceBean) {
        ApiConfig.EnvConfig env = Wgine.getEnv();
        // Any one condition is enough to pass; for example, a prod device with gwType "v" passes
        // in every environment.
        if (TextUtils.equals("v", deviceBean.getGwType()) || ApiConfig.EnvConfig.ONLINE.equals(env)
                || !"prod".equals(deviceBean.getRuntimeEnv())) {
            return 2;
        } else {
            // production device opened in a non-online environment
            ToastUtil.showToast(MicroContext.getApplication(), R.string.env_wrong_tip);
            return 4;
        }
    }

    @Override
    public void onCancel() {

    }
}
