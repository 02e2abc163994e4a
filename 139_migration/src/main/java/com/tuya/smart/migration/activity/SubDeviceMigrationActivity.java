/*
 * Collects a migration code for a device and starts the migration with it. The code can come from
 * three sources: typing, the presenter through setTargetCode, or the device list page through
 * onActivityResult. Confirm, help and choose-gateway clicks go to SubDeviceMigrationPresenter,
 * which can reveal the choose-gateway link through showGetDeviceListButton. onCreate builds the
 * views before the presenter and runs setListener after initData. So anything the presenter sets
 * during initData arrives before the text watcher exists.
 */
package com.tuya.smart.migration.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.migration.R;
import com.tuya.smart.migration.presenter.SubDeviceMigrationPresenter;
import com.tuya.smart.migration.view.ISubDeviceMigrationView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.syteno.stencil.base.activity.BaseActivity;

public class SubDeviceMigrationActivity extends BaseActivity implements ISubDeviceMigrationView{

    private RelativeLayout inputWrapper;
    private TextView tvDeviceToDevice;
    private TextView tvHelper;
    private EditText etInput;
    private Button button;
    private TextView tvChooseGateway;

    @Override
    protected String getPageName() {
        return SubDeviceMigrationActivity.class.getName();
    }

    private SubDeviceMigrationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migration_activity_sub_device);
        initToolbar();
        initView();
        initPresenter();
        initData();
        setListener();
    }

    private void initView() {
        tvDeviceToDevice= findViewById(R.id.tv_migration_dev_to_dev);
        inputWrapper= findViewById(R.id.rl_input);
        etInput = findViewById(R.id.et_input_code);
        button = findViewById(R.id.iv_device_code_confirm);
        tvHelper = findViewById(R.id.tv_get_help);
        tvChooseGateway = findViewById(R.id.tv_get_code_from_device);

        Intent intent = getIntent();
        // The device name from the launching intent is the only argument given to the heading's
        // format string.
        String name = intent.getStringExtra("dev_name");
        tvDeviceToDevice.setText(String.format(getResources().getString(R.string.ty_migration_content_text), name));
        inputWrapper.setBackgroundColor(TyTheme.INSTANCE.greyColor(TyTheme.INSTANCE.getB1()));
    }

    private void setListener(){
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled exactly while the field is non-empty. Whitespace counts as
                // text, so "  " enables it, and clearing the field disables it again.
                button.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed, with no trimming or validation here.
                String code = etInput.getText().toString();
                presenter.startMigration(code);
            }
        });

        tvHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getHelp();
            }
        });

        tvChooseGateway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goChooseDeviceActivity();
            }
        });
    }
    private void initPresenter() {
        // Unlike the other pages, this presenter takes the launching intent as its second argument
        // and the view as its third.
        presenter = new SubDeviceMigrationPresenter(this, getIntent(), this);
    }

    private void initData() {
        presenter.initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    @Override
    public void showGetDeviceListButton() {
        // The presenter is the only caller that reveals this link, and nothing in this class hides
        // it again.
        tvChooseGateway.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the device list page carrying the selected device code
        if (requestCode == 272
            && resultCode == 273){
            // Only the 272/273 pair reaches this point. An empty or missing code leaves the field
            // unchanged. Otherwise the code replaces the text and the cursor moves to its end; for
            // example, "A1B2" puts it at 4. setText also fires the text watcher, which enables
            // confirm.
            String selectedDevCode = data.getStringExtra("selectedDevCode");
            if (!TextUtils.isEmpty(selectedDevCode)){
                etInput.setText(selectedDevCode);
                etInput.setSelection(selectedDevCode.length());
            }
        }
    }

    @Override
    protected void setDisplayHomeAsUpEnabled() {
        // When mTitleBarColor equals -1, the white back icon is used, otherwise the default one;
        // no click listener is passed.
        if (-1 == mTitleBarColor){
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), null);
        }else {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.getResId(), null);
        }
    }

    @Override
    public void setTargetCode(String code) {
        // Both views are null before initView, so an earlier call is ignored. The button is
        // enabled explicitly because a call made during initData comes before setListener attaches
        // the watcher. This also means an empty code still leaves confirm enabled.
        if (etInput != null && button != null){
            etInput.setText(code);
            etInput.setSelection(code.length());
            button.setEnabled(true);
        }
    }
}
