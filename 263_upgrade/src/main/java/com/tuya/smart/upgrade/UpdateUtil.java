/*
 * Helpers for the update flow: fetching and recording update information, comparing dotted version
 * strings, checking storage space, building the install intent and showing the download and
 * install dialogs. getUpdateInfo asks InstallPackageManager for a new version and records in
 * global preferences whether one exists and whether it differs from the version seen last time.
 * Both dialogs read the upgrade level from the update model, and level 3 drops their later button.
 * The install dialog launches the package installer through getInstallIntent with the application
 * context, which is why that intent starts a new task.
 */
package com.tuya.smart.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.InstallPackageManager;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.NumberUtils;
import com.tuya.smart.utils.TyCommonUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public class UpdateUtil {
    /**
     * kilo,mega constants
     */
    public static final int K = 1024;
    /**
     * M is 1024 * 1024 = 1,048,576 bytes, and FOR_ENOUGH_SPACE is twice that.
     */
    public static final int M = K * K;
    //安装应用的类型
    public static final String INSTALL_TYPE = "application/vnd.android.package-archive";
    //至少要保留2M的空闲空间
    private static final int FOR_ENOUGH_SPACE = 2 * M;

    /**
     * 安装apk文件
     */
    public static void install(Context context, String path) {
        // Works even from an application context because the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(getInstallIntent(context, path));
    }

    public static Intent getInstallIntent(Context context, String path) {
        Intent intent = new Intent();
        // Needed when the intent is started from a non-activity context, as showInstallDialog does
        // with the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        // Grants the activity that handles the intent read access to the file URI set below, so it
        // can open the package.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.setDataAndType(TyCommonUtil.fromFile(context, new File(path)), INSTALL_TYPE);
        return intent;
    }

    public static void gotoLauncher(Context context) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        // Brings the home screen forward; the new-task flag allows this from any context.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);// 回到桌面
        context.startActivity(i);
    }

    public static String size2String(int size) {
        // The thresholds are strict: exactly 1024 prints "1024Bytes", 1536 prints "1.50K" and
        // 3,145,728 prints "3.00M".
        if (size > M) {
            return String.format("%.2fM", (double) size / M);
        } else if (size > K) {
            return String.format("%.2fK", (double) size / K);
        } else {
            return size + "Bytes";
        }
    }

    public static boolean hasStorage(boolean requireWriteAccess) {
        String state = Environment.getExternalStorageState();
        // A read-write mount always qualifies; a read-only mount qualifies only when the caller
        // does not need to write.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean spaceEnough(String path, long count) {
        // count is in bytes and is compared against the free bytes StatFs reports for the file
        // system holding path.
        return getAvailableSpace(path) >= count;
    }


    public static long getAvailableSpace(String path) {
        StatFs sf = new StatFs(path);
        // The cast to long happens before the multiply, so block count times block size does not
        // overflow int on large volumes.
        long ret = (long) sf.getAvailableBlocks() * sf.getBlockSize();
        return ret;
    }

    /**
     * Runs the command and returns its error output, a newline, then its standard output as one
     * string. It returns an empty string if starting or reading fails. The process is destroyed in
     * finally whether or not it has exited.
     */
    public static String exec(String[] command) {
        String result = "";
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        Process process = null;
        InputStream errIs = null;
        InputStream inIs = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read = -1;
            process = processBuilder.start();
            // Standard output is read on its own thread while the error stream is read here, so a
            // child that fills the output pipe before closing its error stream is not left waiting.
            inIs = process.getInputStream();
            final InputStream stdout = inIs;
            final ByteArrayOutputStream stdoutBytes = new ByteArrayOutputStream();
            Thread stdoutReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        int next;
                        while ((next = stdout.read()) != -1) {
                            stdoutBytes.write(next);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            stdoutReader.start();
            errIs = process.getErrorStream();
            while ((read = errIs.read()) != -1) {
                baos.write(read);
            }
            // The newline separates the two streams in the returned text, so a command that prints
            // nothing yields a lone newline.
            baos.write('\n');
            // join makes sure the reader thread has copied all of standard output before its bytes
            // are appended.
            stdoutReader.join();
            baos.write(stdoutBytes.toByteArray());
            byte[] data = baos.toByteArray();
            // Decoded with the platform default charset.
            result = new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (errIs != null) {
                    errIs.close();
                }
                if (inIs != null) {
                    inIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }


    /**
     * Get free disk space
     *
     * @param total_size 要保存的文件大小
     * @return 剩余空间
     */
    public static long getFreeSpace(long total_size) {
        StatFs statfs = null;
        try {
            statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        long available = 0;
        if (statfs != null) {
            available = (long) statfs.getAvailableBlocks()
                    * statfs.getBlockSize();
        }

        // A negative result means the file plus the 2M reserve does not fit; with 10M free and a
        // 5M file the result is 3M. If StatFs cannot be created, available stays 0 and the result
        // is negative for any non-negative size.
        return available - (total_size + FOR_ENOUGH_SPACE);
    }

    public static int compare2(String version1, String version2) {
        if (!TextUtils.isEmpty(version1)) {
            // A plain substring test, not a version comparison: ("1.2.3", "2.3") gives 1, and an
            // empty version1 gives -1.
            if (version1.contains(version2)) {
                return 1;
            }
        }
        return -1;
    }

    public static int compare(String version1, String version2) {


        // Both arguments must be non-empty; otherwise IllegalArgumentException is thrown before
        // any parsing.
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0) {
            throw new IllegalArgumentException("Invalid parameter!");
        }

        int index = 0;
        int[] number1 = getValue(version1);
        int[] number2 = getValue(version2);
        // Components are compared numerically from left to right and the first difference decides.
        // "1.10.2" against "1.9" becomes [1,10,2] against [1,9], and 10 > 9 returns 1.
        while (index < number1.length && index < number2.length) {
            if (number1[index] < number2[index]) {
                return -1;
            } else if (number1[index] > number2[index]) {
                return 1;
            } else {
                index++;
            }
        }

        // With an equal common prefix the longer version counts as newer, so "1.2.0" compared with
        // "1.2" returns 1, not 0.
        if (number1.length == number2.length) {
            return 0;
        }
        if (number1.length > number2.length) {
            return 1;
        } else {
            return -1;
        }
    }


    public static int[] getValue(String version) {
        if (version == null) {
            return null;
        }
        // The dot is escaped because split takes a regex; each part goes through NumberUtils.toInt
        // with 0 as its fallback.
        String[] strings = version.split("\\.");
        int[] versionArray = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            versionArray[i] = NumberUtils.toInt(strings[i], 0);
        }
        return versionArray;
    }

    /**
     * 20:00~9:00  or  当前时间>升级提示开始时间+100天 (强制更新) 发送通知
     */
    public static boolean checkTime(Date gmtUpdate) {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's current local time; the clone keeps the same calendar settings for the
        // deadline built from gmtUpdate.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        Calendar newCalendar = (Calendar) calendar.clone();
        newCalendar.setTime(gmtUpdate);
        newCalendar.add(Calendar.DATE, UpdateManager.UPDATE_MAX_DAY);
        // 9:00 itself already falls outside the window because the test is hour < 9. At 10:00 with
        // gmtUpdate 30 days ago this returns false, while at 22:00 it returns true regardless of
        // gmtUpdate.
        return (hour >= UpdateManager.UPDATE_START) || (hour < UpdateManager.UPDATE_END) || calendar.after(newCalendar);
    }

    /**
     * 获取升级信息
     */
    public static UpdateDOWrapper getUpdateInfo() {
        // Cleared first, so the flag stays false unless a new version is found below.
        PreferencesGlobalUtil.set(UpdateManager.UPDATE_HAS_NEW_VERSION, false);
        UpdateDOWrapper updateDOWrapper = new UpdateDOWrapper();
        updateDOWrapper.setUpdateBean(InstallPackageManager.getInstance().checkNewVersion());

        // The wrapper itself is never null; a missing update is signalled by a null bean and the
        // NONEWVERSION status.
        if (updateDOWrapper.getUpdateBean() == null) {
            updateDOWrapper.status = UpdateCheckStatusEnum.NONEWVERSION;
        } else {
            String cacheVersion = PreferencesGlobalUtil.getString(UpdateManager.VERSION_ID);
            // 与上次记录的版本不同，说明是新发现的版本
            if (!updateDOWrapper.getUpdateBean().getVersion().equals(cacheVersion)) {
                PreferencesGlobalUtil.set(UpdateManager.UPDATE_NEW_VERSION_NOT_CACHE, true);
            } else {
                PreferencesGlobalUtil.set(UpdateManager.UPDATE_NEW_VERSION_NOT_CACHE, false);
            }
            // Stored after the comparison, so the next call compares against this version and sets
            // the not-cached flag to false if it is unchanged.
            PreferencesGlobalUtil.set(UpdateManager.VERSION_ID, updateDOWrapper.getUpdateBean().getVersion());
            PreferencesGlobalUtil.set(UpdateManager.UPDATE_HAS_NEW_VERSION, true);
            updateDOWrapper.status = UpdateCheckStatusEnum.UNDOWNLOADING;
        }
        return updateDOWrapper;
    }

    /**
     * 弹出是否下载框，升级等级为3(强制更新)时不可取消
     *
     * @param updatePackgeModel
     * @param updateDownloadDialogListener
     */
    public static void showDonwloadDialog(final Context context, final UpdateBean updatePackgeModel, final UpdateDownloadDialogListener updateDownloadDialogListener) {
        // At level 3 the later button is omitted and both cancel flags passed to the dialog are
        // false.
        final int upgradeLevel = updatePackgeModel.getUpgradeLevel();

        FamilyDialogUtils.showConfirmAndCancelDialogWithCancleAble((Activity) context
                , updatePackgeModel.getTitle(), updatePackgeModel.getMessage(), context.getString(R.string.update_download_now_hint),
                upgradeLevel == 3 ? null : context.getString(R.string.update_download_later_hint),
                upgradeLevel != 3, upgradeLevel != 3, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object result) {
                        // Opens the package URL with ACTION_VIEW, so the download is handled by
                        // whatever app resolves the link.
                        Uri uri = Uri.parse(updatePackgeModel.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object result) {
                        // The listener is optional and is told about every cancel, including at
                        // level 3.
                        if (updateDownloadDialogListener != null)
                            updateDownloadDialogListener.onCancel();

                        if (upgradeLevel != 3) {//关闭弹出框
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }


    public static boolean ifShowDonwloadDialog() {
        if (TextUtils.equals("wifi", NetworkUtil.getNetConnType(MicroContext.getApplication()))) {
        }
        return true;
    }


    /**
     * Callback for the download dialog; its onCancel runs when the user declines.
     */
    public interface UpdateDownloadDialogListener {
        void onSubmit(UpdateBean updatePackgeModel);

        void onCancel();
    }

    /**
     * Callback for showInstallDialog: onSubmit after the installer is launched, onCancel for any
     * other button.
     */
    public interface UpdateInstallDialogListener {
        void onSubmit(UpdateDO updatePackgeModel);

        void onCancel();
    }

    public static void showInstallDialog(final Context context, final UpdateDO updateDO, final UpdateInstallDialogListener updateInstallDialogListener) {
        // The later button is omitted for level 3, so only the install button can be pressed.
        AlertDialog alertDialog = DialogUtil.customDialog(context
                , context.getString(R.string.update_ready_install_title)
                , updateDO.message, context.getString(R.string.update_install_now_hint)
                , updateDO.upgradeLevel == 3 ? null : context.getString(R.string.update_install_later_hint)
                , null, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // At level 3 the dialog is not dismissed on click, so it stays on screen
                        // after the installer is launched.
                        if (updateDO.getUpgradeLevel() != 3) {
                            dialog.dismiss();
                        }
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Uses the application context, which relies on the new-task flag
                                // set in getInstallIntent.
                                install(MicroContext.getApplication(), updateDO.dowloadFile);
                                if (updateInstallDialogListener != null)
                                    updateInstallDialogListener.onSubmit(updateDO);
                                break;
                            default:
                                if (updateInstallDialogListener != null)
                                    updateInstallDialogListener.onCancel();
                                break;
                        }
                    }
                });
        // Neither back nor an outside touch closes the dialog, whatever the level.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
