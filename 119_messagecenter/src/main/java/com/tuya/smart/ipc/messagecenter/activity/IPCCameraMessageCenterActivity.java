/*
 * Shows one camera's message list with a calendar date filter, a message-category filter,
 * pull-to-refresh and page-by-page loading on scroll, plus a multi-select delete mode. The
 * presenter owns the data and the current select mode. The activity forwards user actions to it,
 * and the presenter calls back through the view methods (updateMotionView, updateClassifyData,
 * updateCalendarData, changeMotionRecycleView and others) to redraw. onCreate needs a fixed order:
 * the presenter is built first, and the toolbar, views and data are set up only if the camera
 * check passes. The toolbar must be set up before initView, because the filter listeners read
 * mMenuItem.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.calendar.Calendar;
import com.tuya.smart.camera.uiview.calendar.MessageCenterCalendarView;
import com.tuya.smart.camera.uiview.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.messagecenter.R;
import com.tuya.smart.ipc.messagecenter.adapter.CameraMessageTypeAdapter;
import com.tuya.smart.ipc.messagecenter.adapter.CameraMoreMotionAdapter;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.tuya.smart.ipc.messagecenter.bean.CameraMessageClassifyBean;
import com.tuya.smart.ipc.messagecenter.model.IMoreMotionPanelModel;
import com.tuya.smart.ipc.messagecenter.presenter.CameraMoreMotionPresenter;
import com.tuya.smart.ipc.messagecenter.view.IMoreMotionView;
import com.tuya.smart.uispecs.component.SimpleSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the click callback for the throttled delete-confirm button.
 */
public class IPCCameraMessageCenterActivity extends BaseCameraActivity implements IMoreMotionView, RXClickUtils.IRxCallback {

    private TextView titleCancelTxt;
    private TextView dateSelectorTxt;
    private TextView classSelectorTxt;
    private RecyclerView mRecycleView;
    private Button mTbnDeleteConfirm;
    private CameraMoreMotionAdapter moreMotionAdapter;
    private TextView emptyTxt;
    private MessageCenterCalendarView calendarView;
    private LinearLayout classifyView;
    private SimpleSwipeRefreshLayout classifySwipeRefreshLayout;
    private CameraMessageTypeAdapter messageTypeAdapter;
    /**
     * The same list instance is handed to messageTypeAdapter, so it is only ever changed in place
     * and then followed by notifyDataSetChanged.
     */
    private List<CameraMessageClassifyBean> classifyList;
    private CameraMoreMotionPresenter mPresenter;
    /**
     * The toolbar's choose/select-all item, which may be null; every use checks it first.
     */
    private MenuItem mMenuItem;

    /**
     * Builds the launch intent, carrying the device id and the day string as extras.
     */
    public static Intent getCameraMoreMotionActivityIntent(String devId, String day, Context activity) {
        Intent intent = new Intent(activity, IPCCameraMessageCenterActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        intent.putExtra("extra_camera_daytime", day);
        return intent;
    }

    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity_newui_more_motion);

