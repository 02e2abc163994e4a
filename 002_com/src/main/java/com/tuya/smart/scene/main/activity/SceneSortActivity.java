/*
 * Lists the home's manual scenes (type 0) or automations (any other type) so the user can reorder
 * them by dragging and delete them. onCreate looks up the optional stat service, then wires the
 * toolbar, the finish button, the list and the swipe menu. It reads the type, then creates the
 * presenter, which loads the scenes and returns them through showSortedScenes. Drags reorder the
 * local scenes list in place, and the finish button sends that order to presenter.sortScenes.
 * Deletion, from the swipe menu or the adapter, goes through a confirm dialog to
 * presenter.deleteScene. It also records the bean in selectedScene so that refreshList, when the
 * presenter calls it, removes that bean from the list.
 */
package com.tuya.smart.scene.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.adapter.SceneSortAdapter;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneSortPresenter;

/**
 * 场景排序
 */
public class SceneSortActivity extends BaseActivity implements ISceneSortView, SceneSortAdapter.SortListener {
    private SwipeMenuRecyclerView sceneList;
    private SceneSortAdapter sceneAdapter;
    private View emptyView;
    private TextView emptyText;
    private int type;
    /**
     * The activity's own list of scenes. showSortedScenes refills it in place, drag moves swap its
     * items, and this same list is passed to sortScenes, so its order is the order that gets
     * saved.
     */
    private List<SmartSceneBean> scenes = new ArrayList<>();
    private SceneSortPresenter presenter;
    private TextView saveButton;
    private StatService statService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_sort_scene);
        // If the service lookup throws an Error, it is swallowed and statService stays null. Drags
        // still work; they are just not recorded.
        try {
            String serviceName = StatService.class.getName();
            statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(serviceName);
        } catch (Error e) {
        }

        // initViews must come before initType, which writes into emptyText, and before
        // initPresenter, whose results are shown through sceneList and sceneAdapter. initType sets
        // type before loadScenes reads it.
        initToolbar();
        initSaveButton();
        initViews();
        initType();
        initPresenter();
        initDragSort();
    }

    protected void initSaveButton() {
        saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing loaded there is nothing to save, so the screen simply closes.
                // Otherwise the current order is sent to the presenter.
                if (scenes == null || scenes.size() == 0) {
                    finishActivity();
                } else {
                    presenter.sortScenes(scenes);
                }
            }
        });
        saveButton.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        saveButton.setText(R.string.finish);
    }

    @Override
    public String getPageName() {
        return "SceneSortActivity";
    }

    private void initViews() {
        emptyView = findViewById(R.id.rl_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        sceneList = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        sceneList.setSwipeMenuItemClickListener(menuClickListener);
        sceneList.setSwipeMenuCreator(menuCreator);
        sceneList.setLayoutManager(new LinearLayoutManager(this));
        // Long-press drag is disabled, so a long press alone never reorders items.
        sceneList.setLongPressDragEnabled(false);
        sceneAdapter = new SceneSortAdapter(this, sceneList);
        sceneList.setAdapter(sceneAdapter);
        sceneAdapter.setSceneSortListener(this);
    }

    private void initType() {
        // A missing extra defaults to 0, which selects the manual-scene texts. Any other value
        // selects the automation texts, here and in initPresenter.
        type = getIntent().getIntExtra("type", 0);
        emptyText.setText(type == 0 ? R.string.ty_no_manual : R.string.ty_no_smart);
    }

    private void initPresenter() {
        presenter = new SceneSortPresenter(this, this);
        presenter.loadScenes(type);
        setTitle(getString(type == 0 ? R.string.scene_ui_one_click_excute : R.string.ty_automatic));
    }

    private void initDragSort() {
        sceneList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // The backing list is swapped before notifyItemMoved so that scenes matches the
                // on-screen order. For example, with [A, B, C], a move from 0 to 1 gives [B, A,
                // C]. Returning true accepts the move.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(scenes, fromPosition, toPosition);
                if (statService != null) {
                    // Records a drag event only when the stat service was found in onCreate.
                    statService.event("6ca83b5de2e3b6f38cde7f067de9f314");
                }
                sceneAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });
    }

    @Override
    public void showSortedScenes(List<SmartSceneBean> scenes) {
        // The parameter shadows the field. The activity copies into its existing list instead of
        // keeping the caller's, because this.scenes is what the adapter shows and what sortScenes
        // later receives.
        this.scenes.clear();
        this.scenes.addAll(scenes);
        String countTxt = scenes.size() + "";
        sceneAdapter.setScenes(this.scenes);
        if (this.scenes.size() > 0) {
            sceneList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            sceneList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.shortToast(SceneSortActivity.this, resId);
    }

    @Override
    public void refreshList() {
        // Removes the bean last confirmed for deletion. If no delete was confirmed, selectedScene
        // is null and remove finds nothing to drop.
        if (scenes != null) {
            scenes.remove(selectedScene);
            sceneAdapter.setScenes(scenes);
        }
    }

    @Override
    public void finishActivity() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each row gets a single red Delete item on the right, 68 dp wide and as tall as the
            // row. No left menu is added.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_68);
            SwipeMenuItem deleteItem = new SwipeMenuItem(SceneSortActivity.this)
                    .setBackgroundColor(getResources().getColor(R.color.red))
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener menuClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // menuCreator only builds a right menu, so the right branch is the delete path.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                final SmartSceneBean bean = sceneAdapter.getScene(adapterPosition);
                if (bean != null) {
                    // The "%s" in the localized question is replaced with the scene name in double
                    // quotes; for example, a scene named Home appears as "Home".
                    FamilyDialogUtils.showDeleteConfirmDialog(SceneSortActivity.this,
                            getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + bean.getName() + "\""),
                            getString(R.string.ty_delete_scene_tips),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    presenter.deleteScene(bean);
                                    // Remembers which bean was confirmed, so that refreshList
                                    // removes it from the list.
                                    selectedScene = bean;
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                }
            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                ToastUtil.shortToast(getApplicationContext(), "list " + adapterPosition + "; left " + menuPosition);
            }
        }
    };

    /**
     * The scene awaiting removal from the list. Both delete paths write it, and refreshList reads
     * it.
     */
    private SmartSceneBean selectedScene;

    @Override
    public void onRemoveScene(final SmartSceneBean bean) {
        if (bean != null) {
            FamilyDialogUtils.showDeleteConfirmDialog(this,
                    getString(R.string.ty_sure_delete_scene).replace("%s", "\"" + bean.getName() + "\""),
                    getString(R.string.ty_delete_scene_tips),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            presenter.deleteScene(bean);
                            selectedScene = bean;
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

}
