/*
 * Shows the scene execution logs of one home in a pull-to-refresh list with paging, and opens
 * scenes or failure details from it. The home id travels in the arguments set by newInstance and
 * is read in onAttach. onViewCreated builds a fresh SceneLogsPresenter and loads, while
 * setUserVisibleHint and onStart each load once more if dataLoaded is still false. The presenter
 * answers through the SceneLogsView methods to fill, extend or empty the list, toast failures,
 * open the failure dialog or hand over a scene. Tapping a row requests its scene, selecting one
 * requests its failure details, and scrolling to the end requests more from the items shown.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.edit.activity.ManualEditActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.logs.activity.ExecptionDetailActivity;
import com.tuya.smart.scene.logs.adapter.LogsListAdapter;
import com.tuya.smart.scene.logs.drawable.SceneLogDetailListView;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.SceneLogsView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SceneLogsFragment extends Fragment implements SceneLogsView, SceneLogDetailListView.ExecptionClickListener {


    public TextView emptyView;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public LogsListAdapter adapter;
    public LoadMoreScrollListener loadMoreListener;


    /**
     * Set only after a load started from setUserVisibleHint or onStart; the loads from
     * onViewCreated and pull-to-refresh leave it unchanged.
     */
    public boolean dataLoaded = false;
    /**
     * Guards setUserVisibleHint, which can be called before onCreateView, so no load starts while
     * the list and presenter are not yet there.
     */
    public boolean viewCreated = false;

    /**
     * Cleared of pending work and set to null in onDetach, so it must not be used after the
     * fragment detaches.
     */
    public Handler handler = new Handler();


    public SceneLogsPresenter presenter;

    public Dialog dialog;

    public long homeId;


    /**
     * Status that showExecStatus treats as missing permission; it is the same value the
     * scene-detail lookup reports when the home is missing or the user is not its admin.
     */
    public static int NO_PERMISSION_CODE = 1002;

    /**
     * The id is kept in the arguments under "homeId", which the framework keeps when it recreates
     * the fragment, and onAttach reads it back.
     */
    public static SceneLogsFragment newInstance(long homeId) {
        SceneLogsFragment fragment = new SceneLogsFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("homeId",homeId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Needs the arguments from newInstance; the id is read again on every attach.
        homeId = arguments.getLong("homeId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.scene_fragment_logs, container, false);

        bindViews(rootView);
        initList();

        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter left from an earlier view is destroyed before the new one is made, so only
        // the latest presenter reports to this fragment.
        if (presenter != null) {
            presenter.onDestroy();
        }
        presenter = new SceneLogsPresenter(this,getContext());
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads on the first visible hint after the view exists, then marks dataLoaded so later
        // hints do nothing.
        if (!dataLoaded && viewCreated && isVisibleToUser) {
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers a fragment whose hint was already true when it starts, so no hint change will
        // trigger the load.
        if (!dataLoaded && getUserVisibleHint()) {
            loadData();
            dataLoaded = true;

        }
    }

    public void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    public void showList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TuyaSdk.getEventBus().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void showLogStatus(List<LogStatusBean> datas) {
        // A full load ends the refresh spinner; null or empty data shows the empty text in place
        // of the list.
        refreshLayout.setRefreshing(false);
        if (null == datas || datas.size() == 0) {
            showEmptyState();
        } else {
            showList();
            adapter.setItems(datas);
            adapter.notifyDataSetChanged();
        }
        // hasMore is reset after every full load, so paging that appendLogStatus stopped resumes
        // after a refresh.
        loadMoreListener.setHasMore(true);
    }

    @Override
    public void clearLogStatus() {
        // On a failed load the list keeps its old items; only the spinner stops and a failure
        // toast is shown.
        refreshLayout.setRefreshing(false);
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void appendLogStatus(List<LogStatusBean> datas) {
        // The loading flag is cleared first so the scroll listener may ask again; a null or empty
        // page toasts that the end is reached and stops paging until the next full load.
        loadMoreListener.setLoading(false);
        if (null != datas && datas.size() > 0) {
            adapter.addItems(datas);
            adapter.notifyDataSetChanged();
        } else {
            if (getActivity() != null) {
                ToastUtil.shortToast(getActivity(), getString(R.string.ty_home_tip_refresh_over));
            }
            loadMoreListener.setHasMore(false);
        }
    }

    @Override
    public void showLoading() {
        // Ends a pending page load so paging can retry and shows the failure toast, leaving the
        // list as it is.
        loadMoreListener.setLoading(false);
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    /**
     * The failure-detail dialog opens only for a non-empty list. It is kept in a field so
     * onExceptionClick can dismiss it before navigating.
     */
    @Override
    public void showLogDetails(List<SceneLogDetail> deailList) {
        if (deailList != null && deailList.size() > 0) {
            // This fragment is the click listener, so tapping a failed action in the dialog
            // reaches onExceptionClick.
            SceneLogDetailListView sceneLogDetailListView = new SceneLogDetailListView(getContext(), deailList, this);
            View view = sceneLogDetailListView.getView();
            dialog = FamilyDialogUtils.showCustomDialog(getContext(), getString(R.string.scene_log_exec_failure), "", getString(R.string.ty_confirm), "", false, view, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object o) {
                    return true;
                }

                @Override
                public boolean onCancel(Object o) {
                    return false;
                }
            });
        }
    }

    @Override
    public void showEmptyView() {
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(R.string.get_data_failure));
        }
    }

    @Override
    public void showSceneInfo(SmartSceneBean sceneBean) {
        // A null scene is ignored; otherwise it goes through handleSceneClick with the fragment's
        // context.
        if (null == sceneBean) {
            return;
        }
        handleSceneClick(getContext(), sceneBean);
    }

    @Override
    public void showExecStatus(int status) {
        // Status 1002 shows the no-permission message; every other status shows a custom "scene
        // does not exist" toast.
        if (status == NO_PERMISSION_CODE) {
            showNoPermission(getContext());
        } else {
            if (getActivity() != null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.scene_view_toast, null);
                TextView textView = view.findViewById(R.id.tv_suc);
                textView.setText(getString(R.string.ty_scene_not_exist));


                Toast toast = new Toast(getContext());

                ToastNougat.hook(toast);


                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    // The toast sits below the top by half the display height minus 120 dp; on a
                    // 1920-pixel display at 3x density that is 960 - 360 = 600 pixels. Without a
                    // window manager nothing is shown.
                    toast.setGravity(Gravity.TOP, 0, windowManager.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(getContext(), 120));

                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                }
            }
        }
    }

    @Override
    public void onExceptionClick(String actionId) {
        // The detail dialog is closed before the detail screen opens so it does not remain over
        // the list.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(getContext(), ExecptionDetailActivity.class);
        intent.putExtra("ACTION_ID", actionId);
        // Uses getActivity() directly, so the fragment must still be attached when a failed action
        // is tapped.
        getActivity().startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter built in onViewCreated and drops the reference.
        presenter.onDestroy();
        presenter = null;
    }

    public final void loadData() {
        presenter.loadSceneLogs(homeId);
    }

    public final void initList() {
        adapter = new LogsListAdapter();
        adapter.setItemClickListener(new LogsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos, LogStatusBean logStatusBean) {
                // A row tap asks for the row's scene, and a selection asks for that event's log
                // detail within this home.
                presenter.loadSceneDetail(logStatusBean.getSceneId());
            }

            @Override
            public void onItemSelected(LogStatusBean logStatusBean) {
                if (logStatusBean != null)
                    presenter.loadSceneLogDetail(homeId, logStatusBean.getEventId());
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Holds the activity weakly; loadMore hands the presenter the home id and the items
        // currently displayed.
        loadMoreListener = new LoadMoreScrollListener(new WeakReference<>(getActivity())) {
            @Override
            public void loadMore() {
                List<LogStatusBean> logStatusBeanList = adapter.getDisplayItems();
                presenter.loadMoreSceneLogs(homeId,logStatusBeanList);
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through the same loadData call as the first load.
                loadData();
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_orange_light);

    }

    public final void bindViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_message);
        refreshLayout = rootView.findViewById(R.id.refresh_message);
        emptyView = rootView.findViewById(R.id.iv_message_none);
    }


    public final void handleSceneClick(final Context context, SmartSceneBean modelBean) {
        // The scene is made current before the cache check. A cached scene opens at once;
        // otherwise its details are fetched under a full-page loader that is hidden on both
        // success and error.
        SceneCacheHelper.getInstance().setCurrentScene(modelBean);
        //if cached, no need request.
        if (modelBean.isCached()) {
            openEditor(context, modelBean);

        } else {
            ProgressUtils.showLoadingViewFullPage(getActivity());
            SceneCacheHelper.getInstance().requestSceneDetail(modelBean.getId(), new SceneCacheDataManager.SceneDataDetailRequestListener() {
                @Override
                public void onSuc(SmartSceneBean smartSceneBean) {
                    ProgressUtils.hideLoadingViewFullPage();
                    // The fetched scene opens with getActivity() rather than the context passed
                    // in.
                    openEditor(getActivity(), smartSceneBean);
                }

                @Override
                public void onError(String errorCode, String erroMsg) {
                    ProgressUtils.hideLoadingViewFullPage();
                    ToastUtil.shortToast(getContext(), erroMsg);
                }
            });
        }

    }

    public final void openEditor(Context context, SmartSceneBean smartSceneBean) {
        Intent intent;
        // A scene with conditions opens the smart editor. One with none gets a single condition of
        // entity type 99 before being made current, so the cached scene carries it into the manual
        // editor.
        if (null != smartSceneBean.getConditions() && !smartSceneBean.getConditions().isEmpty() ) {
            SceneCacheHelper.getInstance().setCurrentScene(smartSceneBean);
            intent = SmartEditActivity.getEditSmartActivityIntent(context);
        } else {
            List<SceneCondition> conditionList = new ArrayList<>();
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            conditionList.add(condition);
            smartSceneBean.setConditions(conditionList);
            intent = ManualEditActivity.getEditManualActivityIntent((Activity) context);
            SceneCacheHelper.getInstance().setCurrentScene(smartSceneBean);
        }
        // The context is cast to Activity here and in the manual branch, so callers must pass an
        // Activity; the editor starts with request code 0.
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    public final void showNoPermission(Context context) {
        // An Activity context gets a confirm dialog; any other context falls back to a toast with
        // the same text.
        if (context instanceof Activity) {

            FamilyDialogUtils.showConfirmDialog((Activity) context, context.getString(R.string.ty_member_not_operate)
                    , context.getString(R.string.ty_contact_manager), context.getString(R.string.got_it), null);
        } else {
            ToastUtil.showToast(context, R.string.ty_member_not_operate);
        }
    }

}
