/*
 * RecyclerView version of the search list: binds each bean's display name into a text row and, if
 * a click listener is set, reports the clicked row's view and position. Data goes in through
 * setDatas, which copies the list and redraws every row.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.SearchViewHolder> {
  public List<ISearchBean> datas = new ArrayList<>();
  private Context mContext;

  public SearchViewAdapter(Context context) {
    mContext = context;
  }


  /**
   * Copies the elements into the held list, so later edits to the caller's list are not seen; a
   * null argument makes addAll throw.
   */
  public void setDatas(List<ISearchBean> searchBeans) {
    datas.clear();
    datas.addAll(searchBeans);
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    SearchViewHolder holder = new SearchViewHolder(View.inflate(mContext, R.layout.uispesc_item_search_view, null));
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull final SearchViewHolder holder, int position) {
    ISearchBean iSearchBean = datas.get(position);
    // A null entry clears the text so a reused holder does not keep an old name.
    if (null != iSearchBean) {
      holder.tv_name.setText(iSearchBean.getShowName());
    } else {
      holder.tv_name.setText("");
    }
    // The click handler is attached only if a listener is set at bind time, so a listener set
    // later reaches only rows bound after that.
    if (null != mOnItemClickListener) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          holder.itemView.setBackgroundResource(R.drawable.uispecs_shape_search_item_bg_normal);
          // Reads the position at click time rather than using the bind-time position, which may
          // be stale once items move.
          int pos = holder.getLayoutPosition();
          mOnItemClickListener.onItemClick(holder.itemView, pos);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return datas.size();
  }


  class SearchViewHolder extends RecyclerView.ViewHolder {
    public TextView tv_name;

    public SearchViewHolder(View itemView) {
      super(itemView);
      tv_name = itemView.findViewById(R.id.tv_name);
    }
  }

  public interface ListOnItemClickListener {
    void onItemClick(View view, int index);
  }

  private ListOnItemClickListener mOnItemClickListener;

  public void setListOnItemClickListener(ListOnItemClickListener mOnItemClickListener) {
    this.mOnItemClickListener = mOnItemClickListener;
  }
}
