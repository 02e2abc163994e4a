/*
 * Downloads and lays out a Mist template off the main thread and hands the result to a listener.
 * loadTemplate takes the template JSON and data from an intent, falling back to the caller's
 * content. mockRpcExecute then runs an AsyncTask that downloads through MistCore and builds an
 * item sized to the screen in density-independent units. On the main thread it either passes the
 * item to OnLoadListener.reload or shows a failure toast. The activity is held weakly, and the
 * background step stops early if it is gone.
 */
package com.tuya.smart.mistbase.tools;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

public class TemplateLoader {
    public static final String TITLE = "_title_";//模板显示的标题
    public static final String TEMPLATE_ID = "_template_id_";//模板id
    /**
     * Read by loadTemplate and passed into TemplateModel as the template info; null when the extra
     * is absent.
     */
    public static final String TEMPLATE_JSON = "_template_json_";//模板result json
    /**
     * Read as a Serializable extra; when absent, the caller's content map is wrapped in a
     * JSONObject instead.
     */
    public static final String TEMPLATE_DATA = "_template_data_";//模板数据
    public static final String NEED_SCROLL = "_scroll_";//模板是否需要滚动

    private OnLoadListener mOnLoadListener;

    /**
     * Latest task started by mockRpcExecute.
     */
    private AsyncTask<Void, Void, Object> task;

    public TemplateLoader(Activity context, OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
        mActivity = new WeakReference<>(context);
    }

    /**
     * Weak, so a pending task does not keep the activity alive; each use must handle get()
     * returning null.
     */
    final WeakReference<Activity> mActivity;

    public interface OnLoadListener {
        void reload(MistComponentItem mistItem);
    }

    public void loadTemplate(Intent intent, HashMap<String, Object> content, String templateName, boolean needScroll) {
        String templateJson = intent.getStringExtra(TEMPLATE_JSON);
        Object data = intent.getSerializableExtra(TEMPLATE_DATA);
        if (data == null) {
            data = new JSONObject(content);
        }

        mockRpcExecute(templateName, templateJson, data != null ? data : new JSONObject(), needScroll);
    }

    /**
     * The activity must still be reachable at call time, because its application supplies
     * Env.packageName on the calling thread.
     */
    void mockRpcExecute(final String templateId, final String templateInfo, final Object bizData, final boolean needScroll) {
        final Env env = new Env();
        env.packageName = mActivity.get().getApplication().getPackageName();

        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // Checked again in the background, since the activity may be gone by the time the
                // task runs.
                final Activity activity = mActivity.get();
                if (activity == null) {
                    return null;
                }
                TemplateModel model = new TemplateModel(templateId, templateInfo, null);
                // A failed download returns null, which onPostExecute turns into a toast.
                boolean downloadSuccess = MistCore.getInstance().downloadTemplate(activity, env, Collections.singletonList(model));
                if (downloadSuccess) {
                    DisplayMetrics dm = activity.getResources().getDisplayMetrics();


                    // Action bar height in pixels, from the theme's actionBarSize; it stays 0 if
                    // the theme does not define it.
                    int tbMeasuredHeight = 0;//当前模板view偏移量
                    TypedValue typedValue = new TypedValue();
                    if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {//取得ActionBar的高度
                        tbMeasuredHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, dm);
                    }

                    int stMeasuredHeight = 0;//当前模板view偏移量
                    // Uses the system status_bar_height dimension. Without it, the fallback is
                    // 25dp rounded up, so density 2.625 gives ceil(65.625) = 66 px.
                    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");//取得状态栏的高度
                    if (resourceId > 0) {
                        stMeasuredHeight = activity.getResources().getDimensionPixelSize(resourceId);
                    } else {
                        stMeasuredHeight = (int) Math.ceil(25 * dm.density);
                    }

                    MistComponentItem mistItem = MistCore.getInstance().createMistItem(activity, model, env, bizData);
                    // Width in dp; for example, 1080 px at density 3.0 gives 360.
                    float containerWidth = 1.0f * dm.widthPixels / dm.density;
                    // Scrolling pages get an effectively unbounded height. Otherwise the action
                    // bar and status bar are subtracted from the screen height: (2160 - 168 - 72)
                    // / 3.0 = 640.
                    float containerHeight = needScroll ? 999998 : 1.0f * (dm.heightPixels - tbMeasuredHeight - stMeasuredHeight) / dm.density;
                    mistItem.buildDisplayNode(containerWidth, containerHeight);
                    return mistItem;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The instanceof check also covers the null returned for a missing activity or a
                // failed download.
                if (o instanceof MistComponentItem) {
                    MistComponentItem mistItem = (MistComponentItem) o;

                    if (mOnLoadListener != null) {
                        mOnLoadListener.reload(mistItem);
                    }
                } else if (mActivity.get() != null) {
                    ToastUtil.shortToast(mActivity.get(), "Failure!");
                }
            }
        }.execute();
    }
}
