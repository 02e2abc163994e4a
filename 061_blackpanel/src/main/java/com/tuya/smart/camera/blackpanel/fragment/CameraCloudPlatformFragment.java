/*
 * Drives the lower part of a camera panel for a pan-tilt camera. It has four layouts, switched by
 * a bottom tab bar: a strip of cloud-storage motion clips, a direction pad with zoom buttons, a
 * grid of saved preset points, and motion-tracking and cruise settings. onCreateView binds the
 * views. onActivityCreated then builds the CameraCloudPlatformPresenter, uses its capability
 * checks to choose which tabs and rows to show, and wires every listener. User actions go to the
 * presenter, which answers through the ICameraCloudPlatformView callbacks here. The tabs and
 * layouts sit in two parallel lists whose shared order changeSelectTab depends on.
 */
package com.tuya.smart.camera.blackpanel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.activity.CameraPanelActivity;
import com.tuya.smart.camera.blackpanel.adapter.CameraCloudMotionAdapter;
import com.tuya.smart.camera.blackpanel.adapter.CameraCloudPlatformPointAdapter;
import com.tuya.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.blackpanel.bean.CameraCruiseTimeBean;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.blackpanel.presenter.CameraCloudPlatformPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraCloudPlatformView;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseModeStatus;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.utils.GallerySnapHelper;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.uiview.view.PullRefreshRecyclerView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AnimatorUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives throttled clicks through rxOnClick for the buttons registered with
 * RXClickUtils.clickView.
 */
public class CameraCloudPlatformFragment extends Fragment implements ICameraCloudPlatformView, RXClickUtils.IRxCallback {


    private RelativeLayout cloudPlatformRootRl;
    private LinearLayout cameraCloudStorageEmpty;
    private Button purchaseBtn;
    private LinearLayout cameraCloudStorageNull;
    private TextView viewStorageNoData;
    private Button viewStorageBtn;
    private RelativeLayout cameraCloudStorageContent;
    private PullRefreshRecyclerView cameraCloudMotion;
    private TextView cameraCloudOverWarning;
    private LinearLayout controlLl;
    private ImageView controlEnlargeIv;
    private ImageView controlShrinkIv;
    private NewUIPTZControlView ptzControlView;
    private ImageView cloudPlatformPointAddIv;
    private TextView preinstallEmptyTxt;
    private RelativeLayout preinstallRl;
    private ImageView preinstallEdit;
    private RecyclerView preinstallRv;
    private RelativeLayout movingTrackRl;
    private SwitchButton movingTrackSB;
    private RelativeLayout cruiseRl;
    private SwitchButton cruiseSB;
    private LinearLayout cruiseLl;
    private LinearLayout cruisePanoramaLl;
    private TextView cruiseModelSetTxt;
    private LinearLayout cruiseTimeLl;
    private TextView cruiseTimeSetTxt;
    private LinearLayout fragmentBottom;
    private TextView cloudPlatformStorage;
    private TextView cloudPlatformPoint;
    private TextView cloudPlatformCollection;
    private TextView cloudPlatformCruise;

    /**
     * Tab labels in the order storage, point, collection, cruise; index i here must match index i
     * in fragmentViewsTab.
     */
    private List<TextView> fragmentBottomTab;
    /**
     * Content layouts, filled by the initXxxView calls in the same order as the tabs, so index 0
     * is storage and index 3 is cruise.
     */
    private List<RelativeLayout> fragmentViewsTab;
    private CameraCloudMotionAdapter mCameraMessageAdapter;
    /**
     * Saved preset points; the same list instance is handed to the point adapter and is refilled
     * in place by notifyPointList.
     */
    private List<CloudPlatformPointsBean> pointList;
    private CameraCloudPlatformPointAdapter cameraCloudPlatformPointAdapter;
    /**
     * Kept so onPause can dismiss the edit dialog if it is still showing.
     */
    private CameraCloudPlatformCollectionEditFragment collectionEditFragment;
    private CameraCloudPlatformPresenter cameraCloudPlatformPresenter;
    private String deviceId;
    /**
     * Last cruise state string reported by the presenter, starting at "0". It is compared with the
     * memory and full cruise dp values to block point edits while a cruise runs.
     */
    private String cruiseState;
    /**
     * Null until the presenter first calls setCruiseMode, so the memory-point checks do not match
     * before then.
     */
    private MemoryCruiseMode currentCruiseMode;
    /**
     * Set to true only by status 10006, so the storage button retries the cloud-service query
     * instead of opening the storage screen.
     */
    private boolean isNetworkError;

