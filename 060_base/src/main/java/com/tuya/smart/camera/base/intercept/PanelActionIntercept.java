/*
 * Gates some panel clicks for temporary users. If the id is in a fixed set and the login service
 * reports a temporary user, that user is sent to the complete-user-info screen instead of going
 * on. An empty id, an id outside the set or a missing login service all end in
 * callback.onContinue().
 */
package com.tuya.smart.camera.base.intercept;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.utils.AppUtils;

import java.util.HashSet;

public class PanelActionIntercept implements IPanelActionIntercept {
    public static final String THIRD_SUPPORT_CLICK = "onThirdSupportClick";

    public static final String TAG = "PanelActionIntercept";

    /**
     * Resource ids are stored as their decimal strings, so callers must pass
     * String.valueOf(R.string...) for those entries, not the resolved text.
     */
    private HashSet<String> mIds = new HashSet<>();

    public PanelActionIntercept() {
        mIds.add(String.valueOf(R.string.menu_title_share));
        mIds.add(String.valueOf(R.string.help_and_feedback));
        mIds.add(THIRD_SUPPORT_CLICK);
    }

    @Override
    public void isInterceptClick(String id, InterceptCallback callback) {
        L.d(TAG, "isInterceptClick: " + id);
        if (!TextUtils.isEmpty(id) && mIds.contains(id)) {
            LoginUserService loginUserService = (LoginUserService) MicroServiceManager.getInstance().findServiceByInterface(LoginUserService.class.getName());
            if (loginUserService != null) {
                boolean isTemporary = loginUserService.isTemporaryUser();
                L.d(TAG, "isTemporaryUser: " + isTemporary);
                if (isTemporary) {
                    loginUserService.gotoCompleteUserInfoViewController(AppUtils.getContext());
                    // Returning here skips onContinue, so the caller's click action does not run
                    // for a temporary user.
                    return;
                }
            }
        }
        callback.onContinue();
    }
}
