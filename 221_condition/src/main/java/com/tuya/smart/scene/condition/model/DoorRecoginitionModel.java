/*
 * Loads the current home's members from the SDK and sends those whose member status is not 3 to
 * the handler as message 5. A failure is sent as message 6 with the SDK's error code and text.
 */
package com.tuya.smart.scene.condition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorRecoginitionModel extends BaseModel {

    public DoorRecoginitionModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    public void getMembers() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(SceneUtil.getHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeen) {
                List<MemberBean> members = new ArrayList<>();
                // Building a new list keeps skipped members out of the payload; each skipped
                // account is logged.
                for (MemberBean bean : memberBeen) {
                    // 过滤已拒绝邀请的成员
                    if (bean.getMemberStatus() == 3) {
                        L.i("DOORRECOGINITION", "update Member data member account=" + bean.getAccount() + " is refuseStatus so filter");
                        continue;
                    } else {
                        members.add(bean);
                    }
                }
                // Kept members are delivered in the SDK's order.
                resultSuccess(5, members);
            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(6, errorCode, error);
            }
        });
    }

    /**
     * The model holds nothing that needs releasing.
     */
    @Override
    public void onDestroy() {
    }

}
