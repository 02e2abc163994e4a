/*
 * Result page of a migration, driven by MigrationResultPresenter, which is built from the
 * launching intent. The presenter reports the outcome through showSuccess or showFailed, passing
 * the tip text to show. Both outcomes share one icon, one state label and one tip view. Only
 * showFailed touches the retry button: it reveals the button and sends its clicks to
 * presenter.retry. The toolbar back arrow also goes through the presenter, via clickBack.
 */
package com.tuya.smart.migration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.migration.R;
import com.tuya.smart.migration.presenter.MigrationResultPresenter;
import com.tuya.smart.migration.view.IMigrationResultView;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.syteno.stencil.base.activity.BaseActivity;

public class MigrationResultActivity extends BaseActivity implements IMigrationResultView {

    private ImageView icon;
    private TextView tvState;
    private TextView tvResult;
    private TextView tvRetry;
    private MigrationResultPresenter presenter;

    @Override
    protected String getPageName() {
        return MigrationResultActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migration_activity_result);
        initToolbar();
        initView();
        initPresenter();
        initData();
    }

    private void initView() {
        icon = findViewById(R.id.iv_migration_result_icon);
        tvState = findViewById(R.id.tv_migration_result);
        tvResult = findViewById(R.id.tv_migration_result_tip);
        tvRetry = findViewById(R.id.tv_retry_button);
    }

    private void initPresenter() {
        presenter = new MigrationResultPresenter(this, this, getIntent());
    }

    private void initData() {
        presenter.initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.ty_migration_toolbar_title));
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    @Override
    protected void setDisplayHomeAsUpEnabled() {
        // The listener reads presenter only when clicked. This matters because initToolbar runs
        // before initPresenter in onCreate, so the field is still null when the listener is
        // created.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickBack();
            }
        };
        // When mTitleBarColor equals -1, the white back icon is used, otherwise the default one.
        // Both variants share the same presenter listener.
        if (-1 == mTitleBarColor) {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), listener);
        } else {
            setDisplayHomeAsUpEnabled(ToolbarIcon.BACK.getResId(), listener);
        }
    }

    @Override
    public void showSuccess(String text) {
        icon.setImageResource(R.drawable.migration_success_icon);
        tvState.setText(getResources().getText(R.string.ty_migration_state_success));
        tvResult.setText(text);
    }

    @Override
    public void showFailed(String text) {
        icon.setImageResource(R.drawable.migration_failed_icon);
        tvState.setText(getResources().getText(R.string.ty_migration_state_failed));
        tvResult.setText(text);
        // Each call to showFailed sets the click handler again; setOnClickListener replaces any
        // earlier handler, so repeated failures never stack retries.
        tvRetry.setVisibility(View.VISIBLE);
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.retry();
            }
        });
    }

}
