/*
 * Shows a filterable list of search beans and reports the bean a user taps. setDatas stores the
 * full set only; nothing is shown until one of the updateFilterData methods pushes a list into the
 * adapter. The adapter exists only after onCreateView, so updates sent before then are dropped.
 */
package com.tuya.smart.uispecs.component.searchview;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tuya.smart.uispecs.R;

import java.util.ArrayList;
import java.util.List;

public class SearchStaticListSupportFragment extends Fragment {
    private List<ISearchBean> allDatas = new ArrayList<>();
    private SearchListViewAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.uispecs_fragment_search_static_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.search_static_list);
        mAdapter = new SearchListViewAdapter(getActivity());
        listView.setAdapter(mAdapter);
        // Asks the parent not to take over touches so the list keeps its own scrolling, and
        // returns false so the ListView still handles the event.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().
                        requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != mListener) {
                    // The bean comes from the adapter's current, filtered list, so the position
                    // matches what is on screen.
                    mListener.onItemSelect(mAdapter.getItem(position));
                }
            }
        });
        return rootView;
    }

    /**
     * 根据输入文本内容筛选列表数据
     *
     * @param text 输入文本
     */
    public void updateFilterData(String text) {
        List<ISearchBean> datas = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            for (ISearchBean iSearchBean : allDatas) {
                if (null != iSearchBean.getFilterName()) {
                    for (String filterName : iSearchBean.getFilterName()) {
                        if (filterName.toUpperCase().contains(text.toUpperCase())) {
                            datas.add(iSearchBean);
                            break;
                        }
                    }
                }
            }
        }
        if (null != mAdapter) {
            mAdapter.setDatas(datas);
        }

    }

    /**
     * Shows the given list as is, with no filtering; the list must not be null, since the adapter
     * calls addAll on it.
     */
    public void updateFilterData(List<ISearchBean> list) {
        if (null != mAdapter) {
            mAdapter.setDatas(list);
        }
    }

    /**
     * Replaces the stored set used by text filtering; a null list is ignored and the old set kept.
     * The visible list is not refreshed.
     */
    public void setDatas(List<ISearchBean> searchBeans) {
        if (null != searchBeans) {
            allDatas.clear();
            allDatas.addAll(searchBeans);
        }
    }

    public interface OnItemSelectListener {
        void onItemSelect(ISearchBean item);
    }

    private OnItemSelectListener mListener;

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.mListener = listener;
    }
}
