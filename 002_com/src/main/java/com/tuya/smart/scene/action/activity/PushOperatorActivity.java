/*
 * Screen for choosing how a scene notifies the user: push, phone call or sms. A
 * PushOperatorPresenter fetches the operation list, the remaining call and sms counts and the
 * users to call or text, and reports back through the IPushOperatorView callbacks, which keep them
 * in fields. OperateClickListener reads and changes those fields through the static accessors.
 * updateOperateSubTitle turns the loaded users into the subtitle of a chosen phone or sms item.
 * The users may arrive before the list, so needReInit defers that step to onOperatesLoaded.
 */
package com.tuya.smart.scene.action.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUser;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.VoiceUserAdapter;
import unnamed.PushOperatorPresenter;

public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {

    public static final String TAG = PushOperatorActivity.class.getSimpleName();
    public RecyclerView usersView, funcListView;
    public TextView serviceFromView;

    public VoiceUserBean voiceUser;
    public UserBean user;
    public PushOperateAdapter adapter;
    public PushOperatorPresenter presenter;
    /**
     * These counts stay null until the presenter reports them, and OperateClickListener ignores
     * phone and sms taps while they are null.
     */
    public MobileTimesCountBean smsTimes;
    public MobileTimesCountBean phoneTimes;

    public VoiceUserAdapter userAdapter;
    public boolean bindSucceed = false;// set when the phone binding page returns successfully
    public boolean updatePhoneState = false;// reload on resume after opening the purchase page
    /**
     * Set when a user callback finds the list still empty; onOperatesLoaded then applies the
     * subtitles once and clears it.
     */
    public boolean needReInit = false;
    public TextView tvSave;

    /**
     * Static accessors through which OperateClickListener and BindPromptListener reach this
     * activity's state.
     */
    public static PushOperateAdapter getAdapter(PushOperatorActivity activity) {
        return activity.adapter;
    }

    public static PushOperatorPresenter getPresenter(PushOperatorActivity activity) {
        return activity.presenter;
    }

    public static boolean isBindSucceeded(PushOperatorActivity activity) {
        return activity.bindSucceed;
    }

    public static MobileTimesCountBean getPhoneTimes(PushOperatorActivity activity) {
        return activity.phoneTimes;
    }

    /**
     * Returns the value it was given, unchanged.
     */
    public static boolean setPendingReload(PushOperatorActivity activity, boolean pending) {
        activity.updatePhoneState = pending;
        return pending;
    }

    public static void updateOperateSubTitle(PushOperatorActivity activity, byte key, boolean isChoose) {
        activity.updateOperateSubTitle(key, isChoose);
    }

    public static MobileTimesCountBean getSmsTimes(PushOperatorActivity activity) {
        return activity.smsTimes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        initToolbar();
        // Must run before initViews, which sets tvSave's colour.
        initSaveButton();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_select_notice_way));
        initViews();
        // The presenter comes last because its callbacks write into adapter, which initViews
        // creates.
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set only when the purchase page was opened; clearing it first means one
        // reload per visit to that page.
        if (updatePhoneState && presenter != null) {
            updatePhoneState = false;
            presenter.reload();
            presenter.loadTimesCount();
        }
    }

    public String getPageName() {
        return "PushOperatorActivity";
    }

    @Override
    public void onOperatesLoaded(List<OperateBean> operates) {
        adapter.replaceItems(operates);
        // Subtitles are reapplied here only if a user callback arrived before this list.
        if (needReInit) {
            needReInit = false;
            for (OperateBean bean : operates) {
                if (TextUtils.equals(bean.getKey(), "phone") && bean.isChoose()) {
                    updateOperateSubTitle((byte) 1, true);
                }
                if (TextUtils.equals(bean.getKey(), "sms") && bean.isChoose()) {
                    updateOperateSubTitle((byte) 2, true);
                }
            }
        }
    }

    @Override
    public void onPhoneTimesLoaded(MobileTimesCountBean phoneTimes) {
        this.phoneTimes = phoneTimes;
        if (phoneTimes != null) {
            String phoneTimesTip = "last times：" + phoneTimes.getRemainingTimes();
        }
    }

    @Override
    public void onSmsTimesLoaded(MobileTimesCountBean smsTimes) {
        this.smsTimes = smsTimes;
        if (smsTimes != null) {
            String smsTimesTip = "sms last times：" + smsTimes.getRemainingTimes();
        }
    }

    @Override
    public void onVoiceUserLoaded(VoiceUserBean voiceUserBean) {
        this.voiceUser = voiceUserBean;
        // With no items yet, the phone subtitle cannot be set, so it is deferred through
        // needReInit.
        final List<OperateBean> items = adapter.getItems();
        if (items != null && !items.isEmpty()) {
            for (OperateBean bean : items) {
                if (TextUtils.equals(bean.getKey(), "phone") && bean.isChoose()) {
                    updateOperateSubTitle((byte) 1, true);
                }
            }
        } else {
            needReInit = true;
        }
    }

    @Override
    public void onUserLoaded(UserBean userBean) {
        this.user = userBean;
        // Same deferral as onVoiceUserLoaded, for the sms item and the sms user list.
        final List<OperateBean> items = adapter.getItems();
        if (items != null && !items.isEmpty()) {
            for (OperateBean bean : items) {
                if (TextUtils.equals(bean.getKey(), "sms") && bean.isChoose()) {
                    updateOperateSubTitle((byte) 2, true);
                }
            }
        } else {
            needReInit = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 50001 is the request code BindPromptListener uses; any result other than RESULT_OK
        // clears bindSucceed, so the bind prompt shows again on the next phone or sms tap.
        if (requestCode == 50001) {
            if (resultCode == Activity.RESULT_OK) {
                bindSucceed = true;
            } else {
                bindSucceed = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void initSaveButton() {
        tvSave = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item, chosen or not, goes to the presenter; it reads each item's chosen
                // state.
                List<OperateBean> items = adapter.getItems();
                presenter.confirmSelection(items);
            }
        });
        tvSave.setText(R.string.next);
        tvSave.setContentDescription(getString(R.string.auto_test_toolbar_next));
    }

    public final void initViews() {
        funcListView = (RecyclerView) findViewById(R.id.rv_func_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        funcListView.setLayoutManager(linearLayoutManager);

        TextView tvCallTo = (TextView) findViewById(R.id.tv_call_to);

        usersView = (RecyclerView) findViewById(R.id.rv_users);
        usersView.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new VoiceUserAdapter(this);
        usersView.setAdapter(userAdapter);

        serviceFromView = (TextView) findViewById(R.id.tv_service_from);

        List<OperateBean> operatorBeen = new ArrayList<>();

        adapter = new PushOperateAdapter(this, operatorBeen);

        funcListView.setAdapter(adapter);

        tvSave.setTextColor(getResources().getColor(R.color.primary_button_bg_color));

        // The listener keeps this activity and works on it through the static accessors.
        adapter.setOnItemClickListener(new OperateClickListener(this));
    }

    public final void initPresenter() {
        presenter = new PushOperatorPresenter(this, this);
        presenter.refresh();
        presenter.loadPhoneStatus();
        presenter.loadSmsStatus();
    }

    /**
     * Key 1 builds the phone subtitle from voiceUser and key 2 builds the sms subtitle from user.
     * Another key with isChoose true, or an empty user list, changes nothing. isChoose false only
     * hides serviceFromView.
     */
    public final void updateOperateSubTitle(byte key, boolean isChoose) {
        if (isChoose) {
            // The non-empty check guarantees at least one name, and so a trailing comma to strip
            // below.
            if (key == 1 && voiceUser != null && voiceUser.getUserList() != null && !voiceUser.getUserList().isEmpty()) {
                StringBuilder callTo = new StringBuilder();
                List<VoiceUser> userList = voiceUser.getUserList();
                callTo.append(getString(R.string.scene_call_to)).append(":");
                for (VoiceUser voiceUser : userList) {
                    callTo.append(voiceUser.getUsername()).append(",");
                }

                List<OperateBean> items = adapter.getItems();
                for (OperateBean bean : items) {
                    if (TextUtils.equals(bean.getKey(), "phone") && !bean.isServiceError()) {
                        // Example: users A and B build "label:A,B,", and dropping the last
                        // character gives "label:A,B". Items with isServiceError set keep their
                        // subtitle.
                        String real = callTo.substring(0, callTo.length() - 1);
                        // An unchosen phone item gets an empty subtitle.
                        if (!bean.isChoose()) real = "";
                        bean.setSubTitle(real);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (key == 2 && user != null && user.getUserList() != null && !user.getUserList().isEmpty()) {
                StringBuilder smsTo = new StringBuilder();
                List<VoiceUser> userList = user.getUserList();
                smsTo.append(getString(R.string.scene_note_to)).append(":");
                for (VoiceUser voiceUser : userList) {
                    smsTo.append(voiceUser.getUsername()).append(",");
                }

                List<OperateBean> items = adapter.getItems();
                for (OperateBean bean : items) {
                    if (TextUtils.equals(bean.getKey(), "sms") && !bean.isServiceError()) {
                        String real = "";
                        if (bean.isChoose()) {
                            // Same trim as the phone case; an unchosen sms item gets an empty
                            // subtitle.
                            real = smsTo.substring(0, smsTo.length() - 1);
                        }
                        bean.setSubTitle(real);
                    }
                }
                // Redraw so the new subtitles show.
                adapter.notifyDataSetChanged();
            }
        } else {
            // Only the service-source text is hidden; item subtitles keep their values.
            serviceFromView.setVisibility(View.GONE);
        }
    }

}
