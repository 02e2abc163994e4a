/*
 * Lets the user pick face-recognition members and groups for a scene condition. The presenter is
 * created last in onCreate and loads the face list, then calls back into one of the updateDataList
 * overloads. Each overload splits the beans into a group list and a person list for the adapter,
 * and the two-argument form also hands the adapter ids parsed from existing conditions. Item
 * clicks pass the bean to the adapter's selectFaceDetect. The toolbar's next button either shows a
 * custom toast when nothing is chosen or gives the choice to the presenter and closes the screen.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.adapter.FaceDetectAdapter;
import com.tuya.smart.scene.condition.presenter.FaceDetectPresenter;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {

    private FaceDetectAdapter mAdapter;
    private FaceDetectPresenter mPresenter;
    private RecyclerView mRcv_face;
    public static final String EXTRA_CONDTIONS_DATA = "extra_condtions_data";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_face_detect);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initMenu();
        setTitle(R.string.scene_select_member);
        initView();
        // initView runs first so mAdapter exists before the presenter can deliver data to
        // updateDataList or the next button reads the selection.
        initPresenter();
    }

    private void initMenu() {
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FacePersonGroupBean> chooseBeans = mAdapter.getChooseBeans();
                // With an empty selection the screen stays open and only the toast is shown.
                if (chooseBeans.size() == 0) {
                    View toastRoot = LayoutInflater.from(FaceDetectActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) toastRoot.findViewById(R.id.tv_suc);
                    tv_suc.setText(FaceDetectActivity.this.getString(R.string.ty_scene_please_select_member));
                    Toast familyToast = new Toast(FaceDetectActivity.this);
                    ToastNougat.hook(familyToast);
                    WindowManager wm = (WindowManager) FaceDetectActivity.this.getSystemService(Context.WINDOW_SERVICE);
                    // If no WindowManager is returned, the toast is never shown and the click does
                    // nothing visible.
                    if (wm != null) {
                        int height = wm.getDefaultDisplay().getHeight();
                        // The y offset is measured from the top edge: for a display 1920 px high
                        // and 120 dp converting to 360 px, the toast sits 960 - 360 = 600 px down,
                        // a little above the middle.
                        familyToast.setGravity(Gravity.TOP, 0, height / 2 - DensityUtil.dip2px(FaceDetectActivity.this, 120));
                        familyToast.setDuration(Toast.LENGTH_SHORT);
                        familyToast.setView(toastRoot);
                        familyToast.show();
                    }
                } else {
                    // The selection is saved before finish so the presenter receives it while the
                    // activity still exists.
                    mPresenter.saveSelectedFace(chooseBeans);
                    finish();
                }
            }
        });
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initView() {
        mRcv_face = (RecyclerView) findViewById(R.id.rcv_face);
        mAdapter = new FaceDetectAdapter(this);
        mRcv_face.setAdapter(mAdapter);
        mRcv_face.setLayoutManager(new LinearLayoutManager(this));

        mAdapter.setOnItemClickListener(new FaceDetectAdapter.OnFaceDetectItemClickListener() {
            @Override
            public void onItemClick(FacePersonGroupBean bean) {
                mAdapter.selectFaceDetect(bean);
            }


        });


    }

    private void initPresenter() {
        mPresenter = new FaceDetectPresenter(this, this);
        mPresenter.getFaceList();

    }

    @Override
    protected void onDestroy() {
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "FaceDetectActivity";
    }

    @Override
    public void updateDataList(ArrayList<FacePersonGroupBean> list) {
        addFaceData(list);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Beans with an empty or null name are renamed in place to the localized unnamed label. Only a
     * type exactly equal to "GROUP" goes to the group list; any other type, including null, counts
     * as a person.
     */
    private void addFaceData(ArrayList<FacePersonGroupBean> list) {
        List<FacePersonGroupBean> groupList = new ArrayList<>();
        List<FacePersonGroupBean> personList = new ArrayList<>();
        for (FacePersonGroupBean bean : list) {
            if (TextUtils.isEmpty(bean.getName())) {
                bean.setName(getResources().getString(R.string.scene_unnamed));
            }
            if (TextUtils.equals("GROUP", bean.getType())) {
                groupList.add(bean);
            } else {
                personList.add(bean);
            }
        }
        mAdapter.updateData(groupList, personList);
    }

    @Override
    public void updateDataList(ArrayList<FacePersonGroupBean> obj, List<SceneCondition> mConditions) {
        addFaceData(obj);
        List<Integer> ids = new ArrayList<>();
        // Ids are collected from each condition's expr: one element adds -1. Two elements whose
        // second element is a three-item list add every id in that list's third item. For example
        // "12,34" adds 12 and 34. Any other shape adds nothing.
        for (SceneCondition condition : mConditions) {
            List<Object> expr = condition.getExpr();
            if (expr.size() == 1) {
                ids.add(-1);
            } else if (expr.size() == 2) {
                // The second element must be a List and its third item a String, or the casts
                // throw ClassCastException.
                List<Object> o = (List<Object>) expr.get(1);
                if (o.size() == 3) {
                    String groupIds = (String) o.get(2);
                    String[] split = groupIds.split(",");
                    for (String id : split) {
                        // Integer.valueOf throws NumberFormatException on any non-numeric piece,
                        // including one padded with a space such as " 34".
                        ids.add(Integer.valueOf(id));
                    }

                }
            }

        }

        // The ids are applied after addFaceData so they match the freshly loaded beans.
        mAdapter.setChooseBeanList(ids);
        mAdapter.notifyDataSetChanged();

    }
}
