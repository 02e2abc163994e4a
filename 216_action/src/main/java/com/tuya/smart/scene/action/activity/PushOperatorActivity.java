/*
 * Lets the user pick how a scene notifies them (app push, phone call or SMS) and then hands the
 * chosen rows to the presenter when the toolbar's next button is pressed. The presenter loads the
 * option list, the call recipients and the SMS recipients, and reports back through the view
 * callbacks, which can arrive in any order. Choosing phone or SMS first requires a bound mobile
 * number, a number bound during this visit, or a temporary user. If the remaining call or SMS
 * count is zero, the user is sent to a purchase screen instead. Chosen rows show a subtitle
 * listing their recipients.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.PushOperateAdapter;
import com.tuya.smart.scene.action.adapter.ScenePhoneServiceUserAdapter;
import com.tuya.smart.scene.action.presenter.PushOperatorPresenter;
import com.tuya.smart.scene.action.view.IPushOperatorView;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.bean.UserBean;
import com.tuya.smart.scene.base.bean.VoiceUser;
import com.tuya.smart.scene.base.bean.VoiceUserBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class PushOperatorActivity extends BaseActivity implements IPushOperatorView {
    private PushOperateAdapter mAdapter;
    private RecyclerView mOperateList;
    private TextView mToolbar_next;
    private PushOperatorPresenter mPresenter;
    /**
     * Set when a purchase screen is opened, so that the next onResume reloads both remaining
     * counts exactly once.
     */
    private boolean isClickBuy=false;
    /**
     * Remaining call count from the presenter. While it is still null, a phone click neither opens
     * the purchase screen nor updates the subtitle.
     */
    private MobileTimesCountBean mTimesCountBean;
    private static final String TAG = PushOperatorActivity.class.getSimpleName();

    private TextView mTv_call_to;
    private RecyclerView mRv_users;
    private ScenePhoneServiceUserAdapter mUserAdapter;
    private TextView mTv_service_from;
    private VoiceUserBean mVoiceUserBean;
    /**
     * Request code used for the bind-phone route. onActivityResult matches on it to record whether
     * binding succeeded.
     */
    public static final int ACTIVITY_BIND_REQUST_CODE = 50001;
    public static final String ACTIVITY_BIND_CELLPHONE_STYLE1 = "bind_cellphonestyle1";
    /**
     * Lets phone and SMS be chosen after binding in this session, even though the user's mobile
     * read at click time is still empty.
     */
    private boolean isBindPhoneSuc = false;
    /**
     * Row kinds passed to PhoneBuyActivity as the "key" extra and used to pick which recipient
     * subtitle to build.
     */
    private final byte MESSAGE_KEY = 0;
    private final byte PHONE_KEY = 1;
    private final byte SMS_KEY = 2;

    /**
     * SMS recipients and remaining SMS count, the counterparts of mVoiceUserBean and
     * mTimesCountBean.
     */
    private UserBean mSmsUserBean;
    private MobileTimesCountBean mSmsTimesCountBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_push_operator);
        // initMenu must run before initView, because initView sets the color of mToolbar_next,
        // which initMenu assigns. The presenter is created last, so its callbacks always find the
        // adapters in place.
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_select_notice_way));
        initView();
        initPresenter();
    }

    private void initMenu() {
        // The next button passes the adapter's current rows, with their chosen flags, to the
        // presenter for saving.
        mToolbar_next=setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OperateBean> dataBean = mAdapter.getDataBean();
                mPresenter.saveOperators(dataBean);
            }
        });
        mToolbar_next.setText(R.string.next);
        mToolbar_next.setContentDescription(getString(R.string.auto_test_toolbar_next));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Counts are refreshed only after returning from a purchase screen; mPresenter can still
        // be null if onResume runs before initPresenter.
        if(isClickBuy&&null!=mPresenter){
            isClickBuy=false;
            mPresenter.getMobileTimesCount();
            mPresenter.getNoteTimesCount();
        }
    }
    private void initView() {
        // Two lists: rv_func_list holds the notification options and starts empty until
        // showChooseList fills it; rv_users is backed by ScenePhoneServiceUserAdapter.
        mOperateList=(RecyclerView)findViewById(R.id.rv_func_list);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mOperateList.setLayoutManager(linearLayoutManager);
        mTv_call_to = (TextView) findViewById(R.id.tv_call_to);

        mRv_users = (RecyclerView) findViewById(R.id.rv_users);
        mRv_users.setLayoutManager(new LinearLayoutManager(this));
        mUserAdapter = new ScenePhoneServiceUserAdapter(this);
        mRv_users.setAdapter(mUserAdapter);
        mTv_service_from = (TextView) findViewById(R.id.tv_service_from);


        List<OperateBean> dataList =new ArrayList<>();
        mAdapter=new PushOperateAdapter(this, dataList);
        mOperateList.setAdapter(mAdapter);
        mToolbar_next.setTextColor(getResources().getColor(R.color.primary_button_bg_color));

        mAdapter.setOnItemClickListener(new PushOperateAdapter.OnItemClickListener() {

            @Override
            public void onClick(final OperateBean operateBean) {
                // Any key other than "push" or "phone" is treated as SMS, so unknown keys take the
                // SMS path.
                byte key = MESSAGE_KEY;
                if(TextUtils.equals("push",(String) operateBean.getKey())){
                    key = MESSAGE_KEY;
                }else if(TextUtils.equals("phone",(String) operateBean.getKey())){
                    key = PHONE_KEY;
                }else{
                    key = SMS_KEY;
                }
                //电话，短信
                if(key == PHONE_KEY || key == SMS_KEY){
                    // Phone and SMS are allowed if a mobile is bound, binding succeeded in this
                    // session, or LoginUserService reports a temporary user. Otherwise a bind
                    // prompt is shown.
                    String mobile = TuyaHomeSdk.getUserInstance().getUser().getMobile();
                    LoginUserService loginUserService = (LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
                    if(!TextUtils.isEmpty(mobile)
                            || isBindPhoneSuc
                            || (null != loginUserService && loginUserService.isTemporaryUser())){
                        if(key == PHONE_KEY){
                            if(null != mTimesCountBean){
                                //剩余次数为0
                                if(mTimesCountBean.getRemainingTimes() == 0){
                                    // Zero calls left: open the purchase screen with the call URL,
                                    // unchoose the row and stop, so a row with no calls left is
                                    // never kept chosen.
                                    isClickBuy = true;
                                    Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
                                    intent.putExtra("key",key);
                                    intent.putExtra("url",mPresenter.getUrl());
                                    ActivityUtils.startActivity(PushOperatorActivity.this, intent, 3, false);
                                    operateBean.setChoose(false);
                                    return ;
                                }
                                // Rebuilds the phone subtitle. If the row is no longer chosen at
                                // this point, the subtitle is cleared instead.
                                controllVoiceUserView(key, true);
                            }
                        }else{
                            if(null != mSmsTimesCountBean){
                                //剩余次数为0
                                if(mSmsTimesCountBean.getRemainingTimes() == 0){
                                    // Same purchase flow as for calls, but using the SMS count and
                                    // getSmsUrl.
                                    isClickBuy = true;
                                    Intent intent = new Intent(PushOperatorActivity.this, PhoneBuyActivity.class);
                                    intent.putExtra("key",key);
                                    intent.putExtra("url",mPresenter.getSmsUrl());
                                    ActivityUtils.startActivity(PushOperatorActivity.this, intent, 3, false);
                                    operateBean.setChoose(false);
                                    return ;
                                }
                                controllVoiceUserView(key, true);
                            }
                        }
                    }else{
                        String tip;
                        if (key == PHONE_KEY) {
                            tip=getString(R.string.scene_bind_phone_tips);
                        } else {
                            tip=getString(R.string.scene_bind_note_tips);
                        }
                        String title = getResources().getString(R.string.scene_usage_tip);
                        // Both buttons unchoose the row and refresh the list, so the row stays off
                        // until the phone is bound and the user picks it again. Confirm also
                        // routes to the bind screen for a result.
                        FamilyDialogUtils.showConfirmAndCancelDialog(PushOperatorActivity.this,title, tip, getString(R.string.ty_bind_phone_num_now), getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object userData) {
                                operateBean.setChoose(false);
                                mAdapter.notifyDataSetChanged();
                                UrlBuilder bindPhoneBuilder = new UrlBuilder(PushOperatorActivity.this, ACTIVITY_BIND_CELLPHONE_STYLE1);
                                bindPhoneBuilder.setRequestCode(ACTIVITY_BIND_REQUST_CODE);
                                UrlRouter.execute(bindPhoneBuilder);
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object userData) {
                                operateBean.setChoose(false);
                                mAdapter.notifyDataSetChanged();
                                return true;
                            }
                        });
                    }
                }else{
                    // For push, controllVoiceUserView with false only hides tv_service_from and
                    // leaves the subtitles alone.
                    controllVoiceUserView(key, false);
                }
            }
        });

    }

    private void initPresenter() {
        mPresenter=new PushOperatorPresenter(this,this);
        // Three independent requests. Their replies arrive through showChooseList, showVoiceUser
        // and showSmsUser in no fixed order.
        mPresenter.getOperatorList();
        mPresenter.getVoiceUser();
        //短信
        mPresenter.getSmsUser();
    }


    protected String getPageName() {
        return "PushOperatorActivity";
    }

    /**
     * Replaces the rows. If recipients came in earlier while the list was empty, this applies
     * their subtitles to the chosen phone and SMS rows one time.
     */
    @Override
    public void showChooseList(List<OperateBean> dataBean) {
        mAdapter.updateData(dataBean);
        // The flag is cleared before the loop, so a later list reload does not redo this catch-up.
        if(dataBeanIsNull){
            dataBeanIsNull=false;
            //判断是否选中电话如果选中就显示
            for (OperateBean operateBean : dataBean) {
                if(TextUtils.equals((String) operateBean.getKey(),"phone")&&operateBean.isChoose()){
                    byte key = PHONE_KEY;
                    controllVoiceUserView (key, true);
                }
                if(TextUtils.equals((String) operateBean.getKey(),"sms")&&operateBean.isChoose()){
                    byte key = SMS_KEY;
                    controllVoiceUserView (key, true);
                }
            }
        }
    }

    @Override
    public void showTimesCountData(MobileTimesCountBean timesCountBean) {
        // A null bean is stored too, which turns off the zero-count check for calls until a value
        // arrives.
        mTimesCountBean = timesCountBean;
        if(null != timesCountBean){
            L.d(TAG,"last times："+ timesCountBean.getRemainingTimes());
        }
    }

    @Override
    public void showSmsTimesCountData(MobileTimesCountBean timesCountBean) {
        mSmsTimesCountBean = timesCountBean;
        if(null != timesCountBean){
            L.d(TAG,"sms last times："+ timesCountBean.getRemainingTimes());
        }
    }

    /**
     * True when a recipient callback found no rows yet, which defers its subtitle work to
     * showChooseList.
     */
    private boolean dataBeanIsNull=false;
    @Override
    public void showVoiceUser(VoiceUserBean obj) {
        mVoiceUserBean = obj;
        List<OperateBean> dataBean = mAdapter.getDataBean();
        // Subtitles can only be set once rows exist. With no rows, the work is deferred through
        // dataBeanIsNull.
        if(null != dataBean && !dataBean.isEmpty()){
            for (OperateBean operateBean : dataBean) {
                if(TextUtils.equals((String) operateBean.getKey(),"phone")&&operateBean.isChoose()){
                    byte key = PHONE_KEY;
                    controllVoiceUserView (key, true);
                }
            }
        }else{
            dataBeanIsNull=true;
        }
    }

    @Override
    public void showSmsUser(UserBean userBean) {
        // Stored so that controllVoiceUserView can read it later, even when there are no rows yet.
        mSmsUserBean  = userBean;

        List<OperateBean> dataBean = mAdapter.getDataBean();
        if(null != dataBean && !dataBean.isEmpty()){
            for (OperateBean operateBean : dataBean) {
                if(TextUtils.equals((String) operateBean.getKey(),"sms")&&operateBean.isChoose()){
                    byte key = SMS_KEY;
                    controllVoiceUserView (key, true);
                }
            }
        }else{
            dataBeanIsNull=true;
        }
    }

    /**
     * With isNeedShow true, builds "label:name1,name2" from the matching recipient list and writes
     * it as the subtitle of each matching row that has no service error. If the recipient list is
     * null or empty, nothing changes.
     */
    private void controllVoiceUserView(byte key, boolean isNeedShow) {
        if(isNeedShow){
            if(key == PHONE_KEY){
                if(null != mVoiceUserBean && null != mVoiceUserBean.getUserList() && !mVoiceUserBean.getUserList().isEmpty()){
                    // For users A and B this builds "label:A,B,". The trailing comma is dropped
                    // below, giving "label:A,B".
                    StringBuilder callto = new StringBuilder();
                    List<VoiceUser> userList = mVoiceUserBean.getUserList();
                    callto.append(getString(R.string.scene_call_to)).append(":");
                    for(VoiceUser voiceUser : userList){
                        callto.append(voiceUser.getUsername()).append(",");
                    }
                    List<OperateBean> dataBean = mAdapter.getDataBean();
                    for(OperateBean operateBean : dataBean){
                        if(TextUtils.equals((String) operateBean.getKey(),"phone")&&!operateBean.isServiceError()){
                            String substring = callto.substring(0, callto.length() - 1);
                            boolean choose = operateBean.isChoose();
                            // A row that is not chosen gets an empty subtitle, so unchoosing it
                            // clears any earlier recipient text.
                            operateBean.setSubTitle(choose?substring:"");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }else if(key == SMS_KEY){
                // The SMS branch mirrors the phone one but uses mSmsUserBean and the scene_note_to
                // label.
                if(null != mSmsUserBean && null != mSmsUserBean.getUserList() && !mSmsUserBean.getUserList().isEmpty()){
                    StringBuilder callto = new StringBuilder();
                    List<VoiceUser> userList = mSmsUserBean.getUserList();
                    callto.append(getString(R.string.scene_note_to)).append(":");
                    for(VoiceUser voiceUser : userList){
                        callto.append(voiceUser.getUsername()).append(",");
                    }
                    List<OperateBean> dataBean = mAdapter.getDataBean();
                    for(OperateBean operateBean : dataBean){
                        if(TextUtils.equals((String) operateBean.getKey(),"sms")&&!operateBean.isServiceError()){
                            String substring = callto.substring(0, callto.length() - 1);
                            boolean choose = operateBean.isChoose();
                            operateBean.setSubTitle(choose?substring:"");
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }else{
            // This only hides tv_service_from. Row subtitles are not touched here.
            mTv_service_from.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out, resets the flag, so phone
        // and SMS stay locked unless a mobile number is already bound.
        if (requestCode == ACTIVITY_BIND_REQUST_CODE) {
            if (resultCode == RESULT_OK) {
                isBindPhoneSuc = true;
            } else {
                isBindPhoneSuc = false;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
