/*
 * Shows a page built from a downloadable template and renders it with Litho. The template name,
 * title, business data and layout choice come from the launching intent. The template is
 * downloaded and built into a MistComponentItem on an AsyncTask; the finished item's LithoView
 * then replaces the contents of the main_content container. A local broadcast naming the same
 * template triggers the same load again. The current item, its view and the running task are
 * shared fields, replaced on each reload and released in onDestroy.
 */
package com.tuya.smart.mist.litho.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.litho.ComponentManager;
import com.facebook.litho.LithoView;
import com.tuya.smart.litho.mist.MistComponentItem;
import com.tuya.smart.litho.mist.MistReactPageActivity;
import com.tuya.smart.litho.mist.api.Env;
import com.tuya.smart.litho.mist.api.MistCore;
import com.tuya.smart.litho.mist.api.TemplateModel;
import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.TemplateSystem;
import com.syteno.stencil.base.activity.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;

/**
 * Abstract base page; subclasses can override getDynamicController, getPageTemplateName and
 * needScroll to change what is loaded and how it is laid out.
 */
public abstract class TuyaMistLithoActivity extends BaseActivity {
    /**
     * Intent extra keys: title, template name, template JSON, serializable business data, and
     * whether to use the scrolling layout.
     */
    public static final String TITLE = "_title_";
    public static final String TEMPLATE_ID = "_template_id_";
    public static final String TEMPLATE_JSON = "_template_json_";
    public static final String TEMPLATE_DATA = "_template_data_";
    public static final String NEED_SCROLL = "_scroll_";
    /**
     * Weak self reference handed to the template system and the background task; cleared last in
     * onDestroy, after which get() returns null.
     */
    final WeakReference<TuyaMistLithoActivity> mActivity = new WeakReference<>(this);
    /**
     * Most recent background load; each mockRpcExecute call overwrites it.
     */
    protected AsyncTask<Void, Void, Object> task;
    protected MistComponentItem mMistItem;
    /**
     * Reloads only when the broadcast's template_name equals this page's template name;
     * TextUtils.equals also counts two nulls as equal.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), "com.tuya.mist.update")) {
                String name = intent.getStringExtra("template_name");
                if (TextUtils.equals(name, getPageTemplateName()))
                    loadTemplate();
            }
        }
    };
    private LithoView mRender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // The layout must be set before loadTemplate, because reload later looks up main_content
        // inside it.
        setContentView(needScroll() ? R.layout.mist_litho_activity_scroll : R.layout.mist_litho_activity_common);
        loadTemplate();
        setMenuLine(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter("com.tuya.mist.update");
        // Unregistering first keeps repeated onResume calls from registering the receiver twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,intentFilter);
    }

    @Override
    protected void onStop() {
        // The receiver is therefore active only between onResume and onStop.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Must run before mActivity.clear(), since the template system is given this activity
        // through the weak reference.
        TemplateSystem.getInstance().clearTemplateModelImpl(mActivity.get());
        releaseMistItem();
        // A cancelled AsyncTask does not call onPostExecute, so a late result cannot reach reload
        // after destruction.
        task.cancel(true);
        super.onDestroy();
        mActivity.clear();
    }

    /**
     * Releases the current item's cached component and the item itself, if there is one.
     */
    private void releaseMistItem() {
        if (null != mMistItem) {
            // Cached components are keyed by the item's uuid; an empty uuid has nothing to
            // release.
            if (!TextUtils.isEmpty(mMistItem.getUuid())) {
                ComponentManager.getInstance().releaseComponent(mMistItem.getUuid());
            }
            mMistItem.destroy();
        }
    }

    /**
     * Load Template.
     */
    protected void loadTemplate() {
        Intent intent = getIntent();
        String tplInfo = intent.getStringExtra(TEMPLATE_JSON);
        Object data = intent.getSerializableExtra(TEMPLATE_DATA);
        new HashMap<>();
        // Falls back to an empty JSONObject, so the business data passed on is never null.
        mockRpcExecute(getPageTemplateName(), tplInfo, data != null ? data : new JSONObject());
    }

    /**
     * Reloads the same template with only the isSecure flag as business data.
     */
    void updateTemplate(boolean isSecure) {
        JSONObject obj = new JSONObject();
        // Stores the isSecure argument under "isSecure".
        obj.put("isSecure", isSecure);
        mockRpcExecute(getPageTemplateName(), null, obj);
    }

    /**
     * mock remote procedure call, fetch template and data.
     */
    protected void mockRpcExecute(final String templateId, final String templateInfo, final Object bizData) {
        final Env env = new Env();
        env.packageName = getPackageName();
        Rect visibleFrame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        task = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                Env env = new Env();
                env.packageName = getPackageName();
                TemplateModel templateModel = new TemplateModel(templateId, "", null);
                // Downloads a one-element list holding this template; a false result makes the
                // task return null.
                boolean success = MistCore.getInstance().downloadTemplate(mActivity.get(), env, Collections.singletonList(templateModel));
                if (success) {
                    MistComponentItem item = MistComponentItem.createMistComponentItem(mActivity.get(), templateModel, env, bizData, getDynamicController());
                    item.buildDisplayNode();
                    return item;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object mistComponentItem) {
                if (mistComponentItem instanceof MistComponentItem) {
                    reload((MistComponentItem) mistComponentItem);
                } else {
                    Toast.makeText(getApplicationContext(), "Failure!", Toast.LENGTH_LONG).show();
                }
            }
        };
        task.execute();

    }

    /**
     * Hook whose result is passed to each created item; the base class supplies none.
     */
    protected ItemController getDynamicController(){
        return null;
    }

    /**
     * use litho component update the view
     */
    @SuppressWarnings("unused")
    private void reload(MistComponentItem mistComponentItem) {
        // Must run before mMistItem is reassigned, because releaseMistItem frees whatever item the
        // field still holds.
        releaseMistItem();
        mMistItem = mistComponentItem;
        mRender = mistComponentItem.render();
        ViewGroup parent = (ViewGroup) findViewById(R.id.main_content);
        // Clears the old rendered view so the container holds only the new one.
        parent.removeAllViews();
        parent.addView(mRender);
    }

    /** The page has nothing to list: pages with an empty state show it (the template page itself shows nothing more). */
    public void showEmpty() {
    }

    public void setMenuLine(boolean need) {
        // false hides the line under the title and true shows it; onCreate passes false.
        if (!need)
            setViewGone(findViewById(R.id.v_title_down_line));
        else
            setViewVisible(findViewById(R.id.v_title_down_line));
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        View layout = findViewById(R.id.action_bar_layout);
        // Forces the action bar layout visible after the base toolbar setup.
        layout.setVisibility(View.VISIBLE);
    }

    protected String getPageTemplateName() {
        // Null when the launching intent has no template id.
        return getIntent().getStringExtra(TEMPLATE_ID);
    }

    protected boolean needScroll() {
        // Defaults to true, so the scrolling layout is used when the extra is missing.
        return getIntent().getBooleanExtra(TuyaMistLithoActivity.NEED_SCROLL, true);
    }
}
