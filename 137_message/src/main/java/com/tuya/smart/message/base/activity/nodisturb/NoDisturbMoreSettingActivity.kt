/*
 * Shows a settings screen whose single list holds switch rows, filled by the presenter and
 * reporting each toggle back to it. onCreate sets the layout and builds the presenter. It then
 * sets up the toolbar, title and list, and only then asks the presenter to refresh. The adapter
 * must exist by that point because updateList writes into it. Switch changes flow from the adapter
 * listener to the presenter, and new lists come back through updateList.
 */
package com.tuya.smart.message.base.activity.nodisturb

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.tuya.smart.message.R
import com.tuya.smart.message.base.controller.NoDisturbMoreSettingController
import com.tuya.smart.message.weiget.recycler.MenuItemDecoration
import com.syteno.stencil.adapter.MenuList2Adapter
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.bean.MenuBean
import kotlinx.android.synthetic.main.personal_activity_no_disturb_more_setting.*

class NoDisturbMoreSettingActivity : BaseActivity(), NoDisturbMoreSettingController.NoDisturbMoreSettingView {
    private lateinit var mPresenter: NoDisturbMoreSettingController.NoDisturbMoreSettingPresenter
    private lateinit var mAdapter: MenuList2Adapter

    protected override fun getPageName(): String {
        return TAG
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_activity_no_disturb_more_setting)
        mPresenter = NoDisturbMoreSettingController.NoDisturbMoreSettingPresenter(this, this)
        initToolbar()
        initMenu()
        // initView must run before initData: mAdapter is lateinit, so an updateList call reached
        // from refresh before it is assigned would throw.
        initView()
        initData()
    }

    private fun initMenu() {
        title = getString(R.string.ty_message_more_push_setting_title)
        setDisplayHomeAsUpEnabled()
    }

    private fun initData() {
        mPresenter.refresh()
    }

    private fun initView() {
        val mLayoutManager = LinearLayoutManager(this)
        rv_message_switch.layoutManager = mLayoutManager
        mAdapter = MenuList2Adapter(this)
        rv_message_switch.addItemDecoration(MenuItemDecoration(rv_message_switch, mLayoutManager, mAdapter))
        rv_message_switch.adapter = mAdapter
        mAdapter.setOnSwitchCheckedListener(object : MenuList2Adapter.OnSwitchButtonCheckedListener {
            override fun onChecked(bean: MenuBean, checked: Boolean) {
                mPresenter.onSwitchChecked(bean, checked)
            }
        })
    }

    // Replaces the whole row set and redraws every row rather than diffing.
    override fun updateList(nodisturbSwitchList: List<MenuBean>) {
        mAdapter.setData(nodisturbSwitchList)
        mAdapter.notifyDataSetChanged()
    }

    companion object {

        const val TAG = "NoDisturbMoreSettingActivity"
    }
}
