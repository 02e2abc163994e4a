/*
 * Shows a purchase prompt for either the phone or the SMS notice service, chosen by the byte extra
 * "key": 1 for phone, 2 for SMS. Any other value, including the default -1 when the extra is
 * missing, leaves the layout's own image and text. The buy button opens the personal-center phone
 * service with the intent's "url" extra. The screen finishes itself in onStop.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.PhoneBuyPresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;

public class PhoneBuyActivity extends AppCompatActivity implements IPhoneBuyView {
    private PhoneBuyPresenter mPresenter;
    /**
     * Kept as an int. The byte extra widens on assignment, so the comparisons against PHONE_KEY
     * and SMS_KEY compare the same numeric values.
     */
    private int mKey;
    private final byte PHONE_KEY = 1;
    private final byte SMS_KEY = 2;
    private ImageView mClose;
    private Button mBtn_buy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_phone_buy);
        mKey = getIntent().getByteExtra("key", (byte) -1);
        initView();
    }

    private void initView() {
        mClose = (ImageView) findViewById(R.id.close);
        mBtn_buy = (Button) findViewById(R.id.btn_buy);
        TextView noticeServiceTv = (TextView) findViewById(R.id.scene_notice_service_tv);
        ImageView buyTypeIv = (ImageView) findViewById(R.id.scene_buy_type_iv);
        if(mKey == PHONE_KEY){
            buyTypeIv.setBackgroundResource(R.drawable.scene_phone_bg);
            noticeServiceTv.setText(getString(R.string.scene_phone_notice_service));
        }else if(mKey == SMS_KEY){
            buyTypeIv.setBackgroundResource(R.drawable.scene_note_bg);
            noticeServiceTv.setText(getString(R.string.scene_note_notice_service));
        }
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneBuyActivity.this.onBackPressed();
            }
        });
        mBtn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service and the "url" extra are looked up on each tap, not when the screen
                // is created.
                PersonalService personalService = (PersonalService) MicroContext
                        .getServiceManager().findServiceByInterface(PersonalService.class.getName());
                String url = getIntent().getStringExtra("url");
                personalService.gotoPhoneService(PhoneBuyActivity.this, url);
            }
        });
    }

     @Override
     protected void onStop() {
         super.onStop();
         // Finishing on every stop means that once another screen covers this one, for example the
         // service page opened by the buy button, returning to it is not possible.
         finish();
     }

    @Override
    public void showSuc() {
        onBackPressed();
    }
}
