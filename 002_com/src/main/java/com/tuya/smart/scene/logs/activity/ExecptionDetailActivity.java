/*
 * Shows the list of execution exception details for one action. onCreate reads the action id from
 * the "ACTION_ID" intent extra, then sets up the toolbar, a bold done button that acts as back,
 * the title and a RecyclerView. Last, it creates a SceneLogsPresenter and asks it to load details
 * for that id. showDetails is the view callback that pushes the result into the adapter and
 * redraws the list.
 */
package com.tuya.smart.scene.logs.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.view.ExceptionDetailView;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ExecDetailAdapter;
import unnamed.SceneLogsPresenter;

public class ExecptionDetailActivity extends BaseActivity implements ExceptionDetailView {

    public ExecDetailAdapter adapter;
    public SceneLogsPresenter presenter;
    public String actionId;

    public String getPageName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_exception_detail);
        // getStringExtra yields null when the extra is absent, and the value is passed unchanged
        // to the presenter.
        actionId = getIntent().getStringExtra("ACTION_ID");
        hideTitleBarLine();
        initToolbar();
        initDoneButton();
        initTitle();
        initRecyclerView();
        // Must come after initRecyclerView, because showDetails writes into adapter, which is null
        // until that method has run.
        loadDetails();

    }


    @Override
    public void showDetails(List<ExecExceptionDetail> details) {
        // The adapter is given the new list and then told every row changed, so the whole list is
        // redrawn.
        adapter.setDetails(details);
        adapter.notifyDataSetChanged();
    }

    public final void loadDetails() {
        presenter = new SceneLogsPresenter(this, this);
        presenter.loadExceptionDetail(actionId);
    }


    public final void initDoneButton() {
        TextView doneButton = setDisplayHomeAsCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setText(getString(R.string.action_done));
        doneButton.setTypeface(null, Typeface.BOLD);
    }


    public final void initTitle() {
        setTitle(R.string.ty_scene_error_detail);
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_message);
        adapter = new ExecDetailAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

}
