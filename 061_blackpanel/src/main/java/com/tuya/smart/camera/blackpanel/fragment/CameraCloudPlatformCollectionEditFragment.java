/*
 * Dialog that lists a device's saved memory points and lets the user delete or rename one. The
 * device id travels from getInstance through the arguments to a presenter created in
 * onViewCreated, which loads the points. Results come back through notifyPointList, notifyModify
 * and showResultToast. Delete and rename show a loading indicator, and notifyPointList or
 * showResultToast hides it. The RecyclerView stays hidden until the first list arrives, and an
 * empty list closes the dialog.
 */
package com.tuya.smart.camera.blackpanel.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.adapter.CameraCloudPlatformCollectionEditAdapter;
import com.tuya.smart.camera.blackpanel.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.blackpanel.bean.MemoryPointData;
import com.tuya.smart.camera.blackpanel.presenter.CameraCloudPlatformCollectionEditPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraCloudPlatformCollectionEditView;
import com.tuya.smart.camera.uiview.dialog.BaseDialog;
import com.tuya.smart.camera.uiview.dialog.ViewHolder;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 云台收藏点编辑弹框
 */
public class CameraCloudPlatformCollectionEditFragment extends BaseDialog implements ICameraCloudPlatformCollectionEditView,
        CameraCloudPlatformCollectionEditAdapter.OnItemClickListener {

    private RecyclerView collectionList;
    private LinearLayout collectionLl;
    private CameraCloudPlatformCollectionEditAdapter collectionEditAdapter;

    private List<CloudPlatformPointsBean> cloudPlatformPoints;

    private CameraCloudPlatformCollectionEditPresenter collectionEditPresenter;

    private ICollectionModify collectionModify;


    /**
     * Stores the id under "deviceId", the key onViewCreated reads; without an id the dialog
     * dismisses itself.
     */
    public static CameraCloudPlatformCollectionEditFragment getInstance(String devid) {
        CameraCloudPlatformCollectionEditFragment frament = new CameraCloudPlatformCollectionEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", devid);
        frament.setArguments(bundle);
        return frament;
    }

    /**
     * Receives notifyModify calls, which use it without a null check, so it must be set before a
     * rename result arrives.
     */
    public void setCollectionModify(ICollectionModify collection) {
        collectionModify = collection;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLayoutId(R.layout.camera_fragment_collection_edit);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void convertView(ViewHolder viewHolder, final BaseDialog baseDialog) {

        collectionLl = viewHolder.getView(R.id.collection_ll);

        // Tapping this outer container closes the dialog, just as a touch outside it does.
        collectionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        collectionList = viewHolder.getView(R.id.collection_rv);
        // Hidden until notifyPointList delivers the first result.
        collectionList.setVisibility(View.GONE);

        baseDialog.getDialog().setCanceledOnTouchOutside(true);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on convertView having already bound collectionList. The list is created here and
        // handed to the adapter; notifyPointList refills this same object with clear and addAll
        // instead of replacing it.
        cloudPlatformPoints = new ArrayList<>();
        collectionEditAdapter = new CameraCloudPlatformCollectionEditAdapter(getActivity(), cloudPlatformPoints);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        collectionList.setLayoutManager(mLayoutManager);
        collectionList.setItemAnimator(new DefaultItemAnimator());
        collectionList.setAdapter(collectionEditAdapter);

        collectionEditAdapter.setOnItemClickListener(this);

        assert getArguments() != null;
        String deviceId = getArguments().getString("deviceId");
        // A missing or empty id closes the dialog before any presenter exists, so no request is
        // made.
        if (TextUtils.isEmpty(deviceId)) {
            dismiss();
            return;
        }
        collectionEditPresenter = new CameraCloudPlatformCollectionEditPresenter(getActivity(), deviceId, this);
        collectionEditPresenter.getPoints();
    }

    @Override
    public void deleteClick(CloudPlatformPointsBean cloudPlatformPointsBean) {

        if (null == cloudPlatformPointsBean) {
            return;
        }

        // Deletion takes a list, but each tap sends exactly one entry, with devId filled from the
        // point's getId() and mpId from its getMpId().
        List<MemoryPointData> deletePointDatas = new ArrayList<>();
        MemoryPointData memoryPointData = new MemoryPointData();
        memoryPointData.setDevId(cloudPlatformPointsBean.getId());
        memoryPointData.setMpId(cloudPlatformPointsBean.getMpId());
        deletePointDatas.add(memoryPointData);

        collectionEditPresenter.deletePoints(deletePointDatas);

        // The loading shown here is hidden when the presenter reports back through notifyPointList
        // or showResultToast.
        ProgressUtil.showLoading(getActivity(), "...");
    }

    @Override
    public void editClick(final CloudPlatformPointsBean cloudPlatformPointsBean, final int position) {

        Context context = getContext();

        if (null == context || null == cloudPlatformPointsBean) {
            return;
        }

        // Opens an input dialog prefilled with the point's current name.
        FamilyDialogUtils.simpleInputDialog(
                (Activity) getContext(),
                getString(R.string.ipc_memory_point_name_update),
                "",
                cloudPlatformPointsBean.getName(),
                getString(R.string.ty_cancel),
                getString(R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    /**
                     * @param s 输入的文字
                     * 要求:10个字符以内
                     */
                    @Override
                    public boolean onConfirm(String s) {

                        // Length counts Java chars: a name of 11 characters is rejected and one of
                        // 10 is accepted. An empty string gets its own toast. Each rejection
                        // returns before any request is sent.
                        if (s.length() > 10) {
                            ToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_length_limit);
                            return false;
                        } else if (s.length() == 0) {
                            ToastUtil.showToast(getContext(), R.string.ipc_memory_point_name_is_null);
                            return false;
                        }
                        // Loading is shown before the rename request; in this dialog only
                        // notifyPointList or showResultToast hides it.
                        ProgressUtil.showLoading(getActivity(), R.string.loading);
                        // 调用修改点的方法
                        collectionEditPresenter.modifyPoint(s, cloudPlatformPointsBean.getId(), position);

                        return false;
                    }
                });
    }

    @Override
    public void notifyPointList(List<CloudPlatformPointsBean> list) {

        // Refills the list that was given to the adapter and redraws every row.
        cloudPlatformPoints.clear();
        cloudPlatformPoints.addAll(list);
        collectionEditAdapter.notifyDataSetChanged();

        collectionList.setVisibility(View.VISIBLE);

        // When no points come back, the dialog closes itself after the list has been made visible.
        if (cloudPlatformPoints.size() == 0) {
            dismiss();
        }

        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    @Override
    public void notifyModify() {
        // Forwards to the listener from setCollectionModify; this dialog's own list is not
        // reloaded here.
        collectionModify.notifyList();
    }

    @Override
    public void showResultToast(CameraCloudPlatformError error) {

        // Without an activity it returns at once, before any loading indicator is hidden.
        if (null == getActivity()) {
            return;
        }

        if (null != error) {
            CameraCloudPlatformError.DataBean data = error.getData();
            // Only type 2 results that carry data are examined. Codes 10001, 10002 and 10003 each
            // map to their own toast, shown only when the presenter's isShowToast() allows it.
            // Codes 0 and 1 reload the points instead, and any other code does nothing beyond
            // hiding the loading.
            if (error.getType() == 2 && null != data) {
                int errorCode = data.getError();
                if (errorCode == 10003) {
                    if (collectionEditPresenter.isShowToast()) {
                        ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_del_memory_point_num_limit);
                    }
                } else if (errorCode == 10002) {
                    if (collectionEditPresenter.isShowToast()) {
                        ToastUtil.showToast(getActivity(), R.string.ipc_errmasg_add_memory_point_cruise);
                    }
                } else if (errorCode == 10001) {
                    if (collectionEditPresenter.isShowToast()) {
                        ToastUtil.showToast(getActivity(), R.string.ipc_errmsg_add_memory_point_max);
                    }
                } else if (errorCode == 0 || errorCode == 1) {
                    collectionEditPresenter.getPoints();
                }
            }
        }

        // Runs for every result, including a null error, so the loading indicator from a delete or
        // rename is cleared.
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }
}
