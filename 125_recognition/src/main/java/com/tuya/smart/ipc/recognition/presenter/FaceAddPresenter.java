/*
 * Drives a screen that steps through the current home's unconfirmed faces and asks the user to
 * accept or reject each one. initList loads the list into AddFaceModel and then asks the view to
 * build its pager. initViewPager ties the pager, the counter text and the progress line to the
 * model's current index. agreeOrRefuseAdd sends the decision for the face at that index and moves
 * on only after the server accepts it. onDestroy releases the AI business object.
 */
package com.tuya.smart.ipc.recognition.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.adapter.FaceViewPagerAdapter;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;
import com.tuya.smart.ipc.recognition.business.AIBusiness;
import com.tuya.smart.ipc.recognition.model.AddFaceModel;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;

import java.util.ArrayList;

public class FaceAddPresenter extends BasePresenter {

    private IFaceAddView mView;

    private Context context;

    private AddFaceModel addFaceModel;

    private AIBusiness aiBusiness;

    public FaceAddPresenter(Context context, IFaceAddView iCameraAddFaceView) {
        super(context);
        this.context = context;
        mView = iCameraAddFaceView;
        addFaceModel = new AddFaceModel(context, mHandler);
        aiBusiness = new AIBusiness();
    }

    /**
     * @param addFaceItemViewPager ViewPager滑动容器
     * @param progressLine         进度条，用于显示进度
     */
    public void initViewPager(final AddFaceItemViewPager addFaceItemViewPager, final ProgressLine progressLine) {

        // Pages come from the model's items, which initList fills before it asks the view to set
        // up the pager.
        FaceViewPagerAdapter faceViewPagerAdapter = new FaceViewPagerAdapter(context, addFaceModel.getFaceViewPageItems());

        // Swiping is off, so the user cannot skip a face by dragging and the page changes only
        // when the pager is moved in code.
        addFaceItemViewPager.setCanScroll(false);

        addFaceItemViewPager.setAdapter(faceViewPagerAdapter);

        // The counter is one-based: with 5 faces and current index 0 it gets sum 5 and now 1.
        mView.setStringCount(addFaceModel.getFaceSum(), addFaceModel.getCurIndex() + 1);

        addFaceItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                L.i("onPageSelected", position + 1 + "");
                // position is zero-based while the progress target and counter are one-based, so
                // position 1 sets target 2.
                progressLine.setTarget(position + 1);
                mView.setStringCount(addFaceModel.getFaceSum(), position + 1);
                // Keeps the model's current index equal to the page shown; agreeOrRefuseAdd takes
                // its face id from the model.
                addFaceModel.setCurIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The progress line's total is the pager size, matching the one-based targets set on each
        // page change.
        progressLine.setSum(addFaceModel.viewPagerSize());

    }


    public void initList() {

        // Fetches unconfirmed faces for whichever home is current when this is called.
        aiBusiness.getUnConfirmFace(FamilyManagerUtils.getCurrentHomeId(), new Business.ResultListener<ArrayList<FacePhoto>>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<FacePhoto> facePhotos, String s) {

                L.i("initNewFaceList", "failed");
                mView.showError();
                // A failed load shows an error and then closes the screen through the view.
                closePage();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<FacePhoto> facePhotos, String s) {

                L.i("initNewFaceList", "Success");

                // The model is filled before the view is told to build its pager, so initViewPager
                // sees the new list.
                addFaceModel.initFaceList(facePhotos);

                mView.initViewPager();
            }
        });
    }

    public void agreeOrRefuseAdd(boolean isAgree) {
        // 1: agree, 2: refuse
        int confirmType = isAgree ? 1 : 2;

        // With no id for the current face, nothing is sent to the server and the pager just
        // advances.
        if (TextUtils.isEmpty(addFaceModel.getCurFaceItemId())){
            mView.scrollToNext();
            return;
        }

        // Sends the decision for the current face; the pager advances only in onSuccess.
        aiBusiness.confirmFace(FamilyManagerUtils.getCurrentHomeId(), addFaceModel.getCurFaceItemId(), confirmType, "", "", new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                L.i("aggreeOrRefuseAdd", "Failed");
                // On failure the page stays where it is, so the same face can be answered again.
                mView.showError();
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                L.i("aggreeOrRefuseAdd", "Success");
                mView.scrollToNext();
            }
        });
    }

    public void closePage() {
        mView.closeActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AI business object after the base presenter's own teardown.
        aiBusiness.onDestroy();
    }

}
