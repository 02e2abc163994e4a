/*
 * Supplies a ListView with one text row per search item. setDatas replaces the adapter's own list
 * and triggers a redraw, and getView inflates or reuses a row, keeping its name TextView in a
 * holder stored as the view's tag so recycled rows skip the lookup.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<ISearchBean> datas = new ArrayList<>();

    public SearchListViewAdapter(Context context){
        mContext = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list show
     * only after another call. The argument must not be null, because addAll is called on it
     * directly.
     */
    public void setDatas(List<ISearchBean> searchBeans){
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays the same only while the list is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder = null;
        if(null == convertView){
            holder = new SearchViewHolder();
            convertView = View.inflate(mContext, R.layout.uispesc_item_search_view,null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        ISearchBean iSearchBean = datas.get(position);
        // A null entry still yields a row, set to empty text so a recycled row does not keep its
        // previous name.
        if(null != iSearchBean){
            holder.tv_name.setText(iSearchBean.getShowName());
        }else {
            holder.tv_name.setText("");
        }
        return convertView;
    }

    static class SearchViewHolder {
         TextView tv_name;
    }
}
