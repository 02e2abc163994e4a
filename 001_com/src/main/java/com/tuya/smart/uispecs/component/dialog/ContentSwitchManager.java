/*
 * Builds a dialog content view with a switch image and a status text that show an on/off state.
 * initView copies the starting state from the bean and draws it, then sets a click on the switch
 * row. A tap flips the state, but only when the listener is a ConfirmReturnListener. It then
 * stores the state back in the bean, reports it through onChange and redraws. The chooseStatus
 * field drives both getData and the drawing.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

public class ContentSwitchManager implements IContentManager{

    private WeakReference<Context> activityWeakReference;
    private LinearLayout llSwitch;
    private ImageView ivSwitch;
    private TextView tvStatus;
    private View mContentView;
    private ContentTypeSwitchBean bean;
    private IDialogListener listener;
    /**
     * Local copy of the switch state; each tap updates it and the bean together.
     */
    private boolean chooseStatus;

    public ContentSwitchManager(Context mContext, final ContentTypeSwitchBean bean, final IDialogListener listener) {
        this.activityWeakReference = new WeakReference<>(mContext);
        this.bean = bean;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_switch, null);
        initView();
    }

    private void initView() {
        llSwitch = (LinearLayout) mContentView.findViewById(R.id.ll_switch);
        ivSwitch = (ImageView) mContentView.findViewById(R.id.iv_switch);
        tvStatus = (TextView) mContentView.findViewById(R.id.tv_status);

        // Must be read before setSwitchStatus, which draws from this field.
        chooseStatus = bean.isChooseStatus();
        setSwitchStatus();

        llSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a null listener or any other listener type, a tap does nothing at all, not
                // even a redraw.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener){
                    chooseStatus = !chooseStatus;
                    bean.setChooseStatus(chooseStatus);
                    // The current object holds the new state only when it differs from the bean's
                    // first value: with first true, a tap to off stores false, and a tap back to
                    // on stores null.
                    if (bean.getFirst() !=(boolean)getData()){
                        bean.setCurrentObject(getData());
                    }else {
                        bean.setCurrentObject(null);
                    }
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), getData());
                    // Runs after onChange, so the listener sees the bean already updated while the
                    // view still shows the old state.
                    setSwitchStatus();
                }
            }
        });
    }

    private void setSwitchStatus() {
        if (chooseStatus){
            ivSwitch.setImageResource(R.drawable.uispecs_switch_open);
        } else {
            ivSwitch.setImageResource(R.drawable.uispecs_switch_close);
        }
        // The map is looked up with the boxed state, so it needs an entry for both true and false.
        tvStatus.setText(bean.getSwitchStatus().get(chooseStatus));
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference){
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // Returned as a boxed Boolean.
        return chooseStatus;
    }
}
