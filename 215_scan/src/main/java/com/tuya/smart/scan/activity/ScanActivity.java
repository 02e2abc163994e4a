/*
 * Camera scan screen that takes decoded text from its CaptureActivity base and hands it to a
 * ScanPresenter built in onCreate, which decides where to go next. The presenter gets this
 * activity as both context and view and is torn down in onDestroy. A QR login page opened by the
 * presenter reports back here through onActivityResult.
 */
package com.tuya.smart.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.multimedia.qrcode.android.CaptureActivity;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.presenter.ScanPresenter;
import com.syteno.stencil.utils.ActivityUtils;

public class ScanActivity extends CaptureActivity implements IScanView {
    private static final String TAG = "ScanActivity";

    private ScanPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();

        TextView tv = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv.setText(getResources().getString(R.string.cancel));
        tv.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        tv.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Overridden with no body, so the superclass version does not run for this screen.
     */
    @Override
    protected void setDisplayHomeAsUpEnabled() {

    }

    private void initPresenter() {
        mPresenter = new ScanPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void dealDecodeMsg(String scanResult) {
        mPresenter.dealDecodeMsg(scanResult);
    }

    @Override
    public void onDestroy() {
        // The presenter releases its model before the activity's own teardown runs.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 comes from the presenter's QR login route; the screen goes back whatever
        // resultCode the login page returns.
        switch (requestCode) {
            //扫码登陆
            case ScanPresenter.REQUEST_QR_AUTH_CODE:
                ActivityUtils.back(this);
                break;

        }
    }
}
