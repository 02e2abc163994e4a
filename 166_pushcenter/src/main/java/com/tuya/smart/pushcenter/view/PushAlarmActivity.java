/*
 * Shows an incoming alarm push as a dialog-styled screen. The title and a four-row list of device,
 * event type, family and time come from the intent extras. An alert sound starts on creation and
 * stops on pause. The itemContent array is the same object the AlarmItemAdapter holds, so
 * parseIntentData rewrites rows in place and onNewIntent only has to refresh the adapter. While
 * open, the activity listens on the SDK event bus and counts later alarm groups into a "more
 * alarms" link to the message center, and the jump button passes the device id and link to
 * PushAlarmPresent, which answers through the IPushAlarmView methods.
 */
package com.tuya.smart.pushcenter.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.pushcenter.R;
import com.tuya.smart.pushcenter.bean.PushAlarmGroupBean;
import com.tuya.smart.pushcenter.error.PushErrorCodeEnum;
import com.tuya.smart.pushcenter.error.PushExceptionStatHelper;
import com.tuya.smart.pushcenter.event.IAlarmsReceiveEvent;
import com.tuya.smart.pushcenter.presenter.PushAlarmPresent;
import com.tuya.smart.pushcenter.view.adapter.AlarmItemAdapter;
import com.tuya.smart.pushcenter.view.adapter.AlarmItemRecyclerView;
import com.tuya.smart.pushcenter.view.adapter.OnBottomCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.media.PlayMediaEnum;

public class PushAlarmActivity extends AppCompatActivity implements View.OnClickListener, IAlarmsReceiveEvent, IPushAlarmView {
    private static final String TAG = "PUSH-PushAlarmActivity";

    private ImageView imgClose;

    private Button btnJump;

    private TextView tvMoreAlarms;
    private AlarmItemRecyclerView recyclerItems;

    private PushAlarmPresent pushAlarmPresent;

    /**
     * Incremented once for each PushAlarmGroupBean received while registered and never reset, so
     * it counts every extra alarm since creation.
     */
    private int moreAlarmsCount = 0;

    private String title;
    private String deviceName;
    private String eventType;
    private String gName;
    private String deviceId;
    private String time;
    private String link;
    private LinearLayout llRecyclerMask;
    /**
     * Built during field initialization, while the string fields are still null; parseIntentData
     * later overwrites each slot, and the adapter keeps this same array, so slot order must match
     * alarmItemTitle.
     */
    String[] itemContent = {deviceName, eventType, gName, time};
    AlarmItemAdapter adapter;

    /**
     * Row labels resolved from the application context when the activity object is constructed;
     * entry i labels itemContent[i].
     */
    private String[] alarmItemTitle = {MicroContext.getApplication().getString(R.string.push_alarm_device),
            MicroContext.getApplication().getString(R.string.push_alarm_event_type),
            MicroContext.getApplication().getString(R.string.push_alarm_family),
            MicroContext.getApplication().getString(R.string.push_alarm_time)};

