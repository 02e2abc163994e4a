/*
 * Hosts one template-rendered page whose template id, optional template JSON, title, data map and
 * flags arrive as Intent extras. onCreate picks a layout by the scroll flag and calls
 * loadTemplate. That method merges the passed map with screen measures in dp and hands the result
 * to mockRpcExecute. There the template is downloaded and laid out on an AsyncTask, and reload
 * then swaps the rendered view into main_content on the UI thread. The same load path runs again
 * on any options-menu selection, and when a local "com.tuya.mist.update" broadcast names this
 * page's template; that receiver is registered in onResume and dropped in onStop.
 */
package com.tuya.smart.mistbase;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.TemplateSystem;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.mistbase.env.SyteNoEnv;
import com.tuya.smart.mistbase.utils.MistUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MistReactPageActivity extends BaseActivity {

    public static final String TAG = MistReactPageActivity.class.getSimpleName();

    /**
     * Intent extra keys read by this activity; the value under TEMPLATE_ID is also the name
     * matched against update broadcasts.
     */
    public static final String TITLE = "_title_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String NEED_SCROLL = "_scroll_";
    public static final String NEED_LOGIN = "_needlogin_";

    private String mTitle;

    /**
     * Template id saved by the latest loadTemplate so that updateTemplate can reload the same
     * page.
     */
    private String mCurName = "";
    /**
     * Holds only the most recent load; each new load overwrites it, so onDestroy cancels just that
     * latest task.
     */
    AsyncTask<Void, Void, Object> task;

    protected MistComponentItem mMistItem;
    String[] states = new String[]{"1", "2"};

    private boolean needLogin = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the value is already set if needLogin() is consulted
        // during the base class setup. It defaults to true when the extra is absent.
        needLogin = getIntent().getBooleanExtra(NEED_LOGIN, true);
        super.onCreate(savedInstanceState);
        mTitle = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(mTitle)) setTitle(mTitle);
        else mTitle = "";
        // The scroll flag defaults to true; the same flag later decides the height given to the
        // layout in mockRpcExecute.
        setContentView(needScroll() ? R.layout.activity_launcher_scroll : R.layout.activity_launcher);
        loadTemplate();
        setMenuLine(false);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Starts from the TEMPLATE_DATA extra only when it is a Map, otherwise from an empty object.
     * It then adds title, statusHeight, toolbarHeight and, on API 17+, realHeight, each divided by
     * density into dp, overwriting any same-named keys from the map. Example: a 2960 px tall
     * screen at density 4.0 gives realHeight 740.
     */
    void loadTemplate() {
        final String templateInfo = getIntent().getStringExtra(TEMPLATE_JSON);
        Object dataModel;
        Object tData = getIntent().getSerializableExtra(TEMPLATE_DATA);
        JSONObject data;
        if (null != tData && tData instanceof Map) {
            data = new JSONObject((Map) tData);
        } else {
            data = new JSONObject();
        }
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
            float realHeight = metrics.heightPixels / metrics.density;
            data.put("realHeight", realHeight);
        }
        int statusHeight = CommonUtil.getStatusBarHeight(TuyaSdk.getApplication());
        float toolbar = getResources().getDimension(R.dimen.toolbar_height);
        data.put("title", mTitle);
        data.put("statusHeight", statusHeight / getResources().getDisplayMetrics().density);
        data.put("toolbarHeight", toolbar / getResources().getDisplayMetrics().density);
        dataModel = data;
        mCurName = getPageTemplateName();
        L.d(TAG, "current page name:" + mCurName);
        mockRpcExecute(getPageTemplateName(), templateInfo, dataModel);

    }

    public void initMistView(ViewGroup viewGroup, String template) {
        MistUtils.addTemplateToView(viewGroup, template);
    }

    public boolean needLogin() {
        return needLogin;
    }

    /**
     * Downloads the template and builds its display node off the main thread. A failed download
     * yields null, which onPostExecute turns into a "Failure!" toast.
     */
    @SuppressLint("StaticFieldLeak")
    void mockRpcExecute(final String templateId, final String templateInfo, final Object bizData) {
        final Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // The template JSON may be null; updateTemplate passes null here.
                TemplateModel model = new TemplateModel(templateId, templateInfo, null);
                List<TemplateModel> list = Collections.singletonList(model);

                boolean success = MistCore.getInstance().downloadTemplate(mActivity.get(), SyteNoEnv.getInstance().getEnv(), list);
                if (success) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    TypedValue tv = new TypedValue();
                    // Action bar height in pixels, resolved from the theme's actionBarSize, or 0
                    // if the theme does not define it.
                    int actionBarHeight = getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                            ? TypedValue.complexToDimensionPixelSize(tv.data, dm) : 0;

                    int statusBarHeight = 0;
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    } else {
                        // Fallback of 25 dp when the system dimension is missing; at density 3.0
                        // this gives ceil(75.0) = 75 px.
                        statusBarHeight = (int) Math.ceil(25 * dm.density);
                    }


                    MistComponentItem item = MistCore.getInstance().createMistItem(mActivity.get(), model, SyteNoEnv.getInstance().getEnv(), bizData);
                    float width = (1.0f * dm.widthPixels) / dm.density;
                    // With scrolling, the huge 999998 leaves height effectively unbounded.
                    // Otherwise the height is the screen minus both bars, in dp: at density 3.0,
                    // (1920 - 168 - 72) / 3 = 560.
                    float height = needScroll() ? 999998 : ((1.0f * (dm.heightPixels - actionBarHeight - statusBarHeight)) / dm.density);
                    item.buildDisplayNode(width, height);
                    return item;
                }
                return null;
            }

            // Runs on the UI thread; any result that is not an item, including null, shows the
            // toast.
            protected void onPostExecute(Object o) {
                if (o instanceof MistComponentItem) {
                    reload((MistComponentItem) o);
                } else {
                    ToastUtil.shortToast(MistReactPageActivity.this, "Failure!");
                }
            }
        };
        task.execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any menu item reloads the page from the intent extras, and the selection is always reported
     * as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        loadTemplate();
        return true;
    }

    /**
     * Weak reference handed to MistCore from the background task instead of the activity itself.
     */
    final WeakReference<MistReactPageActivity> mActivity = new WeakReference<MistReactPageActivity>(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Stores the new item first, clears the container, and destroys the previous item unless it is
     * the same object as the new one.
     */
    private void reload(final MistComponentItem item) {

        final MistComponentItem previous = mMistItem;
        mMistItem = item;
        final ViewGroup container = (ViewGroup) findViewById(R.id.main_content);
        container.removeAllViews();
        if (previous != null && previous != item) {
            previous.destroy();
        }
        View view = item.render();
        // 需要解除
        if (null != view.getParent()) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // addView throws IllegalStateException for a view that still has a parent, which is why
        // the rendered view is detached just above.
        container.addView(view);
    }

    public void setMenuLine(boolean isShow) {
        if (!isShow) {
            setViewGone(findViewById(R.id.v_title_down_line));
        } else {
            setViewVisible(findViewById(R.id.v_title_down_line));
        }
    }

    /**
     * Re-renders the current page with only "isSecure", set to the argument. No template JSON and
     * no screen measures are passed.
     */
    void updateTemplate(boolean isSecure) {
        JSONObject data = new JSONObject();
        data.put("isSecure", isSecure);
        // Uses the id saved by the last loadTemplate, which is null if the TEMPLATE_ID extra was
        // absent.
        mockRpcExecute(mCurName, null, data);
    }

    /**
     * Destroys the shown item and clears template models kept for this activity. A cancelled
     * AsyncTask does not call onPostExecute, so a load still running cannot call reload after this
     * point.
     */
    @Override
    protected void onDestroy() {
        if (mMistItem != null) {
            mMistItem.destroy();
        }
        TemplateSystem.getInstance().clearTemplateModelImpl(this);
        task.cancel(true);
        super.onDestroy();
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.tuya.mist.update");
        // Unregistering first keeps repeated onResume calls without an onStop between them from
        // registering the receiver twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onStop();
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a broadcast without template_name also
     * reloads a page opened without a template id.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "com.tuya.mist.update")) {
                String name = intent.getStringExtra("template_name");
                L.i(TAG, "UPDATE:" + name);
                if (TextUtils.equals(name, getPageTemplateName())) {
                    loadTemplate();
                }
            }
        }
    };

    protected String getPageTemplateName() {
        return getIntent().getStringExtra(TEMPLATE_ID);
    }

    protected boolean needScroll() {
        return getIntent().getBooleanExtra(NEED_SCROLL, true);
    }
}
