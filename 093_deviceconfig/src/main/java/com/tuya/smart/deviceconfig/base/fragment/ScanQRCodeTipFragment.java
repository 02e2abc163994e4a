/*
 * This abstract base screen offers two ways to supply a device UUID for binding. The scan button
 * calls startScan, and the manual link opens an input dialog whose confirmed text goes to
 * startBind. While the view exists, the fragment is also subscribed to the SDK event bus, and each
 * QR scan config event passes its UUID to startBind. Subclasses supply the actual scanning and
 * binding behaviour.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.eventbus.event.QRCodeScanConfigEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.QRCodeScanConfigEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.fragment.BaseFragment;

public abstract class ScanQRCodeTipFragment extends BaseFragment implements QRCodeScanConfigEvent {

    /**
     * Last UUID typed in the manual dialog, used to prefill the dialog next time; starts empty.
     */
    private String mUuid = "";
    /**
     * Protected so subclasses can restyle or hide the manual-entry link after initView.
     */
    protected TextView mManualTextView;

    /**
     * Subclass hook run when the scan button is tapped.
     */
    public abstract void startScan();

    /**
     * Subclass hook run with a UUID from either the manual dialog or a bus event.
     */
    public abstract void startBind(String uuid);

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qrcode_tip_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Paired with the unregister call in onDestroyView; events arriving in between call startBind.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Wires the scan button to startScan and the manual link to the input dialog; subclasses
     * overriding this must keep both views in the layout or call super.
     */
    protected void initView(View view) {
        LoadingButton scanConfirmButton = view.findViewById(R.id.tv_scan_confirm);
        scanConfirmButton.setTextSize(16);
        scanConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        mManualTextView = view.findViewById(R.id.tv_enter_confirm);
        mManualTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnterInputDialog();

            }
        });
    }

    private void showEnterInputDialog() {
        String string = getString(R.string.ty_activator_qr_inputTips);
        // The dialog opens with the previous mUuid as its content, so a user correcting a typo
        // sees the earlier input.
        FamilyDialogUtils.simpleInputDialog(getActivity(), string, "", mUuid,
                getString(R.string.cancel), getString(R.string.submit),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String newContent) {
                        // The text is stored before binding so a reopened dialog shows it;
                        // returning true is passed back to the dialog utility.
                        mUuid = newContent;
                        startBind(newContent);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no bus event reaches startBind after this
        // point.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onEvent(QRCodeScanConfigEventModel model) {
        // Null events are ignored; the UUID from a non-null model goes to startBind unchanged.
        if (model != null) {
            String uuid = model.getUuid();
            startBind(uuid);
        }
    }
}
