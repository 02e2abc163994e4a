/*
 * Lists device info entries as "title：subtitle" rows, some with a copy action. setData copies the
 * given beans into the adapter's own list and refreshes it. Each bind fills the row through
 * ViewHolder.update, then attaches a handler to the operation text that hands the row's IMenuBean
 * to the OnOperationClickListener, if one is set.
 */
package com.tuya.smart.panel.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.IMenuBean;
import com.tuya.smart.panel.base.bean.MenuBean;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class DevInfoAdapter extends RecyclerView.Adapter<DevInfoAdapter.ViewHolder> {

    private static final int CLICK_DELAY_TIME = 3500;
    private final Context mContext;
    private List<MenuBean> mMenuBeanList;
    private OnOperationClickListener mOnOperationClickListener;

    public DevInfoAdapter(Context context) {
        this.mContext = context;
        mMenuBeanList = new ArrayList<>();
    }

    /**
     * Replaces the contents, not the list reference. menuBeanList must be non-null because it is
     * passed straight to addAll.
     */
    public void setData(List<MenuBean> menuBeanList){
        mMenuBeanList.clear();
        mMenuBeanList.addAll(menuBeanList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_dev_info_list_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        final MenuBean menuBean = mMenuBeanList.get(position);
        // Final so the click handler below reports the bean this row was bound with.
        final IMenuBean data = menuBean.getData();

        viewHolder.update(menuBean, position);
        // The handler is attached even when the operation view is GONE. A hidden view cannot be
        // tapped, so only rows showing the copy action report clicks.
        viewHolder.mOperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperationClickListener != null){
                    mOnOperationClickListener.onOperationClick(data);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMenuBeanList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleView;
        private final TextView mOperationView;
        private final TextView mSubTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mTitleView = itemView.findViewById(R.id.tv_list_title);
            mSubTitle = itemView.findViewById(R.id.tv_list_sub_title);
            mOperationView = itemView.findViewById(R.id.tv_list_operation);
        }

        /**
         * A null bean or null data leaves the recycled row's previous texts and visibility in
         * place.
         */
        public void update(MenuBean menuBean, int position) {
            if (menuBean != null) {
                IMenuBean data = menuBean.getData();
                if (data != null) {
                    // Appends a full-width colon to the title, so "ICCID" becomes "ICCID：".
                    mTitleView.setText(data.getTitle() + "：");
                    // The first row and any row titled exactly "ICCID" show the copy action, with
                    // its text read from the application's string resources. Every other row hides
                    // it, which also clears it on recycled views.
                    if(position == 0 || menuBean.getData().getTitle().equals("ICCID")){
                        mOperationView.setVisibility(View.VISIBLE);
                        mOperationView.setText(TuyaSdk.getApplication().getString(R.string.ty_copy));
                    }else {
                        mOperationView.setVisibility(View.GONE);
                    }
                    mSubTitle.setText(data.getSubTitle());
                }
            }
        }
    }

    public interface OnOperationClickListener{
        void onOperationClick(IMenuBean menuBean);
    }

    public void setOnOperationClickListener(OnOperationClickListener onOperationClickListener){
        this.mOnOperationClickListener = onOperationClickListener;
    }
}