    /**
     * The device id is stored under "deviceId", the key that initRecycleMotion and initData read
     * back.
     */
    public static CameraCloudPlatformFragment getInstance(String devid) {
        CameraCloudPlatformFragment cameraCloudPlatformFragment = new CameraCloudPlatformFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", devid);
        cameraCloudPlatformFragment.setArguments(bundle);
        return cameraCloudPlatformFragment;
    }

    /**
     * The two tab lists must exist before onCreateView, because the init methods append to them
     * while binding views.
     */
    public CameraCloudPlatformFragment() {
        fragmentBottomTab = new ArrayList<>();
        fragmentViewsTab = new ArrayList<>();
        cruiseState = "0";
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment_cloud_platform, container, false);
        // Returning true consumes touches that no child handles, so they do not fall through to
        // views behind this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after the views exist; initLisenter needs both the
        // presenter and the point adapter made in initData, so it must run second.
        initData();
        initLisenter();
    }

    private void initView(View view) {
        cloudPlatformRootRl = view.findViewById(R.id.cloud_platform_root);
        initStorageView(view);
        initControlView(view);
        initCollectionView(view);
        initCruiseView(view);
        initBottomTabView(view);
        // Runs once after the first layout pass, when real heights are known, to shrink the
        // direction pad if little room is left above the tab bar.
        cloudPlatformRootRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The space left for the pad is the root height minus the tab bar height; the pad
                // is only resized when this is under the 180 threshold, and it is never given less
                // than the 120 minimum.
                int usedHeight = cloudPlatformRootRl.getHeight() - fragmentBottom.getHeight();
                if (usedHeight < DensityUtil.dip2px(180)) {
                    if (usedHeight < DensityUtil.dip2px(120)) {
                        usedHeight = DensityUtil.dip2px(120);
                    }
                    ViewGroup.LayoutParams layoutParams = ptzControlView.getLayoutParams();
                    // The pad is made square with a 20 px margin; for example, 400 px of free
                    // space below the threshold gives a 380 by 380 pad.
                    layoutParams.width = usedHeight - 20;
                    layoutParams.height = usedHeight - 20;
                    ptzControlView.setLayoutParams(layoutParams);
                    ptzControlView.requestLayout();
                }

                // Removing the listener keeps later layout passes from resizing the pad again.
                cloudPlatformRootRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initStorageView(View view) {
        RelativeLayout fragmentStorageLayout = view.findViewById(R.id.fragment_cloud_platform_storage_layout);
        cameraCloudStorageEmpty = view.findViewById(R.id.camera_cloud_storage_empty);
        purchaseBtn = view.findViewById(R.id.btn_purchase);
        cameraCloudStorageNull = view.findViewById(R.id.camera_cloud_storage_null);
        viewStorageNoData = view.findViewById(R.id.storage_no_data);
        viewStorageBtn = view.findViewById(R.id.btn_view_storage);
        cameraCloudStorageContent = view.findViewById(R.id.camera_cloud_storage_content);
        cameraCloudMotion = view.findViewById(R.id.camera_cloud_more_motion);
        cameraCloudOverWarning = view.findViewById(R.id.camera_cloud_over_warning);
        initRecycleMotion();
        // Added first, so this layout is tab index 0.
        fragmentViewsTab.add(fragmentStorageLayout);
    }

    private void initRecycleMotion() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cameraCloudMotion.setLayoutManager(linearLayoutManager);
        // The adapter needs the device id now, but initData has not run yet, so the id is read
        // straight from the arguments.
        if (TextUtils.isEmpty(deviceId) && getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }
        mCameraMessageAdapter = new CameraCloudMotionAdapter(getActivity(), deviceId);
        cameraCloudMotion.setAdapter(mCameraMessageAdapter);
        // The snap helper makes the horizontal clip strip settle on one item after a fling.
        new GallerySnapHelper().attachToRecyclerView(cameraCloudMotion);
        cameraCloudMotion.setOnRefreshListener(new PullRefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-queries cloud service status; the presenter is only created
                // later in initData.
                cameraCloudPlatformPresenter.getCloudServiced();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initControlView(View view) {
        RelativeLayout fragmentControlLayout = view.findViewById(R.id.fragment_cloud_platform_control_layout);
        controlLl = view.findViewById(R.id.cloud_platform_control);
        controlEnlargeIv = view.findViewById(R.id.cloud_platform_control_enlarge);
        controlShrinkIv = view.findViewById(R.id.cloud_platform_control_shrink);
        ptzControlView = view.findViewById(R.id.ptz_control);
        cloudPlatformPointAddIv = view.findViewById(R.id.cloud_platform_add);
        // Disabled until initData confirms that the device supports collection and is not shared.
        cloudPlatformPointAddIv.setEnabled(false);

        // Tab index 1.
        fragmentViewsTab.add(fragmentControlLayout);
    }

    private void initCollectionView(View view) {
        RelativeLayout fragmentCollectionLayout = view.findViewById(R.id.fragment_cloud_platform_collection_layout);
        preinstallEmptyTxt = view.findViewById(R.id.preinstall_empty);
        preinstallRl = view.findViewById(R.id.preinstall_Rl);
        preinstallEdit = view.findViewById(R.id.preinstall_edit);
        preinstallRv = view.findViewById(R.id.preinstall_rv);

        // Tab index 2.
        fragmentViewsTab.add(fragmentCollectionLayout);
    }

    private void initCruiseView(View view) {
        RelativeLayout fragmentCruiseLayout = view.findViewById(R.id.fragment_cloud_platform_cruise_layout);
        movingTrackRl = view.findViewById(R.id.moving_track_rl);
        movingTrackSB = view.findViewById(R.id.moving_track_switch);
        cruiseRl = view.findViewById(R.id.cruise_rl);
        cruiseSB = view.findViewById(R.id.cruise_switch);
        cruiseLl = view.findViewById(R.id.cruise_ll);
        cruisePanoramaLl = view.findViewById(R.id.cruise_panorama);
        cruiseModelSetTxt = view.findViewById(R.id.cruise_model_set);
        cruiseTimeLl = view.findViewById(R.id.cruise_time);
        cruiseTimeSetTxt = view.findViewById(R.id.cruise_time_set);

        // Tab index 3.
        fragmentViewsTab.add(fragmentCruiseLayout);
    }

    private void initBottomTabView(View view) {
        fragmentBottom = view.findViewById(R.id.fragment_bottom);
        cloudPlatformStorage = view.findViewById(R.id.cloud_platform_storage);
        cloudPlatformPoint = view.findViewById(R.id.cloud_platform_point);
        cloudPlatformCollection = view.findViewById(R.id.cloud_platform_collection);
        cloudPlatformCruise = view.findViewById(R.id.cloud_platform_cruise);

        fragmentBottomTab.add(cloudPlatformStorage);
        fragmentBottomTab.add(cloudPlatformPoint);
        fragmentBottomTab.add(cloudPlatformCollection);
        fragmentBottomTab.add(cloudPlatformCruise);
        // Only the storage tab works at first; btnClickable enables the other three later.
        cloudPlatformPoint.setEnabled(false);
        cloudPlatformCollection.setEnabled(false);
        cloudPlatformCruise.setEnabled(false);
    }

    private void initData() {
        assert getArguments() != null;
        deviceId = getArguments().getString("deviceId");
        cameraCloudPlatformPresenter = new CameraCloudPlatformPresenter(getContext(), deviceId, this);
        // Non-PTZ devices get no tab bar at all. A shared PTZ device keeps only the storage and
        // point tabs, with no add button.
        if (cameraCloudPlatformPresenter.isPTZ()) {
            fragmentBottom.setVisibility(View.VISIBLE);
            cloudPlatformStorage.setSelected(true);
            if (cameraCloudPlatformPresenter.isDeviceShare()) {
                cloudPlatformPointAddIv.setVisibility(View.GONE);
                cloudPlatformCollection.setVisibility(View.GONE);
                cloudPlatformCruise.setVisibility(View.GONE);
            } else {
                // Opens on the direction pad when the device is online, otherwise on the storage
                // tab.
                changeSelectTab(cameraCloudPlatformPresenter.isOnline() ? 1 : 0);
                cameraCloudPlatformPresenter.getCruiseState();
                if (cameraCloudPlatformPresenter.isShowCollection()) {
                    cloudPlatformPointAddIv.setVisibility(View.VISIBLE);
                    cloudPlatformPointAddIv.setEnabled(true);
                    cloudPlatformCollection.setVisibility(View.VISIBLE);
                    cameraCloudPlatformPresenter.getPoints();
                } else {
                    cloudPlatformPointAddIv.setVisibility(View.GONE);
                    cloudPlatformCollection.setVisibility(View.GONE);
                }
                // The cruise tab appears if either cruise settings or motion tracking is
                // supported, and each of the two rows inside it is then shown on its own flag.
                boolean showCruiseView = cameraCloudPlatformPresenter.isShowCruiseSet() || cameraCloudPlatformPresenter.isSupportMovingTrack();
                cloudPlatformCruise.setVisibility(showCruiseView? View.VISIBLE : View.GONE);
                movingTrackRl.setVisibility(cameraCloudPlatformPresenter.isSupportMovingTrack() ? View.VISIBLE : View.GONE);
                cruiseRl.setVisibility(cameraCloudPlatformPresenter.isSupportCruise() ? View.VISIBLE : View.GONE);
            }
            // The zoom buttons depend only on focus support, so they are set for both shared and
            // owned PTZ devices.
            controlLl.setVisibility(cameraCloudPlatformPresenter.isSupportFocus() ? View.VISIBLE : View.GONE);
        } else {
            fragmentBottom.setVisibility(View.GONE);
        }
        pointList = new ArrayList<>();
        cameraCloudPlatformPointAdapter = new CameraCloudPlatformPointAdapter(getContext(), pointList);
        // Preset points are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        preinstallRv.setLayoutManager(gridLayoutManager);
        preinstallRv.setAdapter(cameraCloudPlatformPointAdapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLisenter() {
        RXClickUtils.clickView(purchaseBtn, this);
        RXClickUtils.clickView(viewStorageBtn, this);
        cameraCloudOverWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraCloudPlatformPresenter.gotoHybridCloudActivity();
            }
        });
        // A tapped clip opens cloud playback at that clip's start time, but only after the host
        // CameraPanelActivity confirms through isRecording; any other host activity ignores the
        // tap.
        mCameraMessageAdapter.setmOnItemClickListener(new CameraCloudMotionAdapter.OnItemClickListener() {
            @Override
            public void onClick(final TimeRangeBean cameraMessageBean, int position) {
                if (null == cameraMessageBean) {
                    return;
                }
                RXClickUtils.clickView(new RXClickUtils.IViewClick() {
                    @Override
                    public void onClick() {
                        if (CameraCloudPlatformFragment.this.getActivity() instanceof CameraPanelActivity) {
                            ((CameraPanelActivity) CameraCloudPlatformFragment.this.getActivity()).isRecording(new RecordDialogConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    UrlRouterUtils.gotoCameraCloudStorageActivity(getActivity(), deviceId, cameraMessageBean.getStartTime(), false);
                                }
                            });
                        }
                    }
                });

            }
        });
        // Each tab passes its fixed index to changeSelectTab, which relies on the list order built
        // in the init methods.
        cloudPlatformStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(0);
            }
        });
        cloudPlatformPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(1);
            }
        });
        cloudPlatformCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(2);
            }
        });
        cloudPlatformCruise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelectTab(3);
            }
        });

        RXClickUtils.clickView(preinstallEdit, this);

        // Press and hold zooms: ACTION_DOWN starts focusing and ACTION_UP or ACTION_CANCEL stops
        // it. Returning true claims the gesture so the later up event is delivered here.
        controlEnlargeIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cameraCloudPlatformPresenter.setFocus(CameraFocus.ENLARGE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        cameraCloudPlatformPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        controlShrinkIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cameraCloudPlatformPresenter.setFocus(CameraFocus.SHRINK);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        cameraCloudPlatformPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Each direction callback starts a move, and onTouchEventUp stops it, so the camera moves
        // only while the pad is held.
        ptzControlView.setOnPTZTouchLisenter(new NewUIPTZControlView.OnPTZTouchLisenter() {
            @Override
            public void onLeft() {
                cameraCloudPlatformPresenter.setPointDirection(PTZDirection.LEFT);
            }

            @Override
            public void onRight() {
                cameraCloudPlatformPresenter.setPointDirection(PTZDirection.RIGHT);
            }

            @Override
            public void onUp() {
                cameraCloudPlatformPresenter.setPointDirection(PTZDirection.UP);
            }

            @Override
            public void onDown() {
                cameraCloudPlatformPresenter.setPointDirection(PTZDirection.DOWN);
            }

            @Override
            public void onTouchEventUp() {
                cameraCloudPlatformPresenter.stopPTZ();
            }
        });
        RXClickUtils.clickView(cloudPlatformPointAddIv, this);
        cameraCloudPlatformPointAdapter.setOnItemClickListener(new CameraCloudPlatformPointAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CloudPlatformPointsBean cloudPlatformPointsBean) {
                pointClick(cloudPlatformPointsBean);
            }
        });
        // A user toggle is sent straight to the presenter. When the presenter reports state back,
        // setMovingTrack uses setCheckedNoEvent rather than setChecked.
        movingTrackSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cameraCloudPlatformPresenter.switchMovingTrack(isChecked);
            }
        });
        cruiseSB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cameraCloudPlatformPresenter.switchCameraCruise(isChecked);
            }
        });
        // Memory cruise needs at least two saved points. With 0 or 1 point the mode is reset to
        // full cruise and a toast is shown instead of the mode dialog.
        cruisePanoramaLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCruiseMode == MemoryCruiseMode.MEMORY_CURISE && pointList.size() < 2) {
                    ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_cruise_memorypint_limit);
                    cameraCloudPlatformPresenter.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
                    return;
                }
                // The current point count goes to the mode dialog.
                CameraCruiseModelFragment cameraCruiseModelFragment = CameraCruiseModelFragment.getInstance(deviceId, pointList.size());
                cameraCruiseModelFragment.show(getChildFragmentManager(), "cruiseModelFragment");
            }
        });
        cruiseTimeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CameraCruiseTimeFragment cameraCruiseTimeFragment = CameraCruiseTimeFragment.getInstance(deviceId);
                cameraCruiseTimeFragment.show(getChildFragmentManager(), "cruiseTimeFragment");

            }
        });
    }

    /**
     * Selects tab index and shows only the layout at the same index; an index outside 0 to 3
     * clears every tab and hides every layout.
     */
    private void changeSelectTab(int index) {
        for (int i = 0; i < fragmentBottomTab.size(); i++) {
            fragmentBottomTab.get(i).setSelected(index == i);
        }
        for (int i = 0; i < fragmentViewsTab.size(); i++) {
            fragmentViewsTab.get(i).setVisibility(index == i ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraCloudPlatformPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Guarded because the fragment can be destroyed before onActivityCreated has created the
        // presenter.
        if (null != cameraCloudPlatformPresenter) {
            cameraCloudPlatformPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void disMissCloudTip() {
        cameraCloudOverWarning.setVisibility(View.GONE);
    }

    private void pointClick(CloudPlatformPointsBean cloudPlatformPointsBean) {
        cameraCloudPlatformPresenter.clickPoint(cloudPlatformPointsBean);
    }

    /**
     * Type 1 means adding a new point, with an empty name and no point id.
     */
    public void showPointDialog(String title) {
        showPointDialog(1, title, "", "", 0);
    }

    /**
     * A type of 1 adds a point with the entered name; any other type renames pointId at position.
     * The call is dropped if the fragment is detached.
     */
    public void showPointDialog(final int type, String title, String content, final String pointId, final int position) {
        if (null == getContext()) {
            return;
        }
        FamilyDialogUtils.showInputDialog(getContext(),
                title, "", content, "",
                getString(R.string.ty_confirm),
                getString(R.string.ty_cancel),
                new FamilyDialogUtils.SaveListener() {

                    @Override
                    public boolean onConfirm(String s) {
                        // Names are limited to 1 to 10 characters. An empty or 11-character name
                        // gets a toast, and the presenter is not called.
                        if (s.length() > 10) {
                            ToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_length_limit);
                        } else if (s.length() == 0) {
                            ToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_is_null);
                        } else {
                            // The loading spinner started here is hidden when the presenter
                            // answers through notifyPointList or showResultToast.
                            ProgressUtil.showLoading(getActivity(), "...");
                            if (type == 1) {
                                cameraCloudPlatformPresenter.addPoint(s);
                            } else {
                                cameraCloudPlatformPresenter.modifyPoint(s, pointId, position);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void notifyPointList(List<CloudPlatformPointsBean> pointsList) {
        // The list is refilled in place rather than replaced, so it stays the same instance that
        // was handed to the adapter.
        pointList.clear();
        pointList.addAll(pointsList);
        cameraCloudPlatformPointAdapter.notifyDataSetChanged();
        // A placeholder text shows when the list is empty, and the grid shows when there is at
        // least one point.
        if (pointList.size() > 0) {
            preinstallEmptyTxt.setVisibility(View.GONE);
            preinstallRl.setVisibility(View.VISIBLE);
        } else {
            preinstallEmptyTxt.setVisibility(View.VISIBLE);
            preinstallRl.setVisibility(View.GONE);
        }
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }

    }

    @Override
    public void showResultToast(CameraCloudPlatformError error) {
        if (null == getActivity()) {
            return;
        }
        if (null != error) {
            CameraCloudPlatformError.DataBean data = error.getData();
            if (error.getType() == 1 && null != data) {
                if (data.getError() == 0) {
                    // The add animation plays only for an add started on this phone; the flag is
                    // then cleared so later results do not replay it.
                    if (getActivity() instanceof CameraPanelActivity
                            && cameraCloudPlatformPresenter.isLocalRequest()) {
                        ((CameraPanelActivity) getActivity()).addPointAnimation();
                        cameraCloudPlatformPresenter.setLocalRequest(false);
                    }
                    cameraCloudPlatformPresenter.getPoints();
                }
            }
            if (error.getType() == 2 && null != data) {
                int errorCode = data.getError();
                // Codes 10001, 10002 and 10003 each map to their own toast, shown only when the
                // presenter allows it. Codes 0 and 1 reload the points, and any other code is
                // ignored.
                if (errorCode == 10003) {
                    if (cameraCloudPlatformPresenter.isShowToast()) {
                        ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_del_memory_point_num_limit);
                    }
                } else if (errorCode == 10002) {
                    if (cameraCloudPlatformPresenter.isShowToast()) {
                        ToastUtil.showToast(getActivity(), R.string.ipc_errmasg_add_memory_point_cruise);
                    }
                } else if (errorCode == 10001) {
                    if (cameraCloudPlatformPresenter.isShowToast()) {
                        ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_add_memory_point_max);
                    }
                } else if (errorCode == 0 || errorCode == 1) {
                    cameraCloudPlatformPresenter.getPoints();
                }
            }

            if (error.getType() == 4) {
                cameraCloudPlatformPresenter.getPoints();
            }
        }
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public void updateCruiseState(String state) {
        // Stored for the checks in rxOnClick that block editing or adding points while a cruise
        // runs.
        cruiseState = state;
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityUtils.startActivityForResult(getActivity(), intent, 0, 0, false);
    }

    @Override
    public void updateCloudMotionLayout(int status) {
        switch (status) {
            case 0:
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_data);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_no_data);
                // Statuses 0, 10002 and 10007 clear the network-error flag. Status 1 and the
                // statuses that only show the clip list or the empty layout leave it unchanged.
                isNetworkError = false;
                break;

            case 1:
                cameraCloudStorageContent.setVisibility(View.VISIBLE);
                break;

            case 10001:
            case 10005:
                cameraCloudStorageEmpty.setVisibility(View.VISIBLE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                break;


            case 10002:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_data);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_no_data);
                isNetworkError = false;
                break;

            case 10003:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.VISIBLE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                break;

            case 10004:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.VISIBLE);
                cameraCloudOverWarning.setVisibility(View.VISIBLE);
                // The warning shown here is hidden again through disMissCloudTip.
                cameraCloudPlatformPresenter.dismissDelayedExpiredCloudTip();
                break;

            case 10006:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_failed_btn);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_failed_tips);
                // With this flag set, the storage button becomes a retry of the cloud-service
                // query.
                isNetworkError = true;
                break;

            case 10007:
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.VISIBLE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                viewStorageBtn.setText(R.string.ipc_live_page_cstorage_data);
                viewStorageNoData.setText(R.string.ipc_live_page_cstorage_no_data);
                isNetworkError = false;
                break;

            default:
                isNetworkError = false;
                cameraCloudStorageEmpty.setVisibility(View.GONE);
                cameraCloudStorageNull.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                cameraCloudOverWarning.setVisibility(View.GONE);
                cameraCloudStorageContent.setVisibility(View.GONE);
                break;
        }
        // Every status ends any pull-to-refresh that is in progress.
        cameraCloudMotion.stopRefresh();
    }

    @Override
    public void updateMotionRecycleView(List<TimeRangeBean> timeRangeBeanList) {
        // The adapter gets the new clips, and the RecyclerView is told to redraw if it still has
        // an adapter attached.
        mCameraMessageAdapter.updateData(timeRangeBeanList);
        if (cameraCloudMotion != null && cameraCloudMotion.getAdapter() != null) {
            cameraCloudMotion.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setMovingTrack(boolean motionTracking) {
        movingTrackSB.setCheckedNoEvent(motionTracking);
    }

    @Override
    public void setCameraCruise(boolean cameraCruiseOpen) {
        cruiseSB.setCheckedNoEvent(cameraCruiseOpen);
        // Opening cruise in memory mode with fewer than two points falls back to full cruise, the
        // same rule as the mode row. The settings block then slides in over 100 ms, or out when
        // cruise is off.
        if (cameraCruiseOpen) {
            if (currentCruiseMode == MemoryCruiseMode.MEMORY_CURISE && pointList.size() < 2) {
                if (null != getActivity()) {
                    ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_cruise_memorypint_limit);
                }
                cameraCloudPlatformPresenter.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
            }
            AnimatorUtil.showAndHiddenAnimation(cruiseLl, AnimatorUtil.AnimationState.STATE_SHOW, 100);
        } else {
            AnimatorUtil.showAndHiddenAnimation(cruiseLl, AnimatorUtil.AnimationState.STATE_HIDDEN, 100);
        }
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode memoryCruise) {
        // Stored for the two-point checks; any mode other than full cruise is labelled as memory
        // cruise.
        currentCruiseMode = memoryCruise;
        if (memoryCruise == MemoryCruiseMode.FULL_CURISE) {
            cruiseModelSetTxt.setText(R.string.ipc_cruise_mode_full);
        } else {
            cruiseModelSetTxt.setText(R.string.ipc_cruse_mode_memory);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setCruiseCustomTime(MemoryTimeCruiseMode schedule, String customTime) {
        // Every schedule except all-day is shown as a start-end range parsed from customTime as
        // JSON with a timeStart and a timeEnd field. Parse failures are logged and the old text is
        // kept.
        if (schedule != MemoryTimeCruiseMode.ALL_DAY) {
            try {
                CameraCruiseTimeBean cameraCruiseTimeBean = JSON.parseObject(customTime, CameraCruiseTimeBean.class);
                if (cameraCruiseTimeBean == null) {
                    return;
                }
                String startTime = cameraCruiseTimeBean.getTimeStart();
                String endTime = cameraCruiseTimeBean.getTimeEnd();
                int startHour;
                int startMinute;
                int endHour;
                int endMinute;
                try {
                    // Each "H:mm" string is split at its first colon into an hour and a minute; a
                    // non-numeric part returns early, leaving the label unchanged.
                    startHour = Integer.parseInt(startTime.substring(0, startTime.indexOf(":")));
                    startMinute = Integer.parseInt(startTime.substring(startTime.indexOf(":") + 1));
                    endHour = Integer.parseInt(endTime.substring(0, endTime.indexOf(":")));
                    endMinute = Integer.parseInt(endTime.substring(endTime.indexOf(":") + 1));
                } catch (NumberFormatException e) {
                    return;
                }
                // In 12-hour mode both ends are reformatted through DateUtils.timeTranslateAMPM,
                // and the raw strings are used otherwise.
                if (getActivity() != null && !DateUtils.is24hoursModel(getActivity())) {
                    startTime = DateUtils.timeTranslateAMPM(startHour, startMinute, getActivity());
                    endTime = DateUtils.timeTranslateAMPM(endHour, endMinute, getActivity());
                    // An end that is not after the start crosses midnight: "22:00" to "06:30"
                    // gives startHour 22 > endHour 6, so the next-day suffix is added; equal times
                    // such as "08:00" to "08:00" get it too.
                    if (startHour > endHour || startHour == endHour && startMinute >= endMinute) {
                        cruiseTimeSetTxt.setText(startTime + "-" + endTime + getString(R.string.scene_next_day));
                    } else {
                        cruiseTimeSetTxt.setText(startTime + "-" + endTime);
                    }
                } else {
                    if (startHour > endHour || startHour == endHour && startMinute >= endMinute) {
                        cruiseTimeSetTxt.setText(startTime + "-" + endTime + getString(R.string.scene_next_day));
                    } else {
                        cruiseTimeSetTxt.setText(startTime + "-" + endTime);
                    }
                }
            } catch (JSONException ex) {
                L.e("JSONException--", "Json parse error" + ex);
            }
        } else {
            cruiseTimeSetTxt.setText(R.string.ipc_cruise_time_mode_allday);
        }
    }

    @Override
    public void setFailed() {
        // Uses an application-level context rather than this fragment's activity.
        ToastUtil.showToast(AppUtils.getContext(), R.string.fail);
    }

    @Override
    public void btnClickable(boolean b) {
        // When the point, collection and cruise tabs are disabled on a non-PTZ device, the view
        // falls back to the storage tab.
        if (!b && !cameraCloudPlatformPresenter.isPTZ()) {
            changeSelectTab(0);
        }

        cloudPlatformPoint.setEnabled(b);
        cloudPlatformCollection.setEnabled(b);
        cloudPlatformCruise.setEnabled(b);

    }

    @Override
    public void btnPurchaseClickable(boolean b) {
        purchaseBtn.setEnabled(b);
    }

    @Override
    public void rxOnClick(View view) {
        // Throttled clicks are dispatched by view id: purchase, view storage, edit points, and add
        // point.
        int i = view.getId();
        if (i == R.id.btn_purchase) {
            cameraCloudPlatformPresenter.gotoHybridCloudActivity();
        } else if (i == R.id.btn_view_storage) {
            // After a failure status the button retries; otherwise it opens cloud storage with -1
            // as the start time, where the clip tap passes a clip's start time.
            if (isNetworkError) {
                cameraCloudPlatformPresenter.getCloudServiced();
            } else {
                UrlRouterUtils.gotoCameraCloudStorageActivity(getActivity(), deviceId, -1, false);
            }

        } else if (i == R.id.preinstall_edit) {
            // While the reported cruise state equals either the memory or the full cruise dp
            // value, editing points is refused if the device supports cruise state.
            if (cameraCloudPlatformPresenter.isSupportCruiseState() && (MemoryCruiseModeStatus.STATUS_MEMORY_CURISE.getDpValue().equals(cruiseState) ||
                    MemoryCruiseModeStatus.STATUS_FULL_CURISE.getDpValue().equals(cruiseState))) {
                ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_del_memory_point_cruise);
                return;
            }
            collectionEditFragment = CameraCloudPlatformCollectionEditFragment.getInstance(deviceId);
            collectionEditFragment.show(getChildFragmentManager(), "collectionEditDialogFragment");
            // Closing edits in the dialog reloads the point grid through the presenter.
            collectionEditFragment.setCollectionModify(new ICollectionModify() {
                @Override
                public void notifyList() {
                    cameraCloudPlatformPresenter.getPoints();
                }
            });


        } else if (i == R.id.cloud_platform_add) {
            // Adding a point needs an attached activity and an online device, and it is refused
            // during a cruise like editing is.
            if (null == getActivity() || !cameraCloudPlatformPresenter.isOnline()) {
                return;
            }
            if (cameraCloudPlatformPresenter.isSupportCruiseState() && (MemoryCruiseModeStatus.STATUS_MEMORY_CURISE.getDpValue().equals(cruiseState) ||
                    MemoryCruiseModeStatus.STATUS_FULL_CURISE.getDpValue().equals(cruiseState))) {
                ToastUtil.showToast(getActivity(), R.string.ipc_errmasg_add_memory_point_cruise);
                return;
            }
            // Up to five saved points still open the add dialog, so a sixth can be added; with six
            // or more the limit toast is shown.
            if (pointList.size() > 5) {
                ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_add_memory_point_max);
            } else {
                showPointDialog(getString(R.string.ipc_memory_point_name_add));
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // An open edit dialog is dismissed when the fragment pauses.
        if (null != collectionEditFragment && collectionEditFragment.getShowsDialog()) {
            collectionEditFragment.dismiss();
        }

    }
}
