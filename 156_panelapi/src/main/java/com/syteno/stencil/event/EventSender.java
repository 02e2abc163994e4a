package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.PlaceFacadeBean;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.event.type.PlaceChooseEventModel;
import com.syteno.stencil.event.type.SceneModifyActionEventModel;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the app's event models on the SDK event bus.
 */
public class EventSender {
    /** UIUpdateEventModel type: a scene was saved or changed, the scene screens reload. */
    public static final int UPDATE_SCENE_EDIT = 909;
    /** UIUpdateEventModel type: the scene screens reloaded the scene list. */
    public static final int UPDATE_SCENE_LIST = 910;

    /** Closes the screens opened before the current one (subscribers of PageCloseEvent). */
    public static void closeBeforeActivity() {
        TuyaSdk.getEventBus().post(new PageCloseEventModel());
    }

    /** Tells the subscribers that the signed-in user's profile changed. */
    public static void personalInfoChanged() {
        TuyaSdk.getEventBus().post(new PersonalInfoEventModel());
    }

    /** Tells the timer lists that a timer was added or edited (subscribers of AlarmTimerEvent). */
    public static void addTimer(AlarmTimerBean alarmTimerBean) {
        TuyaSdk.getEventBus().post(new AlarmTimerEventModel(alarmTimerBean));
    }

    /** Posts an event model to its subscribers. */
    public static void send(Object event) {
        TuyaSdk.getEventBus().post(event);
    }

    /** A group was made: its panel is to be opened (subscribers of GroupDeviceJumpEvent). */
    public static void sendJumpToGroupPage(long groupId) {
        TuyaSdk.getEventBus().post(new GroupDeviceJumpEventModel(groupId));
    }

    /** A group was renamed (the group panels hear of it). */
    public static void groupNameEdit() {
        TuyaSdk.getEventBus().post(new GroupNameEditEventModel());
    }

    public static void sendUIUpdateRequest() {
        send(new UIUpdateEventModel(UPDATE_SCENE_EDIT));
    }

    public static void sendUpdateSceneList(java.util.List<?> scenes) {
        send(new UIUpdateEventModel(UPDATE_SCENE_LIST));
    }

    /** A city or place was chosen (subscribers of PlaceChooseEvent). */
    public static void placeChoose(PlaceFacadeBean bean) {
        send(new PlaceChooseEventModel(bean));
    }

    /** A condition's chosen value changed on its operator screen (subscribers of SceneModifyActionEvent). */
    public static void modifySceneTaskAction(ActionBeanWrapper bean) {
        send(new SceneModifyActionEventModel(bean));
    }
}
