/*
 * Connects a search view to the data chain. The constructor builds a DevicesRepositoryImpl and
 * wraps it in a SearchDevicesInteractorImpl. Each result is relayed to the ISearchDevicesView.
 * Choice reporting comes from DeviceChoosePresenter, whose constructor also creates its own report
 * protocol.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;
import com.tuya.smart.deviceconfig.search.interactors.SearchDevicesInteractor;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;

public class SearchDevicesPresenter extends DeviceChoosePresenter {


    /**
     * Must be non-null, because every reply calls it without a check.
     */
    private final ISearchDevicesView mISearchDevicesView ;
    private final SearchDevicesInteractor mSearchDevicesInteractor;

    public SearchDevicesPresenter(ISearchDevicesView searchDevicesView){
        DevicesRepository devicesRepository = new DevicesRepositoryImpl();
        this.mSearchDevicesInteractor = new SearchDevicesInteractorImpl(devicesRepository);
        this.mISearchDevicesView = searchDevicesView;
    }



    /**
     * The answer reaches the view as a plain boolean; errors have already become false lower down.
     */
    public void isSupportSearch(){
        mSearchDevicesInteractor.isSupportSearch(new SearchDevicesInteractor.SupportSearchCallback() {
            @Override
            public void supportSearch(boolean isSupport) {
                mISearchDevicesView.isSupportSearch(isSupport);
            }
        });
    }


    /**
     * Each call issues one network request whose single reply goes to the view on the main thread.
     */
    public void getDevicesByKeyword(String keyword,int pageNo,int pageSize){
        mSearchDevicesInteractor.getDevicesByKeyword(keyword, pageNo, pageSize, new SearchDevicesInteractor.GetDevicesListListener() {
            @Override
            public void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean) {
                mISearchDevicesView.onGetDevicesSuccess(pageDevicesBean);
            }

            @Override
            public void onGetDevicesListFaulure() {
                mISearchDevicesView.onGetDevicesFailure();
            }
        });
    }

}
