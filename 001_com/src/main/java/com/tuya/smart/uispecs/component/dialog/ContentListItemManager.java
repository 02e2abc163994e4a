/*
 * Shows a dialog's content as a vertical list of items, each with an image and a title. The
 * constructor passes the content layout to the base class and attaches an adapter to its content
 * view. That adapter reads items directly from the given ContentTypeListItem on every count and
 * bind. Item taps go to the supplied listener, and getData hands back the content's current
 * object.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeListItem;

public class ContentListItemManager extends AbsContentManager {

    private IDialogListener mListener;

    private ListItemAdapter mAdapter;
    private ContentTypeListItem mContentTypeListItem;


    public ContentListItemManager(@NonNull Context context, @NonNull ContentTypeListItem content, IDialogListener listener) {
        super(context, R.layout.uispecs_layout_family_dialog_content_list_item, null);
        mContentTypeListItem = content;
        mListener = listener;
        // mContentView must be a RecyclerView, since the next lines cast it to attach the adapter
        // and a linear layout manager.
        mAdapter = new ListItemAdapter();
        ((RecyclerView) mContentView).setAdapter(mAdapter);
        ((RecyclerView) mContentView).setLayoutManager(new LinearLayoutManager(activityWeakReference.get()));
    }

    @Override
    public Object getData() {
        return mContentTypeListItem.getCurrentObject();
    }

    public class ListItemAdapter extends RecyclerView.Adapter<ListItemViewHolder> {
        @NonNull
        @Override
        public ListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with no parent, using the activity held by the base class.
            return new ListItemViewHolder(View.inflate(activityWeakReference.get(), R.layout.uispecs_item_family_dailog_content_list_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ListItemViewHolder holder, int position) {
            // Each entry of getListItemBeans is cast to ListItemBean, so the list may hold only
            // that type.
            final ContentTypeListItem.ListItemBean listItemBean = (ContentTypeListItem.ListItemBean) mContentTypeListItem.getListItemBeans().get(position);
            Uri uri = listItemBean.getImage();
            String title = listItemBean.getTitle();
            holder.simpleDraweeView.setImageURI(uri);
            holder.tv_title.setText(title);
            // Disabled items still get this listener, so taps on them are delivered too.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null listener must implement OnListItemClickListener, or this cast
                    // fails when an item is tapped.
                    if (null != mListener) {
                        ((OnListItemClickListener) mListener).onItemClick(listItemBean);

                    }
                }
            });
            // Both branches set all three properties because holders are recycled; otherwise a
            // disabled row's dimmed alpha and grey icon would carry over to a later enabled row.
            if (listItemBean.isDisabled()) {
                holder.itemView.setAlpha(0.6f);
                holder.iv_grey_icon.setVisibility(View.VISIBLE);
                holder.iv_arrow.setVisibility(View.GONE);
            } else {
                holder.itemView.setAlpha(1f);
                holder.iv_grey_icon.setVisibility(View.GONE);
                holder.iv_arrow.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // The size is read live from the content object rather than cached in the adapter.
            return mContentTypeListItem.getListItemBeans().size();
        }
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        SimpleDraweeView simpleDraweeView;
        TextView tv_title;
        ImageView iv_arrow;
        ImageView iv_grey_icon;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            iv_grey_icon = itemView.findViewById(R.id.iv_grey_icon);
        }
    }
}
