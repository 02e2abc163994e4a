/*
 * Shows a device's data points as a list filled by DefaultPanelPresenter, which reads the intent
 * and calls back into the public show/hide and update methods. Row actions arrive through
 * SchemaAdapter.ItemActionListener. A switch change is published at once, while a button tap goes
 * to the presenter's showDpEditor. The input, enum and value dialogs each publish the chosen value
 * for the same dp id. In onDestroy the presenter releases the device if it holds one.
 */
package com.tuya.smart.androiddefaultpanel.view;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.androiddefaultpanel.R;
import com.tuya.smart.panel.i18n.BasePanelActivity;
import com.tuya.smart.panel.i18n.BottomPickerDialog;
import com.tuya.smart.panel.i18n.DefaultPanelPresenter;
import com.tuya.smart.panel.i18n.InputDialog;
import com.tuya.smart.panel.i18n.SchemaAdapter;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * The default panel of a device (its id in DefaultPanelPresenter.EXTRA_DEV_ID): one row per data
 * point of its schema, a switch for a switch, a row opening the picker or input dialog for the
 * others; whatever is set is sent to the device.
 */
public class DefaultPanelActivity extends BasePanelActivity<DefaultPanelActivity, DefaultPanelPresenter>
        implements SchemaAdapter.ItemActionListener {

    /**
     * Final and created with the activity, so it exists before the list and listener are attached.
     */
    private final SchemaAdapter mAdapter = new SchemaAdapter();
    private View mLoading;
    private AppCompatTextView mOffline;

    @Override
    public void createPresenter() {
        presenter = new DefaultPanelPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuya_default_panel_activity_default);
        mLoading = findViewById(R.id.pbLoading);
        mOffline = findViewById(R.id.tvOffline);
        RecyclerView list = findViewById(R.id.rvSchema);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setItemActionListener(this);
        list.setAdapter(mAdapter);
        // Kept after the views are found and the adapter is attached, so the show/hide and update
        // methods have their views if the presenter calls them here.
        presenter.handleIntent(getIntent());
    }

    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    public void showOfflineView(String text) {
        mOffline.setText(text);
        mOffline.setVisibility(View.VISIBLE);
    }

    public void hideOfflineView() {
        mOffline.setVisibility(View.GONE);
    }

    public void updateDpList(DeviceBean device, List<SchemaBean> schemas, Map<String, Map<String, Object>> i18n) {
        // The title is the device's name; the adapter builds its rows from the schema, the device
        // and the i18n texts.
        setTitle(device.getName());
        mAdapter.setData(schemas, device, i18n);
    }

    @Override
    public void onSwitchChanged(SchemaBean schemaBean, boolean isChecked) {
        presenter.publishDp(schemaBean.getId(), isChecked);
    }

    @Override
    public void onButtonClicked(String modeTitle, SchemaBean schemaBean) {
        // The button's mode title is not used; only the dp id and the schema go to the presenter.
        presenter.showDpEditor(schemaBean.getId(), schemaBean);
    }

    public void showInputDialog(String dpId, SchemaBean schemaBean) {
        // Whatever text is entered is published for this dp.
        new InputDialog(this, schemaBean.getName(), content -> presenter.publishDp(dpId, content)).show();
    }

    public void showEnumDialog(String dpId, SchemaBean schemaBean, int selection, List<Object> rawValues, List<Object> texts) {
        // The picker shows texts but publishes the raw value at the picked position, so the two
        // lists must line up index for index.
        new BottomPickerDialog(texts, selection, schemaBean.getName(),
                (position, value) -> presenter.publishDp(dpId, rawValues.get(position)))
                .show(getSupportFragmentManager(), "enum");
    }

    public void showValueDialog(String dpId, SchemaBean schemaBean, int selection, int min, int max, String unit, List<Object> values) {
        // Here the shown list and the published list are the same, with min, max and unit passed
        // to the picker; the value the picker hands back is not used.
        new BottomPickerDialog(values, selection, schemaBean.getName(),
                (position, value) -> presenter.publishDp(dpId, values.get(position)), true, min, max, unit)
                .show(getSupportFragmentManager(), "value");
    }

    @Override
    public void onDestroy() {
        // Releases only when a device was loaded, before the base class tears down.
        if (presenter != null && presenter.tuyaDevice != null) {
            presenter.release();
        }
        super.onDestroy();
    }
}
