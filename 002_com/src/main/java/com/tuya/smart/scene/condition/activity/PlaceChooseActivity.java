/*
 * City picker for a place condition. The presenter supplies the full list through showPlaceList
 * and the detected city through showPlace. The same beans feed both the list adapter and the
 * search view. Each edit of the search box cancels any running CityFilterTask and starts a new
 * one. That task matches the upper-cased query against city name and pinyin off the main thread,
 * then switches the adapter between the filtered and the full list. The filtering flag tells the
 * click handler which list its positions refer to. Picks, location taps and back presses all go to
 * the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuya.smart.uispecs.component.SearchViewLayout;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.edittext.CleanEditText;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.PlaceChoosePresenter;
import unnamed.PlaceContactAdapter;

public class PlaceChooseActivity extends BaseActivity implements IPlaceChooseView, TextWatcher {

    public SearchViewLayout searchView;
    public CleanEditText searchInput;
    public TextView locationText;
    public ListView cityList;

    public PlaceContactAdapter listAdapter;

    public PlaceChoosePresenter presenter;

    /**
     * The most recent filter task, kept so the next edit can cancel it.
     */
    public CityFilterTask filterTask = null;
    public String query;

    // 所有的城市
    public List<ContactItemInterface> allCities = new ArrayList<>();
    // 筛选之后的城市
    public List<ContactItemInterface> filteredCities = new ArrayList<>();

    // 查询用的列表item
    public List<ISearchBean> searchBeans = new ArrayList<>();

    /**
     * True only while the adapter shows filteredCities. Item clicks rely on it to index the right
     * list.
     */
    public boolean filtering = false;

    /**
     * Only taken in onPostExecute, which runs on the main thread.
     */
    public Object lock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_place_choose);
        initToolbar();
        initTitle();
        initViews();
        initPresenter();
    }

    @Override
    public String getPageName() {
        return "PlaceChooseActivity";
    }

    @Override
    public void showPlaceList(List<PlaceFacadeBean> placeFacadeBeans) {
        allCities.clear();
        allCities.addAll(placeFacadeBeans);

        searchBeans.clear();
        searchBeans.addAll(placeFacadeBeans);

        // A fresh list is shown in full, so any earlier filtered view is dropped along with the
        // flag.
        filtering = false;
        listAdapter.setItems(allCities);
        searchView.setData(searchBeans);
    }

    @Override
    public void showPlace(PlaceFacadeBean place) {
        if (place != null) {
            locationText.setText(place.getCity());
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter returns its result before the default back handling closes the page.
        presenter.returnResult();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is normalized once here, e.g. " bei " becomes "BEI", to match the upper-cased
        // names in the task.
        query = searchInput.getText().toString().trim().toUpperCase();
        // A task cancelled with AsyncTask.cancel gets onCancelled instead of onPostExecute, so a
        // stale search cannot overwrite the list. Any exception from cancel is ignored.
        if (filterTask != null
                && filterTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                this.filterTask.cancel(true);
            } catch (Exception e) {
            }
        }
        // A new task per edit. execute uses AsyncTask's serial executor, so tasks run one after
        // another.
        filterTask = new CityFilterTask();
        filterTask.execute(query);
    }

    public final void initTitle() {
        setTitle(R.string.ty_smart_positioning_selectcity);
        setDisplayHomeAsUpEnabled();
    }

    public final void initViews() {
        searchView = findViewById(R.id.search_view_container);
        searchView.handleToolbarAnimation(mToolBar);
        searchView.setSearchSelectListener(new SearchViewLayout.SearchSelectListener() {

            @Override
            public void onItemSelect(ISearchBean item) {
                presenter.choosePlace((PlaceFacadeBean) item);
            }
        });

        searchInput = findViewById(R.id.input_search_query);
        searchInput.showRight(false);
        // Two watchers are attached: this one toggles the clear icon, and the activity itself does
        // the filtering.
        searchInput.addTextChangedListener(new CityTextWatcher());
        searchInput.setOnRightListener(new CleanEditText.RightDrawableListener() {
            @Override
            public void onRightDrawableClick(View v) {
                // Clearing the text fires afterTextChanged with an empty query, which brings the
                // full list back.
                searchInput.setText("");
            }
        });
        searchInput.addTextChangedListener(this);

        locationText = findViewById(R.id.tv_city_location);
        cityList = findViewById(R.id.list_city);

        listAdapter = new PlaceContactAdapter(this, R.layout.scene_recycler_item_place_view);
        cityList.setAdapter(listAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever list the adapter currently holds, so this branch
                // must agree with the flag set in onPostExecute.
                if (filtering) {
                    presenter.choosePlace((PlaceFacadeBean) filteredCities.get(position));
                } else {
                    presenter.choosePlace((PlaceFacadeBean) allCities.get(position));
                }
            }
        });

        // This is the same view as locationText, so tapping the detected city submits it.
        findViewById(R.id.tv_city_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.submitSelectedPlace();
            }
        });

        findViewById(R.id.tv_relocate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relocate asks the presenter to find the position again and search from it.
                presenter.locateAndSearch();
            }
        });
    }

    public final void initPresenter() {
        presenter = new PlaceChoosePresenter(this, this);
        presenter.initData();
    }

    public class CityTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while there is text to clear.
            if (s.length() > 0) {
                searchInput.showRight(true);
            } else {
                searchInput.showRight(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public class CityFilterTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Snapshot of allCities taken when the task is built on the main thread, so the background
         * loop never iterates a list that showPlaceList may be clearing.
         */
        private final List<ContactItemInterface> source = new ArrayList<>(allCities);
        private final List<ContactItemInterface> result = new ArrayList<>();
        /**
         * Written in the background and read in onPostExecute. AsyncTask makes the value visible
         * across that hand-off.
         */
        private boolean hasKeyword;

        @Override
        public Boolean doInBackground(String... params) {
            // An empty keyword leaves the result empty and filtering false, so the full list
            // comes back.
            result.clear();

            String keyword = params[0];
            // Matching is a plain substring test after upper-casing, e.g. "BEI" matches the pinyin
            // "Beijing". The cast assumes every item is a PlaceFacadeBean.
            hasKeyword = keyword.length() > 0;
            if (hasKeyword) {
                for (PlaceFacadeBean city : (List<PlaceFacadeBean>) (List) source) {
                    if (city.getCity().toUpperCase().contains(keyword) // 中文
                            || city.getPinyin().toUpperCase().contains(keyword)) { // 拼音
                        result.add(city);
                    }
                }
            }
            // The returned flag is true only for an all-digit keyword such as "123"; an empty
            // keyword gives false.
            Pattern pattern = Pattern.compile("^[0-9]+$"); // 判断是否是数字
            return pattern.matcher(keyword).find();
        }

        @Override
        public void onPostExecute(Boolean found) {
            synchronized (lock) {
                // Filtering follows whether a keyword was typed, not whether anything matched. A
                // query with no hits still shows an empty list with section headers hidden.
                filtering = hasKeyword;
                if (filtering) {
                    // The task's own result list is handed over; the task no longer touches it
                    // after this point.
                    filteredCities = result;
                    listAdapter.setItems(filteredCities);
                    listAdapter.setSectionHidden(true);
                } else {
                    listAdapter.setItems(allCities);
                    listAdapter.setSectionHidden(false);
                }
            }
        }

    }
}
