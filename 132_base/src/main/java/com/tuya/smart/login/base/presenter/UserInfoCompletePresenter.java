/*
 * Drives the screen that asks an anonymous (experience) user to complete their account
 * information. At construction it builds the feature list from string resources and pushes it to
 * the view. It also creates an ExperienceInformMode and gives it the inherited handler. getPrivacy
 * and getService show a loading state and hand the fetch to that mode, while handleMessage closes
 * the loading state for codes 1003 to 1006 and opens the returned URL on success.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.model.ExperienceInformMode;
import com.tuya.smart.login.base.view.IUserInfoCompleteView;

import java.util.ArrayList;
import java.util.List;

public class UserInfoCompletePresenter extends BasePresenter {

    private IUserInfoCompleteView mView;
    private Activity              mContext;
    private ExperienceInformMode  mMode;

    public UserInfoCompletePresenter(Activity activity,IUserInfoCompleteView view){
        this.mContext=activity;
        this.mView=view;
        // The mode is given this presenter's handler, and handleMessage reacts to the message
        // codes that arrive on it.
        mMode=new ExperienceInformMode(activity,mHandler);
        initFeatureData();
    }

    private void initFeatureData(){
        ArrayList<ExperienceFeatureItemBean> itemBeanList=new ArrayList<>();
        // The header item always comes first, even when the resource holds no valid pairs.
        itemBeanList.add(getFeatureTitle());
        String content=mContext.getString(R.string.login_anonymous_complete_info_content);
        if(!TextUtils.isEmpty(content)){
            // title/content pairs separated by "<&&>"
            String[] array=content.split("<&&>");
            // The text is used only when it splits into complete title/content pairs. For example,
            // "A<&&>B<&&>C<&&>D" yields two items, (A,B) and (C,D), while three parts add nothing.
            if(array.length%2==0){
                for(int i=0;i<array.length;i++){
                    ExperienceFeatureItemBean itemBean=new ExperienceFeatureItemBean();
                    itemBean.setTitle(array[i]);
                    // The extra increment, together with the loop's own, moves i forward two
                    // places per pass, and the even length keeps array[i] within bounds.
                    i++;
                    itemBean.setContent(array[i]);
                    itemBeanList.add(itemBean);
                }
            }
        }
        mView.updateFeatures(itemBeanList);
    }

    private ExperienceFeatureItemBean getFeatureTitle(){
        String content=mContext.getString(R.string.login_anonymous_complete_info);
        String title=mContext.getString(R.string.login_anonymous_complete_info_subtitle);
        ExperienceFeatureItemBean itemBean=new ExperienceFeatureItemBean();
        // The header takes login_anonymous_complete_info as its title and the subtitle resource as
        // its content.
        itemBean.setTitle(content);
        itemBean.setContent(title);
        return itemBean;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1003: {//获取隐私协议成功
                mView.hideLoading();
                Result result = (Result) msg.obj;
                // On success msg.obj is cast to a Result whose payload is a CommonConfigBean, and
                // the privacy URL is opened under the privacy title.
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                String privateUrl = commonConfigBean.getPrivacy();
                gotoWebView(privateUrl, mContext.getString(R.string.privacy));
                break;
            }
            // Failure only clears the loading state that getPrivacy showed, and nothing is
            // navigated to.
            case 1004: {//获取隐私协议失败
                mView.hideLoading();
                break;
            }
            case 1005:{//获取服务协议成功
                mView.hideLoading();
                Result result = (Result) msg.obj;
                CommonConfigBean commonConfigBean = (CommonConfigBean) result.getObj();
                String serviceUrl = commonConfigBean.getService_url();
                gotoWebView(serviceUrl, mContext.getString(R.string.service_agreement));
                break;
            }
            case 1006:{//获取服务协议失败
                mView.hideLoading();
                break;
            }
        }

        return super.handleMessage(msg);
    }

    void gotoWebView(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        // The URL is opened through UrlRouter with a Title string and Login set to false in the
        // bundle.
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext, url, bundle);
    }

    public void gotoUserInfoComplete(){
        mView.gotoBindInfoActivity();
    }

    public void getPrivacy(){
        mView.showLoading();
        mMode.getPrivacy();
    }
    public void getService(){
        mView.showLoading();
        mMode.getService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mMode!=null){
            mMode.onDestroy();
        }
    }
}
