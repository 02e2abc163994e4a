/*
 * Builds the body of a dialog that lists text options, where one tap picks an option and closes
 * the dialog. The adapter's click callback passes the tapped index to the listener's onConfirm and
 * then dismisses the dialog. The dialog is only known once getContentView has stored it, so a tap
 * before that reports the index but dismisses nothing.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentMultiTextManager implements IContentManager {
    private String[] items;
    private int checkedItem;
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView mRv;
    private TextAdapter adapter;
    private BooleanConfirmAndCancelListener listener;
    private Dialog dialog;

    public ContentMultiTextManager(Context activity, String[] items, BooleanConfirmAndCancelListener listener) {
        activityWeakReference = new WeakReference<>(activity);
        this.items = items;
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new TextAdapter(items, activityWeakReference.get());
        mRv.setAdapter(adapter);
        adapter.setListener(new TextAdapter.ItemClick() {
            @Override
            public void onItemClick(int pos) {
                // A null listener is allowed; the tap then only closes the dialog.
                if (listener != null) {
                    listener.onConfirm(pos);
                }
                if (null != dialog) {
                    dialog.dismiss();
                    // Clearing the reference means a second tap arriving after dismissal does not
                    // dismiss again.
                    dialog = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        // Storing the dialog here is what makes a row tap able to close it.
        this.dialog = dialog;
        return mContentView;
    }

    @Override
    public Object getData() {
        // The choice is delivered through onConfirm, so there is no data to return.
        return null;
    }
}
