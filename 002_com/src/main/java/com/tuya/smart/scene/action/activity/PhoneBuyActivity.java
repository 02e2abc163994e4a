/*
 * Shows an offer to buy a notice service, with the icon and text picked by a byte "key" extra set
 * in onCreate before the views are bound. The buy button looks up the personal-center service and
 * hands it the intent's "url" extra to open the phone service page, and the screen finishes as
 * soon as it stops.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IPhoneBuyView;

public class PhoneBuyActivity extends AppCompatActivity implements IPhoneBuyView {

    public ImageView close;
    public Button buy;
    //1表示电话通知，2表示短信通知
    public int flag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_phone_buy);
        // The extra is read as a byte; when it is absent the value is -1, which matches neither
        // branch below, so the layout's own icon and text stay.
        flag = getIntent().getByteExtra("key", (byte) -1);
        initViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing here means that once another screen, such as the purchase page, covers this
        // one, going back does not return to it.
        finish();
    }

    public final void initViews() {
        close = findViewById(R.id.close);
        buy = findViewById(R.id.btn_buy);
        TextView buyMessageTv = findViewById(R.id.scene_notice_service_tv);
        ImageView buyIconIv = findViewById(R.id.scene_buy_type_iv);

        if (flag == 1) {
            buyIconIv.setBackgroundResource(R.drawable.scene_phone_bg);
            buyMessageTv.setText(this.getString(R.string.scene_phone_notice_service));
        } else if (flag == 2) {
            buyIconIv.setBackgroundResource(R.drawable.scene_note_bg);
            buyMessageTv.setText(this.getString(R.string.scene_note_notice_service));
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is looked up by its interface name on each tap, not kept in a field.
                PersonalService service = (PersonalService) MicroContext.getServiceManager().findServiceByInterface(PersonalService.class.getName());
                String url = getIntent().getStringExtra("url");
                service.gotoPhoneService(PhoneBuyActivity.this, url);
            }
        });
    }
}
