/*
 * Lets the user pick family members for a scene condition. DoorRecoginitionPresenter loads the
 * members, which arrive in updateData, and supplies the ids chosen earlier so those rows can be
 * selected again. The toolbar's next action refuses an empty choice with a toast. Otherwise it
 * hands the chosen MemberBeans to the presenter and closes the screen.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.adapter.DoorRecoginitionAdapter;
import com.tuya.smart.scene.condition.presenter.DoorRecoginitionPresenter;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class DoorRecoginitionActivity extends BaseActivity implements IDoorRecoginitionView{

    private RecyclerView mRcv_door_recoginition;
    private DoorRecoginitionPresenter mPresenter;
    private DoorRecoginitionAdapter mAdapter;
    public static final String EXTRA_CONDTION_DATA = "extra_condtion_data";
    /**
     * Ids of members chosen earlier, read once from the presenter in initData; updateData
     * reselects them after every list update.
     */
    private List<Long> mChooseMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_door_recoginition);
        initToolbar();
        initView();
        initData();
        setDisplayHomeAsUpEnabled();
        // With nothing selected this shows a toast and keeps the screen open. Otherwise it saves
        // through the presenter and finishes.
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                List<MemberBean> chooseBeans = mAdapter.getChooseBeans();
                if(chooseBeans.size() == 0){
                    //选择不能为空
                    View toastRoot = LayoutInflater.from(DoorRecoginitionActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.scene_please_select_door_member));
                    Toast familyToast = new Toast(DoorRecoginitionActivity.this);
                    ToastNougat.hook(familyToast);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    if (wm != null){
                        int height = wm.getDefaultDisplay().getHeight();
                        familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(DoorRecoginitionActivity.this, 120));
                        familyToast.setDuration(Toast.LENGTH_SHORT);
                        familyToast.setView(toastRoot);
                        familyToast.show();
                    }
                }else {
                    mPresenter.saveMembers(mAdapter.getChooseBeans());
                    // The screen closes right after the members are handed over, with no result
                    // set here.
                    finish();
                }
                return true;
            }
        });
        setTitle(R.string.family_member);
    }

    private void initView(){
        mRcv_door_recoginition = (RecyclerView) findViewById(R.id.rcv_door_recoginition);
        mRcv_door_recoginition.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DoorRecoginitionAdapter(this);
        mRcv_door_recoginition.setAdapter(mAdapter);
    }

    private void initData(){
        mPresenter = new DoorRecoginitionPresenter(this, this);
        mPresenter.getMembers();
        mChooseMembers = mPresenter.getChooseMembers();
    }

    @Override
    protected String getPageName() {
        return DoorRecoginitionActivity.class.getName();
    }

    @Override
    public void updateData(List<MemberBean> list) {
        // The selection is reapplied by member id after each refresh; a null or empty id list
        // selects nothing.
        mAdapter.updateData(list);
        if (null != mChooseMembers && !mChooseMembers.isEmpty()){
            for (Long aLong : mChooseMembers) {
                mAdapter.selectFaceDetect(aLong);
            }
        }
    }
}
