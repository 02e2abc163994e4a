/*
 * Shows a list of phone numbers handed in by the caller and returns the one the user taps as the
 * activity result. The caller puts the numbers as a string array list under EXTRA_NUM_LIST and, on
 * RESULT_OK, reads the chosen number under RESULT_NUMBER.
 */
package com.tuya.smart.personal.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.personal.R;
import com.syteno.stencil.adapter.RecycleViewDivider;
import com.syteno.stencil.adapter.TextAdapter;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class PhoneNumberChooseActivity extends BaseActivity {

    /**
     * The caller must put an ArrayList of strings under this key, because initView reads it with
     * getStringArrayListExtra.
     */
    public static final String EXTRA_NUM_LIST = "extra_num_list";
    public static final String RESULT_NUMBER = "result_number";

    protected String getPageName() {
        return "PhoneNumberChooseActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initToolbar and initView because both look up views inside it.
        setContentView(R.layout.personal_activity_phone_number_choose);
        initToolbar();
        initView();

    }

    private void initView() {
        // This is null when the caller put no extra under this key, and the list goes to the
        // adapter unchanged.
        List<String> phoneNumList = getIntent().getStringArrayListExtra(EXTRA_NUM_LIST);
        RecyclerView recyclerView = findViewById(R.id.recycler_phone_num);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        final TextAdapter listAdapter = new TextAdapter(this);
        listAdapter.setData(phoneNumList);
        recyclerView.setAdapter(listAdapter);
        // Draws the item line drawable as a separator between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, R.drawable.personal_item_recycle_line));
        listAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onClick(String num) {
                chooseOver(num);
            }
        });
    }

    /**
     * Sends the tapped number back with RESULT_OK and closes the screen. Leaving by back or up
     * never reaches this, so the caller gets Android's default RESULT_CANCELED.
     */
    private void chooseOver(String num) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_NUMBER, num);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ty_share_add_device));
    }
}
