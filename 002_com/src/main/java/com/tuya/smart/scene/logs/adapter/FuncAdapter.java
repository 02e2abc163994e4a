/*
 * Supplies the rows of the scene function popup: setData fills a list of FuncItemBean, either from
 * the caller or from the two built-in entries for scene management and scene log, and each row
 * shows a title and an icon. Every row shares one click listener and is tagged with its item
 * index, so the listener can tell which function was picked. setData and updateStyle do not notify
 * the RecyclerView, so the owner must call notifyDataSetChanged, as FuncPopWindowManager.show
 * does.
 */
package com.tuya.smart.scene.logs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.logs.bean.Style;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName FuncAdapter
 * @Description 多功能支持RecyclerView适配器
 */
public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    /**
     * Parallel arrays: entry i of the names matches entry i of the icons and becomes index i. Both
     * must keep the same length, and the order of INDEX_SCENE_MANAGER and INDEX_SCENE_LOG.
     */
    private static int RES_FUNC_NAME_STYLE_MULTI[] = new int[]{R.string.ty_scene_menu_manage, R.string.ty_scene_menu_log};
    private static int RES_FUNC_ICON_STYLE_MULTI[] = new int[]{R.drawable.scene_manager, R.drawable.scene_log};

    public static final int INDEX_SCENE_MANAGER = 0;
    public static final int INDEX_SCENE_LOG = 1;

    private List<FuncItemBean> funcItemBeans;
    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private Style mCurStyle = Style.TYPE_FEW;

    public FuncAdapter(Context context, View.OnClickListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        funcItemBeans = new ArrayList<>();
    }

    public void setData(List<FuncItemBean> funcItemBeanList) {
        // Cleared first so that repeated calls replace the list rather than append to it; a null
        // argument builds the defaults, while a non-null one, even an empty one, is copied as is.
        funcItemBeans.clear();
        if (funcItemBeanList == null) {
            for (int i = 0; i < RES_FUNC_NAME_STYLE_MULTI.length; i++) {
                FuncItemBean itemBean = new FuncItemBean();
                itemBean.index = i;
                itemBean.funcName = RES_FUNC_NAME_STYLE_MULTI[i];
                itemBean.funcIcon = RES_FUNC_ICON_STYLE_MULTI[i];
                funcItemBeans.add(itemBean);
            }
        } else {
            funcItemBeans.addAll(funcItemBeanList);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.scene_item_pop_window_func, parent, false));
        if (mOnClickListener != null) {
            // The listener is attached once per created holder, not on each bind; which row was
            // clicked comes from the tag set in update.
            viewHolder.itemView.setOnClickListener(mOnClickListener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (null == funcItemBeans) {
            return;
        }
        FuncItemBean funcItemBean = funcItemBeans.get(position);
        holder.update(funcItemBean, mCurStyle);
    }

    @Override
    public int getItemCount() {
        if (null != funcItemBeans) {
            return funcItemBeans.size();
        }
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_func_title);
            mIvIcon = itemView.findViewById(R.id.iv_func_icon);
        }

        public void update(FuncItemBean funcItemBean, Style curStyle) {
            if (null == funcItemBean) {
                return;
            }
            // The tag is the bean's index, not the adapter position, so a custom list decides what
            // value the listener receives.
            itemView.setTag(funcItemBean.index);
            // Only TYPE_FEW sets title and icon; other styles set just the tag.
            if (curStyle == Style.TYPE_FEW) {
                mTvTitle.setText(funcItemBean.funcName);
                mIvIcon.setImageResource(funcItemBean.funcIcon);
            }
        }

    }

    public void updateStyle(Style styles) {
        mCurStyle = styles;
    }

    /**
     * index is the value handed to the click listener through the row tag; funcName and funcIcon
     * are string and drawable resource IDs.
     */
    public static class FuncItemBean {
        public int index;
        public int funcName;
        public int funcIcon;

        public int funcMultName;
        public int funcMultIcon;
    }
}