    private TextView tvTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_dialog);
        // Must run before initViews so the title and row contents exist when the views and adapter
        // are bound.
        parseIntentData();
        initViews();
        initPresenter(this, this);
        // Registration lets onEventMainThread receive later alarms; onDestroy undoes it.
        TuyaSdk.getEventBus().register(this);
        try{
            // A failure to play the alert sound is logged and reported to PushExceptionStatHelper
            // instead of aborting creation.
            MediaUtils.playMedia(TuyaSdk.getApplication(), true, PlayMediaEnum.to(13));
        } catch (Exception e){
            L.e(TAG, e.getMessage());
                PushExceptionStatHelper.statException(PushErrorCodeEnum.ERROR_CODE_110008.getErrorCode(), e.getMessage(),null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // parseIntentData reads getIntent, so the stored intent must be replaced first for the new
        // alarm's extras to be picked up.
        setIntent(intent);
        parseIntentData();
        // The adapter reads the shared itemContent array, so a refresh shows the new rows without
        // rebuilding it.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
        tvTitle.setText(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sound stops whenever the screen leaves the foreground, not only when it is closed.
        MediaUtils.stopMedia(this);
    }

    @Override
    protected void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        deviceName = intent.getStringExtra("deviceName");
        deviceName = intent.getStringExtra("deviceName");
        eventType = intent.getStringExtra("eventType");
        gName = intent.getStringExtra("gName");
        link = intent.getStringExtra("link");
        time = intent.getStringExtra("time");
        deviceId = intent.getStringExtra("devId");

        itemContent[0] = deviceName;
        itemContent[1] = eventType;
        itemContent[2] = gName;
        itemContent[3] = time;
    }

    private void initPresenter(Context context, IPushAlarmView view) {
        pushAlarmPresent = new PushAlarmPresent(context, view);
    }

    private void initViews() {
        btnJump = (Button) findViewById(R.id.btn_jump);
        btnJump.setOnClickListener(this);

        imgClose = (ImageView) findViewById(R.id.close);
        // setImageTintList exists only from API 21, so older devices keep the untinted close icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgClose.setImageTintList(ColorStateList.valueOf(TyTheme.INSTANCE.B1().N8().getN1()));
        }
        imgClose.setOnClickListener(this);

        llRecyclerMask = findViewById(R.id.ll_alarm_recycler_mask);
        recyclerItems = findViewById(R.id.id_recycler);
        recyclerItems.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AlarmItemAdapter(alarmItemTitle, itemContent);
        recyclerItems.setAdapter(adapter);
        recyclerItems.setonScrollCallback(onScrollChangeListener);
        tvMoreAlarms = (TextView) findViewById(R.id.tv_more_alarms);
        // Stays hidden until the first extra alarm event arrives.
        tvMoreAlarms.setVisibility(View.GONE);
        tvMoreAlarms.setOnClickListener(this);
        Drawable rightDrawable = ContextCompat.getDrawable(this, R.drawable.push_alarm_more);
        if (rightDrawable != null) {
            // Compound drawables need explicit bounds to be drawn; here 6 by 10 dp converted to
            // pixels for the right-hand arrow.
            rightDrawable.setBounds(0, 0, DensityUtil.dip2px(this, 6.0F), DensityUtil.dip2px(this, 10.0F));
            tvMoreAlarms.setCompoundDrawables(null, null, rightDrawable, null);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Ids are compared in an if chain; clicks on any other view fall through with no effect.
        long id = view.getId();
        if (id == R.id.btn_jump) {
            // The presenter reports progress, errors and completion back through
            // showLoadingDialog, showErrorDialog and finishActivity.
            pushAlarmPresent.getFamilyByDevice(deviceId, link);
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.tv_more_alarms) {
            // Opens the message center through an implicit router action limited to this app's
            // package; NEW_TASK is required because the start is made from the application context
            // rather than an activity.
            Intent intentMessageCenter = new Intent("com.tuya.smart.action.router");
            intentMessageCenter.setPackage(MicroContext.getApplication().getPackageName());
            intentMessageCenter.putExtra("url", "syteNo://messageCenter");
            intentMessageCenter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MicroContext.getApplication().startActivity(intentMessageCenter);
        }
    }

    @Override
    public void onEventMainThread(PushAlarmGroupBean pushAlarmBean) {
        L.i(TAG, "onEventMainThread");
        // After the third event, for example, the push_alarm_more format string receives 3, and a
        // space is appended before the arrow drawable.
        moreAlarmsCount++;
        String data = getResources().getString(R.string.push_alarm_more);
        data = String.format(data, moreAlarmsCount);
        tvMoreAlarms.setVisibility(View.VISIBLE);
        tvMoreAlarms.setText(data + " ");
    }

    /**
     * The mask over the list is hidden once the list reaches its bottom and shown again when it
     * leaves; the visibility checks skip calls that would change nothing.
     */
    OnBottomCallback onScrollChangeListener = new OnBottomCallback() {
        @Override
        public void onBottom() {
            if (llRecyclerMask.getVisibility() == View.VISIBLE) {
                llRecyclerMask.setVisibility(View.GONE);
            }
        }

        @Override
        public void onOntBotton() {
            if (llRecyclerMask.getVisibility() == View.GONE) {
                llRecyclerMask.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void showLoadingDialog() {
        ProgressUtils.showLoadViewInPage(this);
    }

    @Override
    public void dismissLoaddingDialog() {
        ProgressUtils.hideLoadingViewInPage();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, null, errorMsg);
    }
}
