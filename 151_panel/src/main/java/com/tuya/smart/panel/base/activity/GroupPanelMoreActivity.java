/*
 * Shows the "more" settings list for a device group on top of the shared PanelMoreActivity layout.
 * The presenter comes from MeshServiceManager when the device type is 7, and from
 * PanelMoreRegister otherwise or when the mesh lookup returns null. onCreate builds the list
 * delegates from that presenter, asks it to load data, and registers on the SDK event bus. A group
 * info update event, or a later resume, can show a confirm dialog. The dialog appears only while
 * the screen is resumed and an event is pending.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.event.GroupInfoUpdateEventModel;
import com.tuya.smart.panel.base.event.IGroupInfoUpdateEvent;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class GroupPanelMoreActivity extends PanelMoreActivity implements IGroupInfoUpdateEvent {
    private static final String tag = "GroupPanelMoreActivity";
    private List<MenuBean> otherInfoList = new ArrayList<>();
    private boolean mIsGetGroupUpdate = false;
    private boolean isResume = false;
    private GroupInfoUpdateEventModel mGroupInfoUpdateEventModel;

    private boolean isInit = false;

    @Override
    public PanelMorePresenter getPresenter(Context context, IPanelMoreView view) {
        Intent intent = getIntent();
        // mDevType is already read from the intent by the base onCreate before it calls
        // getPresenter, so the type check below sees the real value.
        PanelMorePresenter mGroupPresenter = null;
        // type 7: mesh group
        if (mDevType == 7) {
            mGroupPresenter = MeshServiceManager.getMeshGroupMorePresenter(this, intent, this);
            if (mGroupPresenter == null) {
                // finish() does not stop this method; the fallback below still assigns a
                // presenter, so mPresenter is not null for the rest of onCreate.
                finish();
            }
        }
        if (mGroupPresenter == null) {
            mGroupPresenter = PanelMoreRegister.loadGroupPresenter(context, intent, view);
        }
        return mGroupPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate never calls initToolbar, so the subclass does it here after super has
        // set the layout and presenter.
        initToolbar();
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
    }

    private void initData() {
        // The delegate element type differs from what the manager's init accepts, so the elements
        // are copied one by one into a raw-typed list.
        List<BaseUIDelegate<?, ?>> baseUIDelegateList = mPresenter.generateDelegateList();
        List<BaseUIDelegate> delegateList = new ArrayList<>();
        for (BaseUIDelegate baseUIDelegate : baseUIDelegateList) {
            delegateList.add(baseUIDelegate);
        }
        mRecyclerViewManager.init(mDevInfoRecyclerView, delegateList, getLayoutManager());
        // Delegates must be attached to the recycler before the presenter loads data, because
        // loaded items come back through initItemList into mRecyclerViewManager.
        mPresenter.initData();
    }

    @Override
    public void initItemList(List<IUIItemBean> list) {
        // The first list and later updates share one path, so both replace the recycler's data the
        // same way.
        updateItemList(list);
    }

    @Override
    public void updateItemList(List<IUIItemBean> list) {
        if (mRecyclerViewManager != null) {
            mRecyclerViewManager.updateDataNotify(list);
        }
    }

    @Override
    protected String getPageName() {
        return tag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isResume is cleared in every leaving callback so showDialog holds back the prompt until
        // the next onResume.
        isResume = false;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Data is refreshed on every resume; showDialog then shows any update event that arrived
        // while the screen was in the background.
        mPresenter.updateData();
        showDialog();
    }

    private void showDialog() {
        // Example: an event arrives during onPause, so isResume is false and only the flag and
        // model are stored; the next onResume sets isResume and the dialog shows then.
        if (isResume && mIsGetGroupUpdate) {
            // The dialog is built on the UI thread whichever thread delivered the event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    L.d("RNPanelPresenter","mIsGetGroupUpdate:"+mIsGetGroupUpdate + "  mGroupInfoUpdateEventModel:" + mGroupInfoUpdateEventModel);
                    if (mGroupInfoUpdateEventModel != null) {
                        // Only the confirm action clears the pending state, so cancelling keeps
                        // mIsGetGroupUpdate true and the same dialog returns on the next resume.
                        FamilyDialogUtils.showConfirmAndCancelDialog(ActivityStackUtil.getForeActivity(), "", getString(R.string.group_dp_info_update), new FamilyDialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirmClick() {
                                mIsGetGroupUpdate = false;
                                mGroupInfoUpdateEventModel = null;
                                // After confirming, the app is routed to the "devList" page
                                // through UrlRouter.
                                UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void onEvent(GroupInfoUpdateEventModel groupInfoUpdateEventModel) {
        // The event is stored before showDialog so it survives until the screen is resumed.
        mIsGetGroupUpdate = true;
        mGroupInfoUpdateEventModel = groupInfoUpdateEventModel;
        showDialog();
    }
}
