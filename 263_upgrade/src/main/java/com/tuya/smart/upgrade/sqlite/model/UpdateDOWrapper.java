/*
 * Mutable holder that groups a stored UpdateDO, its check status and the server's UpdateBean,
 * reachable through public fields or the getters and setters.
 */
package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;

public class UpdateDOWrapper {

    public UpdateDO updateDO;
    public UpdateCheckStatusEnum status;
    /**
     * UpdateConfirm reads only this field and returns at once when it is null.
     */
    public UpdateBean updateBean;

    public UpdateDO getUpdateDO() {
        return updateDO;
    }

    public void setUpdateDO(UpdateDO updateDO) {
        this.updateDO = updateDO;
    }

    public UpdateCheckStatusEnum getStatus() {
        return status;
    }

    public void setStatus(UpdateCheckStatusEnum status) {
        this.status = status;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
