/*
 * Feeds a ListView with the display names of search beans, one text row per bean. Rows are
 * inflated once and then reused through a holder kept in each view's tag.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {
  public List<ISearchBean> datas = new ArrayList<>();
  private Context mContext;

  public SearchListViewAdapter(Context context) {
    mContext = context;
  }


  /**
   * Clears and refills the held list from the caller's list, then redraws. Later changes to the
   * caller's list are not seen until this is called again, and a null argument makes addAll throw.
   */
  public void setDatas(List<ISearchBean> searchBeans) {
    datas.clear();
    datas.addAll(searchBeans);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return datas.size();
  }

  @Override
  public ISearchBean getItem(int position) {
    return datas.get(position);
  }

  /**
   * The row index doubles as the id, so ids are not stable across setDatas calls.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SearchViewHolder holder = null;
    // A fresh row is inflated and its holder stored as the tag; a recycled row gets its holder
    // back from that tag, which skips the findViewById lookup.
    if (null == convertView) {
      holder = new SearchViewHolder();
      convertView = View.inflate(mContext, R.layout.uispesc_item_search_view, null);
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      convertView.setTag(holder);
    } else {
      holder = (SearchViewHolder) convertView.getTag();
    }

    ISearchBean iSearchBean = datas.get(position);
    // A null entry clears the text, so a reused row never shows the previous bean's name.
    if (null != iSearchBean) {
      holder.tv_name.setText(iSearchBean.getShowName());
    } else {
      holder.tv_name.setText("");
    }

    return convertView;
  }


  class SearchViewHolder {
    TextView tv_name;

  }
}
