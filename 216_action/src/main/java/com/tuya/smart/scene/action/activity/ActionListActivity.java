/*
 * Base screen that lists functions as MenuBean rows and routes a tapped row to a presenter dialog.
 * Subclasses supply the presenter through initPresenter. onCreate builds the list with an empty
 * adapter, obtains the presenter, sets up the toolbar menu, and finally asks the presenter to fill
 * the list, which comes back through updateList. The presenter's getDpsMenu list marks rows that
 * taps ignore, and it is also handed to the adapter on each update.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneMenuItemListAdapter;
import com.tuya.smart.scene.action.presenter.ActListPresenter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public abstract class ActionListActivity extends BaseActivity implements IFuncListView {
    private ListView mFunList;
    private ActListPresenter mPresenter;
    private SceneMenuItemListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scene_activity_function_list);
        initToolbar();
        initView();
        // The presenter must exist before initMenu, which asks it whether this is an edit, and
        // before initList; the click listener set in initView only reads it at tap time.
        mPresenter = initPresenter();
        initMenu();
        mPresenter.initList();
    }

    protected abstract ActListPresenter initPresenter();

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new SceneMenuItemListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> dps = mPresenter.getDpsMenu();
                MenuBean menuBean = mAdapter.getItem(position);
                // Rows whose tag is in the presenter's dps list do nothing when tapped; a null
                // list blocks no row.
                if(null != dps && dps.contains(menuBean.getTag())){
                    return;
                }
                if (mPresenter.needPreChooseStep(menuBean)) {
                    mPresenter.showStepCapacityDialog(menuBean);
                } else {
                    mPresenter.showFunctionDialog(menuBean);
                }
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
        // The Next button appears only outside edit mode and hands control to the presenter's
        // onTaskClick.
        if (!mPresenter.isEdit()) {
            TextView next = setDisplayRightRedSave(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onTaskClick();
                }
            });
            next.setText(getString(R.string.next));
            next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        }
    }

    @Override
    public void updateList(ArrayList<MenuBean> list) {
        mAdapter.setData(list);
        mAdapter.setDps(mPresenter.getDpsMenu());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is dereferenced without a check, so initPresenter must not return null.
        mPresenter.onDestroy();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
