/*
 * Presenter for the configuration-failure screen: it hands help URLs to the view and reports the
 * stored EZ failure count. The constructor wires its own chain, preferences repository into
 * interactor, so getEZConfigFailureCounts always reads the value kept in global preferences.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import com.tuya.smart.deviceconfig.result.interactors.ConfigInteractor;
import com.tuya.smart.deviceconfig.result.interactors.ConfigRepository;
import com.tuya.smart.deviceconfig.result.iview.IConfigFailureView;

public class DeviceConfigFailurePresenter {

    private final IConfigFailureView mIConfigFailureView;
    private final ConfigInteractor mConfigInteractor;

    public DeviceConfigFailurePresenter(IConfigFailureView iConfigFailureView) {
        mIConfigFailureView = iConfigFailureView;
        ConfigRepository configRepository = new ConfigRepositoryImpl();
        mConfigInteractor = new ConfigInteractorImpl(configRepository);
    }

    /**
     * 手动配网失败页，跳转更多帮助
     * @param apConfigUrl AP配网跳转url
     * @param ezConfigUrl EZ配网跳转url
     */
    public void getMoreHelp(String apConfigUrl, String ezConfigUrl) {
        // Both URLs are forwarded as given; choosing between them is left to the view.
        mIConfigFailureView.gotoMoreHelp(apConfigUrl,ezConfigUrl);
    }

    /**
     * 获取EZ配网的失败次数
     * @return 返回key中对应的EZ失败次数
     */
    public int getEZConfigFailureCounts(){
        return mConfigInteractor.getEZConfigFailureCounts();
    }
}
