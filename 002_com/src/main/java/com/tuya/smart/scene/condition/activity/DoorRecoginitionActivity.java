/*
 * Lists family members so the user can pick those for a door recognition condition. The presenter
 * loads the members and reports which ids are already chosen. When showMembers gets the list, each
 * of those ids is passed to the adapter's toggleSelected. The toolbar's next item checks that at
 * least one member is selected. If none is, it shows a custom toast. Otherwise it hands the
 * selection to the presenter and closes.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DoorRecognitionPresenter;
import unnamed.MemberAdapter;

/**
 * Lets the user choose the family members of a door recognition condition.
 */
public class DoorRecoginitionActivity extends BaseActivity implements IDoorRecoginitionView {

    public RecyclerView recyclerView;
    public MemberAdapter adapter;
    public DoorRecognitionPresenter presenter;
    public List<Long> selectedMemberIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_door_recoginition);
        initToolbar();
        // The RecyclerView and its adapter are created before the presenter, because showMembers,
        // the presenter's member callback, uses the adapter.
        initRecyclerView();
        initPresenter();
        setDisplayHomeAsUpEnabled();
        setMenu(R.menu.toolbar_next, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With nothing selected, a custom-view toast is shown and the screen stays open.
                if (adapter.getSelectedMembers().size() == 0) {
                    View view = LayoutInflater.from(DoorRecoginitionActivity.this).inflate(R.layout.scene_view_toast, null);
                    ((TextView) view.findViewById(R.id.tv_suc)).setText(getString(R.string.scene_please_select_door_member));
                    Toast toast = new Toast(DoorRecoginitionActivity.this);
                    ToastNougat.hook(toast);
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // The toast is shown only when the window service is available.
                    if (windowManager != null) {
                        // The offset from the top is half the display height minus
                        // DensityUtil.dip2px of 120. For example, with a 1920 px display and
                        // dip2px returning 360, y is 600.
                        int y = windowManager.getDefaultDisplay().getHeight() / 2
                                - DensityUtil.dip2px(DoorRecoginitionActivity.this, 120.0F);
                        toast.setGravity(Gravity.TOP, 0, y);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                } else {
                    presenter.applyMembers(adapter.getSelectedMembers());
                    finish();
                }
                // Returns true on both paths, so the menu click is always reported as handled.
                return true;
            }
        });
        setTitle(R.string.family_member);
    }

    @Override
    public String getPageName() {
        return DoorRecoginitionActivity.class.getName();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_door_recoginition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    public final void initPresenter() {
        presenter = new DoorRecognitionPresenter(this, this);
        presenter.loadMembers();
        // These ids are read once here and kept for showMembers. Null or empty means nothing is
        // preselected.
        selectedMemberIds = presenter.getMemberIds();
    }

    @Override
    public void showMembers(List<MemberBean> memberBeans) {
        adapter.setMembers(memberBeans);
        // The ids are applied after setMembers, so they act on the list just handed to the
        // adapter.
        if (selectedMemberIds != null && !selectedMemberIds.isEmpty()) {
            for (Long id : selectedMemberIds) {
                adapter.toggleSelected(id);
            }
        }
    }
}
