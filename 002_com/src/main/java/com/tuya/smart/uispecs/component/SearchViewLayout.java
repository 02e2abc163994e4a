package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.uispecs.component.searchview.ISearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box over a list of items: typing filters the items by their names, tapping one selects it.
 */
public class SearchViewLayout extends LinearLayout {

    /** Told which item was tapped. */
    public interface SearchSelectListener {
        void onItemSelect(ISearchBean bean);
    }

    private final List<ISearchBean> data = new ArrayList<>();
    private final List<ISearchBean> shown = new ArrayList<>();
    private final EditText input;
    private final ListView list;
    private final ArrayAdapter<String> adapter;
    private SearchSelectListener listener;

    public SearchViewLayout(Context context) {
        this(context, null);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        input.setSingleLine();
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null && position < shown.size()) {
                listener.onItemSelect(shown.get(position));
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter("");
    }

    private void filter(String query) {
        shown.clear();
        adapter.clear();
        if (query.trim().isEmpty()) {
            list.setVisibility(View.GONE);
            return;
        }
        String q = query.trim().toLowerCase();
        for (ISearchBean b : data) {
            boolean match = b.getShowName() != null && b.getShowName().toLowerCase().contains(q);
            for (String n : b.getFilterName() == null ? new String[0] : b.getFilterName()) {
                match |= n != null && n.toLowerCase().contains(q);
            }
            if (match) {
                shown.add(b);
                adapter.add(b.getShowName());
            }
        }
        list.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setSearchSelectListener(SearchSelectListener listener) {
        this.listener = listener;
    }

    public void setData(List<? extends ISearchBean> beans) {
        data.clear();
        if (beans != null) {
            data.addAll(beans);
        }
        filter(input.getText().toString());
    }

    /** The search box sits under the toolbar; nothing moves here. */
    public void handleToolbarAnimation(Toolbar toolbar) {
    }
}
