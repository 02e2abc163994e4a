/*
 * Feeds the rows of a list dialog shown at the bottom of the screen. setData supplies the items
 * and the selected text. getView fills each row from a recycled or newly inflated item layout.
 * Only String items are drawn: the selected image shows on the row equal to the selected string,
 * and the divider is hidden on the last row.
 */
package com.tuya.smart.rnplugin.tyrctpublicmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.rnplugin.tyrctpublicmanager.R;
import com.tuya.smart.uispecs.component.viewHolder.ViewHolder;

import java.util.ArrayList;

/**
 * 在底部弹出的Dialog列表Adapter
 */

public class SimpleListAdapter extends BaseAdapter {

	private static final String TAG = "SimpleListAdapter";

	protected final LayoutInflater mInflater;
	protected final Context mContext;

	protected ArrayList<Object> mItems;
	protected String mSelectedItem;

	public SimpleListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference and no notifyDataSetChanged call is made, so callers refresh
	 * the view themselves; a null list gives zero rows.
	 */
	public void setData(ArrayList<Object> items, String selectedItem){
		mItems = items;
		mSelectedItem = selectedItem;
	}

	@Override
	public int getCount() {
		return null == mItems ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null == mItems ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			convertView = mInflater.inflate(R.layout.dialog_bottom_list_item, null);
		}

		ImageView selected = ViewHolder.get(convertView, R.id.selected);
		TextView text = ViewHolder.get(convertView, R.id.text);
		View line = ViewHolder.get(convertView, R.id.line);

		Object obj = mItems.get(position);
		// A null item fails the instanceof check and is not drawn.
		if (obj instanceof String){
			String item = (String) obj;

			text.setText(item);

			// TextUtils.equals also matches when both values are null.
			selected.setVisibility(TextUtils.equals(item, mSelectedItem) ? View.VISIBLE : View.GONE);
			// 最后一项不显示分割线
			line.setVisibility(position == mItems.size() - 1 ? View.GONE : View.VISIBLE);
		}

		return convertView;
	}
}
