/*
 * Runs the screen for choosing a target gateway. It reads the allowed ids and the home name from
 * the Intent, builds the entries for the current home, and shows them. Taps keep at most one entry
 * selected. save returns the selected code as an Activity result, or simply closes when nothing is
 * selected. The Context must be an Activity.
 */
package com.tuya.smart.migration.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.migration.bean.GatewayBean;
import com.tuya.smart.migration.model.ChooseGatewayModel;
import com.tuya.smart.migration.view.IChooseGatewayView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGateWayPresenter extends BasePresenter {
    private Context mContext;
    private IChooseGatewayView view;
    /**
     * This is null when the Intent lacks "enableIds", and initData then shows nothing.
     */
    private ArrayList<String> enableIds;
    private List<GatewayBean> enableDeviceBeans = new ArrayList<>();
    private ChooseGatewayModel chooseGatewayModel;
    /**
     * Holds the code of the single selected entry, or null when nothing is selected.
     */
    private String selectedDevCode;
    private String homeName;
    public ChooseGateWayPresenter(Context context, IChooseGatewayView view, Intent intent){
        this.mContext = context;
        this.view = view;
        enableIds = intent.getStringArrayListExtra("enableIds");
        homeName = intent.getStringExtra("homeName");
        chooseGatewayModel = new ChooseGatewayModel(this.mContext);
    }

    public void initData(){
        if(enableIds != null && enableIds.size() > 0){
            enableDeviceBeans = chooseGatewayModel.getGatewayList(getHomeId(), enableIds, homeName);
            view.showRecyclerView(enableDeviceBeans);
        }
    }

    public void onItemClick(GatewayBean item){
        if(enableDeviceBeans == null){
            return;
        }
        // The tapped entry toggles and every other entry is cleared. For example, with A selected,
        // tapping B selects B, clears A and stores B's code. Tapping B again clears B and stores
        // null.
        for(GatewayBean gatewayBean : enableDeviceBeans){
            if(TextUtils.equals(item.getDeviceCode(), gatewayBean.getDeviceCode())){
                gatewayBean.setSelected(!gatewayBean.isSelected());
                if(gatewayBean.isSelected()){
                    selectedDevCode = gatewayBean.getDeviceCode();
                }else{
                    selectedDevCode = null;
                }
            }else{
                gatewayBean.setSelected(false);
            }
        }
        // The same list is sent back so the view redraws it with the new flags.
        view.showRecyclerView(enableDeviceBeans);
    }

    public void save(){
        if(TextUtils.isEmpty(selectedDevCode)){
            ((Activity) mContext).finish();
        }else{
            Intent intent = new Intent();
            intent.putExtra("selectedDevCode", selectedDevCode);
            ((Activity)mContext).setResult(273, intent);
            ((Activity)mContext).finish();
        }
    }

    /**
     * Returns 0 when no family service is registered, and the model then looks up home 0.
     */
    private long getHomeId(){
        long homeId = 0;
        AbsFamilyService item = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (item != null) {
           homeId = item.getCurrentHomeId();
        }
        return homeId;
    }
}
