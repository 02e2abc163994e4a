/*
 * Fixes the setup order for configuration screens. onCreate sets the layout from getLayoutId, then
 * calls the toolbar, title, menu, view, adapter, presenter and data hooks in that order, each
 * empty unless overridden. Subclasses depend on this order: adapters use views found in initView,
 * and presenters are built after the adapter exists.
 */
package com.tuya.smart.deviceconfig.base.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public abstract class ConfigBaseActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initTitle();
        initMenu();
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    public abstract int getLayoutId();

    /** Closes this screen (the views' contracts ask for it by this name). */
    public void finishActivity() {
        finish();
    }

    protected void initTitle() {
    }

    protected void initView() {

    }

    protected void initMenu() {

    }

    protected void initAdapter() {

    }

    protected void initPresenter() {

    }

    protected void initData() {

    }

    protected String getPageName() {
        return null;
    }

    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT, true, true);
    }

    protected boolean isDefaultScreenOrientation(){
        return false;
    }
}
