/*
 * Shows the country list in a RecyclerView fed by CountryPresenter through updateView. The
 * presenter gets the intent's "countryCode" extra and is asked for data once in onCreate. Each
 * edit of the search box posts its text on the SDK event bus instead of calling the presenter. A
 * row tap and the back key both go through onItemClick, with null for back; closing is left to the
 * presenter calling finishActivity.
 */
package com.tuya.smart.login_country.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.R;
import com.tuya.smart.login_country.event.CountrySelectEventModel;
import com.tuya.smart.login_country.presenter.CountryPresenter;
import com.tuya.smart.login_country.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Country / dialling-code picker ("country_list"). The list comes from CountryPresenter; typed
 * search text goes to it as a CountrySelectEventModel on the event bus, and a tapped row is handed
 * back through CountryPresenter.onItemClick ("COUNTRY_NAME", "PHONE_CODE", "flag_url").
 */
public class CountryListActivity extends BaseActivity implements ICountryView {

    private CountryPresenter mPresenter;
    /**
     * Created with the Activity, so it exists before onCreate sets it on the list. It keeps its
     * own copy of the rows it is given.
     */
    private final CountryAdapter mAdapter = new CountryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.country_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_choose_country);

        RecyclerView recyclerView = findViewById(R.id.rcv_country);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        EditText search = findViewById(R.id.et_country_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Posted on every edit, including the empty text left when the box is cleared.
                TuyaSdk.getEventBus().post(new CountrySelectEventModel(s.toString()));
            }
        });

        // The Activity is passed for both of the first two arguments. The "countryCode" extra is
        // null when the caller sets none.
        mPresenter = new CountryPresenter(this, this, getIntent().getStringExtra("countryCode"));
        mPresenter.getData();
    }

    @Override
    protected String getPageName() {
        return "CountryListActivity";
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void updateView(List<CountryData> countryDataList) {
        mAdapter.setData(countryDataList);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone does not close the page. The presenter gets null in
        // place of a picked country and closes the page only by calling finishActivity.
        mPresenter.onItemClick(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Told after the Activity's own teardown that the page is gone.
        mPresenter.onDestroy();
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {

        private final List<CountryData> mData = new ArrayList<>();

        /**
         * Copies the given list and redraws every row. Later changes to the caller's list appear
         * only on the next setData. A null list throws at addAll.
         */
        void setData(List<CountryData> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final CountryData data = mData.get(position);
            holder.name.setText(data.getCountryName());
            // The code gets a leading plus, so 86 shows as "+86".
            holder.code.setText("+" + data.getCountryCode());
            // The listener is set again on every bind because holders are reused for other
            // positions. Each listener captures its own row's data.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onItemClick(data);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView code;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_country_name);
                code = itemView.findViewById(R.id.tv_country_code);
            }
        }
    }
}
