/*
 * Screen that shows the user's current phone number or email and starts the change flow for it.
 * The "is_change_phone_type" extra (phone by default) selects the icon, labels, warning text and
 * toolbar title. The change button asks the presenter's goChangePhoneEmailActivity to decide the
 * next step. The presenter replies through showDialogNotification(type), showTopLimit or
 * showToastErrorMsg. jumpToChangeAccount opens ChangePhoneEmailInputActivity under request code
 * 140, and a RESULT_OK from it is passed up so a completed change unwinds through both screens.
 * initPresenter runs before initData because initData reads the user through the presenter.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.ChangePhoneEmailNumberPresenter;
import com.tuya.smart.login.base.view.IChangePhoneEmailNumberView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.dialog.ITitleManager;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class ChangePhoneOrEmailNumberActivity extends BaseActivity implements IChangePhoneEmailNumberView {

    /**
     * Stays "" when the presenter returns no user, so the number label is blank rather than null.
     */
    private String account = "";


    private ChangePhoneEmailNumberPresenter mPresenter;


    private boolean isPhoneType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_change_phone_email);
        initPresenter();
        initData();
        initView();
    }

    private void initView() {
        initToolbar();
        setDisplayHomeAsUpEnabled();

        ImageView iv_phone_icon = findViewById(R.id.iv_phone_icon);
        TextView tv_phone_content = findViewById(R.id.tv_phone_content);
        TextView tv_phone_number = findViewById(R.id.tv_phone_number);
        Button btn_change_phone_or_email = findViewById(R.id.btn_change_phone_or_email);
        ViewUtil.preventRepeatedClick(btn_change_phone_or_email, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The decision is left to the presenter; it responds through the view callbacks
                // below instead of navigating itself.
                mPresenter.goChangePhoneEmailActivity(isPhoneType);
            }
        });
        TextView tv_change_phone_tips = findViewById(R.id.tv_change_phone_tips);
        TextView toolbar_title = findViewById(R.id.toolbar_title);

        if(isPhoneType){
            iv_phone_icon.setImageResource(R.drawable.login_change_phone_icon);
            tv_phone_content.setText(R.string.ty_login_yourmobile);
            btn_change_phone_or_email.setText(R.string.ty_mobile_change_button);
            tv_change_phone_tips.setText(R.string.ty_login_warning_mobile);
            toolbar_title.setText(R.string.login_change_phone);
        }else{
            iv_phone_icon.setImageResource(R.drawable.login_change_email_icon);
            tv_phone_content.setText(R.string.ty_login_youremail);
            btn_change_phone_or_email.setText(R.string.ty_login_change_email_title);
            tv_change_phone_tips.setText(R.string.ty_login_waring_email);
            toolbar_title.setText(R.string.login_change_email);
        }

        // Runs after the branch above so that, on a non-light theme, it can replace the icon just
        // set with its deep variant.
        initIcon(iv_phone_icon);
        tv_phone_number.setText(account);

    }

    private void initPresenter() {
        if (mPresenter == null) {
            mPresenter = new ChangePhoneEmailNumberPresenter(this, this);
        }
    }

    private void initData() {
        isPhoneType = getIntent().getBooleanExtra("is_change_phone_type", true);
        User user = mPresenter.getUserInfo();
        if (user == null) {
            return;
        }
        if (isPhoneType) {
            account = user.getMobile();
        } else {
            account = user.getEmail();
        }
    }

    private void initIcon(ImageView imageView) {
        // On a light theme nothing changes and the regular icon from initView stays.
        boolean isLightColor = TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB6());
        if (!isLightColor) {
            if (isPhoneType) {
                imageView.setImageResource(R.drawable.login_change_phone_icon_deep);
            } else {
                imageView.setImageResource(R.drawable.login_change_email_icon_deep);
            }
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }


    @Override
    public void jumpToChangeAccount() {
        Intent intent = new Intent(this, ChangePhoneEmailInputActivity.class);
        // With CLEAR_TOP, an existing input screen in the task is reused and any activities above
        // it are removed, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_change_phone_type", isPhoneType);
        ActivityUtils.startActivityForResult(ChangePhoneOrEmailNumberActivity.this, intent,
                140,
                0, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 140:
                // Any result other than RESULT_OK keeps this screen open so the user can start
                // again.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    ActivityUtils.back(this, 1);
                }
                break;
        }
    }

    @Override
    public void showTopLimit() {
        Toast toast = ToastUtil.makeToast(this,
                getString(R.string.ty_login_change_overtime), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void showDialogNotification(int type) {
        String contenttips = "";
        // -1 skips confirmation and goes straight to the input screen. Types 1, 2 and 3 first show
        // a confirm dialog, each with its own message. Any other value does nothing.
        switch (type) {
            case -1:
                jumpToChangeAccount();
                break;
            case 1:
                contenttips = getString(R.string.ty_login_thirdparty_sms);
                showDialogNotification(contenttips);
                break;
            case 2:
                contenttips = getString(R.string.ty_login_thirdparty_call);
                showDialogNotification(contenttips);
                break;
            case 3:
                contenttips = getString(R.string.ty_login_thirdparty);
                showDialogNotification(contenttips);
                break;
        }
    }

    @Override
    public void showToastErrorMsg(String msg) {
        ToastUtil.shortToast(this, msg);
    }

    private void showDialogNotification(String msgcontent) {
        ITitleManager iTitleManager = new TitleManager(this, msgcontent, false);
        FooterConfirmAndCancelManager footerConfirmAndCancelManager = new FooterConfirmAndCancelManager(this, getString(R.string.ty_cancel), getString(R.string.ty_login_btn_continue), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // Continue leads to the same input screen as type -1; Cancel only closes the
                // dialog.
                jumpToChangeAccount();
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
        footerConfirmAndCancelManager.setConfirmBold(true);
        IFooterManager iFooterManager = footerConfirmAndCancelManager;
        FamilyDialog.Builder.create().TitleBuild(iTitleManager).FooterBuild(iFooterManager).CancelBuild(false).build()
                .show(this);
    }
}
