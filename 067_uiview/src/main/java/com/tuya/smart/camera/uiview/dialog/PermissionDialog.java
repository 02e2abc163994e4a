/*
 * Full-screen dialog that guides the user through granting the first two entries of
 * PermissionChecker.PERMISSIONS, shown as a micro row and a storage row. onCreateView sets the
 * layout and lets the base inflate it; the base calls convertView, which binds the views and calls
 * permissionChecker to paint each row from its grant state and its ipc_permission preference flag.
 * Row clicks either request the permission or open system settings. Next dismisses once both are
 * granted, skip asks for confirmation while any is missing, and the back key is swallowed.
 * onDismiss passes the event on to an optional listener.
 */
package com.tuya.smart.camera.uiview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.OSSystemSettingUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class PermissionDialog extends BaseDialog {

    private TextView mTvSkip;
    private ImageView mIvPermissionMicro;
    private ImageView mIvPermissionStorage;
    private RelativeLayout mRvMicroPermission;
    private RelativeLayout mRvStoragePermission;
    /**
     * Preferences file ipc_permission, opened in onCreate. Its audio_permisson and
     * storage_permisson flags choose between requesting a permission again and opening system
     * settings.
     */
    SharedPreferencesUtil sharedPreferencesUtil;
    private ImageView mIvNext;

    /**
     * Optional listener called after the base class handles dismissal.
     */
    private DialogInterface.OnDismissListener mOnDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Shared by the skip text, both permission rows and the next arrow; it branches on the clicked
     * view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (R.id.tv_permission_skip == v.getId()) {
                //跳过
                if (PermissionChecker.lacksPermissions(getContext(), PermissionChecker.PERMISSIONS)) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(getContext(),
                            getString(R.string.ipc_permission_skip_dialog),
                            "",
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    PermissionDialog.this.dismiss();
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });
                } else {
                    PermissionDialog.this.dismiss();
                }
            } else if (R.id.iv_permission_next == v.getId()) {
                // Checked again at click time, even though the arrow only gets this listener when
                // both permissions were granted.
                if (!PermissionChecker.lacksPermissions(getContext(), PermissionChecker.PERMISSIONS)) {
                    PermissionDialog.this.dismiss();
                }
            }else if (R.id.rv_storage_permission == v.getId()) {
                // Storage row, request code 10. While its flag is false, the permission is
                // requested directly. Once the flag is true, it is requested only if the system
                // still wants a rationale shown; otherwise system settings are opened.
                if (!sharedPreferencesUtil.getBooleanValue("storage_permisson", false)) {
                    PermissionChecker.requestPermission(getContext(), PermissionChecker.PERMISSIONS[1],
                            10, R.string.pps_open_storage);
                } else {
                    if (PermissionChecker.shouldShowRequestPermissionRationale(getActivity(), PermissionChecker.PERMISSIONS[1])) {
                        PermissionChecker.requestPermission(getContext(), PermissionChecker.PERMISSIONS[1],
                                10, R.string.pps_open_storage);
                    } else {
                        OSSystemSettingUtils.goToSetting();
                    }
                }
            } else if (R.id.rv_micro_permission == v.getId()) {
                // Same decision for the micro row, with request code 11 and the audio_permisson
                // flag.
                if (!sharedPreferencesUtil.getBooleanValue("audio_permisson", false)) {
                    PermissionChecker.requestPermission(getContext(), PermissionChecker.PERMISSIONS[0],
                            11, R.string.pps_open_recording);
                } else {
                    if (PermissionChecker.shouldShowRequestPermissionRationale(getActivity(), PermissionChecker.PERMISSIONS[0])) {
                        PermissionChecker.requestPermission(getContext(), PermissionChecker.PERMISSIONS[0],
                                11, R.string.pps_open_recording);
                    } else {
                        OSSystemSettingUtils.goToSetting();
                    }
                }
            }
        }
    };



    /**
     * Returns a new instance and passes the device id as the "deviceId" argument.
     */
    public static PermissionDialog getInstance(String devid) {
        PermissionDialog fragment = new PermissionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", devid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the baseDialog style that super.onCreate has just set.
        setStyle(STYLE_NO_TITLE, R.style.permissionDialog);

        // Opened before the view exists, since permissionChecker reads it while convertView runs.
        sharedPreferencesUtil = new SharedPreferencesUtil(AppUtils.getContext(), "ipc_permission");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id must be in place before super.onCreateView inflates it.
        setLayoutId(R.layout.camera_permission_dialog);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mTvSkip is only assigned inside convertView, which super.onCreateView has just run, so
        // this line cannot move above that call.
        mTvSkip.setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        mTvSkip = holder.getView(R.id.tv_permission_skip);
        mIvPermissionMicro = holder.getView(R.id.iv_permission_micro);
        mIvPermissionStorage = holder.getView(R.id.iv_permission_storage);
        mRvMicroPermission = holder.getView(R.id.rv_micro_permission);
        mRvStoragePermission = holder.getView(R.id.rv_storage_permission);
        mRvMicroPermission.setOnClickListener(mOnClickListener);
        mRvStoragePermission.setOnClickListener(mOnClickListener);
        mIvNext = holder.getView(R.id.iv_permission_next);

        if (mViewConvertListener != null) {
            mViewConvertListener.convertView(holder, dialog);
        }

        // Runs after every view field above is assigned, because permissionChecker reads all of
        // them.
        permissionChecker();
    }

    /**
     * Each call sets icons, backgrounds, enabled states and the next arrow's listener from
     * scratch, so repeating it refreshes the dialog. It does nothing while the fragment has no
     * dialog.
     */
    public void permissionChecker() {
        if (null != getDialog()) {
            int isAudioPermission = PermissionChecker.permissionState(getContext(), PermissionChecker.PERMISSIONS[0]);
            // Granted rows show the success icon and are disabled. Denied rows stay clickable.
            // With the flag false they look like a fresh request; with the flag true and no
            // rationale wanted they show the failure icon, matching the click branch that opens
            // settings.
            if (isAudioPermission == PackageManager.PERMISSION_GRANTED) {
                mIvPermissionMicro.setImageResource(R.drawable.camera_permission_success);
                mRvMicroPermission.setBackgroundResource(R.drawable.camera_permission_unable_bg);
                mRvMicroPermission.setEnabled(false);
            } else if (isAudioPermission == PackageManager.PERMISSION_DENIED) {
                mRvMicroPermission.setEnabled(true);
                if (!sharedPreferencesUtil.getBooleanValue("audio_permisson", false)) {
                    mIvPermissionMicro.setImageResource(R.drawable.camera_permission_microphone);
                    mRvMicroPermission.setBackgroundResource(R.drawable.camera_permission_enable_bg);
                } else {
                    if (!PermissionChecker.shouldShowRequestPermissionRationale(getActivity(), PermissionChecker.PERMISSIONS[0])) {
                        mIvPermissionMicro.setImageResource(R.drawable.camera_permission_failure);
                        mRvMicroPermission.setBackgroundResource(R.drawable.camera_permission_unable_bg);
                    } else {
                        mIvPermissionMicro.setImageResource(R.drawable.camera_permission_microphone);
                        mRvMicroPermission.setBackgroundResource(R.drawable.camera_permission_enable_bg);
                    }
                }
            }

            // Same three-way choice for the storage row.
            int isStoragePermission = PermissionChecker.permissionState(getContext(), PermissionChecker.PERMISSIONS[1]);
            if (isStoragePermission == PackageManager.PERMISSION_GRANTED) {
                mIvPermissionStorage.setImageResource(R.drawable.camera_permission_success);
                mRvStoragePermission.setBackgroundResource(R.drawable.camera_permission_unable_bg);
                mRvStoragePermission.setEnabled(false);
            } else if (isStoragePermission == PackageManager.PERMISSION_DENIED) {
                mRvStoragePermission.setEnabled(true);
                if (!sharedPreferencesUtil.getBooleanValue("storage_permisson", false)) {
                    mIvPermissionStorage.setImageResource(R.drawable.camera_permission_storage);
                    mRvStoragePermission.setBackgroundResource(R.drawable.camera_permission_enable_bg);
                } else {
                    if (!PermissionChecker.shouldShowRequestPermissionRationale(getActivity(), PermissionChecker.PERMISSIONS[1])) {
                        mIvPermissionStorage.setImageResource(R.drawable.camera_permission_failure);
                        mRvStoragePermission.setBackgroundResource(R.drawable.camera_permission_unable_bg);
                    } else {
                        mIvPermissionStorage.setImageResource(R.drawable.camera_permission_storage);
                        mRvStoragePermission.setBackgroundResource(R.drawable.camera_permission_enable_bg);
                    }
                }
            }

            // Example: audio granted and storage denied leaves the arrow disabled at 0.4 alpha
            // with no listener; only when both are granted is it enabled at full alpha.
            if (isStoragePermission == PackageManager.PERMISSION_GRANTED && isAudioPermission == PackageManager.PERMISSION_GRANTED) {
                mIvNext.setEnabled(true);
                mIvNext.setAlpha(1.0f);
                mIvNext.setOnClickListener(mOnClickListener);
            } else {
                mIvNext.setEnabled(false);
                mIvNext.setOnClickListener(null);
                mIvNext.setAlpha(0.4f);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            //屏蔽返回键
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            Window dialogWindow = getDialog().getWindow();

            DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
            // onStart runs after the base configures the window in onActivityCreated, so these
            // attributes replace that size and gravity with a full-screen window anchored at the
            // bottom.
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.gravity = Gravity.BOTTOM;
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(p);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called after the base fragment's own dismissal handling.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

}
