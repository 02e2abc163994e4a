/*
 * Base screen listing a device's functions for building a scene condition. Each subclass supplies
 * the presenter, which fills the list through updateList and handles the tapped item in chooseAct.
 * The adapter starts empty and is refilled in place on each update. Through the view interface the
 * presenter can also show a toast or close the screen.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.adapter.SceneMenuItemListAdapter;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.condition.presenter.DevConditionListPresenter;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;

public abstract class DevConditionListActivity extends BaseActivity implements IFuncListView{

    private ListView mFunList;
    protected DevConditionListPresenter mPresenter;
    private SceneMenuItemListAdapter mAdapter;

    /**
     * The presenter is made and asked for its list only after initView, because its updateList
     * callback needs mAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initToolbar();
        initMenu();
        initView();
        mPresenter = initPresenter();
        mPresenter.initList();
    }

    /**
     * Subclasses may override this to use another layout, which must still contain lv_func_list.
     */
    protected int getLayoutId(){
        return R.layout.scene_activity_function_list;
    }

    protected abstract DevConditionListPresenter initPresenter();

    protected void initView() {
        mFunList = (ListView) findViewById(R.id.lv_func_list);
        ArrayList<MenuBean> data = new ArrayList<>();
        mAdapter = new SceneMenuItemListAdapter(this, data);
        mFunList.setAdapter(mAdapter);
        mFunList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean item = mAdapter.getItem(position);
                //判断是否本地支持，
                //不支持的功能可能需要界面显示灰色不可点击
                if (null != item && !item.isDisable() ||
                        null != item && TextUtils.equals(item.getTag(), "12348") ||
                        null != item && TextUtils.equals(item.getTag(), "100")
                        ) {
                    // Enabled items pass, and so do disabled items tagged 12348 or 100; null items
                    // are ignored.
                    mPresenter.chooseAct(DevConditionListActivity.this, item);
                }
            }
        });
    }

    private void initMenu() {
        setTitle(getString(R.string.ty_smart_scene_choose_func));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateList(ArrayList<MenuBean> data) {
        // Replaces the adapter's data and redraws the list.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAttentionToast(String message) {
        // The custom toast is anchored at the top with a y offset of half the screen height less
        // 120 dp, which puts it about 120 dp above the middle. With no WindowManager nothing is
        // shown.
        View toastRoot = LayoutInflater.from(this).inflate(R.layout.scene_view_toast, null);
        TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
        tv_suc.setText(message);
        Toast familyToast = new Toast(getApplicationContext());
        ToastNougat.hook(familyToast);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null){
            int height = wm.getDefaultDisplay().getHeight();
            familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(this, 120));
            familyToast.setDuration(Toast.LENGTH_SHORT);
            familyToast.setView(toastRoot);
            familyToast.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
