/*
 * Drives a two-page scene-creation screen: page 0 is where a condition is chosen, page 1 where
 * tasks are added. The current scene lives in the SceneCacheHelper singleton, and most methods
 * here read or rewrite its condition list in place. Option clicks from SmartCreateAdapter are
 * forwarded to SmartCreatePresenter as a condition type number or an action name. The presenter
 * calls back through ISmartCreateView, and updateConditionDesc then moves the pager to page 1,
 * which recolours the tabs and makes sure a condition is present. A bottom sliding drawer offers
 * favourite and cached scenes as templates, and it is hidden when both lists are empty.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.ClickableSlidingDrawer;
import com.tuya.smart.scene.base.widget.CustomScrollViewPager;
import com.tuya.smart.scene.main.adapter.SmartCreateAdapter;
import com.tuya.smart.scene.main.adapter.delegate.OnCreateByTemplateItemListener;
import com.tuya.smart.scene.main.view.ISmartCreateView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DurationScroller;
import unnamed.SceneCacheHelper;
import unnamed.SceneItemDecoration;
import unnamed.SceneListAdapter2;
import unnamed.SmartCreatePresenter;

/**
 * Serves as the pager's page listener, the adapter's option-click listener and the view the
 * presenter drives.
 */
public class SmartCreateActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SmartCreateAdapter.OnConditionAndActionClickListener, ISmartCreateView {

    /**
     * Stays null until initPresenter runs, so onDestroy checks it before use.
     */
    public SmartCreatePresenter presenter;

    public ImageView conditionTaskIcon;
    public CustomScrollViewPager viewPager;
    public TextView setConditionText;
    public TextView setTaskText;
    public TextView conditionDescText;
    /**
     * Supplies the pager's pages and receives the option-visibility and send-message flags.
     */
    public SmartCreateAdapter adapter;
    public ClickableSlidingDrawer slidingDrawer;
    /**
     * Only its background colour changes, darkened while the drawer is open and cleared when it
     * closes.
     */
    public View greyMask;


    @Override
    public String getPageName() {
        return SmartCreateActivity.class.getName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must come before initPresenter, because setConditionTabActive colours text
        // views that initViews looks up. The drawer is built last, and its template listeners use
        // the presenter created just before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_create_smart);
        CommonUtil.initSystemBarColor(this, 0xF0F0F0, false, true);
        initToolbar();
        hideTitleBarLine();
        initViews();
        initPresenter();

        initSlidingDrawer();
    }


