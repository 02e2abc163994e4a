/*
 * Registers under the name "token" as a host lifecycle listener. Its only work is on destroy,
 * where it releases the BrowserBusiness field if that field is set.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class TokenJSComponent extends JSComponent implements LifecycleEventListener {
    /**
     * Package-visible field. onHostDestroy calls onDestroy on it only when it is non-null.
     */
    BrowserBusiness browserBusiness;

    public TokenJSComponent(HybridContext context) {
        super(context);
        // Registration is what lets onHostDestroy run when the host is destroyed.
        mContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "token";
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if (browserBusiness != null) {
            browserBusiness.onDestroy();
        }
    }
}
