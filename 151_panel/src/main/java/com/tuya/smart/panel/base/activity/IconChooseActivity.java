/*
 * Lets the user pick an icon from a five-column grid. onCreate builds the grid, then creates
 * IconChoosePresenter from the launching intent and asks it for the icon list. The presenter
 * delivers the list back through updateIconListView. A tapped item's url is passed to
 * presenter.onItemClick.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.IconChooseAdapter;
import com.tuya.smart.panel.base.bean.ChooseIconGridData;
import com.tuya.smart.panel.base.presenter.IconChoosePresenter;
import com.tuya.smart.panel.base.view.IIconChooseView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class IconChooseActivity extends BaseActivity implements IIconChooseView {
    /**
     * Intent extra key, presumably read by IconChoosePresenter from the intent it receives.
     */
    public static final String DEVICE_ID_INTENT = "device_id_intent";
    public static final String DATA_INTENT = "data_intent";
    private IconChoosePresenter presenter;
    private IconChooseAdapter adapter;
    private RecyclerView recyclerView;
    private String selectedUrl;

    @Override
    protected String getPageName() {
        return IconChooseActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_choose_icon);
        initToolbar();
        initView();
        // initView runs first so the adapter exists before the presenter is created and asked for
        // data that may come straight back into updateIconListView.
        initPresenter();
        initData();
    }

    private void initPresenter() {
        presenter = new IconChoosePresenter(this, this, getIntent());
    }

    private void initData() {
        presenter.getIconList();
    }

    private void initView() {

        recyclerView = findViewById(R.id.rv_recycler_icon);
        adapter = new IconChooseAdapter(this);
        adapter.setListener(new IconChooseAdapter.ItemClickListener() {
            @Override
            public void onClickItem(String url) {
                // presenter is read when the click happens, not when the listener is built, so it
                // is already set by initPresenter.
                presenter.onItemClick(url);
            }
        });
        // Five spans per row; the lookup lets the adapter size each cell, e.g. 5 for an item
        // filling a whole row and 1 for a single icon.
        final GridLayoutManager manager = new GridLayoutManager(this, 5, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_device_select_icon);
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void updateIconListView(ArrayList<ChooseIconGridData> data) {
        // Each call hands the whole list to the adapter.
        adapter.setData(data);
    }
}
