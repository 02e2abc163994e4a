/*
 * Builds two two-column grids, each with its own SceneItemAdapter and click listener: one for the
 * home's scenes and one for recommended scenes. Every click and the swipe gesture go to
 * SceneListPresenter. The presenter answers through the ISceneListView callbacks. Those callbacks
 * carry no lists: the fragment reads the current lists from the shared SceneDataModelManager each
 * time it redraws. The presenter is created in onViewCreated and released in onDestroyView, so
 * each created view gets its own presenter.
 */
package com.tuya.smart.scene.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.main.adapter.SceneItemAdapter;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * The scenes tab: the home's tap-to-run scenes and automations (tap a tap-to-run card to run it, an
 * automation card to switch it on or off, its more button to edit it), the recommended scenes, and
 * buttons to add, sort and read the logs. SceneListPresenter loads and changes them.
 */
public class SceneListFragment extends Fragment implements ISceneListView {

    /**
     * Set in onViewCreated, after onCreateView has attached the listeners that use it. Those
     * listeners read it only on a click or swipe, and those come after onViewCreated.
     */
    private SceneListPresenter mPresenter;
    /**
     * Both adapters share one class. What each shows depends only on which lists setSceneData is
     * given in updateSceneList and updateaRecommendList.
     */
    private SceneItemAdapter mSceneAdapter;
    private SceneItemAdapter mRecommendAdapter;
    private SwipeRefreshLayout mRefresh;
    private TextView mFamilyName;
    private TextView mEmpty;
    private TextView mRecommendTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scene_fragment_scene_list, container, false);
        mFamilyName = view.findViewById(R.id.tv_family_name);
        mEmpty = view.findViewById(R.id.tv_scene_empty);
        mRecommendTitle = view.findViewById(R.id.tv_recommend_title);
        mRefresh = view.findViewById(R.id.srl_scene_list);
        mSceneAdapter = new SceneItemAdapter(getActivity(), new OnCreateByTemplateItemListener() {
            @Override
            public void onRecommendClick(int position, SmartSceneBean bean) {
                if (bean.isManual()) {
                    // The admin flag is worked out at click time from the current home, not
                    // cached.
                    mPresenter.execute(bean, isAdmin());
                } else {
                    // the model asks for the state the bean holds, so it is switched first
                    bean.setEnabled(!bean.isEnabled());
                    mPresenter.switchSmartClick(bean);
                }
            }

            @Override
            public void onSmartEditClick(SmartSceneBean bean) {
                if (bean.isManual()) {
                    mPresenter.gotoEditManualScene(bean);
                } else {
                    mPresenter.gotoEditSmartScene(bean);
                }
            }
        });
        // Both kinds of click on a recommended card open the same detail screen.
        mRecommendAdapter = new SceneItemAdapter(getActivity(), new OnCreateByTemplateItemListener() {
            @Override
            public void onRecommendClick(int position, SmartSceneBean bean) {
                // The second argument is 0 for a tap-to-run card and 1 for an automation. For
                // example, a recommended automation opens with 1.
                mPresenter.gotoRecommandDetailActivity(bean, bean.isManual() ? 0 : 1);
            }

            @Override
            public void onSmartEditClick(SmartSceneBean bean) {
                mPresenter.gotoRecommandDetailActivity(bean, bean.isManual() ? 0 : 1);
            }
        });
        setUpList((RecyclerView) view.findViewById(R.id.rv_scene_list), mSceneAdapter);
        setUpList((RecyclerView) view.findViewById(R.id.rv_recommend_list), mRecommendAdapter);
        view.findViewById(R.id.tv_scene_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.addScene(0);
            }
        });
        view.findViewById(R.id.tv_scene_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index the presenter gets is the item's place in this array: 0 for tap-to-run
                // and 1 for automations. Reordering the strings changes which list is sorted.
                FamilyDialogUtils.showBottomChooseDialog(getActivity(), new String[]{getString(R.string.scene_ui_one_click_excute),
                        getString(R.string.ty_automatic)}, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        mPresenter.showSortScene(position);
                    }

                    // Dismissing the dialog does nothing.
                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        });
        view.findViewById(R.id.tv_scene_logs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoSceneLogActivity();
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This is the same call as the first load. The spinner stops when the presenter
                // calls loadFinish, hideLoading or setRefreshing(false).
                mPresenter.getSceneListNeedRefresh(true);
            }
        });
        return view;
    }

    /**
     * Each grid has two columns. The adapter's span lookup decides, item by item, whether an item
     * fills one column or both.
     */
    private void setUpList(RecyclerView list, SceneItemAdapter adapter) {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookupo());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the activity, so it cannot be built in a field initializer. The three loads that
        // follow start the family name, the home's scenes and the recommendations.
        mPresenter = new SceneListPresenter(getActivity(), this);
        mPresenter.updateFamilyName();
        mPresenter.getSceneListNeedRefresh(true);
        mPresenter.getRecommendSceneList();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the presenter tied to this view is released. If the view is made again,
        // onViewCreated creates a new one.
        mPresenter.onDestroy();
    }

    /**
     * Looks up the home whose id SceneUtil holds now. It returns false while that home's bean is
     * not yet loaded (null).
     */
    private boolean isAdmin() {
        HomeBean home = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
        return home != null && home.isAdmin();
    }

    @Override
    public void updateSceneList() {
        // Both lists come from the shared singleton, so a redraw always shows the manager's
        // current data.
        List<SmartSceneBean> manual = SceneDataModelManager.getInstance().getManualSceneBeans();
        List<SmartSceneBean> smart = SceneDataModelManager.getInstance().getSmartSceneBeans();
        mSceneAdapter.setSceneData(manual, smart);
        mSceneAdapter.notifyDataSetChanged();
        // The empty text shows only when both lists are empty. For example, 0 tap-to-run scenes
        // and 2 automations hide it.
        mEmpty.setVisibility(manual.isEmpty() && smart.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateaRecommendList() {
        List<SmartSceneBean> manual = SceneDataModelManager.getInstance().getRecommendManualScenes();
        List<SmartSceneBean> smart = SceneDataModelManager.getInstance().getRecommendSmartScenes();
        mRecommendAdapter.setSceneData(manual, smart);
        mRecommendAdapter.notifyDataSetChanged();
        // This is the reverse of the empty rule: the recommendation title is hidden only when both
        // recommended lists are empty.
        mRecommendTitle.setVisibility(manual.isEmpty() && smart.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showRecommendations() {
        updateaRecommendList();
    }

    @Override
    public void showCollections() {
        updateaRecommendList();
    }

    /**
     * The removed item is not used. The whole list is redrawn from the manager, which is expected
     * to have dropped it already.
     */
    @Override
    public void removeScene(SceneMenuBean sceneMenuBean) {
        updateSceneList();
    }

    @Override
    public void showExecuteDialog(SmartSceneBean bean) {
        // The view hands the request back to the presenter, which opens the running screen rather
        // than a dialog.
        mPresenter.showExecuteActivity(bean);
    }

    @Override
    public void showEnableDialog(final String sceneId, boolean isAutoType) {
        // Confirm enables the automation and cancel disables it, so closing the dialog with either
        // button sends one of the two requests.
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), getString(R.string.scene_list_enable_ask), "",
                getString(R.string.ty_touch), getString(R.string.ty_disable), false, false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        mPresenter.enableSmart(sceneId);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        mPresenter.disableSmart(sceneId);
                        return true;
                    }
                });
    }

    @Override
    public void showNoPermissionDialog() {
        showToast(R.string.ty_member_not_operate);
    }

    @Override
    public void updateFail(String error) {
        showToast(error);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.shortToast(getActivity(), msg);
    }

    @Override
    public void showToast(int stringresId) {
        ToastUtil.shortToast(getActivity(), getString(stringresId));
    }

    @Override
    public void updateFamilyName(String name) {
        // Setting a name also shows the label, undoing an earlier isShowFaimlyTitle(false).
        mFamilyName.setText(name);
        mFamilyName.setVisibility(View.VISIBLE);
    }

    @Override
    public void isShowFaimlyTitle(boolean isShow) {
        // INVISIBLE keeps the label's space, so the layout does not shift when it is hidden.
        mFamilyName.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void loadStart() {
        // All four loading callbacks drive the same pull-to-refresh spinner. This screen has no
        // separate loading dialog.
        setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        setRefreshing(false);
    }

    @Override
    public void showLoading() {
        setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        mRefresh.setRefreshing(isRefreshing);
    }

    @Override
    public void showEmptyState() {
        // This only shows the empty text. The next updateSceneList hides it again if there are
        // scenes.
        mEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishPage() {
        // getActivity() is null once the fragment is detached, so there is then nothing to finish.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setSceneEnabled(int position, boolean isEnabled) {
        // The position and flag are ignored. The list is redrawn from the manager, which holds the
        // new state.
        updateSceneList();
    }

    // The page has no banners, guide layers, menus or tabs of its own: these ask for nothing here.

    @Override
    public void showBanners(List<BannerLeadBean> bannerList) {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public void showGuideBannerLayer(List<BannerLeadBean> bannerLeadBeans) {
    }

    @Override
    public void showNewSceneMask() {
    }

    @Override
    public void checkDefaultSceneTip() {
    }

    @Override
    public void showMenu(SceneMenuBean sceneMenuBean) {
    }

    @Override
    public void showSceneMenuPanel() {
    }

    @Override
    public void showSceneName(String name) {
    }

    @Override
    public void updateIcon() {
    }

    @Override
    public void switchTabByPos(int position, boolean smooth) {
    }

    @Override
    public void setFirstRecommand(boolean isFirst) {
    }
}
