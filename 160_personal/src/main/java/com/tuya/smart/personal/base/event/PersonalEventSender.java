package com.tuya.smart.personal.base.event;

import android.content.Context;

import com.tuya.smart.personal.base.event.model.GuideScoreModel;
import com.tuya.smart.personal.base.service.GuideScoreService;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Posts the personal module's events on the SDK event bus.
 */
public final class PersonalEventSender {
    private PersonalEventSender() {
    }

    /** Asks the personal centre to load its menu again. */
    public static void sendUpdateMenuList() {
        TuyaSdk.getEventBus().post(new PersonalUpdateMenuListEventModel());
    }

    /** Asks the rating prompt (GuideScoreService, started here) whether to show on this screen. */
    public static void sendCheckGuideScore(Context context) {
        GuideScoreService.initService();
        TuyaSdk.getEventBus().post(new GuideScoreModel(context));
    }
}
