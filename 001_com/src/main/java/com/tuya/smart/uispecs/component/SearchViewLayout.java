/*
 * Inflates a search field above a result list, filters the kept entries again after each edit and
 * each new data set, and hands the matching subset to the list adapter. Taps on the list map back
 * through that subset to the select listener, and focus changes of the field toggle the toolbar
 * given to handleToolbarAnimation.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.tuya.smart.uispecs.component.searchview.SearchListViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A search field over a list of entries: while text is typed, the entries whose filter names contain it
 * (ignoring case) are listed under the field, and choosing one tells the select listener. The screen's
 * toolbar, when handed in, hides while the field has the focus.
 */
public class SearchViewLayout extends LinearLayout {

    public interface SearchSelectListener {
        void onItemSelect(ISearchBean bean);
    }

    private final EditText mInput;
    private final ListView mResults;
    private final SearchListViewAdapter mAdapter;
    /**
     * Every entry given by setData, in its order.
     */
    private final List<ISearchBean> mData = new ArrayList<>();
    /**
     * The entries that matched the last query, in the same order as the adapter rows, so a tapped
     * position indexes it directly.
     */
    private final List<ISearchBean> mShown = new ArrayList<>();
    private SearchSelectListener mListener;
    private Toolbar mToolbar;

    public SearchViewLayout(Context context) {
        this(context, null);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.uispecs_search_view_layout, this);
        mInput = findViewById(R.id.et_search);
        mResults = findViewById(R.id.lv_search_result);
        mAdapter = new SearchListViewAdapter(context);
        mResults.setAdapter(mAdapter);
        mResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, taps on results do nothing.
                if (mListener != null) {
                    mListener.onItemSelect(mShown.get(position));
                }
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the filter after every edit, so the list always follows the current text.
                filter(s.toString());
            }
        });
        mInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mToolbar != null) {
                    // The toolbar is hidden while the field is focused and shown again when it
                    // loses focus; with no toolbar nothing happens.
                    mToolbar.setVisibility(hasFocus ? GONE : VISIBLE);
                }
            }
        });
    }

    public void handleToolbarAnimation(Toolbar toolbar) {
        // Only keeps the toolbar; the focus listener does the hiding and showing.
        mToolbar = toolbar;
    }

    public void setSearchSelectListener(SearchSelectListener listener) {
        mListener = listener;
    }

    public void setData(List<ISearchBean> data) {
        // The entries go into this view's own list, so later adds or removes on the caller's list
        // do not change the search.
        mData.clear();
        mData.addAll(data);
        // Filtering with the text already typed keeps the shown results in step with the new data.
        filter(mInput.getText().toString());
    }

    private void filter(String text) {
        // Example: " Lamp " becomes "lamp", which matches a filter name "Desk LAMP"; a query of
        // only spaces counts as empty.
        String query = text.trim().toLowerCase(Locale.ROOT);
        mShown.clear();
        // An empty query shows no entries and hides the list.
        if (!query.isEmpty()) {
            for (ISearchBean bean : mData) {
                for (String name : bean.getFilterName()) {
                    // Null names are skipped, and the break adds an entry only once even when
                    // several of its names match.
                    if (name != null && name.toLowerCase(Locale.ROOT).contains(query)) {
                        mShown.add(bean);
                        break;
                    }
                }
            }
        }
        // The adapter gets a copy, so clearing mShown on the next filter does not change the list
        // it was handed.
        mAdapter.setDatas(new ArrayList<>(mShown));
        mResults.setVisibility(query.isEmpty() ? GONE : VISIBLE);
    }
}
