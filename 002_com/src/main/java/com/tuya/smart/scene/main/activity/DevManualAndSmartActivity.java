/*
 * Shows the manual and automatic scenes of one device or group as two two-column grids inside a
 * scroll view, and switches to a full-page empty layout when the presenter asks. onCreate reads
 * devId or groupId from the intent to build a ManualAndSmartPresenter, then asks it to load
 * scenes. The presenter answers through showSmartScenes, updateSceneItem and showEmptyView.
 * Whether the user is home admin is read once into devMode, which decides which taps edit or open
 * scenes and which show a no-permission dialog.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.view.IManualAndSmartView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ManualAndSmartPresenter;
import unnamed.SceneListAdapter;

public class DevManualAndSmartActivity extends BaseActivity implements IManualAndSmartView {
    public RecyclerView manualList;
    public RecyclerView smartList;
    public RelativeLayout emptyLayout;
    public NestedScrollView scrollView;
    public SceneListAdapter manualAdapter;
    public SceneListAdapter smartAdapter;
    public ManualAndSmartPresenter presenter;
    public TextView manualEmptyText;
    public TextView smartEmptyText;
    public boolean devMode;

    @Override
    public String getPageName() {
        return "DevManualAndSmartActivity";
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.scene_activity_scene_and_auto);
        // initViews runs first so the view fields exist. initIntentData may leave presenter null
        // and finish the activity.
        initViews();
        initIntentData();
        if (presenter == null) {
            // the activity is already finishing because the device info is missing
            return;
        }
        initToolbar();
        setupToolbar();
        loadData();
    }

    /**
     * Needs a non-null presenter. A null device name becomes an empty title.
     */
    public final void setupToolbar() {
        if (presenter.getDeviceName() == null) {
            setTitle("");
        } else {
            setTitle(presenter.getDeviceName());
        }
        setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public final void initViews() {
        manualList = (RecyclerView) findViewById(R.id.rv_manuals);
        smartList = (RecyclerView) findViewById(R.id.rv_smarts);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_dev_null);
        scrollView = (NestedScrollView) findViewById(R.id.sv_dev_list);
        manualEmptyText = (TextView) findViewById(R.id.tv_manual);
        smartEmptyText = (TextView) findViewById(R.id.tv_smart);
    }

    public final void loadData() {
        presenter.loadScenes();
    }

    /**
     * Type 1 fills the manual grid. An empty list of type 1 or 2 hides that grid and its label
     * instead. Every other case fills the automation grid. A new adapter is built on each call and
     * is kept only when it is attached.
     */
    @Override
    public void showSmartScenes(List<SmartSceneBean> items, final int type) {
        SceneListAdapter adapter = new SceneListAdapter(DevManualAndSmartActivity.this, items, type);
        // Vertical scrolling is off so the outer NestedScrollView scrolls both grids together.
        // Nested scrolling is disabled on each list for the same reason.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        if (items.size() == 0 && type == 1) {
            manualEmptyText.setVisibility(View.GONE);
            manualList.setVisibility(View.GONE);
        } else if (items.size() == 0 && type == 2) {
            smartEmptyText.setVisibility(View.GONE);
            smartList.setVisibility(View.GONE);
        } else if (type == 1) {
            manualList.setLayoutManager(layoutManager);
            // In the manual grid any member can open a scene from its card, but only an admin can
            // edit from the item; other members get the no-permission dialog. Both handlers unbox
            // an Integer tag from the clicked view, so a missing tag would throw.
            adapter.setCardClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //手动场景
                    int tag = (int) view.getTag();
                    presenter.onSceneItemClick(tag, type);

                }
            });
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (devMode) {
                        int tag = (int) view.getTag();
                        presenter.editSmartScene(tag);
                    } else {
                        presenter.showMemberNoPermissionDialog();
                    }

                }
            });
            manualList.setAdapter(adapter);
            manualList.setNestedScrollingEnabled(false);
            manualAdapter = adapter;
        } else {
            smartList.setLayoutManager(layoutManager);
            // In the automation grid the roles swap. Any member may toggle a scene from the item,
            // while opening it from the card needs admin rights.
            adapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (int) view.getTag();
                    presenter.toggleSceneEnabled(tag);
                }
            });
            adapter.setCardClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (devMode) {
                        //自动化
                        int tag = (int) view.getTag();
                        presenter.onSceneItemClick(tag, type);
                    } else {
                        presenter.showMemberNoPermissionDialog();
                    }

                }
            });
            smartList.setAdapter(adapter);
            smartList.setNestedScrollingEnabled(false);
            smartAdapter = adapter;
        }
    }

    @Override
    public void showEmptyView() {
        // Posted through runOnUiThread so the presenter can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Action codes: 100 refreshes an automation item in place with flag 0. 101 and 104 remove a
     * manual or automation item. 102 and 103 refresh the manual or automation item with flag 1
     * while presenter.containsEntity accepts the bean, and otherwise remove it. Any removal that
     * empties a grid hides the grid and its label, then the presenter decides whether the whole
     * page shows the empty layout. Other codes are ignored.
     */
    @Override
    public void updateSceneItem(int position, SmartSceneBean bean, int action) {
        switch (action) {
            case 100:
                smartAdapter.updateScene(bean, position, 0);
                break;
            case 101:
                manualAdapter.removeScene(position);
                if (manualAdapter.getItemCount() <= 0) {
                    manualList.setVisibility(View.GONE);
                    manualEmptyText.setVisibility(View.GONE);
                }
                presenter.showEmptyViewIfNeeded();
                break;
            case 102:
                if (presenter.containsEntity(bean)) {
                    manualAdapter.updateScene(bean, position, 1);
                } else {
                    manualAdapter.removeScene(position);
                    if (manualAdapter.getItemCount() <= 0) {
                        manualList.setVisibility(View.GONE);
                        manualEmptyText.setVisibility(View.GONE);
                    }
                    presenter.showEmptyViewIfNeeded();
                }
                break;
            case 103:
                if (presenter.containsEntity(bean)) {
                    smartAdapter.updateScene(bean, position, 1);
                } else {
                    smartAdapter.removeScene(position);
                    if (smartAdapter.getItemCount() <= 0) {
                        smartList.setVisibility(View.GONE);
                        smartEmptyText.setVisibility(View.GONE);
                    }
                    presenter.showEmptyViewIfNeeded();
                }
                break;
            case 104:
                smartAdapter.removeScene(position);
                if (smartAdapter.getItemCount() <= 0) {
                    smartList.setVisibility(View.GONE);
                    smartEmptyText.setVisibility(View.GONE);
                }
                presenter.showEmptyViewIfNeeded();
                break;
            default:
                break;
        }
    }

    public final void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Needs a non-empty devId or groupId. The boolean is true when devId is empty, and the id
        // is devId if present, otherwise groupId. For example, an empty devId with groupId g1
        // gives true and g1, while devId d1 gives false and d1.
        if (bundle != null && (!TextUtils.isEmpty(bundle.getString("devId")) || !TextUtils.isEmpty(bundle.getString("groupId")))) {
            presenter = new ManualAndSmartPresenter(this, DevManualAndSmartActivity.this,
                    TextUtils.isEmpty(bundle.getString("devId")),
                    TextUtils.isEmpty(bundle.getString("devId")) ? bundle.getString("groupId") : bundle.getString("devId"));
            // Read only here, so admin changes made while the screen is open are not seen.
            devMode = presenter.isCurrentHomeAdmin();
        } else {
            // presenter stays null on this path, which onCreate and onDestroy check for.
            ToastUtil.shortToast(this, getResources().getString(R.string.scene_not_find_dev_info));
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Shows a confirm dialog built from the member-not-operate and contact-manager strings,
        // with a got-it button and no click handler.
        FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ty_member_not_operate), getString(R.string.ty_contact_manager), getString(R.string.got_it), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the presenter; any other result and its data are dropped.
        if (resultCode == RESULT_OK) {
            presenter.handleSceneResult(data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when the intent lacked both ids.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
