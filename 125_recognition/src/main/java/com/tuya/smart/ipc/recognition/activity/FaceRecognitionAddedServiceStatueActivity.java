/*
 * Shows the state of the AI face service subscription: its status label, product name, end date
 * and a buy or renew button. onCreate builds the toolbar, binds the views and creates the
 * presenter for the inherited device id. Every onResume asks the presenter for the current state,
 * and the presenter reports back through updateServiceState, which picks the texts and which rows
 * are visible. The buy button only forwards to the presenter.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;
import com.tuya.smart.ipc.recognition.presenter.FaceServiceStatuePresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddedServiceStatueView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

public class FaceRecognitionAddedServiceStatueActivity extends BaseCameraActivity
        implements IFaceAddedServiceStatueView {

    private TextView serviceBuyBtn;
    private TextView serviceNameTxt;
    private TextView serviceStatueTxt;
    private TextView serviceValidTxt;
    private RelativeLayout serviceNameRl;
    private RelativeLayout serviceStatueRl;
    private RelativeLayout serviceValidRl;
    private FaceServiceStatuePresenter serviceStatuePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_added_service_statue);
        initToolbar();
        initView();
        initPresent();
    }

    private void initView() {
        serviceNameRl = findViewById(R.id.service_name_rl);
        serviceNameTxt = findViewById(R.id.service_name);
        serviceStatueRl = findViewById(R.id.service_statue_rl);
        serviceStatueTxt = findViewById(R.id.service_statue);
        serviceValidRl = findViewById(R.id.service_valid_rl);
        serviceValidTxt = findViewById(R.id.service_valid);
        serviceBuyBtn = findViewById(R.id.service_buy);
        serviceBuyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                serviceStatuePresenter.gotoBuyAIService();
            }
        });
    }

    private void initPresent() {
        // mDevId comes from BaseCameraActivity, so the presenter queries the service for the
        // device this page was opened for.
        serviceStatuePresenter = new FaceServiceStatuePresenter(this, this, mDevId);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is fetched on every resume rather than once, so coming back from another page
        // refreshes the labels.
        if (null != serviceStatuePresenter) {
            serviceStatuePresenter.getServiceState();
        }
    }

    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_ai_fr_service_status);
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.getResId(), null);
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        if (null != bean) {
            String servedStatus = bean.getServedStatus();
            // A running service shows the renew button, the product name and the end date.
            if ("running".equals(servedStatus)) {
                serviceBuyBtn.setText(R.string.ipc_ai_fr_renewal);
                serviceNameRl.setVisibility(View.VISIBLE);
                serviceNameTxt.setText(bean.getCommodityName());
                serviceValidRl.setVisibility(View.VISIBLE);
                serviceValidTxt.setText(DateUtils.parseDateToString(bean.getGmtServedEnd()));
                // 3*24*60*60*1000 is 259,200,000 ms (three days), which still fits in an int. An
                // end date 2 days ahead gives 172,800,000, which is below the limit, so the label
                // reads expiring. An end date already past also counts as expiring while the
                // status is still "running".
                if (bean.getGmtServedEnd() - System.currentTimeMillis() < (3 * 24 * 60 * 60 * 1000)) {
                    serviceStatueTxt.setText(R.string.ipc_ai_fr_service_expiring);
                } else {
                    serviceStatueTxt.setText(R.string.ipc_ai_fr_service_activated);
                }
            } else if ("expire".equals(servedStatus)) {
                serviceStatueTxt.setText(R.string.ipc_ai_fr_service_expried);
                serviceBuyBtn.setText(R.string.ipc_ai_fr_renewal);
                serviceNameRl.setVisibility(View.VISIBLE);
                serviceNameTxt.setText(bean.getCommodityName());
                serviceValidRl.setVisibility(View.VISIBLE);
                serviceValidTxt.setText(DateUtils.parseDateToString(bean.getGmtServedEnd()));
            }else{
                serviceStatueTxt.setText(R.string.ipc_ai_fr_service_inactive);
                serviceBuyBtn.setText(R.string.ipc_ai_fr_subscribe_now);
                serviceNameRl.setVisibility(View.GONE);
                serviceValidRl.setVisibility(View.GONE);
            }
        } else {

            // A null bean is shown the same way as an inactive service.
            serviceStatueTxt.setText(R.string.ipc_ai_fr_service_inactive);
            serviceBuyBtn.setText(R.string.ipc_ai_fr_subscribe_now);
            serviceNameRl.setVisibility(View.GONE);
            serviceValidRl.setVisibility(View.GONE);
        }
    }
}
