/*
 * Lets the user pick people or groups for a face-detection scene condition. The adapter is built
 * first, then a presenter is created with this view and told to load data. The two show methods
 * split the loaded beans into groups and persons for the adapter. The second of them also
 * pre-checks the ids found in existing conditions. Taps toggle checks in the adapter. The save
 * button passes the selected beans to the presenter and closes the page, or shows a centered toast
 * when nothing is selected.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.condition.adapter.FaceDetectAdapter;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceDetectPresenter;

public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {
    public RecyclerView recyclerView;
    public FaceDetectPresenter mFaceDetectPresenter;
    public FaceDetectAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.scene_activity_face_detect);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        initSaveButton();
        setTitle(R.string.scene_select_member);
        // The adapter must exist before the presenter starts loading, because both show methods
        // write straight into it.
        initRecyclerView();

        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Guarded because the presenter is only assigned at the very end of onCreate.
        if (mFaceDetectPresenter != null) {
            mFaceDetectPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "FaceDetectActivity";
    }

    @Override
    public void showFaceGroups(ArrayList<FacePersonGroupBean> facePersonGroups) {
        partitionFaces(facePersonGroups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showFaceGroupsWithConditions(ArrayList<FacePersonGroupBean> facePersonGroups, List<SceneCondition> sceneConditions) {
        // Partitioning runs first so the adapter holds its items before the matching ids are
        // marked.
        partitionFaces(facePersonGroups);

        List<Integer> ids = new ArrayList<>();
        for (SceneCondition condition : sceneConditions) {
            List exprs = condition.getExpr();
            // A one-element expression adds the marker id -1. A two-element expression whose
            // second item is a three-item list carries comma-separated face ids in that list's
            // third slot, e.g. [x, [a, b, "3,7"]] adds 3 and 7. Any other shape adds nothing, and
            // every part must parse as an integer or Integer.valueOf throws.
            if (exprs.size() == 1) {
                ids.add(-1);
            } else if (exprs.size() == 2 && ((List) exprs.get(1)).size() == 3) {
                String faceExpr = (String) ((List) exprs.get(1)).get(2);
                for (String faceId : faceExpr.split(",")) {
                    ids.add(Integer.valueOf(faceId));
                }
            }
        }
        adapter.checkIds(ids);
        adapter.notifyDataSetChanged();
    }

    public final void initSaveButton() {
        TextView saveButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FacePersonGroupBean> selectedPersons = adapter.getSelectedPersons();
                // With no selection the page stays open and only a custom toast is shown.
                if (selectedPersons.size() == 0) {
                    View toastView = LayoutInflater.from(FaceDetectActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView tv_suc = (TextView) toastView.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.ty_scene_please_select_member));
                    Toast toast = new Toast(FaceDetectActivity.this);
                    ToastNougat.hook(toast);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    if (wm != null) {
                        // The y offset is measured from the top: half the screen height minus
                        // 120dp, e.g. 1920 / 2 - 360 = 600 when 120dp is 360px. The toast is shown
                        // only when the window service is available.
                        toast.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(FaceDetectActivity.this, 120));
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(toastView);
                        toast.show();
                    }
                } else {
                    // Saving and finishing happen together, so the page closes straight after the
                    // presenter receives the choice.
                    mFaceDetectPresenter.saveFaceConditions(selectedPersons);
                    finish();
                }
            }
        });

        // Replaces the default save label with the "next" text and gives the button an
        // accessibility description.
        saveButton.setText(getString(R.string.next));
        saveButton.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcv_face);
        adapter = new FaceDetectAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setItemClickListener(new FaceDetectAdapter.OnFaceDetectItemClickListener() {
            @Override
            public void onItemClick(FacePersonGroupBean facePersonGroupBean) {
                // Checking state lives in the adapter. The click only flips it for the tapped
                // bean, and the adapter decides what getSelectedPersons later returns.
                adapter.toggleChecked(facePersonGroupBean);
            }
        });
    }

    public final void initPresenter() {
        mFaceDetectPresenter = new FaceDetectPresenter(this, this);
        mFaceDetectPresenter.loadFaceDetectData();
    }

    /**
     * Beans with an empty name get the localized unnamed text, so the loaded objects themselves
     * change. Only a type exactly equal to "GROUP" goes to the group list. Every other type,
     * including null, is treated as a person.
     */
    public final void partitionFaces(ArrayList<FacePersonGroupBean> facePersonGroups) {
        List<FacePersonGroupBean> group = new ArrayList<>();
        List<FacePersonGroupBean> person = new ArrayList<>();

        for (FacePersonGroupBean facePersonGroupBean : facePersonGroups) {
            if (TextUtils.isEmpty(facePersonGroupBean.getName())) {
                facePersonGroupBean.setName(getResources().getString(R.string.scene_unnamed));
            }
            if (TextUtils.equals("GROUP", facePersonGroupBean.getType())) {
                group.add(facePersonGroupBean);
            } else {
                person.add(facePersonGroupBean);
            }
        }

        adapter.setPersons(group, person);
    }
}
