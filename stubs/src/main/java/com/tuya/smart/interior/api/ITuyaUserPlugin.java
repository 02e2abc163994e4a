// Stand-in for the cloud SDK's user plugin interface.
package com.tuya.smart.interior.api;

import com.tuya.smart.android.user.api.ITuyaUser;

public interface ITuyaUserPlugin {
    ITuyaUser getUserInstance();
}
