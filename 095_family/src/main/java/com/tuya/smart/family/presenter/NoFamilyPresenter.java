/*
 * Drives the screen shown when the user has no family: it asks the model for pending family
 * invitations, shows them to the view one at a time, and can create a default family. The model
 * reports back by posting messages to a SafeHandler that wraps this presenter, so every result
 * arrives in handleMessage. Page-close and family-join events from the event bus, and family-shift
 * callbacks from the family service, all finish the hosting activity. onDestroy undoes both
 * registrations made in the constructor.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.FamilyJoinEvent;
import com.tuya.smart.family.event.FamilyJoinEventModel;
import com.tuya.smart.family.model.INoFamilyModel;
import com.tuya.smart.family.model.impl.NoFamilyModel;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;

import java.util.Collections;
import java.util.List;

public class NoFamilyPresenter extends BasePresenter implements
        PageCloseEvent, OnFamilyChangeObserver, FamilyJoinEvent, Handler.Callback {
    public  static final String TAG = NoFamilyPresenter.class.getSimpleName();
    /**
     * Index into waitingFamilyList of the invitation currently shown. It starts at 0 and only
     * grows, through showInvitationDialog(true).
     */
    private int currentInvitation;

    private Activity mContext;
    private INoFamilyView mNoFamilyView;
    private INoFamilyModel mNoFamilyModel;

    /**
     * Pending invitations delivered by the model. It stays null until a
     * WHAT_GET_WAITING_FAMILY_DATA message arrives.
     */
    private List<FamilyBean> waitingFamilyList;

    private AbsFamilyService absFamilyService;

    public NoFamilyPresenter(Activity context, INoFamilyView iNoFamilyView) {
        L.i(TAG, "NoFamilyPresenter on create");
        mContext = context;
        this.mNoFamilyView = iNoFamilyView;
        // Registration makes the onEvent callbacks fire. onDestroy must run to unregister, or the
        // bus keeps holding this presenter and its activity.
        TuyaSdk.getEventBus().register(this);
        // The model is built before the request on the next line, because getWaitingFamily answers
        // through this handler.
        this.mNoFamilyModel = new NoFamilyModel(mContext, new SafeHandler(this));
        mNoFamilyModel.getWaitingFamily();

        // The family service delivers onFamilyShift. It is looked up by interface name and paired
        // with unRegisterFamilyShiftObserver in onDestroy.
        absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        absFamilyService.registerFamilyShiftObserver(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case NoFamilyModel.WHAT_GET_WAITING_FAMILY_DATA:
                // The result object is cast without a check, so the model must put a
                // List<FamilyBean> there.
                Result result = (Result) msg.obj;
                waitingFamilyList = (List<FamilyBean>) result.obj;
                // Passing false keeps the current index, so the first delivery shows the
                // invitation at index 0.
                showInvitationDialog(false);
                break;
            case NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_SUC:
                result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;
                mNoFamilyView.createSuc(familyBean);
                break;
            case NoFamilyModel.WHAT_DEFAULT_FAMILY_CREATE_FAIL:
                result = (Result) msg.obj;
                String errorMsg = result.error;
                String errorCode = result.errorCode;
                mNoFamilyView.createFail(errorMsg, errorCode);
                break;
        }
        return false;
    }



    /**
     * Passing true advances to the next invitation before showing it. With two invitations, the
     * first delivery shows index 0 and a call with true shows index 1. A second call with true
     * makes the index 2, which equals the size, so nothing is shown.
     */
    public void showInvitationDialog(boolean isContinue) {
        if (isContinue) {
            currentInvitation++;
        }
        L.d(TAG,"showInvitationDialog isContinue=" + isContinue + " currentIndex=" + currentInvitation );
        if (null != waitingFamilyList && !waitingFamilyList.isEmpty()) {
            if (currentInvitation >= waitingFamilyList.size()) {
                L.w(TAG,"showInvitationDialog currentIndex > invitationSize so done");
                return;
            }
            final FamilyBean item = waitingFamilyList.get(currentInvitation);
            if (null != mNoFamilyView) {
                mNoFamilyView.showInvitationDialog(item);
            }
        } else {
            L.w(TAG,"showInvitationDialog waitingFamilyList is empty");
        }
    }

    public void createDefaultFamily() {
        // The name comes from the ty_home_default_home_name string resource. The outcome returns
        // as WHAT_DEFAULT_FAMILY_CREATE_SUC or WHAT_DEFAULT_FAMILY_CREATE_FAIL.
        mNoFamilyModel.createFamily(mContext.getString(R.string.ty_home_default_home_name),0,0,null, Collections.<String>emptyList());
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        L.d(TAG, "NoFamilyPresenter  PageCloseEventModel finish..");
        mContext.finish();
    }

    @Override
    public void onEvent(FamilyJoinEventModel event) {
        L.d(TAG, "NoFamilyPresenter  FamilyJoinEventModel finish..");
        if(null != mContext) {
            mContext.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if(absFamilyService!=null){
            absFamilyService.unRegisterFamilyShiftObserver(this);
        }
    }

    @Override
    public void onFamilyShift(long srcHomeId, String dstHomeName) {
        L.d(TAG, "NoFamilyPresenter  onFamilyShift finish.."+srcHomeId+"--"+dstHomeName);
        mContext.finish();
    }
}