    public final void initViews() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scene_create_smart);
        ((ViewGroup) mToolBar.getParent()).setBackgroundColor(Color.TRANSPARENT);

        conditionTaskIcon = findViewById(R.id.iv_condition_task);
        viewPager = findViewById(R.id.vp_smart);
        setConditionText = findViewById(R.id.tv_set_condition);
        setTaskText = findViewById(R.id.tv_set_task);
        conditionDescText = findViewById(R.id.tv_condition_desc);

        adapter = new SmartCreateAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        // Swiping starts locked on the condition page, so page 1 can only be reached through
        // updateConditionDesc. onPageSelected unlocks swiping once page 1 is shown.
        viewPager.setScrollable(false);
        adapter.setListener(this);

        greyMask = findViewById(R.id.fl_grey);

        try {
            // replace the pager's scroller to control the page switch duration
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            DurationScroller mScroller = new DurationScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(viewPager, mScroller);
            // The duration is set after the scroller is installed, and it applies to every later
            // setCurrentItem animation, including the automatic move to page 1.
            mScroller.setDuration(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initPresenter() {
        // Colours page 0's labels before the presenter exists, so the screen opens with the
        // condition tab highlighted.
        setConditionTabActive();
        presenter = new SmartCreatePresenter(this, this);
    }

    public final void initSlidingDrawer() {
        slidingDrawer = (ClickableSlidingDrawer) findViewById(R.id.slidingdrawer);
        findViewById(R.id.handle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slidingDrawer.toggle();
            }
        });
        slidingDrawer.setOnStatusChangeListener(new ClickableSlidingDrawer.OnStatusChangeListener() {
            @Override
            public void onOpened() {
                showGreyMask();
            }

            @Override
            public void onScrollStarted() {

            }

            @Override
            public void onScrollEnded() {

            }

            @Override
            public void onClosed() {
                hideGreyMask();
            }
        });

        // The 61 dp collapsed height is converted to pixels for the current screen density.
        slidingDrawer.setClosedPostionHeight(DensityUtil.dip2px(this, 61));
        List<SmartSceneBean> favorScene = SceneCacheHelper.getInstance().getFavoriteScenes();
        List<SmartSceneBean> cacheScene = SceneCacheHelper.getInstance().getSceneCache();

        // Both lists are used without a null check. The drawer is shown when either list has an
        // entry and is removed from layout when both are empty.
        if (favorScene.isEmpty() && cacheScene.isEmpty()) {
            slidingDrawer.setVisibility(View.GONE);
        } else {
            slidingDrawer.setVisibility(View.VISIBLE);

            RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_scene_create_template);
            SceneListAdapter2 mSceneListAdapter2 = new SceneListAdapter2(getBaseContext(), new OnCreateByTemplateItemListener() {
                @Override
                public void onRecommendClick(int position, SmartSceneBean bean) {
                    presenter.openRecommand(bean);
                }

                @Override
                public void onSmartEditClick(SmartSceneBean bean) {
                    presenter.openSmartEdit(bean);
                }
            });
            // Two columns. The adapter's span lookup decides how many of the two columns each item
            // takes.
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(getBaseContext(), 2);
            mGridLayoutManager.setSpanSizeLookup(mSceneListAdapter2.getSpanSizeLookup());
            mRecyclerView.addItemDecoration(new SceneItemDecoration(getApplicationContext()));
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            mRecyclerView.setAdapter(mSceneListAdapter2);
            // The data is handed over only after the layout manager, decoration and adapter are
            // attached.
            mSceneListAdapter2.setScenes(favorScene, cacheScene);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // Returning to page 0 clears the current scene's conditions in place, so the condition
        // chosen earlier is dropped. Swiping is then locked again.
        if (page == 0) {
            conditionTaskIcon.setImageResource(R.drawable.scene_set_condition);
            setConditionTabActive();
            conditionDescText.setText("");

            List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
            // clear condition cache
            if (conditions != null) {
                conditions.clear();
            }

            viewPager.setScrollable(false);

        } else {
            conditionTaskIcon.setImageResource(R.drawable.scene_set_task);
            // setTaskTabActive also guarantees the scene has at least one condition before any
            // task is added.
            setTaskTabActive();

            // Swiping is unlocked here, so the user can swipe back to page 0, and doing so
            // triggers the clearing above.
            viewPager.setScrollable(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void showMaxTouchLimit() {
        // Shows a dialog with an empty title, the limit message and a single acknowledgement
        // label; the cancel text is empty.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_scene_touch_max_count_limit), getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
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

    @Override
    public void showMaxAutoLimit() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_scene_auto_max_count_limit), getString(R.string.ty_smart_scene_pop_know), "", false, new BooleanConfirmAndCancelListener() {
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


    @Override
    public void updateConditionDesc() {
        // Does nothing when there is no condition, and in that case the pager stays on page 0.
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
        if (conditions == null || conditions.isEmpty()) {
            return;
        }
        int size = conditions.size();
        // Removes index 0 size−1 times so that only the last condition in the list is kept. For
        // example, [A, B, C] loses A and then B, leaving [C].
        for (int i = 0; i < size - 1; i++) {
            conditions.remove(0);
        }

        SceneCondition cacheCondition = conditions.get(0);
        // For entity type 99 a fixed description is shown and the page switch follows after 100.
        // For any other type the text comes from getConditionText and the switch waits 300.
        if (cacheCondition.getEntityType() == 99) {
            conditionDescText.setText(R.string.scene_click_execute);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Selecting page 1 fires onPageSelected(1), which in turn runs
                    // setTaskTabActive.
                    viewPager.setCurrentItem(1);
                }
            }, 100);
        } else {
            String desc = getConditionText(cacheCondition);
            conditionDescText.setText(desc);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(1);
                }
            }, 300);
        }

    }


    @Override
    public void onClickExecute() {
        presenter.onSmartCreateRequested();
    }

    @Override
    public void applyAdapterState(boolean isSupportFaceDetect, boolean isSupportGoHome) {
        adapter.updateOptionVisibility(isSupportFaceDetect, isSupportGoHome);
    }

    @Override
    public void onWeatherChangeClick() {
        // Each condition option passes a fixed type number. 6 and 10 match the special time and
        // enter/leave branches in getConditionText, and 9 and 11 match its fixed-text branches.
        presenter.onAddConditionByType(3);
    }

    @Override
    public void onPositionChangeClick() {
        presenter.onAddConditionByType(10);
    }

    @Override
    public void onTimerClick() {
        presenter.onAddConditionByType(6);
    }

    @Override
    public void onDeviceStatusChangeClick() {
        presenter.onAddConditionByType(1);
    }


    @Override
    public void onExecuteDeviceClick() {
        // Action options are identified to the presenter by name strings.
        presenter.onAddActionByName("dpIssue");
    }

    @Override
    public void onExecuteSmartClick() {
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
        //手动条件
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() == 99) {
            presenter.onAddActionByName("ruleTrigger");
        } else {
            presenter.onAddActionByName("ruleEnable");
        }

    }


    @Override
    public void onSendMessageClick() {
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();
        //手动条件
        if (conditions != null && !conditions.isEmpty() && conditions.get(0).getEntityType() == 99) {
            View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.scene_view_toast, null);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_suc);
            tv_title.setText(getString(R.string.scene_manual_not_support_message));
            Toast toast = new Toast(getApplicationContext());
            ToastNougat.hook(toast);
            WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // If no WindowManager is returned, the toast is built but never shown.
            if (manager != null) {
                // The toast sits below the top edge by half the display height minus 120 dp. For
                // example, a 1920 px tall display at density 3 gives 960 − 360 = 600 px.
                toast.setGravity(Gravity.TOP, 0, manager.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(getApplicationContext(), 120));
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        } else {
            presenter.onAddActionByName("appPushTrigger");
        }


    }

    @Override
    public void onDelayClick() {
        presenter.onAddActionByName("delay");
    }

    @Override
    public void onFaceDetectClick() {
        presenter.onAddConditionByType(9);
    }

    @Override
    public void onFamilyGoHomeClick() {
        presenter.onAddConditionByType(11);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter can be null if onCreate did not reach initPresenter.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }


    public final void showGreyMask() {
        // An ARGB colour with alpha 0x7f (127 of 255) over black, giving a half-transparent dark
        // overlay.
        greyMask.setBackgroundColor(0x7f000000);
    }

    public final void hideGreyMask() {
        greyMask.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public final void setConditionTabActive() {
        setTaskText.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        setConditionText.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        conditionDescText.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
    }

    public final void setTaskTabActive() {
        setTaskText.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        setConditionText.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));
        conditionDescText.setTextColor(getResources().getColor(R.color.uispecs_text_color_disabled));

        // The condition list is edited in place in the shared current scene, so later reads by
        // updateConditionDesc and the click handlers see these changes.
        List<SceneCondition> conditions = SceneCacheHelper.getInstance().getCurrentScene().getConditions();

        // When there is no condition, a type 99 placeholder is added. If the list itself is null,
        // a new list is created and stored on the scene first. Send-message is then disabled.
        if (conditions == null || conditions.isEmpty()) {
            SceneCondition condition = new SceneCondition();
            condition.setEntityType(99);
            if (conditions == null) {
                conditions = new ArrayList<>();
                SceneCacheHelper.getInstance().getCurrentScene().setConditions(conditions);
            }
            conditions.add(condition);
            adapter.setSendMessageDisabled(true);
        } else {
            // Only one entry is removed here. [A, B] becomes [B], and [A, B, C] becomes [B, C].
            // The entry left at index 0 then decides the send-message flag.
            if (conditions.size() > 1) {
                conditions.remove(0);
            }
            if (conditions.get(0).getEntityType() == 99) {
                adapter.setSendMessageDisabled(true);
            } else {
                adapter.setSendMessageDisabled(false);
            }
        }

    }


    public final String getConditionText(SceneCondition condition) {
        String text;
        // Starts from the display expression, falling back to the entity name when that is empty.
        // The type branches below may then replace this text.
        if (TextUtils.isEmpty(condition.getExprDisplay())) {
            text = condition.getEntityName();
        } else {
            text = condition.getExprDisplay();
        }
        // 地理围栏特殊处理，进入/离开 + 地址
        if (condition.getEntityType() == 10) {
            // For type 10 the first expression element is read as a list of strings. If its third
            // item is "enter" the arrive text is used, and any other third item gives the leave
            // text. With fewer than three items the base text is used instead. The entity name is
            // then appended after a space. If there is no expression, the base text stays.
            List expr = condition.getExpr();
            if (expr != null && expr.size() > 0) {
                List<String> expressionValue = (List<String>) expr.get(0);
                String modifier = "";
                if (expressionValue != null && expressionValue.size() > 2) {
                    if (TextUtils.equals(expressionValue.get(2), "enter")) {
                        modifier = getString(R.string.ty_geofence_arrive_desc);
                    } else {
                        modifier = getString(R.string.ty_geofence_leave_desc);
                    }
                } else {
                    modifier = text;
                }

                text = modifier + " " + condition.getEntityName();
            }
        } else if (condition.getEntityType() == 6) {
            String time = "";
            // Rewritten only in 12-hour mode, using the "HH:mm" value under "time" in the first
            // expression map. For example, "13:05" gives PM with hour 1, "12:00" gives PM 12 and
            // "00:30" gives AM 12. A parse failure is caught and leaves the base text.
            if (CommonUtil.isTimeMode12Hour(this)) {
                List expr = condition.getExpr();
                if (expr != null && expr.size() > 0) {
                    String timeStr = ((Map<String, String>) expr.get(0)).get("time");
                    String[] timeArr = timeStr.split(":");
                    try {
                        Integer hour = Integer.valueOf(timeArr[0]);
                        Integer minute = Integer.valueOf(timeArr[1]);
                        if (hour >= 12) {
                            Integer pmHour = hour == 12 ? 12 : (hour - 12);
                            time = getString(R.string.timer_pm) + " " + pmHour + ":" + CommonUtil.formatTimer(minute);
                        } else {
                            Integer amHour = hour.equals(0) ? 12 : hour;
                            time = getString(R.string.timer_am) + " " + amHour + ":" + CommonUtil.formatTimer(minute);
                        }
                        text = time;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The timer label prefix is added in both 12- and 24-hour mode.
            text = getString(R.string.timer) + ":" + text;
        } else if (condition.getEntityType() == 9) {
            // Types 9 and 11 replace the text completely with fixed strings, ignoring the
            // expression.
            text = getString(R.string.scene_recognize_face);
        } else if (condition.getEntityType() == 11) {
            text = getString(R.string.ty_scene_member_back_home);
        }
        return text;
    }


}
