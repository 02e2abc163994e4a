/*
 * View model for joining a family by invite code. onJoinFamilyByCode passes the content unchanged
 * to a JoinFamlyRepository, together with the one SingleLiveEvent that getAddFamilyObserver
 * exposes. The UI must observe that event to receive each JoinFamilyResultBean.
 */
package com.tuya.smart.family.vm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.repository.JoinFamlyRepository;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.SingleLiveEvent;

public class JoinFamilyViewMode extends BaseViewModel {
    SingleLiveEvent<JoinFamilyResultBean> mAddFamilyResultObserver = new SingleLiveEvent<>();

    JoinFamlyRepository mRepo = new JoinFamlyRepository();

    public JoinFamilyViewMode(@NonNull Application application) {
        super(application);
    }

    public SingleLiveEvent<JoinFamilyResultBean> getAddFamilyObserver() {
        return mAddFamilyResultObserver;
    }


    public void onJoinFamilyByCode(Context context, String content) {
        mRepo.addFamilyByCode(context, content, mAddFamilyResultObserver);
    }
}