        // The presenter must exist before the check below. If the camera is not ready, the
        // activity finishes without setting up any view fields.
        initPresenter();

        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            initData();
        } else {
            finish();
        }
    }

    private void initPresenter() {
        // The activity is passed both as the context and as the presenter's view.
        mPresenter = new CameraMoreMotionPresenter(this, mDevId, this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        TextView mTBtitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBtitleView.setText(getPageName());
        titleCancelTxt = (TextView) findViewById(R.id.tv_title_cancel);

        // The back icon is resolved from a theme attribute, so it follows the active custom theme.
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);

        setMenu(R.menu.camera_motion_menu_toolbar, new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Works as a small state machine, and the label always names the action of the
                // next tap. From UN_EDIT (the default branch), a tap enters editing with nothing
                // selected and the label "select all". A second tap switches to SELECT_ALL with
                // the label "deselect", and a third tap goes back to SELECT_NONE. Taps in EDIT
                // mode are ignored.
                switch (mPresenter.getSelectMode()) {
                    case SELECT_ALL:
                        setMenuTitle(R.string.ty_ez_select_all);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE);
                        break;
                    case SELECT_NONE:
                        setMenuTitle(R.string.ty_ez_deselect);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_ALL);
                        break;
                    case EDIT:
                        break;
                    default:
                        changeTitleState(true);
                        setMenuTitle(R.string.ty_ez_select_all);
                        mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.SELECT_NONE);
                        changeSelectEnable(false);
                        break;
                }

                return true;
            }
        });

        // Looked up only after setMenu has filled the toolbar menu.
        mMenuItem = mToolBar.getMenu().findItem(R.id.action_choice);
        // Undoes editing in full: hides the cancel text, restores the back icon and the original
        // menu label, returns to UN_EDIT and re-enables the filters. onBackPressed and
        // deleteAllView reuse this through performClick.
        titleCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTitleState(false);
                setMenuTitle(R.string.ipc_motion_data_choose_action);
                mPresenter.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
                changeSelectEnable(true);
            }
        });

    }

    private void changeTitleState(boolean isEdit) {
        titleCancelTxt.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // While editing, the navigation icon is removed so the cancel text stands in its place.
        setNavigationIcon(isEdit ? null : AppCompatResources.getDrawable(this, ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId));
    }

    private void initView() {

        dateSelectorTxt = (TextView) findViewById(R.id.date_selector_tv);
        classSelectorTxt = (TextView) findViewById(R.id.class_selector_tv);
        emptyTxt = (TextView) findViewById(R.id.empty_tv);
        mTbnDeleteConfirm = (Button) findViewById(R.id.camera_message_delete_confirm);
        mRecycleView = (RecyclerView) findViewById(R.id.camera_more_motion_rv);

        initRecycleMotion();

        calendarView = findViewById(R.id.message_center_calendar_layout);
        initCalendar();

        classifyView = findViewById(R.id.message_center_classify_layout);
        initClassifyRecycle();

        dateSelectorTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.showCalendar();

                // The old selected state decides the toggle. If it was false, the calendar opens
                // and the menu item is disabled. If it was true, the calendar closes and the menu
                // item is enabled again. Opening the calendar always closes the category panel, so
                // only one panel is shown at a time.
                boolean selected = dateSelectorTxt.isSelected();
                dateSelectorTxt.setSelected(!selected);

                calendarView.setVisibility(selected ? View.GONE : View.VISIBLE);
                classSelectorTxt.setSelected(false);
                classifyView.setVisibility(View.GONE);

                if (mMenuItem != null) {
                    mMenuItem.setEnabled(selected);
                }
            }

        });
        classSelectorTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Mirrors the date selector: it toggles the category panel, closes the calendar
                // and enables the menu item only when the panel is closing.
                boolean selected = classSelectorTxt.isSelected();
                classSelectorTxt.setSelected(!selected);
                classifyView.setVisibility(selected ? View.GONE : View.VISIBLE);

                dateSelectorTxt.setSelected(false);
                calendarView.setVisibility(View.GONE);

                if (mMenuItem != null) {
                    mMenuItem.setEnabled(selected);
                }

            }
        });
    }

    private void initData() {
        // The initial labels match the default query, today's messages in all categories, which is
        // loaded without a date argument.
        dateSelectorTxt.setText(R.string.ipc_date_of_album_today);

        classSelectorTxt.setText(R.string.ipc_notifi_center_all);
        mPresenter.getCameraMotionList();
    }

    private void initRecycleMotion() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);

        // Each row action is passed straight to the presenter, which decides what to open or play.
        moreMotionAdapter = new CameraMoreMotionAdapter(this, mDevId, new CameraMoreMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(CameraMessageBean timeRangeBean) {
                mPresenter.cameraMessageClick(timeRangeBean);
            }

            @Override
            public void onMediaClick(CameraMessageBean cameraMessageBean) {
                mPresenter.onMediaClick(cameraMessageBean);
            }

            @Override
            public void onCheckVideoClick(CameraMessageBean cameraMessageBean) {
                mPresenter.onCheckVideoClick(cameraMessageBean);
            }
        });
        mRecycleView.setAdapter(moreMotionAdapter);

        // When the list is scrolled to its end, the presenter is asked for the next page.
        mRecycleView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {

            @Override
            public void onLoadMore() {
                mPresenter.getMoreCameraMotionList();
            }
        });
    }

    private void initCalendar() {
        // The calendar uses the device's time zone, so "today" and the selectable days follow the
        // camera's date, not the phone's.
        calendarView.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        calendarView.resetSelectCurrentDay();
        calendarView.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean disable, int gapToday, int dayOfWeek) {

                // Disabled days are ignored. For an enabled day, the label shows the "today" text
                // when the display string equals today's, and the date otherwise. The query uses
                // getChooseDayString, a separate format from the display string.
                if (!disable) {
                    calendarView.setCurrentSelectedDay(year, month, day);
                    String date = calendarView.getChooseDayString2();
                    dateSelectorTxt.setText(date.equals(calendarView.getTodayString2()) ? getString(R.string.ipc_date_of_album_today) : date);
                    mPresenter.getCameraMotionList(calendarView.getChooseDayString());

                    calendarView.setVisibility(View.GONE);
                    dateSelectorTxt.setSelected(false);
                }
            }
        });
        calendarView.setOnCalenderShiftListener(new MessageCenterCalendarView.OnCalenderOperateListener() {

            @Override
            public void cancel() {

            }

            // Month paging only asks for that month's data. The days that have messages arrive
            // later through updateCalendarData.
            @Override
            public void onPreMonthClick(int preYear, int preMonth) {
                mPresenter.queryCalendarData(preYear, preMonth);
            }

            @Override
            public void onNextMonthClick(int nexYear, int nextMonth) {
                mPresenter.queryCalendarData(nexYear, nextMonth);
            }
        });
    }

    private void initClassifyRecycle() {

        classifySwipeRefreshLayout = (SimpleSwipeRefreshLayout) findViewById(R.id.message_center_refresh_layout);
        // Refresh reloads the day that is currently chosen. The spinner is stopped in
        // updateMotionView once the data arrives.
        classifySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (null != calendarView) {
                    mPresenter.getCameraMotionList(calendarView.getChooseDayString());
                }
            }
        });

        RecyclerView classifyRv = (RecyclerView) findViewById(R.id.message_center_type_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        RecyclerView.ItemDecoration item = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // A 1 px bottom offset leaves a thin gap that acts as a divider between category
                // rows.
                outRect.bottom = 1;
            }
        };
        classifyRv.addItemDecoration(item);
        classifyRv.setLayoutManager(linearLayoutManager);
        classifyList = new ArrayList<>();

        messageTypeAdapter = new CameraMessageTypeAdapter(this, classifyList);
        classifyRv.setAdapter(messageTypeAdapter);

        messageTypeAdapter.setOnItemClickListener(new CameraMessageTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // A null entry at the tapped position is ignored.
                if (null == classifyList.get(position)) {
                    return;
                }

                // Only the tapped entry stays selected. For example, a tap on position 2 of 4
                // clears entries 0, 1 and 3. That entry's description becomes the label, and it is
                // handed to the presenter as the active filter.
                for (int i = 0; i < classifyList.size(); i++) {
                    classifyList.get(i).setSelected(i == position);
                    if (i == position) {
                        classSelectorTxt.setText(classifyList.get(i).getDescribe());
                        mPresenter.setSelectClassify(classifyList.get(i));
                    }
                }
                messageTypeAdapter.notifyDataSetChanged();

                classifyView.setVisibility(View.GONE);
                classSelectorTxt.setSelected(false);
            }
        });
    }


    /**
     * Disabled filters are dimmed to half opacity. Pull-to-refresh is also turned off, so the list
     * cannot reload in the middle of a selection.
     */
    private void changeSelectEnable(boolean isEnable) {
        dateSelectorTxt.setEnabled(isEnable);
        dateSelectorTxt.setAlpha(isEnable ? 1.0f : 0.5f);
        classSelectorTxt.setEnabled(isEnable);
        classSelectorTxt.setAlpha(isEnable ? 1.0f : 0.5f);
        classifySwipeRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public void setMenuTitle(int resId) {
        if (mMenuItem != null) {
            mMenuItem.setTitle(resId);
        }
    }

    @Override
    public void queryCalendarData() {
        // Asks for data for the month the calendar is showing now.
        mPresenter.queryCalendarData(calendarView.getCurYear(), calendarView.getCurMonth());
    }

    @Override
    public void updateCalendarData(Map<String, List<String>> map) {
        // The map of days that have messages is added to the calendar so that those days can be
        // chosen.
        calendarView.addUsableDays(map);
    }

    @Override
    public void updateClassifyData(List<CameraMessageClassifyBean> classifyBeans) {
        // Replaced in place because the adapter holds this same list.
        classifyList.clear();
        classifyList.addAll(classifyBeans);
        messageTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteAllView() {
        // Leaves edit mode through the cancel handler, then reloads the default list.
        titleCancelTxt.performClick();
        mPresenter.getCameraMotionList();
    }

    @Override
    public void changeMotionRecycleView(boolean isVisible) {
        // Toggles the adapter's selection checkboxes and rebinds every row.
        moreMotionAdapter.setSelectToDelete(isVisible);
        moreMotionAdapter.notifyDataSetChanged();

        if (isVisible) {
            mTbnDeleteConfirm.setVisibility(View.VISIBLE);
            // The delete button is wired to rxOnClick only while it is visible. Hiding it passes a
            // null callback.
            RXClickUtils.clickView(mTbnDeleteConfirm, this);
        } else {
            mTbnDeleteConfirm.setVisibility(View.GONE);
            RXClickUtils.clickView(mTbnDeleteConfirm, null);
        }
    }

    @Override
    public void updateMotionView(List<CameraMessageBean> motionBeans) {
        // A null or empty result shows the empty text and disables the menu, since there is
        // nothing to select.
        if (null != motionBeans && motionBeans.size() > 0) {
            emptyTxt.setVisibility(View.GONE);
            mRecycleView.setVisibility(View.VISIBLE);
            moreMotionAdapter.updateData(motionBeans);
            if (mMenuItem != null) {
                mMenuItem.setEnabled(true);
            }
        } else {
            emptyTxt.setVisibility(View.VISIBLE);
            mRecycleView.setVisibility(View.GONE);
            if (mMenuItem != null) {
                mMenuItem.setEnabled(false);
            }
        }

        // Any result, empty or not, ends a pull-to-refresh that is in progress.
        if (classifySwipeRefreshLayout.isRefreshing()) {
            classifySwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void updateDeleteMessageCount(int count) {
        // Shows the selection count, for example 3 becomes the confirm-delete text followed by "
        // (3)".
        String title = getString(R.string.confirm_delete) + " (" + count + ")";
        mTbnDeleteConfirm.setText(title);
    }

    @Override
    public void rxOnClick(View view) {
        // Only the delete-confirm button triggers deletion.
        if (R.id.camera_message_delete_confirm == view.getId()) {
            mPresenter.deleteMessage();
        }
    }

    @Override
    public void showToast(int id, int type) {

        // Type 0 picks the success icon and type 1 the error icon. Any other value falls back to
        // the alert icon.
        int typeId;
        if (type == 0){
            typeId = R.drawable.camera_success_tip;
        } else if (type == 1){
            typeId = R.drawable.camera_error_tip;
        } else {
            typeId = R.drawable.camera_alert_tip;
        }

        ToastUtil.showTipToast(this, id, typeId);
    }

    protected String getPageName() {
        return getString(R.string.ipc_motion_data_title);
    }

    @Override
    public void onBackPressed() {
        // A state above 0 means a select mode is active, so Back leaves edit mode instead of
        // closing the screen.
        if (mPresenter.getSelectMode().getState() > 0) {
            titleCancelTxt.performClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled result that carries an "id" extra removes the message with that id from the
        // list without reloading.
        if (resultCode == RESULT_CANCELED && data != null) {
            String id = data.getStringExtra("id");
            moreMotionAdapter.deleteItemById(id);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the presenter may never have been created.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }
}
