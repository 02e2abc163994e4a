/*
 * Panel that holds three operation rows of the cloud video screen and switches between a download
 * mode and a delete mode by toggling their visibility. The layout is inflated detached and then
 * added as the only child of this FrameLayout.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class CameraCloudVideoOpera extends FrameLayout {
    private View mCloudOperaLayout;
    private LinearLayout cloudDeleteToday;
    private LinearLayout cloudDownload;
    private LinearLayout cloudDeleteSelect;

    /**
     * Each constructor calls init directly rather than chaining, so every path inflates the layout
     * once.
     */
    public CameraCloudVideoOpera(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CameraCloudVideoOpera(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraCloudVideoOpera(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root element gets no layout params from the XML; addView
        // below gives it this FrameLayout's default params.
        mCloudOperaLayout = inflater.inflate(R.layout.video_cloud_newui_opera_layout, null);
        cloudDeleteToday = mCloudOperaLayout.findViewById(R.id.ll_cloud_delete_today);
        cloudDownload = mCloudOperaLayout.findViewById(R.id.ll_cloud_download);
        cloudDeleteSelect = mCloudOperaLayout.findViewById(R.id.ll_cloud_delete_select);
        addView(mCloudOperaLayout);
    }

    /**
     * Looks inside the added layout and returns null for ids that are not in it.
     */
    public View getChildView(int resID) {
        return mCloudOperaLayout.findViewById(resID);
    }

    /**
     * Shows only the download row. showDeleteView is its inverse: it shows both delete rows and
     * hides download.
     */
    public void showDownloadView(){
        cloudDeleteToday.setVisibility(View.GONE);
        cloudDownload.setVisibility(View.VISIBLE);
        cloudDeleteSelect.setVisibility(View.GONE);
    }

    public void showDeleteView(){
        cloudDeleteToday.setVisibility(VISIBLE);
        cloudDownload.setVisibility(View.GONE);
        cloudDeleteSelect.setVisibility(VISIBLE);
    }

}
