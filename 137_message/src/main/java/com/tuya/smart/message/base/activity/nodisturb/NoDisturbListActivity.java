/*
 * Shows the user's do-not-disturb periods in a list with a master on/off switch. It hands loading,
 * toggling, deleting and editing to NodisturbListPresenter, which answers through the
 * INoDisturbView callbacks changeNoDisturbStatus and refreshNoDisturbList. The list is reloaded on
 * each onResume, and results from the add screen are forwarded to the presenter. Leaving the
 * screen does one of two things. It either reports the switch state and row count on the Flutter
 * channel and finishes, or it returns to NodisturbSwitchActivity with CLEAR_TOP.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.android.eventbus.TuyaLiveBus;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.nodisturb.NodisturbAlarmListAdapter;
import com.tuya.smart.message.base.event.MessageEventForFlutter;
import com.tuya.smart.message.base.presenter.nodisturb.NodisturbListPresenter;
import com.tuya.smart.message.base.view.INoDisturbView;
import com.tuya.smart.message.weiget.recycler.ItemDecoration;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class NoDisturbListActivity extends BaseActivity implements View.OnClickListener, INoDisturbView {

    private static final String TAG = "NoDisturbListActivity";
    /**
     * Intent extra key that is true when this screen was opened from the Flutter side; it is
     * passed on to NoDisturbSettingActivity and decides how back and up leave the screen.
     */
    public static final String FROM_FLUTTER = "from_flutter";
    /**
     * Live-bus channel on which MessageEventForFlutter results are sent back to the Flutter side.
     */
    public static final String CHANNEL_FLUTTER = "channel_flutter_dnd";
    private RecyclerView lvNodisturb;
    private NodisturbAlarmListAdapter adapter;
    private Context context;
    private SwitchButton sbNodisturbCheck;
    private RelativeLayout rlAdd;
    List<DeviceAlarmNotDisturbVO> beans;
    /**
     * Row holding the master switch; refreshNoDisturbList hides it when there are no periods.
     */
    private View mNnodisturLayout;
    private NodisturbListPresenter mPresenter;
    private boolean isFromFlutter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb);
        context = this;
        initData();
        initToolbar();
        initMenu();
        setTitle(getString(R.string.ty_message_alarm_dnd_title));
        initViews();
        // Runs after initViews because getNoDisturbStatus may lead to callbacks that use the
        // switch and the adapter.
        initPresenter(this, this);
    }

    private void initData() {
        // A missing intent or a missing extra both leave the flag false.
        if (getIntent() != null && getIntent().hasExtra(FROM_FLUTTER)) {
            isFromFlutter = getIntent().getBooleanExtra(FROM_FLUTTER, false);
        } else {
            isFromFlutter = false;
        }
    }

    private void initMenu() {
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up button takes the same two paths as onBackPressed.
                if (isFromFlutter) {
                    callbackResult();
                    NoDisturbListActivity.this.finish();
                } else {
                    Intent resultIntent = new Intent(NoDisturbListActivity.this, NodisturbSwitchActivity.class);
                    // With CLEAR_TOP, an existing NodisturbSwitchActivity in the task is brought
                    // forward and the activities above it, this one included, are removed.
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.startActivity(NoDisturbListActivity.this, resultIntent, 1, true);
                }
            }
        });
    }

    private void initPresenter(Context context, INoDisturbView noDisturbView) {
        mPresenter = new NodisturbListPresenter(context, noDisturbView);
        // Initial status fetch; the result comes back through changeNoDisturbStatus.
        mPresenter.getNoDisturbStatus();
    }

    private void initViews() {
        sbNodisturbCheck = (SwitchButton) findViewById(R.id.sb_message_check);
        sbNodisturbCheck.setOnCheckedChangeListener(noDisturbCheckListener);
        lvNodisturb = (RecyclerView) findViewById(R.id.recycler_no_disturb_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        lvNodisturb.setLayoutManager(layoutManager);
        adapter = new NodisturbAlarmListAdapter(context);
        adapter.setOnItemLongClickListener(itemLongClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        lvNodisturb.setAdapter(adapter);
        lvNodisturb.addItemDecoration(new ItemDecoration(lvNodisturb, layoutManager));
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        rlAdd.setOnClickListener(this);
        mNnodisturLayout = findViewById(R.id.rl_message_check);
    }

    NodisturbAlarmListAdapter.OnItemClickListener itemClickListener = new NodisturbAlarmListAdapter.OnItemClickListener() {
        @Override
        public void OnItemClick(int position, DeviceAlarmNotDisturbVO alarmNotDisturbVO) {
            // Editing of the tapped period goes through the presenter, which opens the setting
            // screen for it.
            mPresenter.gotoEditSetting(context, true,
                    alarmNotDisturbVO);
        }
    };
    NodisturbAlarmListAdapter.OnItemLongClickListener itemLongClickListener = new NodisturbAlarmListAdapter.OnItemLongClickListener() {
        @Override
        public void OnItemLongClick(final int position, final DeviceAlarmNotDisturbVO alarmNotDisturbVO, String desc) {
            // Dialog text is the localized delete label, a space, then the description the adapter
            // passes for the row.
            String message = context.getString(R.string.ty_delete) + " " + desc;

            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) context, null, message,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Deletion happens only on confirm; cancel leaves the list untouched.
                            mPresenter.removeNodisturb(alarmNotDisturbVO.getId());
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    };

    CompoundButton.OnCheckedChangeListener noDisturbCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Every user toggle is sent straight to the presenter.
            mPresenter.changeNoDisturbStatus(isChecked);
        }
    };

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add) {
            gotoSetting();
        }
    }

    private void gotoSetting() {
        // Resets the shared "nodisturb_select_all" preference to true before opening the add
        // screen, so a new period starts out covering all devices; NoDisturbSettingActivity reads
        // this key when it shows and saves the period.
        PreferencesUtil.set("nodisturb_select_all", true);
        Intent intent = new Intent(NoDisturbListActivity.this, NoDisturbSettingActivity.class);
        intent.putExtra(FROM_FLUTTER, isFromFlutter);
        // Request code 1001; the result reaches the presenter through onActivityResult below.
        ActivityUtils.startActivityForResult((Activity) context, intent, 1001, 3, false);
    }

    @Override
    public void changeNoDisturbStatus(boolean isEnable) {
        // Mirrors the presenter's status on the switch through setCheckedNoEvent rather than
        // setChecked.
        sbNodisturbCheck.setCheckedNoEvent(isEnable);
    }

    @Override
    public void refreshNoDisturbList(ArrayList<DeviceAlarmNotDisturbVO> alarms) {
        // An empty list hides the master switch row, and one or more periods show it.
        if (alarms.size() == 0) {
            mNnodisturLayout.setVisibility(View.GONE);
        } else {
            mNnodisturLayout.setVisibility(View.VISIBLE);
        }
        adapter.refreshAdapter(alarms);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, so a period added or edited in another screen appears on return.
        mPresenter.refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (isFromFlutter) {
            callbackResult();
            super.onBackPressed();
        } else {
            Intent resultIntent = new Intent(NoDisturbListActivity.this, NodisturbSwitchActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ActivityUtils.startActivity(NoDisturbListActivity.this, resultIntent, 1, true);
        }

    }

    private void callbackResult() {
        if (isFromFlutter) {
            // Null guards report false and 0 if the views were never built; for example, a switch
            // that is on with two periods sends (true, 2).
            TuyaLiveBus.with(CHANNEL_FLUTTER).send(new MessageEventForFlutter(sbNodisturbCheck != null ? sbNodisturbCheck.isChecked() : false, adapter != null ? adapter.getItemCount() : 0));
        }
    }
}
