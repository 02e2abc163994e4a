/*
 * Screen shown when the user has no family. On creation it immediately asks NoFamilyPresenter to
 * create a default family, then reacts to the presenter's callbacks through INoFamilyView. On
 * success it marks the screen as created, sets result 2001 and closes earlier activities; when it
 * was opened after a family was removed, it also routes to the device list. On failure it reveals
 * a retry control that repeats the same request. A static flag publishes whether an instance is
 * between onStart and onDestroy, and the presenter can also ask it to show an invitation dialog
 * for a family.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.BlurBehind;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.presenter.NoFamilyPresenter;
import com.tuya.smart.family.view.INoFamilyView;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;

import java.util.concurrent.atomic.AtomicBoolean;

public class NoFamilyActivity extends BaseActivity implements INoFamilyView {
    private static final String TAG = NoFamilyActivity.class.getSimpleName();
    /**
     * Returned from onBackPressed while no family exists; the success code used throughout is the
     * literal 2001.
     */
    public static final int RESULT_CANCELED = -2;
    private boolean isCreatSuc = false;
    private boolean whenFamilyRemove = false;
    private NoFamilyPresenter noFamilyPresenter;
    private InvitationDialog invitationDialog;
    /**
     * Shared by all instances and threads: set in onStart and cleared in onDestroy, so it stays
     * true while the activity is stopped but not yet destroyed.
     */
    public static final AtomicBoolean isShow = new AtomicBoolean(false);
    private ImageView ivFamilyCreate;
    private TextView tvFamilyTips;
    private TextView tvFamilyRetry;
    private TextView tvFamilyRemoveTips;
    private ImageView ivFamilyRemove;


    @Override
    protected void onStart() {
        super.onStart();
        isShow.set(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "NoFamilyActivity onCreate");
        setContentView(R.layout.family_activity_no_family);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to false, which keeps the removal tip hidden and skips the
        // device-list routing after success.
        whenFamilyRemove = intent.getBooleanExtra("whenFamilyRemove", false);
        L.d(TAG, "launch no family activity when family remove : " + whenFamilyRemove);
       noFamilyPresenter = new NoFamilyPresenter(this, this);
       // The request is issued before initView runs, so the view fields are assigned only after
       // creation has been started.
       noFamilyPresenter.createDefaultFamily();
    }

    private void initView() {
        tvFamilyRemoveTips = findViewById(R.id.tv_family_remove_tips);
        ivFamilyRemove = (ImageView) findViewById(R.id.iv_family_remove);
        ivFamilyCreate = (ImageView) findViewById(R.id.iv_family_create);
        tvFamilyTips =  findViewById(R.id.tv_family_create_tips);
        tvFamilyRetry = findViewById(R.id.tv_family_create_retry);
        ViewUtil.preventRepeatedClick(tvFamilyRetry, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noFamilyPresenter.createDefaultFamily();
            }
        });
        BlurBehind.getInstance().withAlpha(255).setBackground(this);
        if (whenFamilyRemove) {
            ivFamilyRemove.setVisibility(View.VISIBLE);
            tvFamilyRemoveTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // Until creation succeeds, back only records RESULT_CANCELED and does not call super, so
        // the activity stays open.
        if (isCreatSuc){
            setResult(2001);
            super.onBackPressed();
        }else {
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // A child screen returning 2001 is handled the same way as the presenter's createSuc;
            // any other result code is ignored.
            case 2001:
                onFamilyCreateSucceed();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showInvitationDialog(FamilyBean familyBean) {
        invitationDialog = InvitationDialog.newBuilder()
            .with(this)
            .homeId(familyBean.getHomeId())
            .homeName(familyBean.getFamilyName())
            .listener(new InvitationResultListener() {
                @Override
                public void onRejectSuccess(long homeId) {
                    L.d(TAG, "onRejectSuccess homeId=" + homeId);
                    // Every listener outcome overridden here hands control back to the presenter
                    // by calling showInvitationDialog with true.
                    noFamilyPresenter.showInvitationDialog(true);
                }

                @Override
                public void onRejectFailed(long homeId) {
                    L.d(TAG, "onRejectFailed homeId=" + homeId);
                    noFamilyPresenter.showInvitationDialog(true);
                }

                @Override
                public void onAcceptFailed(long homeId) {
                    L.d(TAG, "onAcceptFailed homeId=" + homeId);
                    noFamilyPresenter.showInvitationDialog(true);
                }

                @Override
                public void onDoNothing() {
                    L.d(TAG, "onDoNothing ");
                    noFamilyPresenter.showInvitationDialog(true);
                }
            })
            .show();
    }

    @Override
    public void onFamilyCreateFailed() {
        L.d(TAG, "Failed to create family.");
        // Shows the create prompt with its retry link and hides the removal tip, even when
        // whenFamilyRemove had made it visible.
        ivFamilyCreate.setVisibility(View.VISIBLE);
        tvFamilyTips.setVisibility(View.VISIBLE);
        tvFamilyRetry.setVisibility(View.VISIBLE);
        tvFamilyRemoveTips.setVisibility(View.GONE);
        ivFamilyRemove.setVisibility(View.GONE);
    }

    private void onFamilyCreateSucceed() {
        L.i(TAG, "RESULT_ADD_FAMILY_SUC");
        // Recorded so that a later back press finishes with 2001 instead of being consumed.
        isCreatSuc = true;
        setResult(2001);
        EventSender.closeBeforeActivity();
        if (whenFamilyRemove) {
            UrlRouter.execute(UrlRouter.makeBuilder(this,"devList"));
        }
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        onFamilyCreateSucceed();
    }

    @Override
    public void createFail(String errorMsg, String errorCode) {
        // The error message and code are dropped; only the retry views are shown.
        onFamilyCreateFailed();
    }

    @Override
    protected void onDestroy() {
        isShow.set(false);
        super.onDestroy();

        // Still null if the presenter never asked for the invitation dialog.
        if (null != invitationDialog) {
            invitationDialog.dismissSelf();
        }

        L.i(TAG, "NoFamilyActivity onDestroy ");
    }
}
