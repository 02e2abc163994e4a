/*
 * Lets the user choose which scenes a family member may use, shown as SceneListFragment pages in a
 * tabbed pager. On startup it reads a home id and a member id from the intent. A baseline set of
 * rule ids comes either from the intent (member id zero) or from the authorization flags the
 * presenter loads. Presenter callbacks merge that baseline into the beans and hand them to the
 * fragment of matching type. Each selection change is compared with the baseline to enable the
 * confirm button, which either returns the picked rule ids at once or saves them through the
 * presenter first.
 */
package com.tuya.smart.familymember.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.adapter.SceneAdapter;
import com.tuya.smart.familymember.adapter.ScenePagerAdapter;
import com.tuya.smart.familymember.fragment.SceneListFragment;
import com.tuya.smart.familymember.presenter.ScenePickPresenter;
import com.tuya.smart.familymember.view.IScenePickView;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * scene selection page
 */

public class ScenePickActivity extends BaseActivity implements IScenePickView, SceneAdapter.OnSelectionChangeListener {
    private static final String TAG = "ScenePickActivity";
    public static final String EXTRA_ARGS_HOME_ID = "extra_args_home_id";
    public static final String EXTRA_ARGS_MEMBER_ID = "extra_args_member_id";
    /**
     * Key of a string list of rule ids that is read only when no member id is passed; it seeds the
     * baseline selections.
     */
    public static final String EXTRA_ARGS_SELECTIONS = "extra_args_selections";
    /**
     * Result key under which the chosen rule ids are returned with RESULT_OK, from both the
     * direct-return and the saved paths.
     */
    public static final String EXTRA_ARGS_SCENE_AUTH_IDS = "extra_args_scene_auth_ids";


    private ScenePickPresenter scenePickPresenter;

    private long homeId;
    private long memberId;

    /**
     * Baseline rule ids the current picks are compared with in onSelectionChanged: filled from the
     * intent extra, or from beans the presenter reports as already authorized.
     */
    private Set<String> selections = new HashSet<>();

