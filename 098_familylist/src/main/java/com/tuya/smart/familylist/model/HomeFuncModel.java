/*
 * Holds the family list as FamilyItem entries and reports changes through the handler supplied by
 * its owner. requestHomeFuncData queries the home list from TuyaHomeSdk. On success it rebuilds
 * the list, marks the current home as chosen and sends message 10102. familyChoose moves the
 * selection, asks the family service to switch the current family, and sends 10101 when something
 * changed. getShowItems returns the live list itself, so callers see later rebuilds.
 */
package com.tuya.smart.familylist.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.familylist.api.item.FamilyItem;
import com.tuya.smart.familylist.api.item.IHomeFuncItem;
import com.tuya.smart.familylist.api.model.IHomeFuncModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;

import java.util.ArrayList;
import java.util.List;

public class HomeFuncModel extends BaseModel implements IHomeFuncModel {

    private List<IHomeFuncItem> mDataList = new ArrayList<>();
    /**
     * Null when no AbsFamilyService is registered; then selecting a family marks it but switches
     * nothing.
     */
    private AbsFamilyService mAbsFamilyService;

    @Override
    public void onDestroy() {

    }

    public HomeFuncModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }

    @Override
    public void requestHomeFuncData() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {

            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                updateHomeBeanList(homeBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public List<IHomeFuncItem> getShowItems() {
        return mDataList;
    }

    @Override
    public boolean familyChoose(IHomeFuncItem familyItem) {
        boolean hasUpdate = false;
        for (IHomeFuncItem iHomeFuncItem : mDataList) {
            // Every non-matching FamilyItem is unchecked; when the selection changes the loop runs
            // to the end, leaving only the tapped item chosen.
            if (!familyItem.equals(iHomeFuncItem)) {
                if (iHomeFuncItem instanceof FamilyItem)
                    ((FamilyItem) iHomeFuncItem).setChoosed(false);
                continue;
            }

            // Tapping the already-chosen family ends the loop with hasUpdate false, so there is no
            // switch and no message, and items after it keep their state.
            if ((((FamilyItem) iHomeFuncItem)).isChoosed())
                //已选状态不处理
                break;

            hasUpdate = true;
            //更新选择
            ((FamilyItem) iHomeFuncItem).setChoosed(true);
            if (mAbsFamilyService != null) {
                mAbsFamilyService.shiftCurrentFamily(((FamilyItem) iHomeFuncItem).getId(), ((FamilyItem) iHomeFuncItem).getTitle());
            }
        }
        if (hasUpdate)
            mHandler.sendEmptyMessage(10101);

        return hasUpdate;
    }

    private void updateHomeBeanList(List<HomeBean> homeBeanList) {
        List<IHomeFuncItem> homeList = new ArrayList<>();
        // Stays 0 without the family service, so only a home whose id is 0 would then be marked
        // chosen.
        long curId = 0;
        if (mAbsFamilyService != null){
            curId = mAbsFamilyService.getCurrentHomeId();
        }
        FamilyItem item;
        for (HomeBean homeBean : homeBeanList) {
            item = new FamilyItem();
            item.setTitle(homeBean.getName());
            item.setId(homeBean.getHomeId());
            item.setDealStatus(homeBean.getHomeStatus());
            item.setInviteName(homeBean.getInviteName());
            if (curId == homeBean.getHomeId()) {
                item.setChoosed(true);
            }else {
                item.setChoosed(false);
            }
            homeList.add(item);
        }

        // Clearing and refilling in place keeps the same list object that getShowItems has already
        // handed out.
        mDataList.clear();
        mDataList.addAll(homeList);
        mHandler.sendEmptyMessage(10102);
    }
}
