/*
 * Runs as a JobIntentService that, while being constructed, looks for a cached log file and, if it
 * holds at least 1024 bytes, renames it with a .t suffix and builds an object from that path via
 * the mr chain. Queued work then calls a() on that object and destroying the service calls b();
 * both calls are skipped when no object was built.
 */
package com.tuya.smart.android.common.service;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.StorageUtil;
import com.tuya.smart.common.mq;
import com.tuya.smart.common.mr;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

public class LogUploadService extends JobIntentService {


    private static final String TAG = "LogUploadService";
    
    /**
     * 触发上传的最小文件大小
     */
    private long FILE_SIZE_UPLOAD = 1 * 1024L;

    /**
     * 上传重试次数
     */
    private static final int UPLOAD_TRY_TIME = 3;

    /**
     * 每次读取的行数
     */
    private static final int READ_LINE_ONCE = 1;

    static final int JOB_ID = 1000;
    private mq mILogObjectUpload;

    public LogUploadService() {
        L.d(TAG, "LogUploadService init");
        uploadObjectLog();


    }


    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, LogUploadService.class, JOB_ID, work);
    }

    private void uploadObjectLog() {
        String filePathTemp = StorageUtil.getCacheDirectory(TuyaSdk.getApplication())+"/t/l/t2.rar";//文件的path，这里用当前缓存目录地址+文件名
        File tFile = new File(filePathTemp);
        // A missing file logs a length of 0, because File.length returns 0 for a nonexistent file.
        if (!tFile.exists() || (tFile.exists() && tFile.length() < FILE_SIZE_UPLOAD)) {
            L.d(TAG, "file is too small to upload: " + tFile.length());
            return;
        }


        String filePath = filePathTemp+".t";
        boolean isCachePathExists = FileUtil.isExists(filePath);
        // If a .t file already exists, that path is reused and the current file is not renamed
        // over it.
        if(!isCachePathExists){
            FileUtil.renameFilePath(filePathTemp, filePath);
        }

        mILogObjectUpload = new mr()
                .a(true)
                .b(3)
                .a(1)
                .a(this)
                .a(filePath)
                .d();

        return;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        if(mILogObjectUpload != null){
            mILogObjectUpload.b();
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        L.d(TAG, "onHandleIntent");
        if(mILogObjectUpload != null){
            mILogObjectUpload.a();
        }
    }
}
