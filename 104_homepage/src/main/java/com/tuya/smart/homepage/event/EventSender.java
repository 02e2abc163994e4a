/*
 * Builds event model objects from home-page UI beans and posts them on the event bus from
 * TuyaSmartSdk.getEventBus(), for the handler interfaces in this package to receive. Each public
 * method builds its model and then makes exactly one post call. The class has only static methods
 * and a private constructor.
 */
package com.tuya.smart.homepage.event;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.event.type.WarnUpdateEventModel;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.syteno.stencil.event.type.DevControlPanelEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * an event is constituted by:
 * 1. a model, such as {@link DpControlEventModel} {@link WarnUpdateEventModel};
 * 2. a handler which extends {@link DpControlEvent}
 */
public final class EventSender {
    private EventSender() {

    }

    /**
     * Sets the type to TYPE_SWITCH and uses the card's own id as the UI id; dpId and iconFont stay
     * unset.
     */
    public static void sendDpControlSwitch(HomeItemUIBean data, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(data.getId());
        model.setGroup(data.isGroup());
        model.setType(DpControlEventModel.TYPE_SWITCH);
        send(model);
    }

    /**
     * The UI id comes from the dp bean's parent id and the dp id from its own id, so the model
     * points at one dp on one card. Unlike the list overload, this one does not copy the icon
     * font.
     */
    public static void sendDpControlUsefulFun(ClientDpUiBean data, boolean isAdmin) {
        DpControlEventModel model = new DpControlEventModel();
        model.setAdmin(isAdmin);
        model.setUiId(data.getParentId());
        model.setDpId(data.getId());
        model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
        send(model);
    }

    public static void sendDpControlUsefulFun(List<ClientDpUiBean> data, boolean isAdmin) {
        // A null list posts nothing, but an empty list still posts a batch model with no entries.
        if (data == null) {
            return;
        }
        List<DpControlEventModel> models = new ArrayList<>();
        for (ClientDpUiBean bean : data) {
            DpControlEventModel model = new DpControlEventModel();
            model.setAdmin(isAdmin);
            model.setUiId(bean.getParentId());
            model.setDpId(bean.getId());
            model.setIconFont(bean.getIconFontContent());
            model.setType(DpControlEventModel.TYPE_USEFUL_FUNCTION);
            models.add(model);
        }
        // All models go out in a single DpsControlEventModel post, so subscribers get the whole
        // batch in one event.
        send(new DpsControlEventModel(models));
    }

    public static void sendDevControlPanelOpenEvent(String devId) {
        DevControlPanelEventModel model = new DevControlPanelEventModel(devId);
        TuyaSmartSdk.getEventBus().post(model);
    }

    public static void notifyWarnDataUpdate() {
        send(new WarnUpdateEventModel());
    }

    /**
     * Package-private so other classes in this package can post too; it accepts any object and
     * does no type check.
     */
    static void send(Object eventModel) {
        TuyaSmartSdk.getEventBus().post(eventModel);
    }
}