    /**
     * Toolbar confirm button; its enabled state tracks whether the picks differ from the baseline.
     */
    private TextView mActionView;


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_scene_pick);
        initToolbar();
        initMenu();

        initView();
        initData();
        setTitle(getString(R.string.family_available_scenes));
    }


    private void initMenu() {
        setDisplayHomeAsCancel();

        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.back(ScenePickActivity.this, 4);
                }
            });
        }

        // Saving is gated behind a confirm/cancel dialog; cancelling does nothing and leaves the
        // page open.
        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyDialogUtils.showConfirmAndCancelDialog(ScenePickActivity.this
                        , getString(R.string.family_jurisdiction_setting_scene_tips)
                        , null
                        , getString(R.string.family_jurisdiction_setting_confirm)
                        , getString(R.string.cancel)
                        , new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                doSaveScenes();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        });
        mActionView.setText(R.string.family_action_confirm);
        // The button starts disabled, so nothing can be confirmed until a selection change makes
        // the picks differ from the baseline.
        actionViewEnable();
    }

    private void doSaveScenes() {
        // Picks are gathered from the fragments at click time, not from the baseline set.
        ArrayList<SceneAuthBean> sceneAuthBeans = getSelectedRoomAuthBeans();
        // With no member id nothing is saved here: the picked rule ids go straight back to the
        // caller as the result.
        if (memberId == 0) {

            ArrayList<String> ruleIds = new ArrayList<>(sceneAuthBeans.size());
            for (SceneAuthBean sceneAuthBean : sceneAuthBeans) {
                ruleIds.add(sceneAuthBean.getRuleId());
            }

            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_ARGS_SCENE_AUTH_IDS, ruleIds);
            setResult(Activity.RESULT_OK, data);
            ActivityUtils.back(this, 4);

        } else {
            scenePickPresenter.saveSceneAuthData(homeId, memberId, sceneAuthBeans);
        }
    }

    /**
     * Collects the selected beans of every SceneListFragment currently held by the fragment
     * manager; if none are attached the list is empty.
     */
    private ArrayList<SceneAuthBean> getSelectedRoomAuthBeans() {
        ArrayList<SceneAuthBean> sceneAuthBeans = new ArrayList<SceneAuthBean>();
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof SceneListFragment) {
                    sceneAuthBeans.addAll(((SceneListFragment) fragment).getSeletedAuthBeans());
                }
            }
        }
        return sceneAuthBeans;
    }

    /**
     * Despite its name this disables the button and applies the disabled colour; actionViewable is
     * its enabling counterpart.
     */
    private void actionViewEnable() {
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    private void actionViewable() {
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_primary_color));
    }


    private void initView() {
        ScrollViewPager mViewPager = (ScrollViewPager) View.inflate(this, R.layout.family_scene_viewpager, null);
        // Keeps up to two pages on each side of the current one alive, so the other tab's fragment
        // stays in the manager when tabs are switched.
        mViewPager.setOffscreenPageLimit(2);

        // The activity is passed as the selection listener, so list changes reach
        // onSelectionChanged.
        ScenePagerAdapter adapter = new ScenePagerAdapter(this, getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);

        ((FrameLayout) findViewById(R.id.container)).addView(mViewPager);
        PagerTab mPagerTab = (PagerTab) findViewById(R.id.toolbar_pb);
        mPagerTab.setViewPager(mViewPager);
    }


    /**
     * 家庭id：没有就finish
     * 有memberId 需要去拉去对应的自动化信息
     * 没有就用传过来的自动化id进行选择
     */
    private void initData() {
        Intent intent = getIntent();
        homeId = intent.getLongExtra(EXTRA_ARGS_HOME_ID, 0l);
        memberId = intent.getLongExtra(EXTRA_ARGS_MEMBER_ID, 0l);
        L.d(TAG, "req data with home id : " + homeId + ", member id : " + memberId);
        // Without a home id the page finishes and nothing below runs.
        if (homeId == 0l) {
            this.finish();
            return;
        }
        if (memberId == 0l) {
            // The extra is read only in this branch; with a member id it is ignored and the
            // baseline comes from the loaded data instead.
            List<String> list = intent.getStringArrayListExtra(EXTRA_ARGS_SELECTIONS);
            if (list != null && !list.isEmpty()) {
                selections.addAll(list);
            }
        }
        // The presenter is created and queried only after the baseline is filled, so the data
        // callbacks can merge it into the beans.
        scenePickPresenter = new ScenePickPresenter(this, this);
        scenePickPresenter.reqSceneData(homeId, memberId);
    }


    // ----  data callback start

    @Override
    public void onReqSceneDataFailed(String errCode, String errorMsg) {
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void onGetSceneSmartData(List<SceneAuthBean> sceneBeans) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null != fragments) {
            for (Fragment fragment : fragments) {
                // Only the fragment of type 1 receives this data; the manual callback below feeds
                // type 0.
                if (fragment instanceof SceneListFragment && ((SceneListFragment) fragment).getType() == 1) {
                    for (SceneAuthBean sceneAuthBean : sceneBeans) {
                        // Without a member id the baseline drives the beans (matching rule ids
                        // become authorized); with one, the beans drive the baseline (authorized
                        // ids are added to it).
                        if (memberId == 0) {
                            if (selections.contains(sceneAuthBean.getRuleId())) {
                                sceneAuthBean.setAuth(true);
                            }
                        } else {
                            if (sceneAuthBean.isAuth()) {
                                selections.add(sceneAuthBean.getRuleId());
                            }
                        }
                    }
                    ((SceneListFragment) fragment).updateSceneBeans(sceneBeans);
                }
            }
        }
    }

    @Override
    public void onGetSceneManualData(List<SceneAuthBean> sceneBeans) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null != fragments) {
            for (Fragment fragment : fragments) {
                // Same merge as the smart callback, applied to the type 0 fragment.
                if (fragment instanceof SceneListFragment && ((SceneListFragment) fragment).getType() == 0) {
                    for (SceneAuthBean sceneAuthBean : sceneBeans) {
                        if (memberId == 0) {
                            if (selections.contains(sceneAuthBean.getRuleId())) {
                                sceneAuthBean.setAuth(true);
                            }
                        } else {
                            if (sceneAuthBean.isAuth()) {
                                selections.add(sceneAuthBean.getRuleId());
                            }
                        }
                    }
                    ((SceneListFragment) fragment).updateSceneBeans(sceneBeans);
                }
            }
        }
    }

    @Override
    public void onSaveSceneDataFailed(String errCode, String errorMsg) {
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }


    @Override
    public void onSaveSceneDataSuc(List<SceneAuthBean> sceneAuthBeans) {
        // The returned ids come from the list the presenter hands back, not from the local picks.
        ArrayList<String> ids = new ArrayList<>(sceneAuthBeans.size());
        for (SceneAuthBean sceneAuthBean : sceneAuthBeans) {
            ids.add(sceneAuthBean.getRuleId());
        }

        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_ARGS_SCENE_AUTH_IDS, ids);
        setResult(Activity.RESULT_OK, data);
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onSelectionChanged() {
        // For example, baseline {A, B} with picks A and C gives equal sizes, but C is missing from
        // the baseline, so the button is enabled; picks A and B disable it; picks A alone differ
        // in size and enable it.
        ArrayList<SceneAuthBean> roomBeans = getSelectedRoomAuthBeans();
        if (roomBeans.size() == selections.size()) {
            boolean diff = false;
            for (SceneAuthBean roomAuthBean : roomBeans) {
                // Only beans marked authorized are checked against the baseline; the first missing
                // id is enough to count as a change.
                if (roomAuthBean.isAuth() && !selections.contains(roomAuthBean.getRuleId())) {
                    diff = true;
                    break;
                }
            }
            if (diff) actionViewable();
            else actionViewEnable();
        } else {
            actionViewable();
        }
    }
}
