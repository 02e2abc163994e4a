/*
 * Screen where the user types an invitation code to join an existing family. Each edit re-checks
 * the code's format and enables the confirm button only when it passes. Tapping confirm normalises
 * the code and passes it to a view model obtained from ViewModeFactoryUtil. The view model reports
 * back through an observable result: success returns result code 2002 and leaves the screen, while
 * a failure that carries a message shows a single-button dialog.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tuya.smart.family.R;
import com.tuya.smart.family.base.utils.ThemeAdaptUtils;
import com.tuya.smart.family.bean.JoinFamilyResultBean;
import com.tuya.smart.family.share.InviteCodeFormatHelper;
import com.tuya.smart.family.utils.ViewModeFactoryUtil;
import com.tuya.smart.family.vm.JoinFamilyViewMode;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class JoinFamilyActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "JoinFamilyActivity";

    private EditText mEdt_Invite_Code;
    private Button mBtn_Confirm;
    /**
     * Assigned in initView; joinFamily dereferences it, so the confirm click only works after
     * initView has run.
     */
    JoinFamilyViewMode mViewMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_family);
        initToolbar();
        initView();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_join_new_family);
        hideTitleBarLine();
        mEdt_Invite_Code = findViewById(R.id.edt_invite_code);
        mBtn_Confirm = findViewById(R.id.iv_invite_confirm);
        mBtn_Confirm.setBackground(ThemeAdaptUtils.createJoinButtonSelector(this));
        mEdt_Invite_Code.addTextChangedListener(this);
        ViewUtil.preventRepeatedClick(mBtn_Confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinFamily();
            }
        });

        // Obtained with this activity as owner, and observed with this activity as lifecycle
        // owner, so results are delivered only while the activity is active and the observer is
        // removed when it is destroyed.
        mViewMode = ViewModeFactoryUtil.obtainViewModel(this, JoinFamilyViewMode.class);
        mViewMode.getAddFamilyObserver().observe(this, new Observer<JoinFamilyResultBean>() {
            @Override
            public void onChanged(@Nullable JoinFamilyResultBean joinFamilyResultBean) {
                onJoinFamilyComplete(joinFamilyResultBean);
            }
        });
    }

    private void joinFamily() {
        // The raw text is normalised by InviteCodeFormatHelper before sending, so the view model
        // receives the formatted code rather than what was typed.
        mViewMode.onJoinFamilyByCode(this,
                InviteCodeFormatHelper.getFormattedInvitationCode(mEdt_Invite_Code.getText().toString()));
    }

    private void onJoinFamilyComplete(JoinFamilyResultBean joinFamilyResultBean) {
        // Success sets result code 2002 for the caller before going back; a failure with an empty
        // or null message matches neither branch and shows nothing.
        if (joinFamilyResultBean.isSuccess()) {
            setResult(2002);
            ActivityUtils.back(this);
        } else if (!TextUtils.isEmpty(joinFamilyResultBean.getErrorMsg())) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    joinFamilyResultBean.getErrorMsg(),
                    null,
                    getResources().getString(R.string.got_it),
                    null,
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return false;
                        }
                    });
        }
    }

    private void updateConfirmButton(CharSequence inviteCode) {
        // A null sequence counts as invalid; otherwise the enabled state follows
        // InviteCodeFormatHelper.formatCorrect on the whole current text.
        mBtn_Confirm.setEnabled(inviteCode != null && InviteCodeFormatHelper.formatCorrect(inviteCode.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence input, int start, int before, int count) {
        // Only this TextWatcher callback does work, so the button is re-evaluated on every edit
        // with the full current text.
        updateConfirmButton(input);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
