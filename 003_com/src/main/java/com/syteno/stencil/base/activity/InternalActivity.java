/*
 * A base activity. onCreate locks portrait unless isDefaultScreenOrientation is overridden, then
 * runs the initSystemBarColor hook. The toolbar is found only when a subclass calls initToolbar
 * after setting its layout. Each helper that touches the toolbar checks mToolBar and skips that
 * step when it is null. Text and icon buttons are new views added to the toolbar with a gravity.
 * When a back-type button gets no listener, backOr supplies onBackPressed. One loading dialog is
 * made on first use, reused, and dismissed in onDestroy.
 */
package com.syteno.stencil.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.syteno.stencil.R;
import com.tuya.smart.api.base.BaseFrameworkActivity;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;

/**
 * The base of every screen (through BaseActivity): the page name, the toolbar a screen's layout holds
 * (id toolbar_top_view) with its title, back, text and icon buttons and menu, toasts and the loading dialog.
 */
public abstract class InternalActivity extends BaseFrameworkActivity {

    /**
     * Stays null when the layout has no toolbar_top_view, or when that view is not a Toolbar.
     */
    protected Toolbar mToolBar;
    /** The screen's content (its layout), set when the layout is set. */
    protected View mPanelTopView;
    /**
     * Made on the first showLoading and reused after that.
     */
    private ProgressDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Empty here, so nothing changes unless a subclass overrides it.
        initSystemBarColor();
    }

    /** Whether the screen keeps the app's default orientation (portrait); screens that turn return false. */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // android.R.id.content is the frame that wraps the screen's layout, not the layout's own
        // root. onContentChanged runs after each setContentView, so this follows the latest
        // layout.
        mPanelTopView = findViewById(android.R.id.content);
    }

    /**
     * The name the page is known by (logs, statistics); screens give their own.
     */
    protected String getPageName() {
        // Defaults to the class's simple name, without its package.
        return getClass().getSimpleName();
    }

    /**
     * Whether the screen needs a logged-in user.
     */
    public boolean needLogin() {
        return true;
    }

    public void initSystemBarColor() {
    }

    /**
     * Must run after setContentView, or the view is not found. The first title is the activity's
     * current title.
     */
    protected void initToolbar() {
        View view = findViewById(R.id.toolbar_top_view);
        if (view instanceof Toolbar) {
            mToolBar = (Toolbar) view;
            mToolBar.setTitle(getTitle());
        }
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Keeps the toolbar in step with later setTitle calls. Before initToolbar, only the
        // activity title changes.
        if (null != mToolBar) {
            mToolBar.setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        // Passes a null listener, so the back icon falls back to onBackPressed.
        setDisplayHomeAsUpEnabled(null);
    }

    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(R.drawable.internal_toolbar_back, listener);
    }

    protected void setDisplayHomeAsUpEnabled(int iconResId, View.OnClickListener listener) {
        if (null == mToolBar) {
            return;
        }
        mToolBar.setNavigationIcon(iconResId);
        // backOr supplies onBackPressed when no listener is given.
        mToolBar.setNavigationOnClickListener(backOr(listener));
    }

    protected void setNavigationIcon(Drawable icon) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    /** The back button with the icon; showTitle false leaves the toolbar without its own title. */
    protected void setDisplayHomeAsUpEnabled(int iconResId, boolean showTitle, View.OnClickListener listener) {
        setDisplayHomeAsUpEnabled(iconResId, listener);
        if (null != mToolBar && !showTitle) {
            // The title is cleared after the icon is set. A later setTitle call shows a title
            // again through onTitleChanged.
            mToolBar.setTitle(null);
        }
    }

    protected TextView setDisplayHomeAsCancel() {
        return setDisplayHomeAsCancel(null);
    }

    protected TextView setDisplayHomeAsCancel(View.OnClickListener listener) {
        // Added at the start side with the id tv_cancel so other code can find it. A null listener
        // makes it go back.
        TextView cancel = addText(getString(R.string.internal_toolbar_cancel), Color.BLACK, Gravity.START, backOr(listener));
        cancel.setId(R.id.tv_cancel);
        return cancel;
    }

    protected TextView setDisplayLeftTitle(View.OnClickListener listener) {
        // Starts with no text. The caller sets it on the returned view.
        return addText(null, Color.BLACK, Gravity.START, listener);
    }

    protected TextView setReturnTitle(String title) {
        // This button always goes back, because it gets no listener of its own.
        return addText(title, Color.BLACK, Gravity.START, backOr(null));
    }

    protected TextView setDisplayRightRedSave(View.OnClickListener listener) {
        // A null listener leaves the save text with no action.
        return addText(getString(R.string.internal_toolbar_save), Color.RED, Gravity.END, listener);
    }

    protected TextView setDisplayRightBlackText(View.OnClickListener listener) {
        return addText(null, Color.BLACK, Gravity.END, listener);
    }

    protected void setDisplayRightPlaceHolder() {
        // Takes space on the end side with no text and no action.
        addText(null, Color.BLACK, Gravity.END, null);
    }

    protected ImageView setDisplayLeftFirstIcon(View.OnClickListener listener) {
        // Uses the back icon but has no back fallback: with a null listener a click does nothing.
        return addIcon(R.drawable.internal_toolbar_back, Gravity.START, listener);
    }

    protected ImageView setDisplayLeftFirstIcon(ToolbarIcon icon, View.OnClickListener listener) {
        return addIcon(icon.getResId(), Gravity.START, listener);
    }

    protected ImageView setDisplayRightIconFirst(int iconResId, View.OnClickListener listener) {
        ImageView icon = addIcon(iconResId, Gravity.END, listener);
        // Given the id iv_menu_first so it can be found later. A second call adds another view
        // with the same id.
        icon.setId(R.id.iv_menu_first);
        return icon;
    }

    /** Shows a tab strip for the pager's pages in the toolbar, in place of the title. */
    protected PagerTab setPagerTabShow(ViewPager viewPager) {
        // Clears the toolbar title through onTitleChanged.
        setTitle("");
        PagerTab tab = new PagerTab(this);
        if (null != mToolBar) {
            // Without a toolbar, the tab is not shown but is still linked to the pager and
            // returned.
            mToolBar.addView(tab, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        tab.setViewPager(viewPager);
        return tab;
    }

    protected ImageView setDisplayRightIconFirst(ToolbarIcon icon, View.OnClickListener listener) {
        return setDisplayRightIconFirst(icon.getResId(), listener);
    }

    protected void setMenu(int menuResId, Toolbar.OnMenuItemClickListener listener) {
        if (null != mToolBar) {
            // Clearing first makes each call replace the menu instead of adding to it.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuResId);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }

    protected void hideTitleBarLine() {
        setViewGone(findViewById(R.id.v_title_down_line));
    }

    /**
     * Shows or hides the line under the toolbar.
     */
    public void setMenuLine(boolean show) {
        if (show) {
            setViewVisible(findViewById(R.id.v_title_down_line));
        } else {
            hideTitleBarLine();
        }
    }

    protected void hideToolBarView() {
        setViewGone(mToolBar);
    }

    protected void showToolBarView() {
        setViewVisible(mToolBar);
    }

    protected void setToolBarColor(int color) {
        if (null != mToolBar) {
            mToolBar.setBackgroundColor(color);
        }
    }

    /**
     * Both helpers ignore null, so callers may pass views that a layout lacks.
     */
    public static void setViewGone(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    public static void setViewVisible(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the screen (views call it when their presenter is done). */
    public void finishActivity() {
        finish();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int stringId) {
        showToast(getString(stringId));
    }

    public void showLoading() {
        if (null == mLoading) {
            mLoading = new ProgressDialog(this);
            // Not cancelable, so the back key does not dismiss it; only hideLoading does.
            mLoading.setCancelable(false);
        }
        // Skipped while the activity is finishing, since a dialog cannot be shown on a closing
        // window.
        if (!isFinishing()) {
            mLoading.show();
        }
    }

    public void showLoading(int resId) {
        showLoading();
        // The message is set after show. This works because showLoading always creates the dialog
        // first.
        mLoading.setMessage(getString(resId));
    }

    public void hideLoading() {
        // Does nothing if the dialog was never made or is not showing.
        if (null != mLoading && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }

    protected void startActivityForResultWithAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // Replaces the default transition with a fade out of this screen and a fade in of the
        // next.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private View.OnClickListener backOr(View.OnClickListener listener) {
        return null != listener ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    private TextView addText(CharSequence text, int color, int gravity, View.OnClickListener listener) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setTextColor(color);
        // The padding is 24 raw pixels, not dp, so its visible width varies with screen density.
        textView.setPadding(24, 0, 24, 0);
        addToToolbar(textView, gravity, listener);
        return textView;
    }

    private ImageView addIcon(int iconResId, int gravity, View.OnClickListener listener) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(iconResId);
        imageView.setPadding(24, 0, 24, 0);
        addToToolbar(imageView, gravity, listener);
        return imageView;
    }

    private void addToToolbar(View view, int gravity, View.OnClickListener listener) {
        // The listener is set even when there is no toolbar. The view is then returned but never
        // shown.
        view.setOnClickListener(listener);
        if (null != mToolBar) {
            // Vertical centring is added to the caller's side: for example, Gravity.END becomes
            // END | CENTER_VERTICAL.
            mToolBar.addView(view, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.MATCH_PARENT, gravity | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * Toolbar colour chosen by the screen (-1: white icons on a dark bar).
     */
    protected int mTitleBarColor;
}
