/*
 * Builds the body of a dialog that lists rows, each with an icon and a title, and reports which
 * row was tapped. The constructor inflates the list layout and attaches the adapter right away, so
 * the view is complete before getContentView hands it to the dialog. Rows are read by index from
 * the bean's image-URI and title arrays. A tap reaches the listener only when the listener is a
 * FamilyDialogUtils.ItemClickListener. No selection is kept, so getData returns null.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeItemClickBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;

public class ContentItemClickManger implements IContentManager {
    /**
     * The context is held weakly, and onDestroy sets this field to null, so adapter code that
     * reads it must run before onDestroy.
     */
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private RecyclerView mRv;
    private ContentTypeItemClickBean bean;
    private ItemClickAdapter adapter;
    private IDialogListener listener;

    public ContentItemClickManger(Context context, ContentTypeItemClickBean bean, IDialogListener listener) {
        this.bean = bean;
        this.activityWeakReference = new WeakReference<>(context);
        this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        // The layout is inflated with no parent, so its root layout params are not applied until
        // the dialog adds the view.
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_list, null);
        initView();
    }

    private void initView() {
        mRv = mContentView.findViewById(R.id.rv_text);
        mRv.setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
        adapter = new ItemClickAdapter();
        mRv.setAdapter(adapter);
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy be called more than once without error.
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    class ItemClickAdapter extends RecyclerView.Adapter<ItemClickViewHolder> {

        @NonNull
        @Override
        public ItemClickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Holders can only be created while the weak reference field is still set, since it is
            // read here with no null check.
            return new ItemClickViewHolder(View.inflate(activityWeakReference.get(), R.layout.uipsecs_item_family_dialog_content_item_click, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemClickViewHolder holder, final int position) {
            holder.sdvIcon.setImageURI(bean.getImageUri()[position]);
            holder.tvTitle.setText(bean.getTitles()[position]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners of any other type get no callback, and the position is the one
                    // captured when this row was bound.
                    if (listener instanceof FamilyDialogUtils.ItemClickListener) {
                        ((FamilyDialogUtils.ItemClickListener) listener).onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the image-URI array alone, so the titles array must have at
            // least this many entries or binding throws an index error.
            return bean.getImageUri().length;
        }

    }

    class ItemClickViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView sdvIcon;
        private TextView tvTitle;

        public ItemClickViewHolder(View itemView) {
            super(itemView);
            sdvIcon = itemView.findViewById(R.id.sdv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
