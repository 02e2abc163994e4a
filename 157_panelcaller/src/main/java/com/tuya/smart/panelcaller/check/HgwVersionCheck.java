/*
 * Checks a gateway device's firmware and protocol versions before its panel opens: when neither
 * check passes it returns 2 at once, otherwise it starts a panel update check and returns 0.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;

public class HgwVersionCheck extends BaseClickDeal<DeviceBean> {
    private Activity mActivity;
    public HgwVersionCheck(Activity activity) {
        mActivity = activity;
    }
    @Override
    public int onDeal(DeviceBean deviceBean) {
        String version = null;
        // A missing gateway bean leaves version null, and that null is passed to the version check
        // as is.
        HgwBean hgwBean = deviceBean.getHgwBean();
        if(hgwBean!=null){
            version=hgwBean.version;
        }

        //网关版本不满足3.4且pv不满足2.2时直接返回，否则检查更新
        if (!TuyaUtil.checkHgwLastVersion(version,3.4F) && !TuyaUtil.checkPvLastVersion(deviceBean.getPv(), 2.2f)) {
            return 2;
        } else {
            TYRCTUpdateUtil.getInstance(mActivity).check();
            return 0;
        }
    }

    public void onCancel() {

    }
}
