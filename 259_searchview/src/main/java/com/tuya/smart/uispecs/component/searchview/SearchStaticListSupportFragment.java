/*
 * Keeps a full list of search items and shows a chosen subset of them in a list. setDatas only
 * stores the full list. The display changes when one of the updateFilterData overloads is called:
 * one matches text against each item's filter names, and the other passes a ready list straight
 * through. Both overloads have an effect only after onCreateView has created the adapter. A tap on
 * a row hands the item at that position to the registered listener.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SearchStaticListSupportFragment extends Fragment {

    private List<ISearchBean> allDatas = new ArrayList<>();
    private SearchListViewAdapter mAdapter;
    private OnItemSelectListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.uispecs_fragment_search_static_list, container, false);
        ListView listView = rootView.findViewById(R.id.lv_search_static_list);
        mAdapter = new SearchListViewAdapter(getActivity());
        listView.setAdapter(mAdapter);
        //阻止父布局拦截触摸事件，使列表可自行滚动
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false after asking the parent not to intercept lets the ListView still
                // handle the same touch for scrolling and item clicks.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(null != mListener){
                    mListener.onItemSelect(mAdapter.getItem(position));
                }
            }
        });
        return rootView;
    }

    public void updateFilterData(String filterTxt){
        List<ISearchBean> datas = new ArrayList<>();
        // An empty or null filter leaves the result empty, so clearing the text clears the shown
        // list rather than showing every item.
        if(!TextUtils.isEmpty(filterTxt)) {
            for (ISearchBean iSearchBean : allDatas) {
                if(null != iSearchBean.getFilterName()) {
                    for (String filterName : iSearchBean.getFilterName()) {
                        // Matching is case-insensitive and by substring: filter "ki" and filter
                        // name "Kitchen" become "KI" and "KITCHEN", which matches.
                        if (filterName.toUpperCase().contains(filterTxt.toUpperCase())) {
                            datas.add(iSearchBean);
                            // Stops at the first matching name, so each item is added at most
                            // once.
                            break;
                        }
                    }
                }
            }
        }
        // Before onCreateView runs there is no adapter yet, and the result is dropped.
        if(null != mAdapter){
            mAdapter.setDatas(datas);
        }
    }

    /**
     * 外部可直接手动控制显示的内容
     * @param datas
     */
    public void updateFilterData(List<ISearchBean> datas){
        if(null != mAdapter){
            mAdapter.setDatas(datas);
        }
    }

    /**
     * 设置数据
     * @param searchBeans
     */
    public void setDatas(List<ISearchBean> searchBeans){
        // A null list is ignored and the previous data is kept. The stored list is not shown until
        // updateFilterData runs.
        if(null != searchBeans) {
            allDatas.clear();
            allDatas.addAll(searchBeans);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        mListener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(ISearchBean searchBean);
    }
}
