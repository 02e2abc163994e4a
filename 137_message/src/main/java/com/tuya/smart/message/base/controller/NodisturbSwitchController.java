/*
 * Defines the view contract and presenter for the push and do-not-disturb settings screen. The
 * presenter owns an INodisturbSwitchModel that reports back through Messages. handleMessage reacts
 * by re-reading the model's settings list and pushing it to the view, updating the push switch or
 * showing an error tip first when the message asks. User toggles and taps go the other way, mapped
 * by MenuBean tag either to model calls or to view navigation.
 */
package com.tuya.smart.message.base.controller;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.model.nodisturb.INodisturbSwitchModel;
import com.tuya.smart.message.base.model.nodisturb.NodisturbSwitchModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.bean.push.PushType;
import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface NodisturbSwitchController {

    interface NodisturbSwitchView extends IView {
        void updateList(List<MenuBean> nodisturbSwitchList);

        void setPushSwitch();

        void jumpNoDisturbSettingActivity();

        void jumpNoDisturbListActivity();

        void jumpNoDisturbMoreSettingActivity();
    }

    class NodisturbSwitchPresenter extends BasePresenter {

        private NodisturbSwitchView mView;
        private INodisturbSwitchModel mModel;
        private Context mContext;

        public NodisturbSwitchPresenter(Context context, NodisturbSwitchView view) {
            super(context);
            this.mView = view;
            this.mContext = context;
            // The model is given the presenter's mHandler, and the WHAT_ and MSG_ messages handled
            // below come from there.
            this.mModel = new NodisturbSwitchModel(context, mHandler);
        }

        public void refresh() {
            // Only reads the list the model already holds and fetches nothing itself, which is why
            // handleMessage calls it after each model update.
            List<MenuBean> mNodisturbSwitchList = mModel.getNodisturbSwitchList();
            mView.updateList(mNodisturbSwitchList);
        }

        public void init() {
            mModel.init();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mModel.onDestroy();
        }

        /**
         * 消息推送开关状态总变化
         */
        public void messageSwitchChange(boolean isChecked) {
            mModel.switchPushStatus(isChecked);
        }

        public void onItemClick(Context mContext, MenuBean menuBean) {
            // Rows are told apart only by their string tag, and a tag not listed here does
            // nothing.
            switch (menuBean.getTag()) {
                case "TAG_ALARM_DND":
                    // Opens the schedule list screen when the subtitle equals the
                    // ty_message_alarm_dnd_schedule_none string, and the setting screen for any
                    // other subtitle.
                    if (mContext.getString(R.string.ty_message_alarm_dnd_schedule_none).contentEquals(menuBean.getSubTitle())) {
                        mView.jumpNoDisturbListActivity();
                    } else {
                        mView.jumpNoDisturbSettingActivity();
                    }

                    break;
                case "TAG_MORE":
                    mView.jumpNoDisturbMoreSettingActivity();
                    break;
            }
        }

        public void onSwitchChecked(List<MenuBean> mNodisturbSwitchList, MenuBean menuBean, boolean isChecked) {
            // Each tag maps to one PushType, and the model gets the new checked state for that
            // type only.
            switch (menuBean.getTag()) {
                case "TAG_ALARM":
                    mModel.switchPushStatusByType(PushType.PUSH_ALARM, isChecked);
                    break;
                case "TAG_FAMILY":
                    mModel.switchPushStatusByType(PushType.PUSH_FAMILY, isChecked);
                    break;
                case "TAG_NOTIFY":
                    mModel.switchPushStatusByType(PushType.PUSH_NOTIFY, isChecked);
                    break;
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INodisturbSwitchModel.WHAT_REFRESH:
                case INodisturbSwitchModel.MSG_UPDATE_SETTING_LIST:
                    refresh();
                    break;
                case INodisturbSwitchModel.WHAT_REFRESH_PUSH_SWITCH:
                    // Lets the view update its push switch before the rows are redrawn.
                    mView.setPushSwitch();
                    refresh();
                    break;
                case INodisturbSwitchModel.WHAT_ERROR:
                    // msg.obj carries an mvp Result whose errorCode and error drive the tip, and
                    // the list is redrawn afterwards from the model's state.
                    Result result = (Result) msg.obj;
                    NetworkErrorHandler.showErrorTip(mContext, result.errorCode, result.error);
                    refresh();
                    break;
                default:
                    break;
            }
            // Every message, handled or not, also goes to the base class, and its return value is
            // passed on.
            return super.handleMessage(msg);
        }
    }
}
