// Stand-in for the sweeper SDK's data channel listener: a robot uploaded a map or route file.
package com.tuya.smart.android.sweeper;

import com.tuya.smart.android.sweeper.bean.SweeperDataBean;

public interface ITuyaSweeperDataListener {
    void onSweeperDataReceived(SweeperDataBean bean);
}
