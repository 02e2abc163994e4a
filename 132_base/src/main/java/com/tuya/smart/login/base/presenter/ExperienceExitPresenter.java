/*
 * Runs the exit screen of experience mode. From it the user can go to registration, log out, or
 * open the privacy or service agreement page. Requests go to ExperienceExitMode with mHandler, and
 * handleMessage reacts to codes 48 to 53. After 48 it finishes other activities and hands over to
 * the login event service, while 50 and 52 open a CommonConfigBean URL through UrlRouter. Every
 * one of these branches hides the loading shown when the request started.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.RegisterActivity;
import com.tuya.smart.login.base.model.ExperienceExitMode;
import com.tuya.smart.login.base.view.IExperienctExitView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.utils.ActivityUtils;

public class ExperienceExitPresenter extends BasePresenter {

    private Context mContext;
    private IExperienctExitView mExitView;
    private ExperienceExitMode mMode;

    public ExperienceExitPresenter(Context context, IExperienctExitView exitView) {
        mContext = context;
        mExitView = exitView;
        mMode = new ExperienceExitMode(context, mHandler);
    }

    /**
     * Opens RegisterActivity with the extra "experience" set to true; mContext must be an Activity
     * for ActivityUtils.
     */
    public void perfectAccountInformation() {
        Intent intent = new Intent(mContext, RegisterActivity.class);
        intent.putExtra("experience", true);
        ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
    }

    /**
     * Shows loading before the model is asked to log out with the literal "guest_only"; case 48 or
     * case 49 hides it again.
     */
    public void exitExperienceMode() {
        mExitView.showLoading();
        mMode.applyLogOut("guest_only");
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            // Case 48 hides loading and then runs startFinishResource; case 49 shows the Result's
            // error text and leaves the user on this screen.
            case 48: {
                mExitView.hideLoading();
                startFinishResource();
            }
            break;

            case 49: {
                Result result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.error);
                mExitView.hideLoading();
            }
            break;

            // Cases 50 and 52 expect a CommonConfigBean in the Result and open its privacy or
            // service URL with the matching title; cases 51 and 53 only hide loading.
            case 50: {
                mExitView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                gotoWebView(commonConfigBean.getPrivacy(), mContext.getString(R.string.privacy));
                break;
            }

            case 51: {
                mExitView.hideLoading();
                break;
            }

            case 52: {
                mExitView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                gotoWebView(commonConfigBean.getService_url(), mContext.getString(R.string.service_agreement));
                break;
            }
            case 53: {
                mExitView.hideLoading();
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * The bundle given to UrlRouter carries the title under "Title" and false under "Login".
     */
    void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, url, bundle);
    }

    public void getPrivacy() {
        mExitView.showLoading();
        mMode.getPrivacy();
    }

    public void getService() {
        mExitView.showLoading();
        mMode.getService();
    }

    /**
     * Other activities are finished first. Then, if an AbsLoginEventService is registered,
     * onLogout runs before goLogin; without that service nothing more happens.
     */
    private void startFinishResource() {
        Constant.finishOtherActivity();
        AbsLoginEventService service = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.onLogout(mContext);
            service.goLogin(mContext, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMode != null) {
            mMode.onDestroy();
        }
    }
}
