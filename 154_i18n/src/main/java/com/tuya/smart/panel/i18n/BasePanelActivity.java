/*
 * Base activity for panel screens that builds a shared layout with a toolbar and back arrow,
 * places each subclass layout inside that layout's container, and ties a presenter to the
 * activity's lifetime. In onCreate the subclass creates its presenter first, then the base layout
 * and toolbar are set up, and only then is the presenter attached. onDestroy detaches it. Titles
 * go to the custom title view, and toasts are shown through the BaseView methods.
 */
package com.tuya.smart.panel.i18n;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.androiddefaultpanel.R;

public abstract class BasePanelActivity<V extends BaseView, T extends Presenter<V>> extends AppCompatActivity implements BaseView {

    public AppCompatTextView titleView = null;
    public Toolbar toolbar = null;

    public T presenter;

    public abstract void createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must assign presenter, because the attach call below runs on it and would throw if it
        // were still null.
        createPresenter();

        // The base layout goes in first so initViews can find the toolbar and later subclass
        // layouts have a container to join.
        setContentView(R.layout.tuya_default_panel_base_activity_base);

        initViews();

        // The unchecked cast requires the concrete subclass to implement V.
        presenter.attach((V) this);
    }

    @Override
    public void setContentView(int layoutResId) {
        if (layoutResId == R.layout.tuya_default_panel_base_activity_base) {
            super.setContentView(layoutResId);
        } else {
            // Child layouts are placed inside the base layout's container
            View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutResId, null);
            // Inflated without a parent, the child layout's own root params are dropped, so these
            // make it fill the container.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout linearLayout = findViewById(R.id.llContainer);
            linearLayout.addView(view, layoutParams);
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tvToolbarTitle);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        // The toolbar's built-in title is blanked; visible titles are set in titleView through
        // setTitle.
        getSupportActionBar().setTitle("");

        setupToolbar();
    }

    private void setupToolbar() {
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.tuya_default_panel_ic_arrow_back);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(int msgRes) {
        Toast.makeText(this, msgRes, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * Overrides Activity.setTitle to write into the toolbar title view, so it works only after
     * onCreate has run initViews.
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Undoes the back arrow that setupToolbar turned on.
     */
    public void hideHomeButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }
}
