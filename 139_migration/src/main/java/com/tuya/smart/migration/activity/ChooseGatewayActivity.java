/*
 * Lists gateways for the user to pick from and save, leaving the decisions to
 * ChooseGateWayPresenter. Item clicks and the toolbar save button are forwarded to the presenter,
 * which supplies the list back through showRecyclerView. In onCreate, the views are looked up
 * before initAdapter uses mRecyclerView. initData runs last, so the adapter already exists if the
 * presenter answers at once. The save listener is set before initPresenter runs, but it reads the
 * presenter field only when clicked.
 */
package com.tuya.smart.migration.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.migration.R;
import com.tuya.smart.migration.adapter.ChooseGatewayAdapter;
import com.tuya.smart.migration.bean.GatewayBean;
import com.tuya.smart.migration.presenter.ChooseGateWayPresenter;
import com.tuya.smart.migration.view.IChooseGatewayView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class ChooseGatewayActivity extends BaseActivity implements IChooseGatewayView {

    private LinearLayout llContent;
    private RecyclerView mRecyclerView;
    private ChooseGateWayPresenter chooseGateWayPresenter;
    private ChooseGatewayAdapter chooseGatewayAdapter;

    @Override
    protected String getPageName() {
        return ChooseGatewayActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migration_activity_choose_gateway);
        initToolbar();
        initPresenter();
        initView();
        initAdapter();
        initData();
    }

    private void initPresenter() {
        // The activity is passed as both the context and the view, together with the launching
        // intent.
        chooseGateWayPresenter = new ChooseGateWayPresenter(this, this, getIntent());
    }

    private void initAdapter() {
        chooseGatewayAdapter= new ChooseGatewayAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter only reports the clicked bean; the presenter decides what selecting a
        // gateway means.
        chooseGatewayAdapter.setOnItemClickListener(new ChooseGatewayAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(GatewayBean bean) {
                chooseGateWayPresenter.onItemClick(bean);
            }
        });
        mRecyclerView.setAdapter(chooseGatewayAdapter);
    }

    private void initData() {
        chooseGateWayPresenter.initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.ty_migration_choose_gateway_title));
        TextView tvSave = setDisplayRightRedSave(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                chooseGateWayPresenter.save();
            }
        });
        tvSave.setText(getString(R.string.ty_migration_choose_gateway_save));
        hideTitleBarLine();
    }

    private void initView() {
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_gateway);
    }


    @Override
    public void showRecyclerView(List<GatewayBean> list) {
        // A null or empty list changes nothing: llContent keeps its current visibility and the
        // adapter keeps any earlier data.
        if (list != null && list.size() > 0){
            llContent.setVisibility(View.VISIBLE);
            chooseGatewayAdapter.setData(list);
        }
    }
}
