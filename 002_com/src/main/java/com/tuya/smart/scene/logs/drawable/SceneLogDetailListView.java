/*
 * Builds the view for a dialog that lists scene log details. The constructor inflates the layout,
 * wires a vertical RecyclerView to a SceneLogAdapter, and then hands it the supplied detail list.
 * When the adapter reports a tap on an action, the URL goes to the ExecptionClickListener given at
 * construction. Callers take the finished view from getView. They can call refreshData again to
 * redraw after the shared list changes.
 */
package com.tuya.smart.scene.logs.drawable;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.adapter.SceneLogAdapter;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class SceneLogDetailListView {
    public final Context context;
    /**
     * Holds the same context weakly, but only the inflation step reads it; the adapter and layout
     * manager use the strong field.
     */
    public WeakReference<Context> contextRef;
    public View rootView;
    public RecyclerView recyclerView;
    public SceneLogAdapter adapter;
    public final List<SceneLogDetail> details;
    public ExecptionClickListener listener;

    public SceneLogDetailListView(Context context, List<SceneLogDetail> details, ExecptionClickListener listener) {
        this.context = context;
        this.contextRef = new WeakReference<>(context);
        this.details = details;
        this.listener = listener;
        // With a null parent, the root's XML layout parameters are not applied, so the container
        // the caller adds this view to decides its size.
        rootView = LayoutInflater.from(contextRef.get()).inflate(R.layout.scene_dialog_log_detail, null);
        // setupRecycler must come before refreshData, because refreshData reads the adapter that
        // setupRecycler creates.
        setupRecycler();
        refreshData();
    }

    public View getView() {
        return rootView;
    }

    public final void setupRecycler() {
        adapter = new SceneLogAdapter(context);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_ap_ssid);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        RecyclerViewUtils.initRecycler(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Zero offsets on every side, so this decoration adds no spacing around rows.
                outRect.set(0, 0, 0, 0);
            }
        });
        adapter.setClickListener(new SceneLogAdapter.ExecptionClickListener() {
            @Override
            public void onActionClick(String url) {
                // The outer listener may be null, and then taps are ignored.
                if (listener != null) {
                    listener.onExceptionClick(url);
                }
            }
        });
    }

    /**
     * Re-sends the list held since construction and redraws every row, so call it after that list
     * has been edited.
     */
    public final void refreshData() {
        adapter.setLogs(details);
        adapter.notifyDataSetChanged();
    }

    public interface ExecptionClickListener {
        void onExceptionClick(String url);
    }
}
