/*
 * Queries the current home's member list through the home SDK and reports it through the base
 * model. Members whose status is 3 are dropped, the remaining ones go out with result code 5, and
 * an SDK failure goes out with code 6 together with the SDK's error code and message.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc  获取当前家庭的成员列表
 */
public class MemberListModel extends BaseModel {
    public MemberListModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void f() {
        TuyaHomeSdk.getMemberInstance().queryMemberList(SceneDisplayUtil.getCurrentHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                // Results go into a new list instead of editing the SDK's list, so an empty member
                // list still ends in a success result with an empty list.
                List<MemberBean> membersBean=new ArrayList<>();
                for(MemberBean memberBean:list){
                    // 过滤掉状态为3的成员
                    if(memberBean.getMemberStatus()==3){
                        String message = "update Member data member account=" + memberBean.getAccount() + " is refuseStatus so filter";
                    }else membersBean.add(memberBean);
                }
                resultSuccess(5, membersBean);
            }

            @Override
            public void onError(String code, String error) {
                resultError(6, code, error);
            }
        });
    }
    @Override
    public void onDestroy() {

    }
}
