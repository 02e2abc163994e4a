/*
 * An abstract activity that shows one Mist template, named by the TEMPLATE_ID extra, in a vertical
 * white LinearLayout below an optional toolbar. It loads the template when created. It loads it
 * again whenever, while the activity is started, a local "com.tuya.mist.update" broadcast names
 * this page's template. Each load downloads and builds a MistComponentItem on a background
 * AsyncTask, then renders it on the main thread, replacing any earlier item and LithoView. On
 * destroy the current item's cached component is released, the item destroyed and the latest task
 * cancelled.
 */
package com.tuya.smart.litho.mist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.core.TemplateSystem;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

/**
 * react页面ComponentActivity，加载并渲染单个模板
 */
public abstract class MistReactPageActivity extends AppCompatActivity {
    protected LinearLayout root;
    /**
     * Holds only the latest load; each mockRpcExecute call replaces it, so onDestroy cancels just
     * the most recent task.
     */
    protected AsyncTask<Void, Void, Object> task;

    /**
     * Intent extra keys: TEMPLATE_ID names the template, TEMPLATE_JSON and TEMPLATE_DATA are read
     * in loadTemplate, and NEED_SCROLL feeds needScroll with a default of true.
     */
    public static final String TITLE = "_title_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String NEED_SCROLL = "_scroll_";

    /**
     * Contexts handed out by this activity, including to the background task, are taken through
     * this reference.
     */
    final WeakReference<MistReactPageActivity> mActivity = new WeakReference<>(this);
    protected MistComponentItem mMistItem;
    private LithoView mLithoView;

    /**
     * Called twice in onCreate, once to test for null and once to add the result as the first
     * child of root.
     */
    @Nullable
    protected abstract Toolbar getToolbar();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(mActivity.get());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        setContentView(root);
        if (getToolbar() != null) {
            root.addView(getToolbar());
        }
        // The toolbar is added before loading starts, so the LithoView added later in reload
        // always sits below it.
        loadTemplate();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Update broadcasts are only received between onStart and onStop.
        IntentFilter intentFilter = new IntentFilter("com.tuya.mist.update");
        LocalBroadcastManager.getInstance(mActivity.get()).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(mActivity.get()).unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the template implementations kept for this activity before the current item is
        // released and destroyed.
        TemplateSystem.getInstance().clearTemplateModelImpl(mActivity.get());
        if (mMistItem != null) {
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        task.cancel(true);
        super.onDestroy();

    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "com.tuya.mist.update")) {
                String name = intent.getStringExtra("template_name");
                // TextUtils.equals treats two nulls as equal, so a broadcast without template_name
                // also reloads a page whose TEMPLATE_ID extra is missing.
                if (TextUtils.equals(name, getPageTemplateName())) {
                    loadTemplate();
                }
            }
        }
    };

    void loadTemplate() {
        Intent intent = getIntent();
        String infoJson = intent.getStringExtra(TEMPLATE_JSON);
        Object data = intent.getSerializableExtra(TEMPLATE_DATA);

        HashMap hashMap =new HashMap<>();

        // Reads the same launching intent every time, so a broadcast reload rebuilds with the
        // original data. A missing TEMPLATE_DATA is replaced by an empty JSONObject.
        mockRpcExecute(getPageTemplateName(), infoJson, data != null ? data : new JSONObject());
    }

    //模拟execute
    void mockRpcExecute(final String templateId, final String templateJson, final Object data) {
        final Env env = new Env();
        env.packageName = getPackageName();
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so only
        // rendering and view changes touch the UI.
        task = new AsyncTask<Void, Void, Object>() {

            @Override
            protected Object doInBackground(Void... params) {
                Env env = new Env();
                env.packageName = getPackageName();
                TemplateModel templateModel = new TemplateModel(templateId, "", null);
                // The model carries only the template name; after a successful download the same
                // model is used to create the item, whose display node is built here off the main
                // thread.
                boolean success = MistCore.getInstance().downloadTemplate(mActivity.get(), env, Collections.singletonList(templateModel));
                if (success) {
                    MistComponentItem mistItem = MistComponentItem.createMistComponentItem(mActivity.get(), templateModel, env, data, null);
                    mistItem.buildDisplayNode();
                    return mistItem;
                }
                return null;
            }

            // A null result from a failed download shows a "Failure!" toast and leaves the current
            // view in place.
            protected void onPostExecute(Object mistItem) {
                if (mistItem instanceof MistComponentItem) {
                    reload((MistComponentItem) mistItem);
                } else
                    Toast.makeText(getApplicationContext(), "Failure!", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Runs on the main thread. Each call replaces mMistItem and the LithoView shown in root.
     */
    private void reload(MistComponentItem item) {
        // The identity check keeps reload from destroying an item when it is given the one already
        // shown.
        if (mMistItem != null && mMistItem != item) {
            ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            mMistItem.destroy();
        }
        mMistItem = item;

        if (mLithoView != null) {
            root.removeView(mLithoView);
        }
        // The previous LithoView was removed first, so root holds at most one template view next
        // to the toolbar.
        LithoView lithoView = item.render();
        mLithoView = lithoView;
        root.addView(lithoView);
    }

    /**
     * Null when the launching intent has no TEMPLATE_ID extra.
     */
    protected String getPageTemplateName() {
        return getIntent().getStringExtra(TEMPLATE_ID);
    }

    protected boolean needScroll() {
        return getIntent().getBooleanExtra(NEED_SCROLL, true);
    }
}
