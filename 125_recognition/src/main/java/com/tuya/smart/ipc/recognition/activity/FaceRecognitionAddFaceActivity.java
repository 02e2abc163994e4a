/*
 * A full-screen page steps through face items in a view pager and shows a progress line and a "sum
 * / current" tip. The close, refuse and agree buttons only forward to FaceAddPresenter. The
 * presenter drives the page back through the IFaceAddView callbacks: it sets the count text and
 * progress, builds the pager, scrolls to the next item and closes the page. The presenter is
 * created in onCreate and released in onDestroy.
 */
package com.tuya.smart.ipc.recognition.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.view.ProgressLine;
import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.ipc.recognition.presenter.FaceAddPresenter;
import com.tuya.smart.ipc.recognition.view.IFaceAddView;
import com.tuya.smart.ipc.recognition.widget.AddFaceItemViewPager;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

public class FaceRecognitionAddFaceActivity extends BaseActivity implements IFaceAddView {
    public static Intent gotoAddFaceActivity(Context context) {
        return new Intent(context, FaceRecognitionAddFaceActivity.class);
    }

    private ImageView ivClosePage;
    private AddFaceItemViewPager vpgAddFaceItem;
    private ProgressLine progressLine;
    private TextView tvShowCurrentLocation;
    private ImageView ivRefuseAddPerson;
    private ImageView ivAgreeAddPerson;
    private FaceAddPresenter faceAddPresenter;
    
    @Override
    protected String getPageName() {
        return "FaceRecognitionAddFaceAddActivity";
    }

    @Override
    public void setStringCount(int sum, int curNum) {
        // The sum is passed before curNum, so the tip string's placeholders receive them in that
        // order; for example, sum 5 and curNum 2 fill the first slot with "5". Locale.US keeps the
        // formatting independent of the device locale.
        tvShowCurrentLocation.setText(
                String.format(
                        Locale.US, getResources().getString(R.string.ipc_ai_fr_tag_tip1)
                        , String.valueOf(sum)
                        , String.valueOf(curNum)));
    }

    @Override
    public void showError() {
        ToastUtil.shortToast(this, getString(R.string.voice_nonetwork));
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-down animation is applied after super.onBackPressed has begun finishing the
        // page, so it replaces the default exit transition.
        overridePendingTransition(R.anim.camera_slide_bottom_in,R.anim.camera_slide_bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_add_face);
        ivClosePage=findViewById(R.id.iv_camera_close_add_person_page);
        ivRefuseAddPerson=findViewById(R.id.iv_camera_refuse_add_person);
        ivAgreeAddPerson=findViewById(R.id.iv_camera_agree_add_person);
        vpgAddFaceItem=findViewById(R.id.vpg_add_item);
        progressLine=findViewById(R.id.pl_item_progress);
        tvShowCurrentLocation=findViewById(R.id.tv_tip_cur_location);
        // init must follow the findViewById calls because it attaches listeners to these views and
        // hands them to the presenter.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is always assigned in init during onCreate, so it is non-null here and
        // gets a chance to release its own resources.
        faceAddPresenter.onDestroy();
    }

    private void init(){
        faceAddPresenter=new FaceAddPresenter(getBaseContext(),this);
        faceAddPresenter.initList();
        ivClosePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceAddPresenter.closePage();
            }
        });
        ivRefuseAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceAddPresenter.agreeOrRefuseAdd(false);
            }
        });
        ivAgreeAddPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 202 is set before the presenter handles the agree action, so the
                // caller receives 202 whenever this page finishes. Refusing never sets a result,
                // so the Activity default of RESULT_CANCELED stays.
                setResult(202);
                faceAddPresenter.agreeOrRefuseAdd(true);
            }
        });
    }

    @Override
    public void initViewPager() {
        faceAddPresenter.initViewPager(vpgAddFaceItem,progressLine);
    }

    @Override
    public void setLineProgress(int progress) {
        progressLine.setTarget(progress);
    }

    @Override
    public void scrollToNext() {
        // Before the presenter has attached an adapter there is nothing to scroll or close.
        if(null==vpgAddFaceItem.getAdapter()){
            return;
        }
        // With 3 items, current index 1 moves with animation to 2, while index 2 is the last page,
        // so the presenter closes the page instead.
        if (vpgAddFaceItem.getCurrentItem() < (vpgAddFaceItem.getAdapter().getCount() - 1)) {
            vpgAddFaceItem.setCurrentItem(vpgAddFaceItem.getCurrentItem() + 1, true);
        } else {
            faceAddPresenter.closePage();
        }
    }
}
