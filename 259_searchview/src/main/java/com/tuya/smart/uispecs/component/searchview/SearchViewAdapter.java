/*
 * Serves as the RecyclerView counterpart to the list adapter. It holds its own copy of the search
 * items and binds each item's display name into a row. When a click listener has been registered,
 * it reports each tap with the row view and the row's current layout position.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.SearchViewHolder> {

    private Context mContext;
    private List<ISearchBean> datas = new ArrayList<>();
    private ListOnItemClickListener mOnItemClickListener;

    /**
     * Looks up the name TextView once per inflated row, so binding only has to set the text.
     */
    class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    public SearchViewAdapter(Context context){
        mContext = context;
    }

    /**
     * Copies the caller's entries, which must not be null, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setDatas(List<ISearchBean> searchBeans){
        datas.clear();
        datas.addAll(searchBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchViewHolder(View.inflate(mContext,R.layout.uispesc_item_search_view,null));
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        ISearchBean iSearchBean = datas.get(position);
        if(null != iSearchBean){
            holder.tv_name.setText(iSearchBean.getShowName());
        }else {
            holder.tv_name.setText("");
        }
        // The click handler is attached only if a listener was set before this row was bound. A
        // listener set later applies only to rows bound after that.
        if ( null != mOnItemClickListener ) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the row background before the listener is notified.
                    holder.itemView.setBackgroundResource(R.drawable.uispecs_shape_search_item_bg_normal);
                    // The layout position is read at click time, so the listener gets the row's
                    // current place even if items moved after binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface ListOnItemClickListener{
        void onItemClick(View view,int pos);
    }

    public void setListOnItemClickListener(ListOnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
