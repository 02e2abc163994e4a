/*
 * Keeps a downloadable icon font up to date and serves it as a Typeface. requestIconFontUpdate
 * asks the server for the current font version. If that version differs from the one stored in
 * global preferences, or the font file is missing, it fetches a description of the font, downloads
 * the file and checks the file's MD5 against the description. Only after that check passes is the
 * file copied into place and the icon name and version saved, so a failed download leaves the
 * stored version unchanged and the next request retries. The chained callbacks share the updating
 * flag and the pending version, and onDestroy cancels pending requests and the download.
 */
package com.tuya.smart.commonbiz.iconfont;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.commonbiz.iconfont.bean.CssTtfBean;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class IconFontServiceImpl extends AbsIconFontService {

    private static final String TAG = "IconfontUpdateModel";

    /**
     * Created in the constructor; it issues both the version request and the font-description
     * request.
     */
    private IconFontBusiness mBussiness;
    /**
     * Built on the first download from the held context and reused afterwards, so later updates
     * only replace its listener.
     */
    private OkHttpDownloader mDownloader;
    /**
     * Stays true from a passing version check until the description request fails or the download
     * fails or finishes.
     */
    private boolean mIsIconfontUpdating;
    /**
     * Pending server version, written to preferences only after the downloaded file verifies.
     */
    private String mTTFVersion;

    /**
     * Held weakly so the service does not keep the caller's context from being collected.
     */
    private WeakReference<Context> mContext;


    public IconFontServiceImpl() {
        mBussiness = new IconFontBusiness();
    }

    @Override
    public void requestIconFontUpdate(Context context) {
        // Each call replaces the stored context, even while an update is running.
        this.mContext = new WeakReference<>(context);
        mBussiness.getIconfontVersion(new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s1) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String TTFVersion, String s1) {
                // 1. check the ttf file ， true -> download.
                boolean isNeedUpdate = !(TextUtils.equals(TTFVersion, PreferencesGlobalUtil.getString("fonts_ttf_version")));
                // A matching version still triggers a download when the file is gone. For example,
                // stored "2" and server "2" with no file at the font path gives an update.
                boolean isFontsExists = new File(IconFontUtils.getFontsAllPath()).exists();
                if (!isFontsExists || isNeedUpdate) {
                    // Only one update runs per instance; the flag is cleared when the update
                    // succeeds or fails.
                    if (!mIsIconfontUpdating) { //if updating font, cannot update again
                        // Kept in a field because onDownloadFinish, several callbacks later,
                        // persists it.
                        mTTFVersion = TTFVersion;
                        mIsIconfontUpdating = true;
                        getTTFUrlFromServer();
                    }
                }
            }
        });
    }

    @Override
    public String getIconFontContent(String key) {
        return IconFontUtils.getIconFontContent(key);
    }

    /**
     * 1. get url file.
     */
    private void getTTFUrlFromServer() {
        mBussiness.getTTF("ttfIconname", new Business.ResultListener<CssTtfBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String s) {
                // Clears the flag so a later requestIconFontUpdate can start a new update.
                mIsIconfontUpdating = false;
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CssTtfBean cssTtfBean, String s) {
                updateTTF(cssTtfBean);
            }
        });
    }


    /**
     * 2. download file
     */
    private void updateTTF(final CssTtfBean bean) {
        // The downloader is built only once; mContext is null before any request and after
        // onDestroy.
        if (mDownloader == null && mContext != null) {
            mDownloader = new OkHttpDownloader(mContext.get());
        }

        // With no downloader the update is abandoned and the flag reset so a later request can
        // retry.
        if (mDownloader == null) {
            mIsIconfontUpdating = false;
            return;
        }

        // The listener is set again on every update because it captures this update's bean for
        // verification.
        mDownloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadError(int errorCode, String errorMsg) {
                mIsIconfontUpdating = false;
            }

            @Override
            public void onDownloadFinish(String savePath) {
                boolean verifySuccess = false;
                File localFile = new File(savePath);
                try {
                    // The hash is Base64 encoded, so ttfFileMd5 from the server must use the same
                    // encoding to match.
                    String localFileMD5 = MD5Util.md5AsBase64(localFile);
                    if (bean.getTtfFileMd5().equals(localFileMD5)) {//校验成功后需要拷贝文件到正式使用的路径中
                        String iconfontPath = IconFontUtils.getFontsAllPath();
                        // The copy is skipped when the download already landed at the final font
                        // path.
                        if (!TextUtils.equals(iconfontPath, savePath)) {
                            FileUtil.copyFile(savePath, iconfontPath);
                        }
                        //download and copy success, then save info.
                        PreferencesGlobalUtil.set("fonts_icon_name", bean.getIconname());
                        verifySuccess = true;
                    }
                } catch (IOException e) {
                    L.e(TAG, e.getMessage());
                }
                // The version is saved last, so failure at any earlier step keeps the old version
                // and the next version check downloads again.
                if (verifySuccess) {
                    //校验成功
                    PreferencesGlobalUtil.set("fonts_ttf_version", mTTFVersion);
                    mIsIconfontUpdating = false;
                } else {
                    // Deleting the file makes loadIconFont fall back to the bundled asset, and
                    // routing through onDownloadError clears the updating flag.
                    IconFontUtils.deleteFontsFile();
                    onDownloadError(1012, "Icon Font Verification failed, cannot download");
                }
            }
        });

        // Saves into the fonts directory and passes the expected size from the description.
        mDownloader.download(bean.getTtf(), IconFontUtils.getFontsDirectory(), bean.getTtfFileSize());
    }

    @Override
    public Typeface loadIconFont() {
        // Even when the downloaded font is preferred, a missing file or a directory at that path
        // falls back to the bundled asset font.
        boolean useLocalIconFont = IconFontUtils.needUseDownloadIconFont();
        Typeface typeface;
        if (useLocalIconFont) {//判断使用的字体文件,true-使用本地，false-使用asset下面的
            String localIconfontPath = IconFontUtils.getFontsAllPath();
            File file = new File(localIconfontPath);
            if (file.exists() && !file.isDirectory()) {
                typeface = Typeface.createFromFile(file);
            } else {
                typeface = Typeface.createFromAsset(MicroContext.getApplication().getAssets(), "fonts/iconfont.ttf");
            }
        } else {
            typeface = Typeface.createFromAsset(MicroContext.getApplication().getAssets(), "fonts/iconfont.ttf");
        }
        return typeface;
    }

    @Override
    public String getIconFontMap() {
        return IconFontUtils.getIconFontMap();
    }

    @Override
    public void onDestroy() {
        if (mBussiness != null) {
            mBussiness.cancelAll();
        }

        if (mDownloader != null) {
            mDownloader.cancelDownload();
        }

        // After this, no new downloader can be built until requestIconFontUpdate stores a fresh
        // context.
        if (mContext != null) {
            mContext.clear();
            mContext = null;
        }
    }
}
