/*
 * Screen for writing a feedback message and a contact entry. onCreate sets the layout, then the
 * toolbar, menu and views, and creates the AddFeedbackPresenter last. The text watcher reads the
 * presenter's limit only when text changes, after onCreate has finished. Tapping send asks the
 * presenter to send, and the view interface methods expose the raw text of both fields. A live
 * "count/limit" tip under the message switches to colored HTML once the limit is exceeded, and
 * tapping the content area hides the keyboard.
 */
package com.tuya.smart.feedback.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.model.IAddFeedbackView;
import com.tuya.smart.feedback.base.presenter.AddFeedbackPresenter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class AddFeedbackActivity extends BaseActivity implements IAddFeedbackView, View.OnClickListener {

    private AddFeedbackPresenter mAddFeedbackPresenter;
    public EditText mMessageET;
    private TextView mTvInputTip;
    public EditText mPhoneNumEt;
    private LinearLayout mLinearLayout;

    /**
     * Also returned by getPageName, so this page reports the same name as FeedbackActivity.
     */
    private static final String TAG = "FeedbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_help_and_feedback);
        initToolbar();
        initMenu();
        initView();
        initPresenter();
    }

    private void initPresenter() {
        mAddFeedbackPresenter = new AddFeedbackPresenter(this, this);
    }

    private void initView() {
        mTvInputTip = (TextView) findViewById(R.id.tv_input_tip);
        mMessageET = (EditText) findViewById(R.id.message);
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_content);
        //设置不自动获取焦点，否则布局加载时会弹出键盘
        mMessageET.clearFocus();
        mPhoneNumEt = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.tv_send).setOnClickListener(this);
        TextWatcher mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit is asked from the presenter on every change rather than cached.
                int lastCharCounts = mAddFeedbackPresenter.getInputLimit();
                int countLength = 0;
                // A null or empty editable counts as 0 characters.
                if (s == null || s.length() == 0) {
                    countLength = 0;
                } else {
                    countLength = s.length();
                }
                // Only a count strictly above the limit is highlighted. With a limit of 200, 201
                // characters show "201/200" inside a colored font tag, while 200 characters show a
                // plain "200/200".
                if (countLength > lastCharCounts) {
                    String countLengthStr = String.valueOf(countLength);
                    String str = "<font color=\"#ff0000\">"
                            + String.format("%s/%s", countLengthStr, String.valueOf(lastCharCounts))
                            + "</font>";
                    mTvInputTip.setText(Html.fromHtml(str));
                } else {
                    mTvInputTip.setText(String.format("%s/%s", String.valueOf(countLength), String.valueOf(lastCharCounts)));
                }
            }
        };
        mMessageET.addTextChangedListener(mTextWatcher);


        // Tapping the container hides the soft keyboard, using the container's window token.
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(mLinearLayout.getWindowToken());
            }
        });


    }

    private void initMenu() {
        setTitle(getString(R.string.feedback_edit_title));
        setDisplayHomeAsUpEnabled();
        getToolBar().setNavigationContentDescription(R.string.auto_test_enterfeedback_back);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void hideSoftInput(IBinder token) {
        // A null token, as for a view not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Back navigation is handed to ActivityUtils.back without calling super.
     */
    public void onBackPressed() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        if (v.getId() == R.id.tv_send) {
            L.d(TAG, "sendFeedback");
            mAddFeedbackPresenter.sendFeedbackMessage();
        }
    }

    @Override
    public String getFeedbackMessage() {
        // The text is returned untrimmed and is not checked against the input limit.
        return mMessageET.getText().toString();
    }

    @Override
    public String getFeedbackContact() {
        return mPhoneNumEt.getText().toString();
    }
}
